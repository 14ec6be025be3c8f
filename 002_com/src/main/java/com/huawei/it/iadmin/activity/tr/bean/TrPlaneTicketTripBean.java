/*
 * One flight booking of a trip: air number, service type, trip info, status, data source, cabin
 * level, and its flights as PlaneTicketTripBean entries.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import com.huawei.it.iadmin.bean.PlaneTicketTripBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TrPlaneTicketTripBean implements Serializable{

	private static final long serialVersionUID = 1L;

	public String airNo;
	public String trNo;
	public String seviceType;
	public String tripInfo;
	public String airStatus;
	public String dataSources;
	public String cabinLevel;
	/**
	 * No initializer, so this stays null until assigned.
	 */
	public ArrayList<PlaneTicketTripBean> flightList;

}
