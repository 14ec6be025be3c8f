/*
 * Holds one budget breakdown. The six amounts (accommodation, other allowance, tickets, total,
 * transaction fee and travel allowance) are doubles, and the currency code and name are strings.
 * The amounts start at 0.0 and the strings start empty. No method here sums the parts, so
 * totalMoney holds only the value last passed to its setter.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * 预算对象
 * 适用于出差申请模块接口
 */

public class TravelBudgetType implements Serializable {

    /**
     * A fixed value keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Amounts are binary doubles, so 0.1 + 0.2 gives 0.30000000000000004; results need rounding
     * before they are shown as money.
     */
    private double accommodationBudget;
    private double otherllowance;
    private double ticketBudget;
    private double totalMoney;
    private double transactionFee;
    private double travelAllowance;

    private String tvDetailCny = "";
    private String tvDetailCnyName = "";

    public double getAccommodationBudget() {
        return accommodationBudget;
    }

    /**
     * Getters and setters appear out of pairing order, but each still touches only its own field.
     */
    public void setTransactionFee(double transactionFee) {
        this.transactionFee = transactionFee;
    }

    public double getOtherllowance() {
        return otherllowance;
    }

    public void setTicketBudget(double ticketBudget) {
        this.ticketBudget = ticketBudget;
    }

    public double getTicketBudget() {
        return ticketBudget;
    }

    public void setOtherllowance(double otherllowance) {
        this.otherllowance = otherllowance;
    }

    public double getTransactionFee() {
        return transactionFee;
    }

    public void setAccommodationBudget(double accommodationBudget) {
        this.accommodationBudget = accommodationBudget;
    }

    public double getTravelAllowance() {
        return travelAllowance;
    }

    public void setTravelAllowance(double travelAllowance) {
        this.travelAllowance = travelAllowance;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    /**
     * Overwrites the total directly. For example, setting tickets to 300.0 and accommodation to
     * 200.0 leaves totalMoney at 0.0 until this is called with 500.0.
     */
    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setTvDetailCny(String tvDetailCny) {
        this.tvDetailCny = tvDetailCny;
    }

    public String getTvDetailCny() {
        return tvDetailCny;
    }

    public String getTvDetailCnyName() {
        return tvDetailCnyName;
    }

    public void setTvDetailCnyName(String tvDetailCnyName) {
        this.tvDetailCnyName = tvDetailCnyName;
    }
}
