/*
 * Holds one allotment record as a plain serializable bean of Integer identifiers, String texts and
 * status values, Date timestamps, Double readings and Float or String amounts. Each private field
 * has a getter and a setter that read or replace it directly, without checks or conversions. No
 * method depends on another, so calls may come in any order. State lives only in each instance's
 * fields; the serialization constant is the one static member.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Java serialization accepts this class because every field type here (String, Date, boxed numbers
 * and primitives) is itself serializable, so no field has to be marked transient.
 */
public class OrderAllot implements Serializable {
	private Integer id;
	/**
	 * A fixed value keeps the stream identity stable across recompiles; changing it makes
	 * instances serialized earlier fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = -6283720990558699158L;
	private String allotNumber;
	private Integer driverId;
	private String driverPhone;
	private String driverName;
	private Integer carId;
	private String carCode;
	private String carBrandCodeCN;
	private String carBrandCodeEN;
	private String carModelCN;
	private String carModelEN;
	private String remarks;
	private String status;
	private Integer sysUserId;
	private Date updated;
	/**
	 * Boxed Double, so null means no reading was set, which is not the same as 0.0; unboxing a
	 * null into double arithmetic throws a NullPointerException.
	 */
	private Double odometer;
	private Date insertd;
	private Integer evalId;
	private String evaled;
	private Date startDate;
	private Date endDate;
	private Date actualStartDate;
	private Date actualEndDate;
	private String routePlan;
	private String custRemark;
	private String fromPlace;
	private String toPlace;
	private String driverRemark;
	private Integer seat;
	private String pushStatus;
	private String smsStatus;
	private Integer officeId;
	private Integer cityId;
	private Integer countryId;
	/**
	 * These six amounts are kept as text, while the fee fields from otherFee on are Float, so code
	 * summing them must parse first, e.g. Float.parseFloat("12.5") gives 12.5f, and must handle
	 * null or non-numeric text itself.
	 */
	private String totalPrice;
	private String normalFee;
	private String lowSpeedFee;
	private String startPrice;
	private String emptyFee;
	private String highwayFee;
	/**
	 * The Float amounts may be null until set; adding them with + unboxes each one and throws a
	 * NullPointerException if any of them is null.
	 */
	private Float otherFee;
	private Float otherfeeSpare;
	private Float tolls;
	private Float totalFee;
	private Float packingFee;
	private Double odometerHm;// 华马
	/**
	 * Primitive float, so a new instance starts at 0.0 and can never hold null; "no grade yet"
	 * cannot be told apart from a grade of zero.
	 */
	private float avgGrade;
	private Integer orderApplyAllotId;// 订单申请批量分配
	/**
	 * Primitive long, so it is 0 until set and, unlike the boxed fields around it, never null.
	 */
	private long pasGetOnTime;// 乘客上车时间

	private Double pasGetOnGps;// 乘客上车公里数(GPS)
	private Double pasGetOnObd;// 乘客上车公里数(OBD)

	/**
	 * Together with endOdometer, this is a boxed Double and may be null, so a distance computed as
	 * endOdometer minus startOdmeter needs both values checked first.
	 */
	private Double startOdmeter;// 订单开始时公里数
	private Double endOdometer;// 订单结束时公里数
	private Double obdOdometer;// 订单开始时OBD公里数

	public Integer getOrderApplyAllotId() {
		return orderApplyAllotId;
	}

	public void setOrderApplyAllotId(Integer orderApplyAllotId) {
		this.orderApplyAllotId = orderApplyAllotId;
	}

	/**
	 * Returns the primitive, so callers get 0 rather than null when nothing was stored.
	 */
	public long getPasGetOnTime() {
		return pasGetOnTime;
	}

	public void setPasGetOnTime(long pasGetOnTime) {
		this.pasGetOnTime = pasGetOnTime;
	}

	public Double getPasGetOnGps() {
		return pasGetOnGps;
	}

	public void setPasGetOnGps(Double pasGetOnGps) {
		this.pasGetOnGps = pasGetOnGps;
	}

	public Double getPasGetOnObd() {
		return pasGetOnObd;
	}

	public void setPasGetOnObd(Double pasGetOnObd) {
		this.pasGetOnObd = pasGetOnObd;
	}

	/**
	 * Returns 0.0f on an instance whose grade was never set.
	 */
	public float getAvgGrade() {
		return avgGrade;
	}

	public void setAvgGrade(float avgGrade) {
		this.avgGrade = avgGrade;
	}

	/**
	 * The matching setter, setOdometerHm, is placed further down, after setObdOdometer.
	 */
	public Double getOdometerHm() {
		return odometerHm;
	}

	public Double getStartOdmeter() {
		return startOdmeter;
	}

	public void setStartOdmeter(Double startOdmeter) {
		this.startOdmeter = startOdmeter;
	}

	public Double getEndOdometer() {
		return endOdometer;
	}

	public void setEndOdometer(Double endOdometer) {
		this.endOdometer = endOdometer;
	}

	public Double getObdOdometer() {
		return obdOdometer;
	}

	public void setObdOdometer(Double obdOdometer) {
		this.obdOdometer = obdOdometer;
	}

	public void setOdometerHm(Double odometerHm) {
		this.odometerHm = odometerHm;
	}

	public Float getOtherFee() {
		return otherFee;
	}

	public void setOtherFee(Float otherFee) {
		this.otherFee = otherFee;
	}

	public Float getOtherfeeSpare() {
		return otherfeeSpare;
	}

