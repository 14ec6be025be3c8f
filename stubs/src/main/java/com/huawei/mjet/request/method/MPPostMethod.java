// Stand-in for the maker's mjet framework (com.huawei.mjet): an HTTP POST request.
package com.huawei.mjet.request.method;

import android.content.Context;

public class MPPostMethod extends MPHttpMethod {
    public MPPostMethod(Context context, String url, Object parameters) {
        super(context, url, parameters);
    }

    @Override
    protected String getMethodName() {
        return "POST";
    }

    @Override
    protected boolean hasBody() {
        return true;
    }
}
