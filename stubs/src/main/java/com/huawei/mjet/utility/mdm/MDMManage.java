// Stand-in for the maker's mjet framework (com.huawei.mjet): the device-management start that signs the
// saved user in again (auto login). It signs in through com.huawei.login.LoginUtils with the saved account
// and reports the result map ("code" "200" + user JSON, or "LOGIN-10020001" + the refusal message).
package com.huawei.mjet.utility.mdm;

import android.content.Context;

import com.huawei.login.LoginInfoUtils;
import com.huawei.login.LoginUtils;
import com.huawei.stub.login.LoginBundleDeal;

import java.util.Map;

public class MDMManage {
    public interface MDMCallBack {
        void loginResult(Map<String, String> map);

        void initFail(Map<String, String> map);
    }

    private final MDMCallBack callBack;

    public MDMManage(MDMCallBack callBack) {
        this.callBack = callBack;
    }

    public void initMDMAndAutoLogin(Context context) {
        Map<String, String> saved = LoginInfoUtils.getLoginInfo(context);
        LoginUtils.autonloginOnSubThread(context, new LoginBundleDeal(context) {
            @Override
            protected void reply(Map<String, String> result) {
                callBack.loginResult(result);
            }
        }, saved.get("username"), saved.get("password"));
    }
}
