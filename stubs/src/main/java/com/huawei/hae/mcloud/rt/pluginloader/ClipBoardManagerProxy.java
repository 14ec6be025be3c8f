// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.ClipBoardManagerProxy (not served): bundles are built in, so the clipboard needs no proxy.
package com.huawei.hae.mcloud.rt.pluginloader;

import android.content.ClipboardManager;

/** The clipboard service bundles see: the system one. */
public class ClipBoardManagerProxy {
    public static Object createClipBoardManager() {
        return SystemServices.field(ClipboardManager.class, null, "sService");
    }
}
