/*
 * Wraps the country-list response: CommonVo fields plus a countryList of TravelCountry entries
 * that starts empty.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 国家列表VO
 * 适用于查询国家列表接口
 */
public class TravelCountryList extends CommonVo implements Serializable {
    public ArrayList<TravelCountry> countryList = new ArrayList<TravelCountry>();
}
