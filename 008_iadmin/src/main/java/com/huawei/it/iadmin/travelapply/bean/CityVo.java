/*
 * Holds a picked city and its country as codes and English names, with getters only. With no
 * setters, the values are set by reflection-based mapping, such as the JSON parsing of the
 * picker's "CityItem" answer.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * City picked in the container city picker ("CityItem" JSON).
 */
public class CityVo implements Serializable {
    private String countryCode;
    private String countryNameEn;
    private String cityCode;
    private String cityNameEn;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryNameEn() {
        return countryNameEn;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityNameEn() {
        return cityNameEn;
    }
}
