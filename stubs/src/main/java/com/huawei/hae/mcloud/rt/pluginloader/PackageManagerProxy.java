// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.PackageManagerProxy (not served): bundles are built in, so the package manager needs no proxy.
package com.huawei.hae.mcloud.rt.pluginloader;

import android.content.Context;
import android.content.pm.IPackageManager;

/** The package manager binder bundles see: the system one. */
public class PackageManagerProxy {
    public static IPackageManager createPackageManager(Context context) {
        return (IPackageManager) SystemServices.call("android.app.ActivityThread", "getPackageManager");
    }
}
