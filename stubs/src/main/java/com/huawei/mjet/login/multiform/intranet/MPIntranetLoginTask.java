// Stand-in for the maker's mjet framework (com.huawei.mjet): the task that signs in an intranet account (the same
// sign-in stand-in as internet accounts).
package com.huawei.mjet.login.multiform.intranet;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.login.multiform.internet.MPInternetLoginTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;

public class MPIntranetLoginTask extends MPInternetLoginTask {
    public MPIntranetLoginTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
    }
}
