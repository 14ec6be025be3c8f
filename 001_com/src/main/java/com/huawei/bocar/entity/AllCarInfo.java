/*
 * Plain holder for one car's parking record with every field kept as a string; only
 * getRemainingSum changes its value on the way out.
 */
package com.huawei.bocar.entity;

public class AllCarInfo {
	private String plateNum;
	private String parkId;
	private String parkName;
	private String paymentMode;
	private String cardState;
	private String endDate;
	/**
	 * Stored exactly as set, but the getter drops two trailing characters, so setting "500" and
	 * reading it back gives "5".
	 */
	private String remainingSum;

	public String getPlateNum() {
		return plateNum;
	}

	public void setPlateNum(String plateNum) {
		this.plateNum = plateNum;
	}

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public String getCardState() {
		return cardState;
	}

	public void setCardState(String cardState) {
		this.cardState = cardState;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getRemainingSum() {
		// Drops the last two characters, so "1234" gives "12" and a two-character value gives "".
		// A null value gives null, and a value shorter than two characters gives "".
		if (remainingSum == null) {
			return null;
		}
		return remainingSum.substring(0, Math.max(0, remainingSum.length() - 2));
	}

	public void setRemainingSum(String remainingSum) {
		this.remainingSum = remainingSum;
	}

}
