package com.huawei.it.iadmin.bean;

import java.io.Serializable;

/**
 * Plain bean with private fields. Names, addresses and descriptions come in CN and EN pairs, and
 * the caller picks which one to show.
 */
public class MerchInfo implements Serializable {

	private String merchId;

	private String merchNameCN;

	private String merchNameEN;

	private String merchAddrCN;

	private String merchAddrEN;

	private String merchEdmId;

	/**
	 * Latitude and longitude are primitive doubles, so an unset value reads as 0.0, which is a
	 * valid coordinate and cannot be told apart from a missing one.
	 */
	private double merchLat;

	private double merchLng;

	private String merchPhone;

	private String merchDesEN;

	private String merchDesCN;

	/**
	 * Kept as a String; no date format is enforced here.
	 */
	private String merchDate;
	/**
	 * @return the merchId
	 */
	public String getMerchId() {
		return merchId;
	}
	/**
	 * @param merchId the merchId to set
	 */
	public void setMerchId(String merchId) {
		this.merchId = merchId;
	}
	/**
	 * @return the merchNameCN
	 */
	public String getMerchNameCN() {
		return merchNameCN;
	}
	/**
	 * @param merchNameCN the merchNameCN to set
	 */
	public void setMerchNameCN(String merchNameCN) {
		this.merchNameCN = merchNameCN;
	}
	/**
	 * @return the merchNameEN
	 */
	public String getMerchNameEN() {
		return merchNameEN;
	}
	/**
	 * @param merchNameEN the merchNameEN to set
	 */
	public void setMerchNameEN(String merchNameEN) {
		this.merchNameEN = merchNameEN;
	}
	/**
	 * @return the merchAddrCN
	 */
	public String getMerchAddrCN() {
		return merchAddrCN;
	}
	/**
	 * @param merchAddrCN the merchAddrCN to set
	 */
	public void setMerchAddrCN(String merchAddrCN) {
		this.merchAddrCN = merchAddrCN;
	}
	/**
	 * @return the merchAddrEN
	 */
	public String getMerchAddrEN() {
		return merchAddrEN;
	}
	/**
	 * @param merchAddrEN the merchAddrEN to set
	 */
	public void setMerchAddrEN(String merchAddrEN) {
		this.merchAddrEN = merchAddrEN;
	}

	/**
	 * @return the merchEdmId
	 */
	public String getMerchEdmId() {
		return merchEdmId;
	}
	/**
	 * @param merchEdmId the merchEdmId to set
	 */
	public void setMerchEdmId(String merchEdmId) {
		this.merchEdmId = merchEdmId;
	}
	/**
	 * @return the merchLat
	 */
	public double getMerchLat() {
		return merchLat;
	}
	/**
	 * @param merchLat the merchLat to set
	 */
	public void setMerchLat(double merchLat) {
		this.merchLat = merchLat;
	}
	/**
	 * @return the merchLng
	 */
	public double getMerchLng() {
		return merchLng;
	}
	/**
	 * @param merchLng the merchLng to set
	 */
	public void setMerchLng(double merchLng) {
		this.merchLng = merchLng;
	}
	/**
	 * @return the merchPhone
	 */
	public String getMerchPhone() {
		return merchPhone;
	}
	/**
	 * @param merchPhone the merchPhone to set
	 */
	public void setMerchPhone(String merchPhone) {
		this.merchPhone = merchPhone;
	}

	/**
	 * @return the merchDesCN
	 */
	public String getMerchDesCN() {
		return merchDesCN;
	}
	/**
	 * @param merchDesCN the merchDesCN to set
	 */
	public void setMerchDesCN(String merchDesCN) {
		this.merchDesCN = merchDesCN;
	}
	/**
	 * @return the merchDesEN
	 */
	public String getMerchDesEN() {
		return merchDesEN;
	}
	/**
	 * @param merchDesEN the merchDesEN to set
	 */
	public void setMerchDesEN(String merchDesEN) {
		this.merchDesEN = merchDesEN;
	}

	public String getMerchDate() {
		return merchDate;
	}
	/**
	 * @param merchDate the merchDate to set
	 */
	public void setMerchDate(String merchDate) {
		this.merchDate = merchDate;
	}
	
}
