/*
 * Wraps a hot-city list alongside the full list of cities.
 */
package com.huawei.it.iadmin.vo;

import com.huawei.it.iadmin.bean.CityItem;

import java.util.ArrayList;

/**
 * 城市列表数据
 *
 */
public class CityList extends CommonVo {

	public ArrayList<CityItem> hotcityList;

	public ArrayList<CityItem> cityList;
}
