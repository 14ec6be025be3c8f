// Stand-in for the maker's mjet framework (com.huawei.mjet): an HTTP PUT request.
package com.huawei.mjet.request.method;

import android.content.Context;

public class MPPutMethod extends MPHttpMethod {
    public MPPutMethod(Context context, String url, Object parameters) {
        super(context, url, parameters);
    }

    @Override
    protected String getMethodName() {
        return "PUT";
    }

    @Override
    protected boolean hasBody() {
        return true;
    }
}
