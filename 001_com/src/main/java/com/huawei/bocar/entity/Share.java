/*
 * Records one share as strings: the user's workNo, the channel used, the OS type, and an address
 * with its city name. All fields start null and pass through plain accessors.
 */
package com.huawei.bocar.entity;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class Share implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String addr;
	private String channel;
	private String cityName;
	/**
	 * osType is free text; nothing here limits it to a fixed set of values.
	 */
	private String osType;
	private String workNo;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}
}
