/*
 * Serializable, field-only record of one change or refund plan: flight id, route, flight number,
 * old and new dates, a rescheduled value, and a selected flag that starts false.
 */
package com.huawei.it.iadmin.airticketapply.bean;

import java.io.Serializable;

public class AirTicketChangAndRefundSolutionInfo implements Serializable {
    public AirTicketChangAndRefundSolutionInfo() {
    }

    private static final long serialVersionUID = 1L;
    public String id;
    public String route;
    public String flightNo;
    public String oldDate;
    public String changeDate;
    public String rescheduled;
    public boolean selected=false;
}
