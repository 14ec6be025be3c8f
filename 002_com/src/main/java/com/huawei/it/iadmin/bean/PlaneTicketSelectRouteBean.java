/*
 * Extends CommonVo with an order's identifiers, passenger name and its route plans in airplanList.
 * airplanList starts null.
 */
package com.huawei.it.iadmin.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaneTicketSelectRouteBean extends CommonVo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String trNo;
    public String empName;
    public String airNo;
    public ArrayList<PlaneTicketSelectRoutePlanBean> airplanList;

}
