/*
 * Holds a benefit type and code pair that is set only through the constructor; the class declares
 * no getters or setters for them.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

//行程的DP受益人List
public class TravelDpBenefiting implements Serializable{
	
	private String benifitType = "";//受益类型，O:非集成账户，W：集成账户
    private String benifitDPCode = "";//DP受益人DP代码，8位

    public TravelDpBenefiting(String benifitType, String benifitDPCode) {
		super();
		this.benifitType = benifitType;
		this.benifitDPCode = benifitDPCode;
	}
}
