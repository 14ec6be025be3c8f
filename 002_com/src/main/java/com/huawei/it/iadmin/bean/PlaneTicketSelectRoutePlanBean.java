/*
 * Holds one route plan: its routeid, the order identifiers, appid, currency and total amount as
 * text, and the flight legs it covers in flightInfoList, which starts null.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaneTicketSelectRoutePlanBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String routeid;
    public String trNo;
    public String airNo;
    public String appid;
    public String currency;
    public String totalAmount;
    public String CAndRInformatio;
    public ArrayList<PlaneTicketOrderDetailTripBean> flightInfoList;
}
