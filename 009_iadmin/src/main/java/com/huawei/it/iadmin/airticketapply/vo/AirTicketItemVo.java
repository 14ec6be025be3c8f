/*
 * Carries one requested flight leg of a ticket application as public string fields: origin and
 * destination country and city by name, three-letter code and ID, plus class, departure, special
 * requirement and validity text.
 */
package com.huawei.it.iadmin.airticketapply.vo;

import java.io.Serializable;

public class AirTicketItemVo implements Serializable {

    /**
     * applyNo and classz have no initializer, so they start null, while every other field here
     * starts as an empty string.
     */
    public String applyNo;
    public String classz;
    //出发国家名称
    public String formCountryName = "";
    //出发国家三字码
    public String formCountryCode = "";
    //出发国家ID
    public String fromCountryId = "";
    //出发城市三字码
    public String formCityCode = "";
    //出发城市名称
    public String formCityName = "";
    //出发城市ID
    public String fromCityId = "";
    //到达国家三字码
    public String toCountryCode = "";
    //到达国家ID
    public String toCountryId = "";
    //到达国家名称
    public String toCountryName = "";
    //到达城市名称
    public String toCityName = "";
    //到达城市三字码
    public String toCityCode = "";
    //到达城市ID
    public String toCityId = "";

    public String formCityOther = "";
    public String departureData = "";
    public String specialRequirement = "";
    public String vailidity = "";
}
