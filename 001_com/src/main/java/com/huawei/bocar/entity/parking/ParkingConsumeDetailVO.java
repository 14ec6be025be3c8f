/*
 * Describes the detail of one parking stay: park name, entry and exit times, amount spent and
 * balance left, all kept as strings. Unlike ParkingConsumeBase, it carries the entry time and park
 * name but no id or type. Nothing here checks that the exit time follows the entry time.
 */
package com.huawei.bocar.entity.parking;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class ParkingConsumeDetailVO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String balance;
	private String enterTime;
	private String expenditure;
	private String outTime;
	private String parkName;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getEnterTime() {
		return enterTime;
	}

	public void setEnterTime(String enterTime) {
		this.enterTime = enterTime;
	}

	public String getExpenditure() {
		return expenditure;
	}

	public void setExpenditure(String expenditure) {
		this.expenditure = expenditure;
	}

	public String getOutTime() {
		return outTime;
	}

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
}
