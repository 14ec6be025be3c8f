// Stand-in for the maker's mjet framework (com.huawei.mjet): an HTTP DELETE request.
package com.huawei.mjet.request.method;

import android.content.Context;

public class MPDeleteMethod extends MPHttpMethod {
    public MPDeleteMethod(Context context, String url, Object parameters) {
        super(context, url, parameters);
    }

    @Override
    protected String getMethodName() {
        return "DELETE";
    }

    @Override
    protected boolean hasBody() {
        return false;
    }
}
