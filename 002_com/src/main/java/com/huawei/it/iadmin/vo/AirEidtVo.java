/*
 * Carries the fields used to edit one air booking: the ids, the status and change or refund flags,
 * and the source channel.
 */
package com.huawei.it.iadmin.vo;

import java.io.Serializable;

public class AirEidtVo extends CommonVo implements Serializable {
	public String appId;
	public String trNo;
	public String airCode; 
	public String status;
	public String changeFlag;
	public String refundFlag;
	public String dataSource;//数据来源：0-PC端，1-WEB端，2-APP端
	
}
