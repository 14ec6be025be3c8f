/*
 * Serializable flight row holding an id, route, flight number, and the old and new dates.
 */
package com.huawei.it.iadmin.airticketapply.bean;

import java.io.Serializable;

public class AirTicketWaitQueryFlightList implements Serializable {
      public String id;
      public String route;
      public String flightNo;
      public String oldDate;
      public String changeDate;
    public AirTicketWaitQueryFlightList() {

    }

}
