/*
 * Carries one order as a serializable bean: shuttle and passenger order ids, line number, date and
 * time, work number, start and end places with their coordinates, status, description, order
 * number and work status. The 13-argument constructor fills every field except description,
 * orderNo and workStatus, which stay null until their setters run. The no-argument constructor
 * leaves everything null. toString prints all sixteen fields for logging.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;
import java.util.Date;

public class NightChaKanOrder  implements Serializable{
	private static final long serialVersionUID = 6326108341757336689L;
	
	/**
	 * Leaves every field null, so each value must be filled in through the setters.
	 */
	public NightChaKanOrder(){
		
	}
	
	/**
	 * Takes longitude before latitude for both ends (fromLon, fromLat, toLon, toLat); all four are
	 * Double, so arguments passed in the wrong order still compile without error.
	 */
	public NightChaKanOrder(Integer shuttleOrderId, Integer passengerOrderId,
			String lineNumber, Date orderDate, String time, String workNo,
			String fromPlace, String toPlace, Double fromLon, Double fromLat,
			Double toLon, Double toLat, String status) {
		this.shuttleOrderId = shuttleOrderId;
		this.passengerOrderId = passengerOrderId;
		this.lineNumber = lineNumber;
		// Stores the caller's Date reference itself, so later changes to that Date object also
		// show up in this order; setOrderDate and getOrderDate share the instance in the same way.
		this.orderDate = orderDate;
		this.time = time;
		this.workNo = workNo;
		this.fromPlace = fromPlace;
		this.toPlace = toPlace;
		this.fromLon = fromLon;
		this.fromLat = fromLat;
		this.toLon = toLon;
		this.toLat = toLat;
		this.status = status;
	}
	private Integer shuttleOrderId;
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getShuttleOrderId() {
		return shuttleOrderId;
	}

	public void setShuttleOrderId(Integer shuttleOrderId) {
		this.shuttleOrderId = shuttleOrderId;
	}

	public Integer getPassengerOrderId() {
		return passengerOrderId;
	}

	public void setPassengerOrderId(Integer passengerOrderId) {
		this.passengerOrderId = passengerOrderId;
	}

	public String getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(String lineNumber) {
		this.lineNumber = lineNumber;
	}

	public Date getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}

	public String getFromPlace() {
		return fromPlace;
	}

	public void setFromPlace(String fromPlace) {
		this.fromPlace = fromPlace;
	}

	public String getToPlace() {
		return toPlace;
	}

	public void setToPlace(String toPlace) {
		this.toPlace = toPlace;
	}

	public Double getFromLon() {
		return fromLon;
	}

	public void setFromLon(Double fromLon) {
		this.fromLon = fromLon;
	}

	public Double getFromLat() {
		return fromLat;
	}

	public void setFromLat(Double fromLat) {
		this.fromLat = fromLat;
	}

	public Double getToLon() {
		return toLon;
	}

	public void setToLon(Double toLon) {
		this.toLon = toLon;
	}

	public Double getToLat() {
		return toLat;
	}

	public void setToLat(Double toLat) {
		this.toLat = toLat;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	private Integer passengerOrderId;
	
	private String lineNumber;
	
	private Date orderDate;
	
	/**
	 * The time of day is kept as a string separate from orderDate, so it is never merged into the
	 * Date and its format is whatever the caller supplied.
	 */
	private String time;
	
	private String workNo;
	
	private String fromPlace;
	
	private String toPlace;
	
	/**
	 * Coordinates are boxed Double values that may be null when a place has no position, and
	 * unboxing a null one into double throws NullPointerException.
	 */
	private Double fromLon;
	
	private Double fromLat;
	
	private Double toLon;
	
	private Double toLat;
	
	private String status;
	
	private String description;
	
	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	
	private String workStatus;

	public String getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}

	@Override
	public String toString() {
		// String concatenation prints null for unset fields and formats orderDate with
		// Date.toString, which uses the JVM's default time zone.
		return "NightChaKanOrder [shuttleOrderId=" + shuttleOrderId
				+ ", passengerOrderId=" + passengerOrderId + ", lineNumber="
				+ lineNumber + ", orderDate=" + orderDate + ", time=" + time
				+ ", workNo=" + workNo + ", fromPlace=" + fromPlace
				+ ", toPlace=" + toPlace + ", fromLon=" + fromLon
				+ ", fromLat=" + fromLat + ", toLon=" + toLon + ", toLat="
				+ toLat + ", status=" + status + ", description=" + description
				+ ", orderNo=" + orderNo + ", workStatus=" + workStatus + "]";
	}

	

}
