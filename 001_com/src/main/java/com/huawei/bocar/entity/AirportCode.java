/*
 * Holds one airport record: a numeric id, a city id, names in two languages and a position, all
 * reached through plain accessors.
 */
package com.huawei.bocar.entity;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class AirportCode implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String cityId;
	private Integer id;
	private String nameCn;
	private String nameEn;
	/**
	 * Latitude and longitude are kept as strings, so callers must parse them before any
	 * arithmetic. Both stay null until set.
	 */
	private String posLat;
	private String posLon;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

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

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getPosLat() {
		return posLat;
	}

	public void setPosLat(String posLat) {
		this.posLat = posLat;
	}

	public String getPosLon() {
		return posLon;
	}

	public void setPosLon(String posLon) {
		this.posLon = posLon;
	}
}
