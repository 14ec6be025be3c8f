/*
 * Describes one flight leg as plain strings: departure and arrival city names in CN and EN
 * variants, dates, times and airport codes, plus cabin level, airline names and flight number.
 * Nothing here parses dates or times.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;

public class PlaneTicketOrderDetailTripBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String departureCityNameCN;
    public String departureCityNameEN;
    public String departureDate;
    public String cabinLevel;
    public String departureAirportThreeCode;
    public String departureTime;

    public String arrivalCityNameCN;
    public String arrivalCityNameEN;
    public String arrivalDate;
    public String arrivalAirportThreeCode;
    public String arrivalTime;
    public String airLineNameCN;
    public String airLineNameEN;
    public String flightNumber;

    public String filghtid;

}
