/*
 * Stores a saved route: a name, the owner's workNo, and for each end an address, a place name and
 * coordinates. Coordinates are boxed Doubles that stay null until set. Unboxing an unset one into
 * a double throws NullPointerException, so read them with null checks.
 */
package com.huawei.bocar.entity;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class Route implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The from* fields describe the start and the to* fields the end. Each group is set on its
	 * own, so one end can be filled while the other is still null.
	 */
	private String fromAddr;
	private Double fromLat;
	private Double fromLon;
	private String fromPlace;
	private Integer id;
	private String name;
	private String toAddr;
	private Double toLat;
	private Double toLon;
	private String toPlace;
	private String workNo;

	public String getFromAddr() {
		return fromAddr;
	}

	public void setFromAddr(String fromAddr) {
		this.fromAddr = fromAddr;
	}

	public Double getFromLat() {
		return fromLat;
	}

	public void setFromLat(Double fromLat) {
		this.fromLat = fromLat;
	}

	public Double getFromLon() {
		return fromLon;
	}

	public void setFromLon(Double fromLon) {
		this.fromLon = fromLon;
	}

	public String getFromPlace() {
		return fromPlace;
	}

	public void setFromPlace(String fromPlace) {
		this.fromPlace = fromPlace;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToAddr() {
		return toAddr;
	}

	public void setToAddr(String toAddr) {
		this.toAddr = toAddr;
	}

	public Double getToLat() {
		return toLat;
	}

	public void setToLat(Double toLat) {
		this.toLat = toLat;
	}

	public Double getToLon() {
		return toLon;
	}

	public void setToLon(Double toLon) {
		this.toLon = toLon;
	}

	public String getToPlace() {
		return toPlace;
	}

	public void setToPlace(String toPlace) {
		this.toPlace = toPlace;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}
}
