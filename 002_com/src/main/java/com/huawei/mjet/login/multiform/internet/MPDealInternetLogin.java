/*
 * Saves successful login results for the HTTP flow on top of MPDealIntranetLogin, and changes how
 * a previous user's data is cleared and how the password is stored. saveUserAndPassword records
 * the result, decides whether old data must be cleared, and then stores or clears the password
 * according to the login settings. Last, it stores the user info through the parent class.
 * clearLastUserData here only logs, so in this flow a change of user does not delete the previous
 * user's stored data.
 */
package com.huawei.mjet.login.multiform.internet;

import android.content.Context;

import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.login.multiform.intranet.MPDealIntranetLogin;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginUserInfo;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

/**
 * <p/>
 * <p>@title: MPDealInternetLogin.java</p>
 * <p>Description: HTTP 登录保存类</p>
 */
public class MPDealInternetLogin extends MPDealIntranetLogin {

    //TAG
    protected final String LOG_TAG = getClass().getSimpleName();

    /**
     * <p>Description:创建 登录结果处理接口实现类 </p>
     *
     * @param context
     */
    public MPDealInternetLogin(Context context) {
        super(context);
    }

    /**
     * <p>Description:清除上一用户的数据，此处仅记录日志 </p>
     */
    @Override
    protected void clearLastUserData(Context context, String userName) {
        LogTools.p(LOG_TAG, "[" + "Method:" + "clearLastUserData" + "]");
    }

    /**
     * 保存用户信息和密码数据
     * <p>
     * 如果本地保存的AESKey为空，或本地保存的用户名与本次登录的用户名不同，先清除上次登录数据；
     * 需要保存用户名和密码时保存密码（非RSA方式时用AESKey加密），否则清除已保存的密码；
     * 最后保存登录结果中的用户信息。
     * <p>
     * Description:保存登录用户名密码，将密码进行加密保存
     *
     * @param mpLoginResult 后台返回登录成功的序列化json结果
     */
    @Override
    public void saveUserAndPassword(MPLoginResult mpLoginResult) {
        LogTools.p(LOG_TAG, "[" + "Method:" + "sendCrashLog" + "]"
                + "isSaveUserAndPassword-->"
                + getLoginSetting().isSaveUserAndPassword());
        // The result is recorded before any check, so getLoginResult-based logic in the parent
        // sees it even if later steps fail.
        setLoginResult(mpLoginResult);
        final MPLoginUserInfo userLoginInfo = mpLoginResult.getLoginUserInfo();
        //本地标识是空加密key 或 用户名不同，需要清除
        if (userLoginInfo != null
                && ("".equals(Commons.getAESKey(getContext()))
                || !new MPInternetLoginManager(getContext(), null, null).getSavedLoginName().equals(userLoginInfo.getUserName()))) {
            // This runs when the stored AES key is empty or the saved login name differs from the
            // new one; for example, a saved name "a" followed by a login as "b" triggers it. When
            // the user info is null, the check is skipped.
            clearLastUserData(getContext(), userLoginInfo.getUserName());
        }

        //需要保存用户名和密码
        if (getLoginSetting().isSaveUserAndPassword()) {
            // The parent's RSA save runs first whenever saving is on. The AES step below runs only
            // when RSA passwords are off.
            super.saveRSAPassword(userLoginInfo);
            //非RSA加密
            if (!getLoginSetting().isRSAPassword()) {
                // userLoginInfo is changed in place: after setUserPassword the object holds the
                // password encrypted under the user's own AES key, and that is what
                // saveUserAndPasswordForLocal and saveUserInfoForLocal receive.
                String userPassword = userLoginInfo.getUserPassword();
                //用AES进行本地密码加密
                userPassword = MPEncode.getAESEncryptLocal(
                        userLoginInfo.getUserAESKey(), userPassword);
                userLoginInfo.setUserPassword(userPassword);
            }
            //把密码保存到本地
            saveUserAndPasswordForLocal(userLoginInfo);
        } else {
            // When saving is off, any previously saved password is cleared through a new
            // MPInternetLoginManager built with null for its other two arguments.
            new MPInternetLoginManager(getContext(), null, null).clearSavedUserPassword();
        }
        //保存登录结果中的用户信息
        super.saveUserInfoForLocal(userLoginInfo);
    }

}
