/*
 * Holds one insurance benefit line of a trip request: code, English and Chinese names, type, share
 * and approver details. Every field is a plain public string, so nothing here checks the values.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import java.io.Serializable;

public class BenefitInfoList implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 保险代码*/
	public String benifitCode;
	
	/**
	 * 保险名称英文*/
	public String benifitNameEn;

	/**
	 * 保险名称中文*/	
	public String benifitNameCn;
	
	/**
	 * 保险类型*/		
	public String benifitType;

	/**
	 * 保险所占比例*/	
	public String percentage;

	/**
	 * 审核人姓名*/	
	public String approverName;

	/**
	 * 审核人工号*/	
	public String approverNo;
	
	/**
	 * 审核人*/
	public String approver;
}
