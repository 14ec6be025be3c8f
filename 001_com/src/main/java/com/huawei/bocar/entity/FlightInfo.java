/*
 * Holds one flight's details as a serializable bean of string fields: carrier, flight number,
 * departure and arrival cities by code and name, airports, planned and expected times, status,
 * terminals, gate, baggage carousel, on-time rate, check-in counter, aircraft age and a notice
 * text. No value is parsed or validated, so each getter returns exactly what its setter last
 * stored, or null if it was never set. The fields are declared after the accessors, which Java
 * allows.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;

public class FlightInfo implements Serializable{
	
	/**
	 * Keep this serial version UID unchanged when adding fields so that FlightInfo objects
	 * serialized earlier can still be read; changing it makes reading older streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1431863495884354281L;
	/**
	 * 航空公司
	 */
	private String FlightCompany;
	
	/**
	 * JavaBeans introspection lower-cases the first letter of the name after get, so this pair
	 * exposes the property flightCompany.
	 */
	public String getFlightCompany() {
		return FlightCompany;
	}
	/**
	 * No this. is needed because the field FlightCompany and the parameter flightCompany differ in
	 * case, so the parameter does not shadow the field; every setter below relies on the same
	 * difference.
	 */
	public void setFlightCompany(String flightCompany) {
		FlightCompany = flightCompany;
	}
	public String getFlightNo() {
		return FlightNo;
	}
	public void setFlightNo(String flightNo) {
		FlightNo = flightNo;
	}
	public String getFlightDepcode() {
		return FlightDepcode;
	}
	public void setFlightDepcode(String flightDepcode) {
		FlightDepcode = flightDepcode;
	}
	public String getFlightArrcode() {
		return FlightArrcode;
	}
	public void setFlightArrcode(String flightArrcode) {
		FlightArrcode = flightArrcode;
	}
	public String getFlightDep() {
		return FlightDep;
	}
	public void setFlightDep(String flightDep) {
		FlightDep = flightDep;
	}
	public String getFlightArr() {
		return FlightArr;
	}
	public void setFlightArr(String flightArr) {
		FlightArr = flightArr;
	}
	public String getFlightDepAirport() {
		return FlightDepAirport;
	}
	public void setFlightDepAirport(String flightDepAirport) {
		FlightDepAirport = flightDepAirport;
	}
	public String getFlightArrAirport() {
		return FlightArrAirport;
	}
	public void setFlightArrAirport(String flightArrAirport) {
		FlightArrAirport = flightArrAirport;
	}
	/**
	 * Times are kept as the strings supplied, so their format and time zone depend on whoever
	 * fills the bean, and comparing them as text only orders them correctly if all use the same
	 * fixed-width format.
	 */
	public String getFlightDeptimePlan() {
		return FlightDeptimePlan;
	}
	public void setFlightDeptimePlan(String flightDeptimePlan) {
		FlightDeptimePlan = flightDeptimePlan;
	}
	public String getFlightArrtimePlan() {
		return FlightArrtimePlan;
	}
	public void setFlightArrtimePlan(String flightArrtimePlan) {
		FlightArrtimePlan = flightArrtimePlan;
	}
	public String getFlightDeptimeReady() {
		return FlightDeptimeReady;
	}
	public void setFlightDeptimeReady(String flightDeptimeReady) {
		FlightDeptimeReady = flightDeptimeReady;
	}
	public String getFlightArrtimeReady() {
		return FlightArrtimeReady;
	}
	public void setFlightArrtimeReady(String flightArrtimeReady) {
		FlightArrtimeReady = flightArrtimeReady;
	}
	public String getFlightDeptime() {
		return FlightDeptime;
	}
	public void setFlightDeptime(String flightDeptime) {
		FlightDeptime = flightDeptime;
	}
	public String getFlightArrtime() {
		return FlightArrtime;
	}
	public void setFlightArrtime(String flightArrtime) {
		FlightArrtime = flightArrtime;
	}
	public String getFlightState() {
		return FlightState;
	}
	public void setFlightState(String flightState) {
		FlightState = flightState;
	}
	public String getFlightTerminal() {
		return FlightTerminal;
	}
	public void setFlightTerminal(String flightTerminal) {
		FlightTerminal = flightTerminal;
	}
	public String getFlightHTerminal() {
		return FlightHTerminal;
	}
	public void setFlightHTerminal(String flightHTerminal) {
		FlightHTerminal = flightHTerminal;
	}
	public String getFlightwait() {
		return Flightwait;
	}
	public void setFlightwait(String flightwait) {
		Flightwait = flightwait;
	}
	public String getBoardGate() {
		return BoardGate;
	}
	public void setBoardGate(String boardGate) {
		BoardGate = boardGate;
	}
	public String getBaggageID() {
		return BaggageID;
	}
	public void setBaggageID(String baggageID) {
		BaggageID = baggageID;
	}
	/**
	 * The rate is also a string, so any percent sign or decimal form is stored unchanged and
	 * callers must parse it themselves.
	 */
	public String getOntimeRate() {
		return OntimeRate;
	}
	public void setOntimeRate(String ontimeRate) {
		OntimeRate = ontimeRate;
	}
	public String getQxfno() {
		return Qxfno;
	}
	public void setQxfno(String qxfno) {
		Qxfno = qxfno;
	}
	public String getFlightDepPortTel() {
		return FlightDepPortTel;
	}
	public void setFlightDepPortTel(String flightDepPortTel) {
		FlightDepPortTel = flightDepPortTel;
	}
	public String getFlightArrPortTel() {
		return FlightArrPortTel;
	}
	public void setFlightArrPortTel(String flightArrPortTel) {
		FlightArrPortTel = flightArrPortTel;
	}
	public String getCheckinTable() {
		return CheckinTable;
	}
	public void setCheckinTable(String checkinTable) {
		CheckinTable = checkinTable;
	}
	public String getAirAge() {
		return AirAge;
	}
	public void setAirAge(String airAge) {
		AirAge = airAge;
	}
	/**
	 * The name after get starts with two capitals, so JavaBeans introspection keeps the property
	 * name as ZDInfoContent instead of lower-casing its first letter, unlike flightCompany above.
	 */
	public String getZDInfoContent() {
		return ZDInfoContent;
	}
	/**
	 * The parameter's lower-case z keeps it apart from the field ZDInfoContent.
	 */
	public void setZDInfoContent(String zDInfoContent) {
		ZDInfoContent = zDInfoContent;
	}
	/**
	 * 航班号
	 */
	private String FlightNo;
	/**
	 * 出发城市      三字码
	 */
	private String FlightDepcode;
	/**
	 * 出发城市        中文
	 */
	private String FlightDep;
	/**
	 * 到达城市        三字码
	 */
	private String FlightArrcode;
	/**
	 * 到达城市            中文
	 */
	private String FlightArr;
	/**
	 * 起飞机场
	 */
	private String FlightDepAirport;
	/**
	 * 降落机场
	 */
	private String FlightArrAirport;
	/**
	 * 起飞计划时间
	 */
	private String FlightDeptimePlan;
	/**
	 * 降落计划时间
	 */
	private String FlightArrtimePlan;
	/**
	 * 预计登机时间
	 */
	private String FlightDeptimeReady;
	/**
	 * 预计到达时间
	 */
	private String FlightArrtimeReady;
	/**
	 * 预计起飞时间
	 */
	private String FlightDeptime;
	/**
	 * 预计降落
	 */
	private String FlightArrtime;
	/**
	 * 航班状态
	 */
	private String FlightState;
	/**
	 * 航站楼
	 */
	private String FlightTerminal;
	/**
	 * 到达航站楼
	 */
	private String FlightHTerminal;
	/**
	 * Read and written only through getFlightwait and setFlightwait, and stored as a free string
	 * with no format enforced.
	 */
	private String Flightwait;
	/**
	 * 登机口
	 */
	private String BoardGate;
	/**
	 * 行李转盘
	 */
	private String BaggageID;
	/**
	 * 正常率
	 */
	private String OntimeRate;
	/**
	 * 气象预报
	 */
	private String Qxfno;
	/**
	 * Like every field here, these two port values are strings, so any leading zeros or separators
	 * are kept exactly as supplied.
	 */
	private String FlightDepPortTel;
	private String FlightArrPortTel;
	/**
	 * 值机柜台
	 */
	private String CheckinTable;
	/**
	 * 机龄
	 */
	private String AirAge;
	/**
	 * 提示
	 */
	private String ZDInfoContent;
}
