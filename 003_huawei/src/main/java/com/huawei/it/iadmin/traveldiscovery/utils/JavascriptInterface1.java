/*
 * Object for a WebView's JavaScript bridge; the annotation exposes openImage so page script can
 * call it with a string.
 */
package com.huawei.it.iadmin.traveldiscovery.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class JavascriptInterface1 {
    private Context context;

    public JavascriptInterface1(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openImage(String img)
    {
    }
}
