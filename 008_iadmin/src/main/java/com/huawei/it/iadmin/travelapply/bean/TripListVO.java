package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * 
 * 此类描述的是：保存出差行程信息
 * 
 */
public class TripListVO implements Serializable{
    /**
     * 序列化
     */
	private static final long serialVersionUID = 1L;
	/**
	 * 目的地国家二字码
	 */
	public String destCountryCode;
	/**
	 * 目的地城市三字码
	 */
	public String destCityCode;
	/**
	 * 目的地国家
	 */
	public String destCountryName;
	/**
	 * 目的地城市
	 */
	public String destCityName;
	/**
	 * 出发日期
	 */
	public String tripStartDate;	
	/**
	 * 结束日期
	 */
	public String tripEndDate;
}
