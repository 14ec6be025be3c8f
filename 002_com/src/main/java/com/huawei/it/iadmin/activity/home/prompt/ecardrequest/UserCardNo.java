/*
 * Holds one card number and renders itself as Gson JSON, such as {"userECardNO":"123"}; a null
 * number gives {}.
 */
package com.huawei.it.iadmin.activity.home.prompt.ecardrequest;

import com.google.gson.Gson;

public class UserCardNo {
    private String userECardNO;

    public String getUserECardNO() {
        return userECardNO;
    }

    public void setUserECardNO(String userECardNO) {
        this.userECardNO = userECardNO;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
