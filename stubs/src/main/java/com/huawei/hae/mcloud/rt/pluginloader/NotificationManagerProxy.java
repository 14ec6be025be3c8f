// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.NotificationManagerProxy (not served): bundles are built in, so notifications need no proxy.
package com.huawei.hae.mcloud.rt.pluginloader;

/** The notification service bundles see: the system one. */
public class NotificationManagerProxy {
    public static Object createNotificationManager() {
        return SystemServices.call("android.app.NotificationManager", "getService");
    }
}
