/*
 * Handles the outcome of an automatic login in the HTTP flow and inherits its saving behaviour
 * from MPDealInternetLogin. On success it sends the crash log and then tells the current screen,
 * if it is an MPActivity or an MPFragmentActivity, that login succeeded. A wrong name or password,
 * any other error, or an expired password opens the login screen with MPUtils.getLoginOption(). An
 * incompatible-client result is only logged.
 */
package com.huawei.mjet.login.multiform.internet;

import android.content.Context;

import com.huawei.mjet.activity.MPActivity;
import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;

/**
 * <p/>
 * <p>@title: MPDealInternetAutoLogin.java</p>
 * <p>Description: 自动登录结果处理类</p>
 */
public class MPDealInternetAutoLogin extends MPDealInternetLogin {

    /**
     * <p>Description:创建 登录结果处理接口实现类 </p>
     *
     * @param context
     */
    public MPDealInternetAutoLogin(Context context) {
        super(context);
    }

    /**
     * <p>Description:登录成功，执行登录成功处理 </p>
     *
     * @param mpLoginResult 后台返回登录成功的序列化json结果
     */
    @Override
    public void loginSuccess(MPLoginResult mpLoginResult) {
        // The crash log is sent before the screen is notified, so it goes out on every successful
        // auto-login, including when the context is not an activity.
        LogTools.p(LOG_TAG, "[" + "Method:" + "loginSuccess" + "]");
        //发送崩溃日志
        sendCrashLog();
        //通知当前界面登录成功
        if (getContext() instanceof MPActivity) {
            ((MPActivity) getContext()).setCookieTimeOut(true);
            ((MPActivity) getContext()).loginSucceed();
        }
        // This is a separate if rather than an else-if, so each activity type is checked on its
        // own; a context of neither type gets no notification.
        if (getContext() instanceof MPFragmentActivity) {
            ((MPFragmentActivity) getContext()).setCookieTimeOut(true);
            ((MPFragmentActivity) getContext()).loginSucceed();
        }
    }

    /**
     * <p>Description:用户名密码错误处理 </p>
     *
     * @param mpLoginErrorInfo 错误信息
     */
    @Override
    public void dealNameOrPasswordError(MPLoginErrorInfo mpLoginErrorInfo) {
        LogTools.p(LOG_TAG, "[" + "Method:" + "dealNameOrPasswordError" + "]");
        // The same call to open the login screen is made for a wrong name or password, for other
        // errors and for an expired password, so all three failures lead the user to the same
        // screen.
        MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());
    }

    /**
     * <p>Description: 其它错误，打开登录界面</p>
     */
    @Override
    public void dealOtherError(MPLoginResult mpLoginResult) {
        LogTools.p(LOG_TAG, "[" + "Method:" + "dealOtherError" + "]");
        MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());
    }

    /**
     * <p>Description:密码过期 处理 </p>
     */
    @Override
    public void passwordExpired(MPLoginResult mpLoginResult) {
        LogTools.p(LOG_TAG, "[" + "Method:" + "passwordExpired" + "]");
        MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());

    }

    /**
     * <p>Description: 客户端不兼容处理</p>
     */
    @Override
    public void upgradeClient(MPLoginResult mpLoginResult) {
        // Unlike the other failure handlers, no screen is opened here; only the log line is
        // written.
        LogTools.p(LOG_TAG, "[" + "Method:" + "upgradeClient" + "]");

    }
}
