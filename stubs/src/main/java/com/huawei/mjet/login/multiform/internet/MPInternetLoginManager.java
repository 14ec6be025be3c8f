// Stand-in for the maker's mjet framework (com.huawei.mjet): signs in internet (uniportal) accounts.
package com.huawei.mjet.login.multiform.internet;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginTask;

public class MPInternetLoginManager extends MPLoginManager {
    public MPInternetLoginManager(Context context, IDealLogin dealLogin) {
        super(context, dealLogin);
    }

    public MPInternetLoginManager(Context context, IDealLogin dealLogin, Handler handler) {
        super(context, dealLogin, handler);
    }

    @Override
    protected BaseAsyncTask<MPLoginResult> createLoginTask(IHttpErrorHandler errorHandler) {
        return new MPInternetLoginTask(getContext(), errorHandler, getHandler());
    }
}
