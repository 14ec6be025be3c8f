/*
 * Holds one certificate record alongside the CommonVo fields: its type, number, holder name, issue
 * and expiry dates, issuing country and province, and that country's English and Chinese names.
 * Every field starts as an empty string rather than null, and each has a plain getter and setter,
 * so readers see "" until a setter runs.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;

/**
 * 证件信息VO
 * 适用于查询国家接口和证件信息查询接口
 */
public class ErtificateInfoList extends CommonVo implements Serializable{
    private String certificateType = ""; //当地证件类型
    private String certificateNo = ""; //当地证件号码
    private String certificateName = ""; //当地证件姓名
    /**
     * Dates stay as the strings received; nothing here parses them or checks their format.
     */
    private String dateofIssue = ""; //证件签发日期
    private String expirationDate = ""; //证件截止日期
    /**
     * Nothing in this class keeps this value in step with the two country display names below;
     * each is set on its own.
     */
    private String placeofIssue = ""; //证件签发国家
    private String province = ""; //证件签发省份/州
    private String placeofIssueCountryEN = ""; //证件签发国家英文名
    private String placeofIssueCountryCH = ""; //证件签发国家中文名

    public String getCertificateType() {
        return certificateType;
    }

    /**
     * Each setter stores its argument as given, so passing null replaces the empty-string default
     * and a getter will then return null.
     */
    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getDateofIssue() {
        return dateofIssue;
    }

    public void setDateofIssue(String dateofIssue) {
        this.dateofIssue = dateofIssue;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getPlaceofIssue() {
        return placeofIssue;
    }

    public void setPlaceofIssue(String placeofIssue) {
        this.placeofIssue = placeofIssue;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPlaceofIssueCountryEN() {
        return placeofIssueCountryEN;
    }

    public void setPlaceofIssueCountryEN(String placeofIssueCountryEN) {
        this.placeofIssueCountryEN = placeofIssueCountryEN;
    }

    public String getPlaceofIssueCountryCH() {
        return placeofIssueCountryCH;
    }

    public void setPlaceofIssueCountryCH(String placeofIssueCountryCH) {
        this.placeofIssueCountryCH = placeofIssueCountryCH;
    }
}
