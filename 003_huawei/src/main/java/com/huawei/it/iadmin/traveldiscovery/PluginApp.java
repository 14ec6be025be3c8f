/*
 * Application class that, on creation, sets up the MBus access layer with itself and registers an
 * IFindActivityServiceImpl under the "DiscoveryBundle" key. It also exposes itself through a
 * static accessor and holds one WindowManager.LayoutParams object that callers get through
 * getMywmParams.
 */
package com.huawei.it.iadmin.traveldiscovery;

import android.view.WindowManager;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccessProviderService;
import com.huawei.it.iadmin.traveldiscovery.bundle.service.IFindActivityServiceImpl;
import com.huawei.mjet.app.MPApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class PluginApp extends MPApplication {
    private static PluginApp instance;
    public static DisplayImageOptions options;
    private boolean isProduce;
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    public static PluginApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initMBus();
        // getInstance() returns null until this assignment, which runs after MBus setup, so the
        // service built in initMBus is handed the application as a constructor argument instead.
        instance = this;
    }

    private void initMBus() {
        MBusAccess.getInstance().init(this);
        MBusAccessProviderService.setServiceProvider("DiscoveryBundle", new IFindActivityServiceImpl(this));
    }

    public WindowManager.LayoutParams getMywmParams() {
        return this.wmParams;
    }
}
