package com.huawei.it.iadmin.bean;

import java.io.Serializable;

/**
 * 住宿信息
 * 
 * @accomOrderNo 住宿订单号
 * @orderStatus 订单状态
 * @cityName 城市名称
 * @isTitle 是否第一条
 * @ orderStartDate 入住开始时间
 * @ orderEndDate 入住结束时间
 */
public class DormOrderTitleList implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Each field here also exists, under the same name, in DormOrderList.
	 */
	public String accomOrderNo;
	public String orderStatus;
	public String cityName;
	public String isTitle;
	public String orderStartDate;
	public String orderEndDate;
}
