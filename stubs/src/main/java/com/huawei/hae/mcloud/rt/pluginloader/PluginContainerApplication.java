// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.PluginContainerApplication (not served): a container Application that holds the plug-in service.
package com.huawei.hae.mcloud.rt.pluginloader;

import android.app.Application;

import com.huawei.hae.mcloud.rt.pluginloader.services.IPluginService;

/** Container Application of the loader; bundles built in need no plug-in service (null). */
public class PluginContainerApplication extends Application {
    public IPluginService getIPluginService() {
        return null;
    }
}
