/*
 * Holds one traveller's personal and identity-document details as a plain serializable bean, where
 * each getter returns its field and each setter stores the value as given, with no checks or
 * conversion. Most text fields start as empty strings. Four location fields start as the literal
 * text "NULL", and passportNo, workPlaceCityId and passportIssueDate start as Java null, so
 * callers reading an unset field can get any of these three forms. The two boolean flags start
 * false.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * 保存旅程人详细信息
 * 
 */
public class TravelSavePersonalInfo implements Serializable
{
    /**
     * Starts as an empty string rather than null, as most text fields here do, so a new object
     * returns "" until its setter runs.
     */
    private String certificateType = "";
    
    private String certificateNo = "";
    
    private String certificateName = "";
    
    private String otherCertificateName = "";
    
    /**
     * Has no initial value, unlike the certificate fields above, so getPassportNo returns null
     * until setPassportNo is called.
     */
    private String passportNo;
    
    private String surnameEN = "";
    
    private String surnameCN = "";
    
    private String givenNameEN = "";
    
    private String givenNameCN = "";
    
    private String nationality = "";
    
    private String nationalityCode = "";
    
    /**
     * Starts as "1" rather than empty, so an object whose gender was never set still reports "1".
     */
    private String gender = "1";
    
    private String position = "";
    
    private String tel = "";
    
    private String email = "";
    
    private String birthday = "";
    
    /**
     * Primitive flag that starts false; it is read through isShowOtherCertificaName, whose
     * spelling must stay in step with the field for bean-style access.
     */
    private boolean showOtherCertificaName;
    
    /**
     * Primitive flag that starts false until setEnabledCFType is called.
     */
    private boolean enabledCFType;
    
    private String maritalStatus = "";
    
    private String expirationDate = "";
    
    private String placeofIssue = "";
    
    private String province = "";
    
    private String placeofIssueCountryEN = "";
    
    private String placeofIssueCountryCH = "";
    
    private String countryName = "";
    
    private String cityName = "";

    /**
     * Starts as the four-letter text "NULL", not a Java null, so a null or empty check will not
     * spot an unset value; birthPlace, hukouLocation and countryShort work the same way.
     */
    private String destCountryShort = "NULL";//输入的目的国国家简称
    
    /**
     * No initial value, so getWorkPlaceCityId returns null until it is set.
     */
    private String workPlaceCityId;
    
    private String birthPlace = "NULL";
    
    private String hukouLocation = "NULL";
    
    private String countryShort = "NULL";

    /**
     * Null until set, unlike expirationDate, which starts as an empty string.
     */
    private String passportIssueDate;//护照签发日期
    
    /**
     * Starts as "2", so an object never given a staff type reports "2".
     */
    private String staffType = "2";//员工类型
    
    //证件类型
    public String getCertificateType()
    {
        return certificateType;
    }
    
    public void setCertificateType(String certificateType)
    {
        this.certificateType = certificateType;
    }
    
    //证件号码
    public String getCertificateNo()
    {
        return certificateNo;
    }
    
    public void setCertificateNo(String certificateNo)
    {
        this.certificateNo = certificateNo;
    }
    
    //签发机关
    public String getCertificateName()
    {
        return certificateName;
    }
    
    public void setCertificateName(String certificateName)
    {
        this.certificateName = certificateName;
    }
    
    //签发机关-其它
    public String getOtherCertificateName()
    {
        return otherCertificateName;
    }
    
    public void setOtherCertificateName(String otherCertificateName)
    {
        this.otherCertificateName = otherCertificateName;
    }
    
    //护照号码
    public String getPassportNo()
    {
        return passportNo;
    }
    
    public void setPassportNo(String passportNo)
    {
        // Stores the argument unchanged, so passing null brings the field back to its initial
        // state.
        this.passportNo = passportNo;
    }
    
    //姓EN
    public String getSurnameEN()
    {
        return surnameEN;
    }
    
    public void setSurnameEN(String surnameEN)
    {
        this.surnameEN = surnameEN;
    }
    
    //姓CN
    public String getSurnameCN()
    {
        return surnameCN;
    }
    
    public void setSurnameCN(String surnameCN)
    {
        this.surnameCN = surnameCN;
    }
    
    //名EN
    public String getGivenNameEN()
    {
        return givenNameEN;
    }
    
    public void setGivenNameEN(String givenNameEN)
    {
        this.givenNameEN = givenNameEN;
    }
    
