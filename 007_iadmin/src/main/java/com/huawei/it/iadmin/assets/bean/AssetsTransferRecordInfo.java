package com.huawei.it.iadmin.assets.bean;

import java.util.List;

/**
 * One transfer record of the history list: its application number, applicant, approval date and
 * the assets moved.
 */
public class AssetsTransferRecordInfo {
	private String applicationNo;
	private String applicantName;
	private String approveDate;
	private List<AssetsDetailInfo> assetInfo;

	public String getApplicationNo() {
		return applicationNo;
	}

	public String getApplicantName() {
		return applicantName;
	}

	public String getApproveDate() {
		return approveDate;
	}

	public List<AssetsDetailInfo> getAssetInfo() {
		return assetInfo;
	}
}
