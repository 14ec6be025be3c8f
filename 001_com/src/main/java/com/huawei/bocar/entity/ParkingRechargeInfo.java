/*
 * Collects one parking recharge: car number, months in delayMonth, park number, pay channel,
 * amount, serial number, the worker's workNo, and source, type and mold strings. Every field
 * except the amount is a string, so counts and codes travel as text.
 */
package com.huawei.bocar.entity;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class ParkingRechargeInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String carNo;
	/**
	 * This is text, so callers that need a month count must parse it.
	 */
	private String delayMonth;
	private String mold;
	private String parkNumber;
	private String payChannel;
	/**
	 * Being a primitive float, the amount defaults to 0.0 rather than null, so an unset amount
	 * cannot be told apart from zero. Values such as 0.1 are held only approximately.
	 */
	private float rechargeMoney;
	private String serialNumber;
	private String source;
	private String type;
	private String workNo;

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getDelayMonth() {
		return delayMonth;
	}

	public void setDelayMonth(String delayMonth) {
		this.delayMonth = delayMonth;
	}

	public String getMold() {
		return mold;
	}

	public void setMold(String mold) {
		this.mold = mold;
	}

	public String getParkNumber() {
		return parkNumber;
	}

	public void setParkNumber(String parkNumber) {
		this.parkNumber = parkNumber;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public float getRechargeMoney() {
		return rechargeMoney;
	}

	public void setRechargeMoney(float rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}
}
