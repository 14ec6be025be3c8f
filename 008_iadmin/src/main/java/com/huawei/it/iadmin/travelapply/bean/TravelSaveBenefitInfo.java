/*
 * Serializable bean for one benefit line on a saved application: type, Chinese and English names,
 * code, approver and approver name, share percentage, and two fields named like the cpa ones on
 * TravelDirectManager. All values are strings defaulting to "", each read and written
 * independently.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

public class TravelSaveBenefitInfo implements Serializable{
	
	private String benifitType = "";//受益类型
    private String benifitNameCn = "";//受益人中文名称
    private String benifitNameEn = "";//受益人英文名称
    private String benifitCode = "";//受益人代码
    /**
     * approver and approverName are separate fields, so setting one leaves the other as it was.
     */
    private String approver = "";//项目管理员
    private String approverName = "";//项目管理员姓名
    /**
     * Kept as text and never parsed or range-checked here, so a caller summing shares across lines
     * must parse and validate each value itself.
     */
    private String percentage = "";//受益比例
    private String cpa_ccu_code = "";
    private String cpa_upper_limit = "";//审批限额（旧）

    public TravelSaveBenefitInfo() {
    }

	public String getBenifitType() {
		return benifitType;
	}

	public void setBenifitType(String benifitType) {
		this.benifitType = benifitType;
	}

	public String getBenifitNameCn() {
		return benifitNameCn;
	}

	public void setBenifitNameCn(String benifitNameCn) {
		this.benifitNameCn = benifitNameCn;
	}

	public String getBenifitNameEn() {
		return benifitNameEn;
	}

	public void setBenifitNameEn(String benifitNameEn) {
		this.benifitNameEn = benifitNameEn;
	}

	public String getBenifitCode() {
		return benifitCode;
	}

	public void setBenifitCode(String benifitCode) {
		this.benifitCode = benifitCode;
	}

	public String getApprover() {
		return approver;
	}

	public void setApprover(String approver) {
		this.approver = approver;
	}

	public String getApproverName() {
		return approverName;
	}

	public void setApproverName(String approverName) {
		this.approverName = approverName;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public String getCpa_ccu_code() {
		return cpa_ccu_code;
	}

	public void setCpa_ccu_code(String cpa_ccu_code) {
		this.cpa_ccu_code = cpa_ccu_code;
	}

	public String getCpa_upper_limit() {
		return cpa_upper_limit;
	}

	public void setCpa_upper_limit(String cpa_upper_limit) {
		this.cpa_upper_limit = cpa_upper_limit;
	}

}
