/*
 * Groups dormitory orders and hotel orders in two separate lists, each created empty, so a new
 * instance holds two empty lists rather than nulls.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccomOrderItem implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public List<DormOrderList> dormOrderList = new ArrayList<DormOrderList>();
	public List<HotelOrderList> hotelOrderList = new ArrayList<HotelOrderList>();
}
