/*
 * Holds one office's names, image ids, addresses and coordinates behind getters and setters, the
 * same fields as MapOfficeData without the category list. Each accessor reads or writes exactly
 * one field, with no checks or conversion. No serialVersionUID is declared, so Java serialization
 * computes one from the class structure, and adding or removing a field makes earlier serialized
 * copies unreadable.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;

public class OfficeInfo implements Serializable{
	private String configId;
	private String officeName;//办公室名称
	private String officeNameCN;//办公室名称中文
	private String officeNameEN;//办公室名称英文
    private String mapChartEdm;//导航图片标识
    private String chartEdm;//大图标识，用于获取大图
	/**
	 * Numeric fields default to 0.0, so an office whose coordinates were never set cannot be told
	 * apart from one really at 0.0.
	 */
	private double lng;//开始导航前的经过的经度
	private double lat;

	private double chartLngUL;//地图所需的室内经度左边
	private double chartLngLR;

	private double chartLatUL;//地图所需的室内纬度左边
	private double chartLatLR;
	private String addrCN;//联系人地址中文
	private String addrEN;//联系人地址英文

	public String getConfigId() {
		return configId;
	}
	public void setConfigId(String configId) {
		this.configId = configId;
	}
	public String getMapChartEdm() {
		return mapChartEdm;
	}

	public String getChartEdm() {
		return chartEdm;
	}
	public void setChartEdm(String chartEdm) {
		this.chartEdm = chartEdm;
	}
	public void setMapChartEdm(String mapChartEdm) {
		this.mapChartEdm = mapChartEdm;
	}
	public String getOfficeName() {
		return officeName;
	}
	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}
	public String getOfficeNameCN() {
		return officeNameCN;
	}
	public void setOfficeNameCN(String officeNameCN) {
		this.officeNameCN = officeNameCN;
	}
	public String getOfficeNameEN() {
		return officeNameEN;
	}
	public void setOfficeNameEN(String officeNameEN) {
		this.officeNameEN = officeNameEN;
	}
	public String getAddrCN() {
		return addrCN;
	}
	public void setAddrCN(String addrCN) {
		this.addrCN = addrCN;
	}
	public String getAddrEN() {
		return addrEN;
	}
	public void setAddrEN(String addrEN) {
		this.addrEN = addrEN;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getChartLatUL() {
		return chartLatUL;
	}

	public void setChartLatUL(double chartLatUL) {
		this.chartLatUL = chartLatUL;
	}

	public double getChartLngUL() {
		return chartLngUL;
	}

	public void setChartLngUL(double chartLngUL) {
		this.chartLngUL = chartLngUL;
	}

	public double getChartLatLR() {
		return chartLatLR;
	}

	public void setChartLatLR(double chartLatLR) {
		this.chartLatLR = chartLatLR;
	}

	public double getChartLngLR() {
		return chartLngLR;
	}

	public void setChartLngLR(double chartLngLR) {
		this.chartLngLR = chartLngLR;
	}


}
