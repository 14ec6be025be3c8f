/*
 * Serializable city record that extends ParentBean and carries names, a country reference, phone
 * and SMS settings, map area and centre values, and a set of string flags. Apart from toString it
 * has only getters and setters with no checks, so any value, null included, is stored as given.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;


public class City extends ParentBean implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it stops previously serialized City
	 * objects from deserializing.
	 */
	private static final long serialVersionUID = 3000627757309553055L;
	/**
	 * nameCn and nameEn hold the city name in two forms, and countryId is a plain Integer
	 * reference rather than a Country object.
	 */
	private String nameCn;
	private Integer countryId;
	private String timezone;
	private String sms;
	private String telPrefix;
	private String carCode;
	/**
	 * The map area, centre and scale values are Integer objects, so each may be null until set,
	 * and unboxing an unset one to int throws.
	 */
	private Integer areaLon;
	private Integer areaLat;
	private Integer centerLon;
	private Integer centerLat;
	private Integer mapScale;
	private String remarks;
	private String nameEn;
	private String pinyin;
	private String pinyinFirst;
	/**
	 * From here on the fields are strings, including the flag-like ones, and this class compares
	 * none of them, so it imposes no set of accepted values.
	 */
	private String isOfenUser;
	private String sortLetters;
	private String airportAvailable;
	private String isOpenLine;
	private String isOpenShuttle;
	private String isOpenParking;
	private String isOpenCarPool;
	private String parkId;
	private String cityAbbr;

	/**
	 * These six fields have accessors but are left out of toString.
	 */
	private String isMonetCar;
	private String isOpenHireTime;
	private String atOnce;
	private String isOpenTripCar;
	private String IsLifeCar;
	private String switchToIadmin;
	public String getIsLifeCar() {
		return IsLifeCar;
	}

	/**
	 * The field IsLifeCar starts with a capital letter, so it differs from the parameter name and
	 * the assignment needs no this.
	 */
	public void setIsLifeCar(String isLifeCar) {
		IsLifeCar = isLifeCar;
	}

	public String getSwitchToIadmin() {
		return switchToIadmin;
	}

	public void setSwitchToIadmin(String switchToIadmin) {
		this.switchToIadmin = switchToIadmin;
	}

	public String getIsOpenHireTime() {
		return isOpenHireTime;
	}

	public void setIsOpenHireTime(String isOpenHireTime) {
		this.isOpenHireTime = isOpenHireTime;
	}

	public String getAtOnce() {
		return atOnce;
	}

	public void setAtOnce(String atOnce) {
		this.atOnce = atOnce;
	}

	public String getIsOpenTripCar() {
		return isOpenTripCar;
	}

	public void setIsOpenTripCar(String isOpenTripCar) {
		this.isOpenTripCar = isOpenTripCar;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getNameCn() {
		return nameCn;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	public Integer getCountryId() {
		return countryId;
	}

	public void setCountryId(Integer countryId) {
		this.countryId = countryId;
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

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPinyinFirst() {
		return pinyinFirst;
	}

	public void setPinyinFirst(String pinyinFirst) {
		this.pinyinFirst = pinyinFirst;
	}

	public String getAirportAvailable() {
		return airportAvailable;
	}

	public void setAirportAvailable(String airportAvailable) {
		this.airportAvailable = airportAvailable;
	}

	public String getIsOfenUser() {
		return isOfenUser;
	}

	public void setIsOfenUser(String isOfenUser) {
		this.isOfenUser = isOfenUser;
	}

	public String getIsOpenLine() {
		return isOpenLine;
	}

	public void setIsOpenLine(String isOpenLine) {
		this.isOpenLine = isOpenLine;
	}

	public String getIsOpenShuttle() {
		return isOpenShuttle;
	}

	public void setIsOpenShuttle(String isOpenShuttle) {
		this.isOpenShuttle = isOpenShuttle;
	}

	public String getIsOpenParking() {
		return isOpenParking;
	}

	public void setIsOpenParking(String isOpenParking) {
		this.isOpenParking = isOpenParking;
	}

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public String getCityAbbr() {
		return cityAbbr;
	}

	public void setCityAbbr(String cityAbbr) {
		this.cityAbbr = cityAbbr;
	}

	public String getIsOpenCarPool() {
		return isOpenCarPool;
	}

	public void setIsOpenCarPool(String isOpenCarPool) {
		this.isOpenCarPool = isOpenCarPool;
	}

	public String getIsMonetCar() {
		return isMonetCar;
	}

	public void setIsMonetCar(String isMonetCar) {
		this.isMonetCar = isMonetCar;
	}

	@Override
	public String toString() {
		return "City [nameCn=" + nameCn + ", countryId=" + countryId
				+ ", timezone=" + timezone + ", sms=" + sms + ", telPrefix="
				+ telPrefix + ", carCode=" + carCode + ", areaLon=" + areaLon
				+ ", areaLat=" + areaLat + ", centerLon=" + centerLon
				+ ", centerLat=" + centerLat + ", mapScale=" + mapScale
				+ ", remarks=" + remarks + ", nameEn=" + nameEn + ", pinyin="
				+ pinyin + ", pinyinFirst=" + pinyinFirst + ", isOfenUser="
				+ isOfenUser + ", sortLetters=" + sortLetters
				+ ", airportAvailable=" + airportAvailable + ", isOpenLine="
				+ isOpenLine + ", isOpenShuttle=" + isOpenShuttle
				+ ", isOpenParking=" + isOpenParking + ", isOpenCarPool="
				+ isOpenCarPool + ", parkId=" + parkId + ", cityAbbr="
				+ cityAbbr + "]";
	}

}
