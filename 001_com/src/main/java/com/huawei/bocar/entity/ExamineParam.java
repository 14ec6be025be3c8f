/*
 * Carries an approval request's id and the applicant's work number.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;

public class ExamineParam implements Serializable{

	private static final long serialVersionUID = -5390593651741749683L;

	/**
	 * A primitive int, so an unset id reads as 0 rather than null.
	 */
	private int id;
	/**
	 * 申请人工号
	 */
	private String approvalWorkNo;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getApprovalWorkNo() {
		return approvalWorkNo;
	}
	public void setApprovalWorkNo(String approvalWorkNo) {
		this.approvalWorkNo = approvalWorkNo;
	}
	/**
	 * Prints only approvalWorkNo; id does not appear in the output.
	 */
	@Override
	public String toString() {
		return "DispatchParam [approvalWorkNo=" + approvalWorkNo + "]";
	}
}
