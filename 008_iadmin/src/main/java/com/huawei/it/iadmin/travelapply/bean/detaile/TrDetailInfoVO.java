package com.huawei.it.iadmin.travelapply.bean.detaile;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Title:TrDetailInfoVO
 * 
 * Description:保存出差详细信息
 * 
 */
public class TrDetailInfoVO extends CommonVo implements Serializable{
    /**
     * 序列化
     */
	private static final long serialVersionUID = 1L;
	/**
	 * 直接主管工号
	 */
	public String directSupervisorNo;
	/**
	 * 选择预算的币种
	 */
	public String currency;
	/**
	 * 初始国家简称
	 */
	public String sourCountryShort;
	/**
	 * 初始国家中文名
	 */
	public String sourCountryNameCH;
	/**
	 * 证件号
	 */
	public String certificateNo;
	/**
	 * 证件类型
	 */
	public String certificateType;
	/**
	 * 直接主管姓名
	 */
	public String directSupervisorName;
	/**
	 * 其他差旅要求
	 */
	public String purpose;
	/**
	 * 差旅预估费用
	 */
	public String ftaSum;
	/**
	 * 初始目的国
	 */
	public String sourCountry;
	/**
	 * 出发地国家代码
	 */
	public String sourCountryCode;
	/**
	 * 生日
	 */
	public String birthday;
	/**
	 * 国籍
	 */
	public String nationality;
	/**
	 * 国籍编码
	 */
	public String nationalityCode;
	/**
	 * 姓英文
	 */
	public String surnameEn;
	/**
	 * 项目代码
	 */
	public String projectCode;
	/**
	 * 姓中文
	 */
	public String surnameCn;
	/**
	 * 币种名字
	 */
	public String currencyName;
	/**
	 * 名英文
	 */
	public String givenNameEn;
	/**
	 * 邮箱
	 */
	public String email;
	/**
	 * 名中文
	 */
	public String givenNameCn;
	/**
	 * 电话
	 */
	public String tel;
	/**
	 * 初始城市编码
	 */
	public String sourCityCode;
	/**
	 * 性别
	 */
	public String gender;
	/**
	 * 职位
	 */
	public String position;
	/**
	 * 初始城市
	 */
	public String sourCity;
	
	/**
	 * 出差申请单号
	 */
	public String trNo;
	/**
	 * 出发日期
	 */
	public String trStartDate;
	/**
	 * 申请单状态码
	 */
	public String statusCode;
	/**
	 * 申请单状态(中文)
	 */
	public String statusName;
	/**
	 * 行程信息
	 */
	public List<TripInfoList> tripInfoList = new ArrayList<TripInfoList>();
	/**
	 * 权益信息
	 */
	public List<BenefitInfoList> benefitInfoList = new ArrayList<BenefitInfoList>();
	/**
	 * 产品编码
	 */
	public String productCode;
	/**
	 * 目的类型
	 */
	public String purposeType;
	/**
	 * 预算信息
	 */
	public List<BudgetInfoList> budgetInfoList = new ArrayList<BudgetInfoList>();
	/**
	 * 产品名称
	 */
	public String productName;

	/**
	 * 旅客出生地city code
	 */
	public String birthPlace = "NULL";

	/**
	 * 旅客户籍地城市
	 */
	public String hukouLocation = "NULL";

	/**
	 * 国籍简称
	 */
	public String nationalityShort = "NULL";

	/**
	 * 护照签发日期
	 */
	public String passportIssueDate;

}
