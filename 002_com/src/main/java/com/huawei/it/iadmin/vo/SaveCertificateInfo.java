/*
 * Holds one identity document's details behind getters and setters: type, number, holder name,
 * issue and expiry dates, place, province and country of issue. Every field starts as an empty
 * string, so a new object reads as blank text rather than null. A setter given null stores that
 * null as is.
 */
package com.huawei.it.iadmin.vo;

public class SaveCertificateInfo {
	// 证件类型
	private String certificateType = "";
	// 证件号码
	private String certificateNo = "";
	// 姓名中文
	private String certificateName = "";
	// 签发日期
	private String dateofIssue = "";
	// 有效期
	private String expirationDate = "";
	// 签发地点
	private String placeofIssue = "";
	// 签发省（州）
	private String province = "";
	// 签发国家(英文)
	private String placeofIssueCountryEN = "";
	// 签发国家(中文)
	private String placeofIssueCountryCH = "";
	/**
	 * Getters return the stored value and setters store the given value without any checks, so the
	 * format of dates, codes and names is up to the caller.
	 */
	public String getCertificateType() {
		return certificateType;
	}
	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}
	public String getCertificateNo() {
		return certificateNo;
	}
	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}
	public String getCertificateName() {
		return certificateName;
	}
	public void setCertificateName(String certificateName) {
		this.certificateName = certificateName;
	}
	public String getDateofIssue() {
		return dateofIssue;
	}
	public void setDateofIssue(String dateofIssue) {
		this.dateofIssue = dateofIssue;
	}
	public String getExpirationDate() {
		return expirationDate;
	}
	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}
	public String getPlaceofIssue() {
		return placeofIssue;
	}
	public void setPlaceofIssue(String placeofIssue) {
		this.placeofIssue = placeofIssue;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	/**
	 * The issuing country is stored twice, in English and in Chinese. The two values are set
	 * separately, and nothing keeps them in step.
	 */
	public String getPlaceofIssueCountryEN() {
		return placeofIssueCountryEN;
	}
	public void setPlaceofIssueCountryEN(String placeofIssueCountryEN) {
		this.placeofIssueCountryEN = placeofIssueCountryEN;
	}
	public String getPlaceofIssueCountryCH() {
		return placeofIssueCountryCH;
	}
	public void setPlaceofIssueCountryCH(String placeofIssueCountryCH) {
		this.placeofIssueCountryCH = placeofIssueCountryCH;
	}
	

}
