// Stand-in for the maker's login bundle (the runtime's sign-in service): turns the outcome of an mjet
// sign-in into the result map the bundle reports: "code" "200" with "msg" = the user as JSON (loginName,
// userNameEN, userNameZH, userType, employeeNumber), or "LOGIN-10020001" with the refusal message.
package com.huawei.stub.login;

import android.content.Context;

import com.huawei.mjet.login.multiform.internet.MPDealInternetLogin;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginUserInfo;
import com.huawei.mjet.utility.LogTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public abstract class LoginBundleDeal extends MPDealInternetLogin {
    public LoginBundleDeal(Context context) {
        super(context);
    }

    /** Gets the result map of the sign-in. */
    protected abstract void reply(Map<String, String> result);

    private void reply(String code, String msg) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("type", "login");
        reply(map);
    }

    @Override
    public void loginSuccess(MPLoginResult mpLoginResult) {
        super.loginSuccess(mpLoginResult);
        MPLoginUserInfo info = mpLoginResult.getLoginUserInfo();
        JSONObject user = new JSONObject();
        try {
            user.put("loginName", info.getUserName());
            user.put("userNameEN", info.getUserNameEN());
            user.put("userNameZH", info.getUserNameZH());
            user.put("userType", info.getUserType());
            user.put("employeeNumber", info.getEmployeeNumber());
            user.put("userCN", info.getUserCN());
        } catch (JSONException e) {
            LogTools.e(LOG_TAG, e);
        }
        reply("200", user.toString());
    }

    @Override
    public void dealNameOrPasswordError(MPLoginErrorInfo errorInfo) {
        reply("LOGIN-10020001", errorInfo.getErrorMessage());
    }

    @Override
    public void dealOtherError(MPLoginResult mpLoginResult) {
        reply("LOGIN-10020002", mpLoginResult.getLoginErrorInfo() != null
                ? mpLoginResult.getLoginErrorInfo().getErrorMessage() : "");
    }

    @Override
    public void passwordExpired(MPLoginResult mpLoginResult) {
        reply("LOGIN-10020003", "password expired");
    }
}
