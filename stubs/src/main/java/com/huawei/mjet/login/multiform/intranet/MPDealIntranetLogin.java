// Stand-in for the maker's mjet framework (com.huawei.mjet): what the framework does with a sign-in outcome: it saves
// the user (and the password when the setting asks), and shows refusals as a toast when the screen can't show
// the error handler's dialog.
package com.huawei.mjet.login.multiform.intranet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.login.multiform.model.MPLoginUserInfo;
import com.huawei.mjet.upgrade.manager.MPUpgradeManager;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;

import java.util.HashMap;

public class MPDealIntranetLogin implements IDealLogin {
    protected final String LOG_TAG = getClass().getSimpleName();
    private final Context context;
    private MPLoginSetting loginSetting = new MPLoginSetting();
    private MPLoginResult loginResult;

    public MPDealIntranetLogin(Context context) {
        this.context = context;
    }

    @Override
    public void setLoginSetting(MPLoginSetting loginSetting) {
        this.loginSetting = loginSetting;
    }

    public MPLoginSetting getLoginSetting() {
        return loginSetting;
    }

    public void setLoginResult(MPLoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void saveUserAndPassword(MPLoginResult mpLoginResult) {
        setLoginResult(mpLoginResult);
        MPLoginUserInfo userInfo = mpLoginResult.getLoginUserInfo();
        if (!userInfo.getUserName().equals(new MPIntranetLoginManager(context, null, null).getSavedLoginName())) {
            clearLastUserData(context, userInfo.getUserName());
        }
        if (loginSetting.isSaveUserAndPassword()) {
            saveRSAPassword(userInfo);
            if (!loginSetting.isRSAPassword()) {
                userInfo.setUserPassword(MPEncode.getAESEncryptLocal(userInfo.getUserAESKey(),
                        userInfo.getUserPassword()));
            }
            saveUserAndPasswordForLocal(userInfo);
        } else {
            Commons.clearSavedUserPassword(context);
        }
        saveUserInfoForLocal(userInfo);
    }

    /** Forgets the data of the user who signed in before. */
    protected void clearLastUserData(Context context, String userName) {
        LogTools.p(LOG_TAG, "[Method:clearLastUserData] " + userName);
        Commons.clearSavedUserPassword(context);
        Commons.saveAESKey(context, "");
    }

    private SharedPreferences sp() {
        return context.getSharedPreferences(Commons.PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Keeps the password as sent with the RSA flag. */
    protected void saveRSAPassword(MPLoginUserInfo userInfo) {
        sp().edit().putString("login_password_rsa", userInfo.getUserPassword()).commit();
    }

    public void saveUserAndPasswordForLocal(MPLoginUserInfo userInfo) {
        sp().edit().putString("login_name", userInfo.getUserName())
                .putString("login_password", userInfo.getUserPassword()).commit();
    }

    public void saveUserInfoForLocal(MPLoginUserInfo userInfo) {
        sp().edit().putString("login_name", userInfo.getUserName())
                .putString("login_name_zh", userInfo.getUserNameZH())
                .putString("login_name_en", userInfo.getUserNameEN())
                .putString("login_name_cn", userInfo.getUserCN())
                .putString("login_user_type", userInfo.getUserType())
                .putString("login_user_num", userInfo.getEmployeeNumber())
                .putBoolean("auto_login", loginSetting.isAutoLogin()).commit();
        Commons.saveAESKey(context, userInfo.getUserAESKey());
        Commons.saveSSOCookie(context, userInfo.getUserCookie());
    }

    /** Sends the crash logs kept before the sign-in (none are kept by this stand-in). */
    protected void sendCrashLog() {
        LogTools.p(LOG_TAG, "[Method:sendCrashLog]");
    }

    @Override
    public void loginSuccess(MPLoginResult mpLoginResult) {
        LogTools.p(LOG_TAG, "[Method:loginSuccess]");
        sendCrashLog();
    }

    @Override
    public void dealNameOrPasswordError(MPLoginErrorInfo errorInfo) {
        LogTools.p(LOG_TAG, "[Method:dealNameOrPasswordError] " + errorInfo.getErrorMessage());
        if (!MPUtils.checkContextIsValid(context)) {
            toast(errorInfo.getErrorMessage());
        }
    }

    @Override
    public void dealOtherError(MPLoginResult mpLoginResult) {
        LogTools.p(LOG_TAG, "[Method:dealOtherError]");
        if (mpLoginResult.getLoginErrorInfo() != null) {
            toast(mpLoginResult.getLoginErrorInfo().getErrorMessage());
        }
    }

    @Override
    public void passwordExpired(MPLoginResult mpLoginResult) {
        LogTools.p(LOG_TAG, "[Method:passwordExpired]");
    }

    @Override
    public void upgradeClient(MPLoginResult mpLoginResult) {
        LogTools.p(LOG_TAG, "[Method:upgradeClient]");
        downloadNewClient(new HashMap<String, String>(), null);
    }

    protected void downloadNewClient(HashMap<String, String> intentExtras, Handler downloadBackHandler) {
        MPUpgradeManager.getInstance().downloadNewClient(context, downloadBackHandler, intentExtras);
    }

    private void toast(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
