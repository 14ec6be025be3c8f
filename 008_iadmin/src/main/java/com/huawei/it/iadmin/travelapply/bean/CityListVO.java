/*
 * Carries one city's code, its names and its country code as public, serializable fields.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * 城市信息VO
 * 适用于查询城市列表接口
 */
public class CityListVO implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cityCode;
    public String cityName;
    public String cityNameEn;
    public String countryCode;

}
