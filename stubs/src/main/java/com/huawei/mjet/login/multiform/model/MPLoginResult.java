// Stand-in for the maker's mjet framework (com.huawei.mjet): the answer of a sign-in.
package com.huawei.mjet.login.multiform.model;

public class MPLoginResult {
    private MPLoginUserInfo loginUserInfo;
    private MPLoginErrorInfo loginErrorInfo;

    public MPLoginUserInfo getLoginUserInfo() {
        return loginUserInfo;
    }

    public void setLoginUserInfo(MPLoginUserInfo loginUserInfo) {
        this.loginUserInfo = loginUserInfo;
    }

    /** Null when the sign-in succeeded. */
    public MPLoginErrorInfo getLoginErrorInfo() {
        return loginErrorInfo;
    }

    public void setLoginErrorInfo(MPLoginErrorInfo loginErrorInfo) {
        this.loginErrorInfo = loginErrorInfo;
    }
}
