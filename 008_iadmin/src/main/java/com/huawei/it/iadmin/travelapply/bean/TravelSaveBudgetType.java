/*
 * One expense-type row with its budget amount, both kept as strings.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

public class TravelSaveBudgetType implements Serializable{

	private String expenseType = "";//费用类型
    /**
     * Defaults to the string "0", not null or a number, so callers must parse it before
     * arithmetic.
     */
    private String budgetAmount = "0";

    public TravelSaveBudgetType(){

    }

	public String getExpenseType() {
		return expenseType;
	}

	public void setExpenseType(String expenseType) {
		this.expenseType = expenseType;
	}

	public String getBudgetAmount() {
		return budgetAmount;
	}

	public void setBudgetAmount(String budgetAmount) {
		this.budgetAmount = budgetAmount;
	}
	
}
