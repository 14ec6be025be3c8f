/*
 * A serializable record of one city, holding its code, Chinese and English names, and country
 * code. OfficeListVO refers to it through cityCode.
 */
package com.huawei.it.iadmin.caruse.bean;

import java.io.Serializable;

public class CityListVO implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 城市代码-gw_city_code */
	public String cityCode;
	/** 城市名称-city_txt_cn_s */
	public String cityName;
	/** 城市英文名称-city_txt_en_s */
	public String cityNameEn;
	/** 国家代码-ctry_code */
	public String countryCode;

}
