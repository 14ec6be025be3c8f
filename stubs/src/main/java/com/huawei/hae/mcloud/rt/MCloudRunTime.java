// Stand-in for the maker's runtime class com.huawei.hae.mcloud.rt.MCloudRunTime (not served): the container's Application base.
package com.huawei.hae.mcloud.rt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.data.BundleDataManager;

/** Application base of the container: gives the runtime's logger, context and installed-bundle data. */
public class MCloudRunTime extends Application {
    private BundleDataManager bundleDataManager;

    /**
     * Starts the backend stand-in (records back to its seed) first, so that the container reads its proxy URL
     * (stubs/backend/README.md). As the runtime loads a bundle before any of its screens starts (a launcher icon,
     * a start by class name), the bus creates the bundle's Application before the first of its screens is created;
     * a launcher's start (its category) runs the bundle standalone.
     */
    @Override
    public void onCreate() {
        com.huawei.stub.backend.Backend.appStarted();
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                android.content.Intent in = activity.getIntent();
                com.huawei.hae.mcloud.rt.mbus.access.MBusAccess.getInstance().loadBundleOf(activity.getClass().getName(),
                        in != null && in.hasCategory(android.content.Intent.CATEGORY_LAUNCHER));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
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
