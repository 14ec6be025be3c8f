package com.huawei.bocar.param;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class OrderApplySearchParam {

	private String cityId;
	private String status;
	private String workNo;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}
}
