/*
 * Serializable bean for one beneficiary entry: type, Chinese and English names, code, approver,
 * percentage and project code, all strings with independent getters and setters.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

//选择＂集团市场客户费用＂
public class TravelIsBenefitLimitVO implements Serializable{
	
	/**
	 * Fields default to "" rather than null, including on objects built by the no-argument
	 * constructor.
	 */
	private String benifitType = "";//受益人类型
    private String benifitDPCnName = "";//受益人DP中文名
    private String benifitDPEnName = "";//受益人DP英文名
    private String benifitDPCode = "";//受益人DP
    private String beneficialApprover = "";//受益人审批员
    /**
     * Held as text; the bean does not parse it, check its range, or compare it with other entries,
     * so any rule that shares must add up belongs to the caller.
     */
    private String percentage = "";//经营指标签出单位审批，百分比
    private String parentProjectCode = "";//项目工号

    public TravelIsBenefitLimitVO() {
    }

	public String getBenifitType() {
		return benifitType;
	}

	public void setBenifitType(String benifitType) {
		this.benifitType = benifitType;
	}

	public String getBenifitDPCnName() {
		return benifitDPCnName;
	}

	public void setBenifitDPCnName(String benifitDPCnName) {
		this.benifitDPCnName = benifitDPCnName;
	}

	public String getBenifitDPEnName() {
		return benifitDPEnName;
	}

	public void setBenifitDPEnName(String benifitDPEnName) {
		this.benifitDPEnName = benifitDPEnName;
	}

	public String getBenifitDPCode() {
		return benifitDPCode;
	}

	public void setBenifitDPCode(String benifitDPCode) {
		this.benifitDPCode = benifitDPCode;
	}

	public String getBeneficialApprover() {
		return beneficialApprover;
	}

	public void setBeneficialApprover(String beneficialApprover) {
		this.beneficialApprover = beneficialApprover;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public String getParentProjectCode() {
		return parentProjectCode;
	}

	public void setParentProjectCode(String parentProjectCode) {
		this.parentProjectCode = parentProjectCode;
	}
}
