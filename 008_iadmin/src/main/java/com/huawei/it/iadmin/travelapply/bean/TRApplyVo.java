package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 出差申请参数vo
 * 适用于PC版本调用接口
 */
public class TRApplyVo implements Serializable{
    public String traveler; /*员工*/
    public String travelerName; /*员工*/
    public String appType; /*申请类别*/
    /**
     * The nested objects and lists in this class are never initialized here, so each stays null
     * until assigned.
     */
    public TravelPurposeType businessType; /*询价业务类型*/
    /*事由*/
    public String purposeType; /*事由类型*/
    public String purpose; /*事由*/
    /*出差单基本情况*/
    public String minTrDate; /*最早出差日期*/
    public String directSupervisor; /*出差申请直接主管*/
    public String directSupervisorNo; /*出差申请直接主管*/
    public String appObj; /*同行人*/
    /*出发地*/
    public String sourCity; /*始发城市*/
    public String sourCityCH; /*始发城市*/
    public String sourCityCode; /*始发城市代码*/
    public String sourCountry; /*始发国家*/
    public String sourCountryCH; /*始发国家*/
    public String sourCountryCode; /*始发国家代码*/
    public String startDate; /*始发日期*/
    /*行程段*/
    public String tripScope; /*出行范围*/
    public String travelCNDomstic;/*是否是中国国内*/
    public List<TravelSaveDestination> tripList;/*行程列表*/
    public List<TravelSaveBenefitInfo> benefitInfoList; /*受益人列表*/
    /*预算*/
    public TravelSaveBudgetInfo budgetInfo; /*金额*/
    public String productCode;/*行程单据类型*/
    public String productName;/*行程单据类型*/
    /*证件*/
    public TravelSavePersonalInfo personalInfo; /*个人信息*/
    /**
     * Draft or submit is chosen by this plain string value; this class does not check it.
     */
    public String optType; /*草稿或者提交*/
    public String trNo;/*出差申请单号*/

}
