/*
 * Serializable record for one travel companion: name, employee number, start and destination
 * places with their codes, depart and end times as strings, phone, avatar URL and gender. imageUrl
 * starts as "" rather than null, so readers get an empty string when no URL was set.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;

/**
 * 同行人信息（用于主页显示同行人相关信息）
 */
public class TravelPeerPersonInfo implements Serializable{
    /**
     * 姓名
     */
    public String empName;
    /**
     * 工号
     */
    public String empNo;
    /**
     * 出行信息
     */
    public String destCity;
    public String destCountry;
    public String destCountryCode;
    public String destCityCode;
    public String departTime;
    public String startCity;
    public String startCountryCode;
    public String startCountry;
    public String startCityCode;
    public String endTime;

    /**
     * 电话
     */
    public String phoneNum;

    /**
     * 人员头像URL
     */
    public String imageUrl = "";
    /**
     * 性别
     */
    public String gender;

    /**
     * Fixed so that serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
}
