/*
 * Full detail of one trip request. It covers the traveller's identity, documents and contacts, the
 * trip's status and purpose, the supervisor, currency, origin, product and project. It also holds
 * nested lists of destinations, benefits and budget lines, and extends CommonVo.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class TrDetailInfoVO extends CommonVo implements Serializable{

	/**
	 * A fixed version ID keeps serialized copies compatible as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 出差流水号
	 */
	public String trNo;

	/**
	 * 英文名
	 */
	public String givenNameEn;

	/**
	 * 中文姓
	 */
	public String surnameCn;

	/**
	 * 中文名
	 */
	public String givenNameCn;

	/**
	 * 英文姓
	 */
	public String surnameEn;

	/**
	 * Trip start date as a string; nothing here checks its format.
	 */
	public String trStartDate;

	/**
	 * 出差目的类型
	 */
	public String purposeType;

	/**
	 * 出差状态代码
	 */
	public String statusCode;

	/**
	 * 出差状态
	 */
	public String statusName;

	/**
	 * 性别
	 */
	public String gender;

	/**
	 * 生日
	 */
	public String birthday;

	/**
	 * 证件类型
	 */
	public String certificateType;

	/**
	 * 证件号码
	 */
	public String certificateNo;

	/**
	 * 出生地
	 */
	public String birthPlace;

	/**
	 * 职位
	 */
	public String position;

	/**
	 * 邮箱
	 */
	public String email;

	/**
	 * 联系电话
	 */
	public String tel;

	/**
	 * 国籍
	 */
	public String nationality;

	/**
	 * 国籍简称
	 */
	public String nationalityShort;

	/**
	 * 国籍代码
	 */
	public String nationalityCode;

	public String ftaSum;

	/**
	 * 户口所在地
	 */
	public String hukouLocation;

	/**
	 * 出差目的
	 */
	public String purpose;

	/**
	 * 直接上级姓名
	 */
	public String directSupervisorName;

	/**
	 * 直接上级工号
	 */
	public String directSupervisorNo;

	/**
	 * 货币
	 */
	public String currency;

	/**
	 * 货币名称
	 */
	public String currencyName;

	/**
	 * 出发地国家
	 */
	public String sourCountry;

	/**
	 * 出发地国家中文名称
	 */
	public String sourCountryNameCH;

	/**
	 * 出发地国家简称
	 */
	public String sourCountryShort;

	/**
	 * 护照签发日期
	 */
	public String passportIssueDate;

	/**
	 * Destination entries of the trip. This list starts empty rather than null.
	 */
	public ArrayList<TripInfoList> tripInfoList = new ArrayList<>();

	/**
	 * Insurance benefit lines of the trip. This list starts empty, so a request with no benefits
	 * gives size zero.
	 */
	public ArrayList<BenefitInfoList> benefitInfoList = new ArrayList<>();

	/**
	 * Budget lines of the trip. This list starts empty rather than null, like the two lists above
	 * it.
	 */
	public ArrayList<BudgetInfoList> budgetInfoList = new ArrayList<>();

	/**
	 * 产品名称
	 */
	public String productName;

	/**
	 * 产品代码
	 */
	public String productCode;

	/**
	 * 出发地国家代码
	 */
	public String sourCountryCode;

	/**
	 * 出发地城市
	 */
	public String sourCity;

	/**
	 * 出发地城市代码
	 */
	public String sourCityCode;

	/**
	 * 项目代码
	 */
	public String projectCode;

}
