// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.PluginContainerMPApplication (not served): the mjet flavour of the container Application.
package com.huawei.hae.mcloud.rt.pluginloader;

import com.huawei.hae.mcloud.rt.pluginloader.services.IPluginService;
import com.huawei.mjet.app.MPApplication;

/** Container Application of the loader on mjet; bundles built in need no plug-in service (null). */
public class PluginContainerMPApplication extends MPApplication {
    public IPluginService getIPluginService() {
        return null;
    }
}
