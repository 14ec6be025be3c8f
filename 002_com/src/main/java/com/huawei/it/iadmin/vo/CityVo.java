package com.huawei.it.iadmin.vo;

import java.io.Serializable;

/**
 * A city as the app keeps it (IPreferences.getCurrentCity holds one as JSON: cityCode, cityName,
 * countryCode, countryNameCn), and as a take-along trip's end.
 */
public class CityVo implements Serializable {

    private String cityCode;
    private String cityName;
    private String countryCode;
    private String countryNameCn;

    public String getCityCode() {
        return cityCode;
    }
}
