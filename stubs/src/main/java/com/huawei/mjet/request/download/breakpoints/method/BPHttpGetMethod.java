// Stand-in for the maker's mjet framework (com.huawei.mjet): asks for the bytes startPos..endPos of a file.
package com.huawei.mjet.request.download.breakpoints.method;

import android.content.Context;

import com.huawei.mjet.request.method.MPGetMethod;

public class BPHttpGetMethod extends MPGetMethod {
    public BPHttpGetMethod(Context context, String url, Object params, long startPos, long endPos) {
        super(context, url, params);
        setProperty("Range", "bytes=" + startPos + "-" + endPos);
    }
}
