/*
 * One destination of a trip: country and city names and codes, plus start and end dates. The dates
 * are kept as strings and are not parsed.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import java.io.Serializable;

public class TrDestInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 目的地国家名称*/
	public String destCountryName;
	
	/**
	 * 目的地国家代码*/
	public String destCountryCode;

	/**
	 * 目的地城市名称*/	
	public String destCityName;
	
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
