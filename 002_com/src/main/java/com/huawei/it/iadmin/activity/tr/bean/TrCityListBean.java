/*
 * One city entry: its country code, its city code, and its Chinese and English names, all stored
 * as plain strings.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import java.io.Serializable;

public class TrCityListBean implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 国家代码*/
	public String countryCode;
	
	/**
	 * 城市代码*/
	public String cityCode;

	/**
	 * 城市中文名称*/	
	public String cityName;
	
	/**
	 * 城市英文名称*/	
	public String cityNameEn;
	
}
