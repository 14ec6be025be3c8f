/*
 * Holds one flight's departure airport short name, destination city short name, flight number and
 * departure time as plain strings, plus a selection flag, all behind getters and setters, and the
 * class is marked deprecated. Values are stored exactly as given, with no parsing or checking of
 * the time or the codes.
 */
package com.huawei.it.iadmin.airticketapply.vo;

import java.io.Serializable;

/**
 * 机票接口对象
 */
@Deprecated
public class AirTicket implements Serializable {


    /**
     * 起飞机场简称
     */
    private String departureShortName;

    /**
     * 目的地城市简称
     */
    private String destinationShortName;

    /**
     * 航班号
     */
    private String flightNo;

    /**
     * 起飞时间
     */
    private String departureTime;

    /**
     * Starts false, so a newly built ticket counts as unselected until setSelected(true) is
     * called; the flag lives only in this object.
     */
    private boolean selected = false;

    /**
     * @return 返回 departureShortName
     */
    public String getDepartureShortName() {
        return departureShortName;
    }

    /**
     * @param departureShortName 对departureShortName进行赋值
     */
    public void setDepartureShortName(String departureShortName) {
        this.departureShortName = departureShortName;
    }

    /**
     * @return 返回 destinationShortName
     */
    public String getDestinationShortName() {
        return destinationShortName;
    }

    /**
     * @param destinationShortName 对destinationShortName进行赋值
     */
    public void setDestinationShortName(String destinationShortName) {
        this.destinationShortName = destinationShortName;
    }

    /**
     * @return 返回 flightNo
     */
    public String getFlightNo() {
        return flightNo;
    }

    /**
     * @param flightNo 对flightNo进行赋值
     */
    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    /**
     * @return 返回 departureTime
     */
    public String getDepartureTime() {
        return departureTime;
    }

    /**
     * @param departureTime 对departureTime进行赋值
     */
    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    /**
     * Returns the value last stored by setSelected, or false if it was never called.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
