/*
 * Holds a budget summary response: a total amount, a currency code and a currency name as strings,
 * plus a list of TravelSaveBudgetType entries. The strings start empty, but budgetInfoList starts
 * null and is only set through setBudgetInfoList, so readers must check it before use.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预算对象
 * 适用于出差申请模块接口
 */

public class TravelBudgetTotal extends CommonVo implements Serializable {

    private String ftaSum = "";
    private String expenseCurrency = "";
    private String expenseCurrencyName = "";
    private ArrayList<TravelSaveBudgetType> budgetInfoList; //列表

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

    /**
     * Returns the stored list reference itself, or null if no list was ever set.
     */
    public ArrayList<TravelSaveBudgetType> getBudgetInfoList() {
        return budgetInfoList;
    }

    public void setBudgetInfoList(ArrayList<TravelSaveBudgetType> budgetInfoList) {
        this.budgetInfoList = budgetInfoList;
    }
}
