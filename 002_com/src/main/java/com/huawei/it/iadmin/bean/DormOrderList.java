/*
 * Holds one dormitory order entry as plain string fields, covering order status and dates, city,
 * bed, room and dorm names, check-in and check-out dates, address, arrangement data and order
 * number.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;

public class DormOrderList implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public String isTitle;
	public String orderStatus;
	public String orderStartDate;
	public String orderEndDate;
	public String accomStatus;
	public String cityName;
	public String bedName;
	public String accomGrade;
	public String accomType;
	public String accomInfoName;
	public String plot;
	public String dormName;
	public String accomId;
	public String roomName;
	public String accomInDate;
	public String accomOutDate;
	public String accomInAddress;
	public String arrageDate;
	public String arrangeId;
	public String arrangeInfo;
	public String accomOrderNo;

	
}
