/*
 * Budget part of a saved application: a total amount string, a currency code and display name, and
 * a list of amounts per expense type.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelSaveBudgetInfo implements Serializable{
	
	/**
	 * The amount is a string, not a number; a new object reports "0.0" until it is set.
	 */
	private String ftaSum = "0.0";//每个FTA金额
    /**
     * Code and name default to a matching pair, but their setters are independent, so changing the
     * code alone leaves the old name.
     */
    private String expenseCurrency = "CNY";//币种
    private String expenseCurrencyName = "CNY-China Yuan";//币种名称
    /**
     * Starts null, unlike the string defaults.
     */
    private ArrayList<TravelSaveBudgetType> budgetInfoList;

    public TravelSaveBudgetInfo() {
    }

	public String getFtaSum() {
		return ftaSum;
	}

	public void setFtaSum(String ftaSum) {
		this.ftaSum = ftaSum;
	}

	public String getExpenseCurrency() {
		return expenseCurrency;
	}

	public void setExpenseCurrency(String expenseCurrency) {
		this.expenseCurrency = expenseCurrency;
	}

	public String getExpenseCurrencyName() {
		return expenseCurrencyName;
	}

	public void setExpenseCurrencyName(String expenseCurrencyName) {
		this.expenseCurrencyName = expenseCurrencyName;
	}

	public ArrayList<TravelSaveBudgetType> getBudgetInfoList() {
		return budgetInfoList;
	}

	public void setBudgetInfoList(ArrayList<TravelSaveBudgetType> budgetInfoList) {
		this.budgetInfoList = budgetInfoList;
	}
}
