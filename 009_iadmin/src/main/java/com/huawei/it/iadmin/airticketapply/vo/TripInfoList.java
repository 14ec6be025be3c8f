/*
 * Holds a single destination stop, not a collection: country and city with their codes, plus the
 * stay's start and end dates as strings.
 */
package com.huawei.it.iadmin.airticketapply.vo;

import java.io.Serializable;

/**
 * Only destCountryShort starts as an empty string; every other field starts null until assigned.
 */
public class TripInfoList implements Serializable {

    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 目的地国家简称
     */
    public String destCountryShort = "";

    /**
     * 目的地国家代码
     */
    public String destCountryCode;

    /**
     * 目的地国家
     */
    public String destCountry;

    /**
     * 目的地城市代码
     */
    public String destCityCode;

    /**
     * 目的地地城市
     */
    public String destCity;

    /**
     * 停留开始日期
     */
    public String tripStartDate;

    /**
     * 停留结束日期
     */
    public String tripEndDate;
}
