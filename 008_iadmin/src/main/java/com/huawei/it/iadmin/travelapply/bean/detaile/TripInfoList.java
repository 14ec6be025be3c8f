package com.huawei.it.iadmin.travelapply.bean.detaile;

import java.io.Serializable;

/**
 * 
 * Title:TripInfoList
 * 
 * Description:行程服务实体类
 * 
 */
public class TripInfoList implements Serializable
{
    /**
     * 序列化
     */
	private static final long serialVersionUID = 1L;
	/**
	 * 德国
	 */
	public String destCountry;
	
	/**
	 * 慕尼黑
	 */
	public String destCity;
	/**
	 * DE
	 */
	public String destCountryCode;
	/**
	 * MUC
	 */
	public String destCityCode;
	/**
	 * 出发日期
	 */
	public String tripStartDate;
	/**
	 * 结束日期
	 */
	public String tripEndDate;
	/**
	 * 中文国家名称
	 */
	public String desCountryNameCH = "NULL";
	/**
	 * 国家中文名
	 */
	public String destCountryCH = "NULL";
	/**
	 * 城市英文名
	 */
	public String destCityEN = "";
	/**
	 * 国家简称
	 */
	public String destCountryShort = "";
}
