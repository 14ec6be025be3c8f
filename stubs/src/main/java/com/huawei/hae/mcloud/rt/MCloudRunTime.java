// Stand-in for the maker's runtime class com.huawei.hae.mcloud.rt.MCloudRunTime (not served): the container's Application base.
package com.huawei.hae.mcloud.rt;

import android.app.Application;
import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.data.BundleDataManager;

/** Application base of the container: gives the runtime's logger, context and installed-bundle data. */
public class MCloudRunTime extends Application {
    private BundleDataManager bundleDataManager;

    /** Starts the backend stand-in (records back to its seed) first, so that the container reads its proxy URL (stubs/backend/README.md). */
    @Override
    public void onCreate() {
        com.huawei.stub.backend.Backend.appStarted();
        super.onCreate();
    }

    private final com.huawei.hae.mcloud.rt.data.GlobalDataManager globalDataManager =
            new com.huawei.hae.mcloud.rt.data.GlobalDataManager();

    public com.huawei.hae.mcloud.rt.data.GlobalDataManager getGlobalDataManager() {
        return globalDataManager;
    }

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
