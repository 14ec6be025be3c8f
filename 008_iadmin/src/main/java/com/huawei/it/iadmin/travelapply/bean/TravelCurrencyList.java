/*
 * Wraps the currency-list response: CommonVo fields plus a currencyList of TravelCurrencyInfo
 * entries that starts empty rather than null.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 币种列表VO
 * 适用于查询币种列表接口
 */
public class TravelCurrencyList extends CommonVo implements Serializable{
    public ArrayList<TravelCurrencyInfo> currencyList = new ArrayList<TravelCurrencyInfo>();


}
