/*
 * Describes one trip leg by its flightId, its departure and destination city codes, names and ids,
 * and its departure date, all as strings. It holds no arrival date or time.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;

public class PlaneTicketTripBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String flightId;
    public String departureCityCode;
    public String departureCityNameEN;
    public String departureCityNameCN;
    public String departureCityId;

    public String destinationCityCode;
    public String destinationCityNameEN;
    public String destinationCityNameCN ;
    public String destinationCityId;
    public String departureDate;

}
