package com.huawei.bocar.entity;

import java.util.List;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class CarCollection implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private List<CarStatusInfo> carStatusInfoList = new java.util.ArrayList<CarStatusInfo>();

	public List<CarStatusInfo> getCarStatusInfoList() {
		return carStatusInfoList;
	}

	public void setCarStatusInfoList(List<CarStatusInfo> carStatusInfoList) {
		this.carStatusInfoList = carStatusInfoList;
	}
}
