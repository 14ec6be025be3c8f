// Stand-in for the maker's runtime class com.huawei.hae.mcloud.rt.service.MCloudRunTimeBundleServiceImpl (not served): bundle install records.
package com.huawei.hae.mcloud.rt.service;

import android.content.pm.PackageInfo;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.data.BundleDataManager;

import java.io.File;

/**
 * Installs downloaded bundle APKs. The bundles' code is built into the app, so installing records
 * the APK's package and version (read from the file) in the runtime's bundle data.
 */
public class MCloudRunTimeBundleServiceImpl {
    private final MCloudRunTime runTime;

    public MCloudRunTimeBundleServiceImpl(MCloudRunTime runTime) {
        this.runTime = runTime;
    }

    /** false when the file is missing or is no readable APK. */
    @SuppressWarnings("deprecation")
    public boolean installBundle(String apkPath) {
        if (apkPath == null || !new File(apkPath).isFile()) {
            return false;
        }
        PackageInfo info = runTime.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.packageName == null) {
            return false;
        }
        String alias = new File(apkPath).getName().replaceFirst("\\.apk$", "");
        runTime.getBundleDataManager().put(info.packageName, alias, String.valueOf(info.versionCode), info.versionName);
        return true;
    }

    /** Build code of the installed bundle package, or null when it isn't installed. */
    public String getBundleVersion(String packageName) {
        BundleDataManager.BundleRecord r = runTime.getBundleDataManager().getBundleByPackageName(packageName);
        return r == null ? null : r.buildCode;
    }
}
