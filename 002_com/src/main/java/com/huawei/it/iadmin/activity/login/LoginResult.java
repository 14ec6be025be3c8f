package com.huawei.it.iadmin.activity.login;

import java.io.Serializable;

/**
 * The outcome of a successful login: who logged in and how. LoginWrapper keeps the last one as
 * JSON (without the password) under KEY_LASTLOGINRESULT.
 */
public class LoginResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private UserInfo userInfo;

    private LoginInfo loginInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }
}
