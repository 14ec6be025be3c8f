// Stand-in for the maker's mjet framework (com.huawei.mjet): request2's receiver; it reads answers as request's does.
package com.huawei.mjet.request2.receiver;

import android.content.Context;

import com.huawei.mjet.request.error.IHttpErrorHandler;

public class DefaultHttpReceiver extends com.huawei.mjet.request.receiver.DefaultHttpReceiver {
    public DefaultHttpReceiver(Context context, IHttpErrorHandler httpErrorHandler) {
        super(context, httpErrorHandler);
    }
}
