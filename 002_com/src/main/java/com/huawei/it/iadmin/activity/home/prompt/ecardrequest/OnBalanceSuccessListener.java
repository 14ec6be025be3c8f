package com.huawei.it.iadmin.activity.home.prompt.ecardrequest;

public interface OnBalanceSuccessListener {
    /**
     * On balance success.
     *
     * @param balance the remaining balance
     */
    void OnBalanceSuccess(String balance);
}
