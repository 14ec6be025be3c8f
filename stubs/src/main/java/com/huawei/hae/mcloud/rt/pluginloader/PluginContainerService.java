// Stand-in for the maker's plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.PluginContainerService (not served): bundles are built in, so a slot hosts nothing.
package com.huawei.hae.mcloud.rt.pluginloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service slot the plug-in loader would lend to a bundle's service. */
public class PluginContainerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
