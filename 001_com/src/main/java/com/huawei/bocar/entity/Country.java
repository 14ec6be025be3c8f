/*
 * Serializable country record with its own Integer id, names in two forms, timezone, SMS and
 * telephone prefix settings, a car code, map area and centre values, a map scale and remarks. It
 * has only getters and setters and stores every value as given.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;

public class Country implements Serializable {
	private static final long serialVersionUID = 6166233524289429110L;

	/**
	 * Unlike City, Country does not extend ParentBean, so its id is declared and accessed here.
	 */
	private Integer id;
	private String nameCn;
	private String timezone;
	private String sms;
	private String telPrefix;
	private String carCode;
	/**
	 * These map values are Integer objects, so they may be null, and unboxing an unset one to int
	 * throws.
	 */
	private Integer areaLon;
	private Integer areaLat;
	private Integer centerLon;
	private Integer centerLat;
	private Integer mapScale;
	private String remarks;
	private String nameEn;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNameCn() {
		return nameCn;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

	public String getTelPrefix() {
		return telPrefix;
	}

	public void setTelPrefix(String telPrefix) {
		this.telPrefix = telPrefix;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public Integer getAreaLon() {
		return areaLon;
	}

	public void setAreaLon(Integer areaLon) {
		this.areaLon = areaLon;
	}

	public Integer getAreaLat() {
		return areaLat;
	}

	public void setAreaLat(Integer areaLat) {
		this.areaLat = areaLat;
	}

	public Integer getCenterLon() {
		return centerLon;
	}

	public void setCenterLon(Integer centerLon) {
		this.centerLon = centerLon;
	}

	public Integer getCenterLat() {
		return centerLat;
	}

	public void setCenterLat(Integer centerLat) {
		this.centerLat = centerLat;
	}

	public Integer getMapScale() {
		return mapScale;
	}

	public void setMapScale(Integer mapScale) {
		this.mapScale = mapScale;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

}