    //名CN
    public String getGivenNameCN()
    {
        return givenNameCN;
    }
    
    public void setGivenNameCN(String givenNameCN)
    {
        this.givenNameCN = givenNameCN;
    }
    
    //国籍
    public String getNationality()
    {
        return nationality;
    }
    
    /**
     * The value goes into nationality only; nationalityCode is filled separately through
     * setNationalityCode, so the two can disagree if only one setter is called.
     */
    public void setNationality(String passportCountry)
    {
        this.nationality = passportCountry;
    }
    
    public String getNationalityCode()
    {
        return nationalityCode;
    }
    
    /**
     * Writes nationalityCode only and leaves nationality as it was.
     */
    public void setNationalityCode(String passportCountry)
    {
        this.nationalityCode = passportCountry;
    }
    
    //性别
    public String getGender()
    {
        return gender;
    }
    
    public void setGender(String gender)
    {
        this.gender = gender;
    }
    
    //eamil
    public String getEmail()
    {
        return email;
    }
    
    public void setEmail(String email)
    {
        this.email = email;
    }
    
    //职位说明
    public String getPosition()
    {
        return position;
    }
    
    public void setPosition(String position)
    {
        this.position = position;
    }
    
    //联系电话
    public String getTel()
    {
        return tel;
    }
    
    public void setTel(String tel)
    {
        this.tel = tel;
    }
    
    //生日
    public String getBirthday()
    {
        return birthday;
    }
    
    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }
    
    public boolean isShowOtherCertificaName()
    {
        return showOtherCertificaName;
    }
    
    public void setShowOtherCertificaName(boolean showOtherCertificaName)
    {
        this.showOtherCertificaName = showOtherCertificaName;
    }
    
    public boolean isEnabledCFType()
    {
        return enabledCFType;
    }
    
    public void setEnabledCFType(boolean enabledCFType)
    {
        this.enabledCFType = enabledCFType;
    }
    
    public String getExpirationDate()
    {
        return expirationDate;
    }
    
    public void setExpirationDate(String expirationDate)
    {
        this.expirationDate = expirationDate;
    }
    
    public String getMaritalStatus()
    {
        return maritalStatus;
    }
    
    public void setMaritalStatus(String maritalStatus)
    {
        this.maritalStatus = maritalStatus;
    }
    
    public String getPlaceofIssue()
    {
        return placeofIssue;
    }
    
    public void setPlaceofIssue(String placeofIssue)
    {
        this.placeofIssue = placeofIssue;
    }
    
    public String getProvince()
    {
        return province;
    }
    
    public void setProvince(String province)
    {
        this.province = province;
    }
    
    public String getDestCountryShort()
    {
        return destCountryShort;
    }
    
    public void setDestCountryShort(String destCountryShort)
    {
        this.destCountryShort = destCountryShort;
    }
    
    public String getCountryName()
    {
        return countryName;
    }
    
    public void setCountryName(String countryName)
    {
        this.countryName = countryName;
    }
    
    public String getCityName()
    {
        return cityName;
    }
    
    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }
    
    public String getPlaceofIssueCountryEN()
    {
        return placeofIssueCountryEN;
    }
    
    public void setPlaceofIssueCountryEN(String placeofIssueCountryEN)
    {
        this.placeofIssueCountryEN = placeofIssueCountryEN;
    }
    
    public String getPlaceofIssueCountryCH()
    {
        return placeofIssueCountryCH;
    }
    
    public void setPlaceofIssueCountryCH(String placeofIssueCountryCH)
    {
        this.placeofIssueCountryCH = placeofIssueCountryCH;
    }

    public String getWorkPlaceCityId() {
        return workPlaceCityId;
    }

    public void setWorkPlaceCityId(String workPlaceCityId) {
        this.workPlaceCityId = workPlaceCityId;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public String getHukouLocation() {
        return hukouLocation;
    }

    public void setHukouLocation(String hukouLocation) {
        this.hukouLocation = hukouLocation;
    }

    public String getCountryShort() {
        return countryShort;
    }

    public void setCountryShort(String countryShort) {
        this.countryShort = countryShort;
    }

    public String getPassportIssueDate() {
        return passportIssueDate;
    }

    public void setPassportIssueDate(String passportIssueDate) {
        this.passportIssueDate = passportIssueDate;
    }

    public String getStaffType() {
        return staffType;
    }

    public void setStaffType(String staffType) {
        this.staffType = staffType;
    }
}
