// Stand-in for the maker's mjet framework (com.huawei.mjet): the outcome of an automatic intranet sign-in: success
// tells the current screen; any refusal opens the login screen.
package com.huawei.mjet.login.multiform.intranet;

import android.content.Context;

import com.huawei.mjet.activity.MPBaseActivity;
import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.utility.MPUtils;

public class MPDealIntranetAutoLogin extends MPDealIntranetLogin {
    public MPDealIntranetAutoLogin(Context context) {
        super(context);
    }

    @Override
    public void loginSuccess(MPLoginResult mpLoginResult) {
        sendCrashLog();
        if (getContext() instanceof MPBaseActivity) {
            ((MPBaseActivity) getContext()).setCookieTimeOut(true);
            ((MPBaseActivity) getContext()).loginSucceed();
        }
        if (getContext() instanceof MPFragmentActivity) {
            ((MPFragmentActivity) getContext()).setCookieTimeOut(true);
            ((MPFragmentActivity) getContext()).loginSucceed();
        }
    }

    @Override
    public void dealNameOrPasswordError(MPLoginErrorInfo errorInfo) {
        MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());
    }

    @Override
    public void dealOtherError(MPLoginResult mpLoginResult) {
        MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());
    }

    @Override
    public void passwordExpired(MPLoginResult mpLoginResult) {
        MPUtils.openLoginActivity(getContext(), MPUtils.getLoginOption());
    }
}
