package com.huawei.it.iadmin.airticketapply.vo;

import java.io.Serializable;

/**
 * One flight of an air ticket, as the change and refund queries return it (ChangeInfo.flightList,
 * RefundInfo.flightList). selected is set on the screen only.
 */
public class Flight implements Serializable {

    private String id;
    private String route;
    private String flightNo;
    private String departureDate;
    private String arrivalDate;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getRoute() {
        return route;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
