/*
 * Holds one parking-consumption row: id, exit time, amount spent and remaining balance as strings,
 * plus a numeric type. Money and time stay as received text, so sums or sorting need parsing
 * first.
 */
package com.huawei.bocar.entity.parking;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class ParkingConsumeBase implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String balance;
	private String expenditure;
	private String id;
	private String outTime;
	/**
	 * As a primitive int, an absent type reads as 0 rather than null.
	 */
	private int type;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getExpenditure() {
		return expenditure;
	}

	public void setExpenditure(String expenditure) {
		this.expenditure = expenditure;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOutTime() {
		return outTime;
	}

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
