/*
 * Serializable record of one asset transfer: who applied, who receives, why, where, when it was
 * approved, its application number and the assets moved. Every field is a private reference with a
 * plain getter and setter and no default, so unset values, assetInfo included, read as null.
 */
package com.huawei.it.iadmin.assets.bean;

import java.io.Serializable;
import java.util.List;

public class AssetsTransferDetailsBean implements Serializable{
	private String applicantNumber; // 申请人工号
	private String applicantName;//申请人
	private String acceptNumber; //接收方工号
	private String acceptName;//接收方姓名
	private String reasonsForTransfer; // 转移原因
	/**
	 * Kept as a string, so the date format is whatever the source supplies.
	 */
	private String approveDate;//最终批准日期
	private String transferLocation;//接收方地点
    /**
     * Each AssetsDetailInfo also has an applicationNo, and the two are set independently.
     */
    private String applicationNo;
    /**
     * Null until setAssetInfo is called, unlike AssetsDetailInfoList's data, which starts empty.
     */
    private List<AssetsDetailInfo> assetInfo;// 资产明细信息

	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public List<AssetsDetailInfo> getAssetInfo() {
		return assetInfo;
	}

	public void setAssetInfo(List<AssetsDetailInfo> assetInfo) {
		this.assetInfo = assetInfo;
	}

	public String getApplicantNumber() {
		return applicantNumber;
	}
	public void setApplicantNumber(String applicantNumber) {
		this.applicantNumber = applicantNumber;
	}
	public String getApplicantName() {
		return applicantName;
	}
	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}
	public String getAcceptNumber() {
		return acceptNumber;
	}
	public void setAcceptNumber(String acceptNumber) {
		this.acceptNumber = acceptNumber;
	}
	public String getAcceptName() {
		return acceptName;
	}
	public void setAcceptName(String acceptName) {
		this.acceptName = acceptName;
	}
	public String getReasonsForTransfer() {
		return reasonsForTransfer;
	}
	public void setReasonsForTransfer(String reasonsForTransfer) {
		this.reasonsForTransfer = reasonsForTransfer;
	}
	public String getApproveDate() {
		return approveDate;
	}
	public void setApproveDate(String approveDate) {
		this.approveDate = approveDate;
	}
	public String getTransferLocation() {
		return transferLocation;
	}
	public void setTransferLocation(String transferLocation) {
		this.transferLocation = transferLocation;
	}
	public String getApplicationNo() {
		return applicationNo;
	}
	public void setApplicationNo(String applicationNo) {
		this.applicationNo = applicationNo;
	}

}