	public void setOtherfeeSpare(Float otherfeeSpare) {
		this.otherfeeSpare = otherfeeSpare;
	}

	/**
	 * Returns the stored text unchanged; no numeric form is kept alongside it.
	 */
	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getNormalFee() {
		return normalFee;
	}

	public void setNormalFee(String normalFee) {
		this.normalFee = normalFee;
	}

	public String getLowSpeedFee() {
		return lowSpeedFee;
	}

	public void setLowSpeedFee(String lowSpeedFee) {
		this.lowSpeedFee = lowSpeedFee;
	}

	public String getStartPrice() {
		return startPrice;
	}

	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}

	public String getEmptyFee() {
		return emptyFee;
	}

	public void setEmptyFee(String emptyFee) {
		this.emptyFee = emptyFee;
	}

	public String getHighwayFee() {
		return highwayFee;
	}

	public void setHighwayFee(String highwayFee) {
		this.highwayFee = highwayFee;
	}

	/**
	 * id is boxed, so it stays null until setId is called.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAllotNumber() {
		return allotNumber;
	}

	public void setAllotNumber(String allotNumber) {
		this.allotNumber = allotNumber;
	}

	public Integer getDriverId() {
		return driverId;
	}

	public void setDriverId(Integer driverId) {
		this.driverId = driverId;
	}

	public String getDriverPhone() {
		return driverPhone;
	}

	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public Integer getCarId() {
		return carId;
	}

	public void setCarId(Integer carId) {
		this.carId = carId;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public String getCarBrandCodeCN() {
		return carBrandCodeCN;
	}

	public void setCarBrandCodeCN(String carBrandCodeCN) {
		this.carBrandCodeCN = carBrandCodeCN;
	}

	public String getCarBrandCodeEN() {
		return carBrandCodeEN;
	}

	public void setCarBrandCodeEN(String carBrandCodeEN) {
		this.carBrandCodeEN = carBrandCodeEN;
	}

	public String getCarModelCN() {
		return carModelCN;
	}

	public void setCarModelCN(String carModelCN) {
		this.carModelCN = carModelCN;
	}

	public String getCarModelEN() {
		return carModelEN;
	}

	public void setCarModelEN(String carModelEN) {
		this.carModelEN = carModelEN;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getSysUserId() {
		return sysUserId;
	}

	public void setSysUserId(Integer sysUserId) {
		this.sysUserId = sysUserId;
	}

	/**
	 * Returns the stored Date object itself, not a copy, so a caller calling setTime on it changes
	 * this entity's value as well.
	 */
	public Date getUpdated() {
		return updated;
	}

	/**
	 * Stores the given reference as is; later changes the caller makes to that Date show through
	 * getUpdated.
	 */
	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public Double getOdometer() {
		return odometer;
	}

	public void setOdometer(Double odometer) {
		this.odometer = odometer;
	}

	public Date getInsertd() {
		return insertd;
	}

	public void setInsertd(Date insertd) {
		this.insertd = insertd;
	}

	public Integer getEvalId() {
		return evalId;
	}

	public void setEvalId(Integer evalId) {
		this.evalId = evalId;
	}

	public String getEvaled() {
		return evaled;
	}

	public void setEvaled(String evaled) {
		this.evaled = evaled;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getRoutePlan() {
		return routePlan;
	}

	public void setRoutePlan(String routePlan) {
		this.routePlan = routePlan;
	}

	public String getCustRemark() {
		return custRemark;
	}

	public void setCustRemark(String custRemark) {
		this.custRemark = custRemark;
	}

	public String getDriverRemark() {
		return driverRemark;
	}

	public void setDriverRemark(String driverRemark) {
		this.driverRemark = driverRemark;
	}

	/**
	 * seat is boxed, so null and 0 are separate states.
	 */
	public Integer getSeat() {
		return seat;
	}

	public void setSeat(Integer seat) {
		this.seat = seat;
	}

	public String getPushStatus() {
		return pushStatus;
	}

	public void setPushStatus(String pushStatus) {
		this.pushStatus = pushStatus;
	}

	public String getSmsStatus() {
		return smsStatus;
	}

	public void setSmsStatus(String smsStatus) {
		this.smsStatus = smsStatus;
	}

	public Integer getOfficeId() {
		return officeId;
	}

	public void setOfficeId(Integer officeId) {
		this.officeId = officeId;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	/**
	 * Like the other Date accessors, this hands out and stores the shared object rather than a
	 * copy.
	 */
	public Date getActualStartDate() {
		return actualStartDate;
	}

	public void setActualStartDate(Date actualStartDate) {
		this.actualStartDate = actualStartDate;
	}

	public Date getActualEndDate() {
		return actualEndDate;
	}

	public void setActualEndDate(Date actualEndDate) {
		this.actualEndDate = actualEndDate;
	}

	public Float getTolls() {
		return tolls;
	}

	public void setTolls(Float tolls) {
		this.tolls = tolls;
	}

	public Float getPackingFee() {
		return packingFee;
	}

	public void setPackingFee(Float packingFee) {
		this.packingFee = packingFee;
	}

	/**
	 * totalFee is stored independently; nothing here keeps it in line with the other fee fields,
	 * so whoever sets them must keep them consistent.
	 */
	public Float getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(Float totalFee) {
		this.totalFee = totalFee;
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

	public Integer getCountryId() {
		return countryId;
	}

	/**
	 * Accepts any value, including null, with no range check.
	 */
	public void setCountryId(Integer countryId) {
		this.countryId = countryId;
	}

}
