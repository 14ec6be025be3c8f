/*
 * One work place of a traveller: country name, city name and city code, read-only;
 * TravelPersonInfo keeps a list of these as its base locations.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * Work place of a traveller (base location of baseinfo/getpersonalinfofromtr).
 */
public class WorkPlacenfoList implements Serializable {
    private String countryName;
    private String cityName;
    private String cityCode;

    public String getCountryName() {
        return countryName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }
}
