package com.huawei.bocar.entity;

import java.util.List;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class PurposeOfficeVo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private List<Office> officeList;
	private List<Purpose> purposeCarList;

	public List<Office> getOfficeList() {
		return officeList;
	}

	public void setOfficeList(List<Office> officeList) {
		this.officeList = officeList;
	}

	public List<Purpose> getPurposeCarList() {
		return purposeCarList;
	}

	public void setPurposeCarList(List<Purpose> purposeCarList) {
		this.purposeCarList = purposeCarList;
	}
}
