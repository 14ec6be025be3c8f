/*
 * Wraps the list of countries, extending CommonVo.
 */
package com.huawei.it.iadmin.vo;

import com.huawei.it.iadmin.bean.CountryItem;

import java.util.ArrayList;

/**
 * 国家列表数据
 *
 */
public class CountryList extends CommonVo {

	public ArrayList<CountryItem> countryList;
}
