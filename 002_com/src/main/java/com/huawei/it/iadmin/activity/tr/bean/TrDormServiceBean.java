/*
 * Dormitory request for one destination city and country. The dormitory flag is a string, not a
 * boolean.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import java.io.Serializable;

public class TrDormServiceBean implements Serializable{

	/**
	 * 目的地城市代码*/
	public String destCityCode;
	/**
	 * 目的地国家代码*/
	public String destCountryCode;
	/**
	 * 是否去宿舍*/
	public String isdormitravel;
}
