/*
 * Holds one plane-ticket order's detail as strings: identifiers, passenger name, fare and fee
 * amounts, and certificate data, plus a list of PlaneTicketOrderDetailTripBean legs. The amounts
 * are text, so any arithmetic needs parsing first, and list starts null.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaneTicketOrderDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String dataSources;
    public String trNo;
    public String airNo;
    public String empName;
    public String currency;
    public String fare;
    public String tax;
    public String TICFee;
    public String change;
    public String totalAmount;
    public String USDAmount;
    public String vaildDay;
    public String certificateType;
    public String certificateNo;
    public String transactionFee;

    public ArrayList<PlaneTicketOrderDetailTripBean> list;
}
