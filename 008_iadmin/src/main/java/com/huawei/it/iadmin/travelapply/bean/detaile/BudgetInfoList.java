package com.huawei.it.iadmin.travelapply.bean.detaile;

import java.io.Serializable;

/**
 * 
 * 此类描述的是：保存预算项目信息
 * 
 */
public class BudgetInfoList implements Serializable{
    /**
     * 序列化
     */
	private static final long serialVersionUID = 1L;
	/**
	 * 10501
	 */
	public String expenseType;
	
	/**
	 * 0
	 */
	public String budgetAmount;
	/**
	 * 其他费用
	 */
	public String description;
}
