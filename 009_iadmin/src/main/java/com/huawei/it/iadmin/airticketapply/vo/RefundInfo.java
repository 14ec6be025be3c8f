/*
 * Holds the data for refunding a ticket: airline code, flight code, route destination name,
 * departure date, the manager's number and name, the beneficiary approver's number and name, and a
 * list of Flight entries. The fields are private and reached only through plain getters and
 * setters, with no validation, so all of them start null.
 */
package com.huawei.it.iadmin.airticketapply.vo;

import java.io.Serializable;
import java.util.List;

/**
 * RefundInfo
 * 退票Info
 */

public class RefundInfo implements Serializable {


    private String airCode;
    private String flightCode;
    private String routeDesName;
    private String departureDate;
    /**
     * The manager and the beneficiary approver are each kept as a separate number and name;
     * setting a number never sets the matching name, so callers must fill both.
     */
    private String managerNo;
    private String managerName;
    private String beneApproverNo;
    private String beneApproverName;

    /**
     * Kept by reference: setFlightList stores the caller's list itself and getFlightList returns
     * that same list, so edits on either side are shared, and null is stored and returned
     * unchanged.
     */
    private List<Flight> flightList;

    public String getAirCode() {
        return airCode;
    }

    public void setAirCode(String airCode) {
        this.airCode = airCode;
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

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }


    public String getManagerNo() {
        return managerNo;
    }

    public void setManagerNo(String managerNo) {
        this.managerNo = managerNo;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getBeneApproverNo() {
        return beneApproverNo;
    }

    public void setBeneApproverNo(String beneApproverNo) {
        this.beneApproverNo = beneApproverNo;
    }

    public String getBeneApproverName() {
        return beneApproverName;
    }

    public void setBeneApproverName(String beneApproverName) {
        this.beneApproverName = beneApproverName;
    }

    public List<Flight> getFlightList() {
        return flightList;
    }

    public void setFlightList(List<Flight> flightList) {
        this.flightList = flightList;
    }
}
