/*
 * Holds one plane-ticket order as public string fields plus its flightList of PlaneTicketTripBean
 * legs. Unlike the lists in its sibling beans, flightList starts null, so readers must check it.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaneTicketInfo implements Serializable {

    private static final long serialVersionUID    = 1L;
    public String             airNo;
    public String             trNo;
    public String             dataSources;
    public String             airStatus;
    public String             seviceType;
    public String             tripInfo;
    public ArrayList<PlaneTicketTripBean> flightList;
}
