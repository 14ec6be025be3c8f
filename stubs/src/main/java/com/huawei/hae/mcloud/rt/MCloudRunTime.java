// Stand-in for the maker's runtime class com.huawei.hae.mcloud.rt.MCloudRunTime (not served): the container's Application base.
package com.huawei.hae.mcloud.rt;

import android.app.Application;
import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.data.BundleDataManager;

/** Application base of the container: gives the runtime's logger, context and installed-bundle data. */
public class MCloudRunTime extends Application {
    private BundleDataManager bundleDataManager;

    public LogTools getLogTool() {
        return LogTools.getInstance();
    }

    public Context getAndroidContext() {
        return this;
    }

    public synchronized BundleDataManager getBundleDataManager() {
        if (bundleDataManager == null) {
            bundleDataManager = new BundleDataManager(this);
        }
        return bundleDataManager;
    }
}
