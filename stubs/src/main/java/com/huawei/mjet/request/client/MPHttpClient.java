// Stand-in for the maker's mjet framework (com.huawei.mjet): executes an HTTP method and hands the answer to a receiver.
package com.huawei.mjet.request.client;

import android.content.Context;

import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpReceiver;
import com.huawei.mjet.request.receiver.MPHttpResult;

public abstract class MPHttpClient {
    protected final String LOG_TAG = getClass().getSimpleName();
    private final Context context;

    public MPHttpClient(Context context) {
        this.context = context;
    }

    public abstract MPHttpResult executeHttpMethod(MPHttpMethod httpMethod, MPHttpReceiver httpReceiver);

    public Context getContext() {
        return context;
    }
}
