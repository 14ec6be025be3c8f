/*
 * Holds one hotel order's details as strings: status, order number, breakfast flag, contact,
 * dates, confirmer, address, coordinates and hotel phone.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;

public class HotelOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String accomStatus;
	public String accomOrderNo;
	public String isBreakfast;
	public String contactName;
	public String contactPhone;
	public String trNo;
	public String accomType;
	public String typeName;
	public String accomInfoName;
	public String accomInAddress;
	public String accomInDate;
	public String accomOutDate;
	public String createTime;
	public String waitConfirmDate;
	public String waitConfirmerNo;
	public String waitConfirmerName;
	public String comfirmDate;
	public String arriveTime;
	public String clientRemark;
	/**
	 * Longitude and latitude are kept as strings, so any numeric use has to parse them first.
	 */
	public String longitude;
	public String latitude;
	public String hotelPhone;
}
