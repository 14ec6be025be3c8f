/*
 * A mutable currency record with a code and two name fields, each with a getter and a setter.
 * Because it implements Serializable, an instance can be put into an Intent extra or a Bundle.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * Currency (travel/getcurrencyinfo, or the built-in currency arrays): code and names.
 */
public class TravelCurrencyInfo implements Serializable {
    private String currency;
    private String currencyName;
    private String currencyNameV2;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getCurrencyNameV2() {
        return currencyNameV2;
    }

    public void setCurrencyNameV2(String currencyNameV2) {
        this.currencyNameV2 = currencyNameV2;
    }
}
