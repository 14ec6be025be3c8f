/*
 * Carries one destination's country code, city code and isdormitravel value as public, unchecked
 * string fields.
 */
package com.huawei.it.iadmin.travelapply.bean.detaile;

import java.io.Serializable;

/**
 * 
 * Title:DormServiceVO
 * 
 * Description:埰尼服务
 *
 */
public class DormServiceVO implements Serializable
{
	public String destCountryCode;

	public String destCityCode;

	public String isdormitravel;
}
