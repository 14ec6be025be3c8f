/*
 * Holds one budget line of a trip request, with the amount kept as text rather than a number.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import java.io.Serializable;

public class BudgetInfoList implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 预算（挂账）类型*/
	public String expenseType;
	
	/**
	 * 预算描述信息*/
	public String description;

	/**
	 * 预算金额*/	
	public String budgetAmount;
}
