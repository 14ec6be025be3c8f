package com.huawei.it.iadmin.bean;

import java.io.Serializable;

/**
 * Summary row of a hotel order; accomId is its only field that HotelOrderDetail lacks.
 */
public class HotelOrderList implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public String accomOrderNo;//酒店订单号
	public String accomInfoName;//酒店名称
	public String typeName;//房间名称
	public String accomStatus;//订单状态
	public String accomInDate;//入住时间
	public String accomId;//住宿id
	public String accomType;//住宿类型
	public String accomOutDate;//离店时间
}
