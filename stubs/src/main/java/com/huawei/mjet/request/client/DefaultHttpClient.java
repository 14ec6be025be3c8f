// Stand-in for the maker's mjet framework (com.huawei.mjet): the first request API's client; it is request2's.
package com.huawei.mjet.request.client;

import android.content.Context;

public class DefaultHttpClient extends com.huawei.mjet.request2.client.DefaultHttpClient {
    public DefaultHttpClient(Context context) {
        super(context);
    }
}
