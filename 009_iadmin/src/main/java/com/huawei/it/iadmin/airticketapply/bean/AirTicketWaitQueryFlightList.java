package com.huawei.it.iadmin.airticketapply.bean;

/**
 * One flight entry of AirTicketWaitQuery.changeFlightList, holding its old date and its changed
 * date.
 */
public class AirTicketWaitQueryFlightList {
      public String id;
      public String route;
      public String flightNo;
      public String oldDate;
      public String changeDate;
    public AirTicketWaitQueryFlightList() {

    }

}
