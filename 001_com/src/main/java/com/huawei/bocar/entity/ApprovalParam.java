package com.huawei.bocar.entity;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class ApprovalParam implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String approvalRemark;
	private String approvalStatus;
	private Integer id;

	public String getApprovalRemark() {
		return approvalRemark;
	}

	public void setApprovalRemark(String approvalRemark) {
		this.approvalRemark = approvalRemark;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
