// Stand-in for the maker's mjet framework (com.huawei.mjet): the task that signs in an internet (uniportal) account
// through the sign-in stand-in of MPLoginManager; a refusal goes to the error handler as the server's
// errorInfo would.
package com.huawei.mjet.login.multiform.internet;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.ServiceUrl;

import org.json.JSONObject;

public class MPInternetLoginTask extends BaseAsyncTask<MPLoginResult> {
    public MPInternetLoginTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, ServiceUrl.getProxy(context) + "/mcloud/mag/login", errorHandler, handler, 0);
    }

    @Override
    protected MPHttpResult doInBackground(Object... params) {
        MPHttpResult httpResult = MPLoginManager.signIn(getContext(), getUserName(), getUserPassword());
        JSONObject json = httpResult.getJSONResult();
        if (json != null && json.has("errorInfo") && getHttpErrorHandler() != null) {
            getHttpErrorHandler().handleErrorInfo(json);
        }
        return httpResult;
    }

    @Override
    protected MPLoginResult parseRequestResult(MPHttpResult httpResult, JSONObject jsonObject) {
        return MPLoginManager.toLoginResult(httpResult, getUserPassword());
    }
}
