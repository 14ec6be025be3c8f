/*
 * Holds one office's settings as a serializable bean: names, city, address, monthly mileage and
 * hour figures, a dispatch time, notification flags, booking lead times, a list of ApproveVO
 * entries and several feature flags kept as strings. Only the trip-car flag has named values, the
 * constants "1" and "0". The other flags are plain strings that the bean neither checks nor
 * converts. toString reports most of these fields but leaves some out.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;
import java.util.List;

public class Office implements Serializable{
	private static final long serialVersionUID = 958458132716807606L;
	/**
	 * Compare isTripCar against these constants with equals rather than ==, because strings read
	 * from elsewhere are separate objects.
	 */
	public static final String IS_TRIP_CAR_TRUE = "1";
	public static final String IS_TRIP_CAR_FALSE = "0";
	/**
	 * This is a primitive int, so an office where it was never set reports 0 rather than null,
	 * unlike the boxed fields below.
	 */
	private int dispatchTime;
	
	public int getDispatchTime() {
		return dispatchTime;
	}
	public void setDispatchTime(int dispatchTime) {
		this.dispatchTime = dispatchTime;
	}
	
	/**
	 * Serializing an Office also serializes this list, so the list and every ApproveVO in it must
	 * be Serializable or writeObject throws NotSerializableException. The setter keeps the
	 * caller's list itself.
	 */
	private List<ApproveVO> approveList;
	
	public List<ApproveVO> getApproveList() {
		return approveList;
	}
	public void setApproveList(List<ApproveVO> approveList) {
		this.approveList = approveList;
	}
	/**
	 * Matches IS_TRIP_CAR_TRUE or IS_TRIP_CAR_FALSE; any other value, including null, equals
	 * neither constant.
	 */
	private String isTripCar;
	
	public String getIsTripCar() {
		return isTripCar;
	}
	public void setIsTripCar(String isTripCar) {
		this.isTripCar = isTripCar;
	}
	private Integer id;//用来标识科室的
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	private String isOpenLine;
	
	public String getIsOpenLine() {
		return isOpenLine;
	}
	public void setIsOpenLine(String isOpenLine) {
		this.isOpenLine = isOpenLine;
	}
	private String nameCn;
	private String nameEn;
	private Integer cityId;
	private String addr;
	private String remarks;
	private Integer monthMileage;
	private Integer monthHour;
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
	public Integer getCityId() {
		return cityId;
	}
	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public Integer getMonthMileage() {
		return monthMileage;
	}
	public void setMonthMileage(Integer monthMileage) {
		this.monthMileage = monthMileage;
	}
	public Integer getMonthHour() {
		return monthHour;
	}
	public void setMonthHour(Integer monthHour) {
		this.monthHour = monthHour;
	}
	
	
	private String sendSms;
	private String sendMail;
	private String sendMailToDirector;
	/**
	 * These Float fields are boxed and stay null until set, and unboxing a null one into float
	 * throws NullPointerException, so check them before doing arithmetic.
	 */
	private Float aheadTimeBook;
	private Float aheadTimeBookStart;
	private Float aheadTimeStart;
	
	public String getSendSms() {
		return sendSms;
	}
	public void setSendSms(String sendSms) {
		this.sendSms = sendSms;
	}
	public String getSendMail() {
		return sendMail;
	}
	public void setSendMail(String sendMail) {
		this.sendMail = sendMail;
	}
	public String getSendMailToDirector() {
		return sendMailToDirector;
	}
	public void setSendMailToDirector(String sendMailToDirector) {
		this.sendMailToDirector = sendMailToDirector;
	}
	public Float getAheadTimeBook() {
		return aheadTimeBook;
	}
	
	public Float getAheadTimeBookStart() {
		return aheadTimeBookStart;
	}
	public void setAheadTimeBookStart(Float aheadTimeBookStart) {
		this.aheadTimeBookStart = aheadTimeBookStart;
	}
	public void setAheadTimeBook(Float aheadTimeBook) {
		this.aheadTimeBook = aheadTimeBook;
	}
	public Float getAheadTimeStart() {
		return aheadTimeStart;
	}
	public void setAheadTimeStart(Float aheadTimeStart) {
		this.aheadTimeStart = aheadTimeStart;
	}
	
	private String isOpenShuttle;
	
	public String getIsOpenShuttle() {
		return isOpenShuttle;
	}
	public void setIsOpenShuttle(String isOpenShuttle) {
		this.isOpenShuttle = isOpenShuttle;
	}
	
	private String isApprove;

	public String getIsApprove() {
		return isApprove;
	}
	public void setIsApprove(String isApprove) {
		this.isApprove = isApprove;
	}
	
	private String night;
	public String getNight() {
		return night;
	}
	public void setNight(String night) {
		this.night = night;
	}
	
	/**
	 * The text leaves out dispatchTime, approveList, isTripCar and aheadTimeBookStart, so these
	 * never appear in logged output; fields that are null print as null.
	 */
	@Override
	public String toString() {
		return "Office [id=" + id + ", nameCn=" + nameCn + ", nameEn="
				+ nameEn + ", cityId=" + cityId + ", addr=" + addr
				+ ", remarks=" + remarks + ", monthMileage=" + monthMileage
				+ ", monthHour=" + monthHour + ", sendSms=" + sendSms
				+ ", sendMail=" + sendMail + ", sendMailToDirector="
				+ sendMailToDirector + ", aheadTimeBook=" + aheadTimeBook
				+ ", aheadTimeStart=" + aheadTimeStart + ", isApprove="
				+ isApprove + ", night=" + night + ", isOpenLine=" + isOpenLine
				+ ", isOpenShuttle=" + isOpenShuttle + "]";
	}
}
