/*
 * A country read from the country list, with code, Chinese and English names and short name. It
 * has getters only, so its values come in through deserialization and not through setters.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * Country of the country list (baseinfo/getcountryinfo): names, code and short name.
 */
public class TravelCountry implements Serializable {
    private String countryCode;
    private String countryNameCn;
    private String countryNameEn;
    private String countryShortName;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryNameCn() {
        return countryNameCn;
    }

    public String getCountryNameEn() {
        return countryNameEn;
    }

    public String getCountryShortName() {
        return countryShortName;
    }
}
