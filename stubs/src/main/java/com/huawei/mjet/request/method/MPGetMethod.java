// Stand-in for the maker's mjet framework (com.huawei.mjet): an HTTP GET request.
package com.huawei.mjet.request.method;

import android.content.Context;

public class MPGetMethod extends MPHttpMethod {
    public MPGetMethod(Context context, String url, Object parameters) {
        super(context, url, parameters);
    }

    @Override
    protected String getMethodName() {
        return "GET";
    }

    @Override
    protected boolean hasBody() {
        return false;
    }
}
