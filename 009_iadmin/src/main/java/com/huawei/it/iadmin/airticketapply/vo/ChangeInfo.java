/*
 * Holds the data for rebooking a flight: airline code, departure date, flight code, route
 * destination name, the beneficiary approver's name and number, and a list of candidate Flight
 * entries. Each value is a private field behind a plain getter and setter with no checks or
 * defaults, so every field starts null.
 */
package com.huawei.it.iadmin.airticketapply.vo;

import java.io.Serializable;
import java.util.List;

public class ChangeInfo implements Serializable{

    private String airCode;
    private String departureDate;
    private String flightCode;
    private String routeDesName;
    private String beneApproverName;
    private String beneApproverNo;

    /**
     * The setter stores the caller's list itself and the getter returns that same list, so a
     * change made through either reference is seen by both sides; null is accepted and returned as
     * is.
     */
    private List<Flight> flightList;

    public String getBeneApproverNo() {
        return beneApproverNo;
    }

    public void setBeneApproverNo(String beneApproverNo) {
        this.beneApproverNo = beneApproverNo;
    }

    public String getFlightCode() {
        return flightCode;
    }

    public void setFlightCode(String flightCode) {
        this.flightCode = flightCode;
    }

    public String getRouteDesName() {
        return routeDesName;
    }

    public void setRouteDesName(String routeDesName) {
        this.routeDesName = routeDesName;
    }


    public String getBeneApproverName() {
        return beneApproverName;
    }

    public void setBeneApproverName(String beneApproverName) {
        this.beneApproverName = beneApproverName;
    }


    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getAirCode() {
        return airCode;
    }

    public void setAirCode(String airCode) {
        this.airCode = airCode;
    }

    public List<Flight> getFlightList() {
        return flightList;
    }

    public void setFlightList(List<Flight> flightList) {
        this.flightList = flightList;
    }

}
