/*
 * Serves only as a namespace for four static nested service types: air, hotel, rescind and
 * postpone. Each holds a selection flag and a message code, and each can be built without an outer
 * instance.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import java.io.Serializable;

public class TRAddServiceVo {

	public static class AirService implements Serializable{
		public String isSelect;
		public String messageCode;
	}
	
	public static class HotelService implements Serializable{
		public String isSelect;
		public String messageCode;
	}
	
	public static class RescindService implements Serializable{
		public String isSelect;
		public String messageCode;
	}
	
	public static class PostponeService implements Serializable{
		public String isSelect;
		public String messageCode;
	}
}
