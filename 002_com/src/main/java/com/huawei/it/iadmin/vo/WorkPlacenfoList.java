/*
 * A work location given as country, province and city names and codes, all defaulting to empty
 * strings.
 */
package com.huawei.it.iadmin.vo;

public class WorkPlacenfoList {

	public String countryName = "";// 国家名称
	public String cityName = "";// 城市名称
	public String cityCode = "";// 城市编码
	public String provinceprovinceCode = "";// 省(州)编码
	public String countryCode = "";// 国家编码
	public String provinceName = "";
}
