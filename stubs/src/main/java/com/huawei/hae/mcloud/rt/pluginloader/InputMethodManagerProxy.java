// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.InputMethodManagerProxy (not served): bundles are built in, so input methods need no proxy.
package com.huawei.hae.mcloud.rt.pluginloader;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** The input method service bundles see: the system one. */
public class InputMethodManagerProxy {
    public static Object createInputMethodManager() {
        Object app = SystemServices.call("android.app.ActivityThread", "currentApplication");
        if (!(app instanceof Context)) {
            return null;
        }
        Object imm = ((Context) app).getSystemService(Context.INPUT_METHOD_SERVICE);
        return SystemServices.field(InputMethodManager.class, imm, "mService");
    }
}
