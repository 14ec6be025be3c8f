/*
 * Chooses which context the plugin should use and detects whether it runs inside the eSales host.
 */
package com.huawei.bocar.bundle;

import android.content.Context;

import com.huawei.bocar.MyApplication;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;

public class BundleUtils {

    /**
     * 获取现在的上下文
     */
    public static Context getCurrentContext(Context originContext) {
        Context curContext = null;

        // In plugin mode the container application's context is returned; otherwise the passed
        // context is used unchanged.
        if (MyApplication.getMode()) {
            curContext = Plugin.getContainerApplication();
        } else {
            curContext = originContext;
        }
        return curContext;
    }
    /**
     * 判断是否是b端
     */
    public static Boolean Isb_eSales() {

        // True only when the current context's package name equals one fixed package name,
        // ignoring case.
        if ("com.huawei.ichannel".equalsIgnoreCase(BundleUtils
                .getCurrentContext(MyApplication.getInstance()).getPackageName())) {
            return true;
        }
        return false;
    }
}
