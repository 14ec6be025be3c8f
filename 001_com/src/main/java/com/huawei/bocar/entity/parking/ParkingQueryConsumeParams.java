/*
 * Bundles the filter for a parking-consumption query: park id, plate number and a start-to-end
 * time window, all strings. No time format is enforced here, so the caller must supply the format
 * the query expects. Unset fields stay null.
 */
package com.huawei.bocar.entity.parking;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class ParkingQueryConsumeParams implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String endTime;
	private String parkId;
	private String plateNum;
	private String startTime;

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public String getPlateNum() {
		return plateNum;
	}

	public void setPlateNum(String plateNum) {
		this.plateNum = plateNum;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
