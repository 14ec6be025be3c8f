package com.huawei.it.iadmin.vo;

/**
 * Every field defaults to an empty string, so an unset field reads as empty rather than null.
 */
public class CertificateInfoList {
	public String certificateType = "";// 证件类型
	public String certificateNo = "";// 证件号码
	public String certificateName = "";// 姓名
	public String dateofIssue = "";// 签发日期
	public String expirationDate = "";// 有效期
	public String placeofIssue = "";//签发地点
	public String province = "";//签发省（州）
	public String placeofIssueCountryEN = "";// 签发国家(英文)
	public String placeofIssueCountryCH = "";// 签发国家(中文)
}
