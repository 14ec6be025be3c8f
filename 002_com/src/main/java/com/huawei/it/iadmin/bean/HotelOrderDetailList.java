/*
 * Wraps a single hotel order info object, which stays null until assigned.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;

public class HotelOrderDetailList implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public HotelOrderInfo hotelOrderInfo;
}
