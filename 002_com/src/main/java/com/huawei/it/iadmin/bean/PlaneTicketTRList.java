/*
 * Extends CommonVo with flightOrderList, a list of PlaneTicketTR groups that starts empty so
 * callers can append without a null check.
 */
package com.huawei.it.iadmin.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaneTicketTRList extends CommonVo implements Serializable {

    public ArrayList<PlaneTicketTR> flightOrderList = new ArrayList<PlaneTicketTR>();
}
