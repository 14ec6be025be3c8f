/*
 * Groups PlaneTicketInfo orders under one trNo value. airOrderList starts empty, not null.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaneTicketTR implements Serializable {

    private static final long serialVersionUID = 1L;
    public String trNo;
    public ArrayList<PlaneTicketInfo> airOrderList = new ArrayList<PlaneTicketInfo>();
}
