/*
 * Serializable itinerary leg: the destination country and city by name and code, a country
 * abbreviation defaulting to empty, and the trip start and end dates.
 */
package com.huawei.it.iadmin.vo;

import java.io.Serializable;

/**
 * 行程单行程信息
 * 
 */
public class TrTrip implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 目的国家
	 */
	public String destCountry;
	public String destCountryName;
	public String destCountryCode;
	/**
	 * 目的国家缩写
	 */
	public String destCountryShort = "";
	/**
	 * 目的城市
	 */
	public String destCity;
	public String destCityName;
	public String destCityCode;
	/**
	 * 行程开始时间
	 */
	public String tripStartDate;
	/**
	 * 行程结束时间
	 */
	public String tripEndDate;
}
