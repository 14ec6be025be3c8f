/*
 * Mutable holder of ten text fields, copied in and out by plain getters and setters. Every field
 * starts as an empty string, so a fresh object returns non-null values and screens can show or
 * compare them without null checks. Setters store whatever they get, null included, and check
 * nothing.
 */
package com.huawei.it.iadmin.vo;

/**
 * The user's basic info as the "me" screens keep it between edits (names, contact, work place);
 * fields default to an empty string like SaveCertificateInfo's.
 */
public class SaveMeBasicInfo {
	/**
	 * Initial "" rather than null; after a setter is called the field is exactly what was passed.
	 */
	private String surnameCN = "";
	private String givenNameCN = "";
	private String surnameEN = "";
	private String givenNameEN = "";
	private String email = "";
	private String tel = "";
	/**
	 * Kept as text, so leading zeros or letters in the number survive.
	 */
	private String empNo = "";
	private String countryName = "";
	private String provinceName = "";
	private String cityName = "";

	public String getSurnameCN() {
		return surnameCN;
	}
	public void setSurnameCN(String surnameCN) {
		this.surnameCN = surnameCN;
	}
	public String getGivenNameCN() {
		return givenNameCN;
	}
	public void setGivenNameCN(String givenNameCN) {
		this.givenNameCN = givenNameCN;
	}
	public String getSurnameEN() {
		return surnameEN;
	}
	public void setSurnameEN(String surnameEN) {
		this.surnameEN = surnameEN;
	}
	public String getGivenNameEN() {
		return givenNameEN;
	}
	public void setGivenNameEN(String givenNameEN) {
		this.givenNameEN = givenNameEN;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getEmpNo() {
		return empNo;
	}
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	/**
	 * Country, province and city are held as display names only; no codes are kept here.
	 */
	public String getCityName() {
		return cityName;
	}
	/**
	 * No trimming or validation, so a blank or null city is stored as given.
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
