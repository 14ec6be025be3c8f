// Stand-in for the maker's mjet framework (com.huawei.mjet): what a screen does with the outcome of a sign-in.
package com.huawei.mjet.login.multiform.logininterface;

import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;

public interface IDealLogin {
    void setLoginSetting(MPLoginSetting loginSetting);

    void saveUserAndPassword(MPLoginResult loginResult);

    void loginSuccess(MPLoginResult loginResult);

    void dealNameOrPasswordError(MPLoginErrorInfo errorInfo);

    void dealOtherError(MPLoginResult loginResult);

    void passwordExpired(MPLoginResult loginResult);

    void upgradeClient(MPLoginResult loginResult);
}
