/*
 * One leg of a saved trip: destination country and city with their names and codes, start and end
 * dates, and a posting flag. Every value is a string set through its own setter with no
 * validation, so codes and names can disagree unless callers set them together.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

public class TravelSaveDestination implements Serializable{
	
	private String destCountry = "";//拜访国家
    /**
     * Defaults to the four-letter text "NULL", not to null and not to "" like the other fields, so
     * on a fresh object an isEmpty check returns false and a null check passes.
     */
    private String destCountryCH = "NULL";//拜访国家中文名称
    private String destCountryCode = "";//拜访国家代码
    private String destCountryShort = "";//拜访国家简码

    private String destCity = "";//拜访城市
    private String destCityCH = "";//拜访城市中文名称
    private String destCityEN = "";//拜访城市英文名称
    private String destCityCode = "";//拜访城市code

    /**
     * Dates are plain strings with no format or order check, so the bean accepts an end date
     * earlier than the start.
     */
    private String tripStartDate = "";//行程开始日期
    private String tripEndDate = "";//行程结束日期

    /**
     * Defaults to "0" and is independent of the departure-side sourType on TravelSaveAllData.
     */
    private String destType = "0";//0:非驻外，1：驻外
    
    public TravelSaveDestination(){
    	
    }

	public String getDestCountry() {
		return destCountry;
	}

	public void setDestCountry(String destCountry) {
		this.destCountry = destCountry;
	}

	public String getDestCountryCH() {
		return destCountryCH;
	}

	public void setDestCountryCH(String destCountryCH) {
		this.destCountryCH = destCountryCH;
	}

	public String getDestCountryCode() {
		return destCountryCode;
	}

	public void setDestCountryCode(String destCountryCode) {
		this.destCountryCode = destCountryCode;
	}

	public String getDestCountryShort() {
		return destCountryShort;
	}

	public void setDestCountryShort(String destCountryShort) {
		this.destCountryShort = destCountryShort;
	}

	public String getDestCity() {
		return destCity;
	}

	public void setDestCity(String destCity) {
		this.destCity = destCity;
	}

	public String getDestCityCH() {
		return destCityCH;
	}

	public void setDestCityCH(String destCityCH) {
		this.destCityCH = destCityCH;
	}

	public String getDestCityEN() {
		return destCityEN;
	}

	public void setDestCityEN(String destCityEN) {
		this.destCityEN = destCityEN;
	}

	public String getDestCityCode() {
		return destCityCode;
	}

	public void setDestCityCode(String destCityCode) {
		this.destCityCode = destCityCode;
	}

	public String getTripStartDate() {
		return tripStartDate;
	}

	public void setTripStartDate(String tripStartDate) {
		this.tripStartDate = tripStartDate;
	}

	public String getTripEndDate() {
		return tripEndDate;
	}

	public void setTripEndDate(String tripEndDate) {
		this.tripEndDate = tripEndDate;
	}

	public String getDestType() {
		return destType;
	}

	public void setDestType(String destType) {
		this.destType = destType;
	}
}
