package com.huawei.bocar.entity;

import java.util.List;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class NightBusVo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private List<AreaConfig> areaList;
	private List<Office> officeList;

	public List<AreaConfig> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<AreaConfig> areaList) {
		this.areaList = areaList;
	}

	public List<Office> getOfficeList() {
		return officeList;
	}

	public void setOfficeList(List<Office> officeList) {
		this.officeList = officeList;
	}
}
