/*
 * Hotel and dormitory response: return code, message, trip number, and per-city accommodation
 * entries, each holding dated dormitory records.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import java.util.ArrayList;
import java.util.List;

public class TrHotelOptionBean {
	public String returnCode;
	public String returnMessage;
	public String trNo;
	/**
	 * This list has no initializer, so it stays null until assigned.
	 */
	public List<AccomInfoArray> accomInfoArray;
	
	
	/**
	 * Inner, not static, so each instance is tied to an enclosing TrHotelOptionBean and needs one
	 * to be created.
	 */
	public class AccomInfoArray {
		public String cityCode;
		public String cityNameEn;
		public String cityNameCn;
		public String orderId;
		public String orderStatus;
		public String orderStatusNameCn;
		public String orderStatusNameEn;
		public String handler;
		public String dormFlow;
		public String dormType;
		public List<DromInfoList> dromInfoList = new ArrayList<TrHotelOptionBean.DromInfoList>();
	}
	
	public class DromInfoList{
		public String startDate;
		public String endDate;
		public String dormType;
		public String status;
		public String statusNameCn;
		public String statusNameEn;
		public String address;
		public String name;
		public String handler;
		public String roomType;
		public String roomNo;
		public String bedNo;
		public String tripInfo;
	}

}
