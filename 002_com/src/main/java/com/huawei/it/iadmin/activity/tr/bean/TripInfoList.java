/*
 * One destination of a trip request: country and city names, codes, Chinese, English and short
 * forms, and start and end dates.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import java.io.Serializable;

/**
 * The Chinese, English and short-name fields default to an empty string, so they can be shown or
 * joined without null checks. The other fields start null.
 */
public class TripInfoList implements Serializable{

	/**
	 * A fixed version ID keeps serialized copies readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 目的地国家名称*/
	public String destCountry;
	
	/**
	 * 目的地国家代码*/
	public String destCountryCode;

	/**
	 * 目的地国家中文名称*/	
	public String desCountryNameCH = "";
	
	/**
	 * 目的地国家中文名称*/	
	public String destCountryCH = "";
	
	/**
	 * 目的地城市英文名称*/	
	public String destCityEN = "";

	/**
	 * 目的地国家英文缩写*/
	public String destCountryShort = "";

	/**
	 * 目的地城市名称*/	
	public String destCity;
	
	/**
	 * 目的地城市代码*/	
	public String destCityCode;
	
	/**
	 * 出差开始时间*/	
	public String tripStartDate;
	
	/**
	 * 出差结束时间*/	
	public String tripEndDate;
}
