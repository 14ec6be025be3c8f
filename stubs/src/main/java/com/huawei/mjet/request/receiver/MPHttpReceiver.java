// Stand-in for the maker's mjet framework (com.huawei.mjet): reads the answer of an executed HTTP method.
package com.huawei.mjet.request.receiver;

import com.huawei.mjet.request.method.MPHttpMethod;

public abstract class MPHttpReceiver {
    protected final String LOG_TAG = getClass().getSimpleName();

    public abstract MPHttpResult receiveHttpResult(MPHttpMethod connection, MPHttpResult httpResult);
}
