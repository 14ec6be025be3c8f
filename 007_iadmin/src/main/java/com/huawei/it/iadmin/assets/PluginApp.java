/*
 * Application subclass that keeps a static reference to itself for code without a context and
 * holds an in-memory admin-role flag. On creation it sets up MBus access and registers an
 * AssetsBundleServiceImpl as the "AssetsBundle" service provider.
 */
package com.huawei.it.iadmin.assets;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccessProviderService;
import com.huawei.it.iadmin.assets.bundle.service.AssetsBundleServiceImpl;
import com.huawei.mjet.app.MPApplication;

public class PluginApp extends MPApplication {

    private static PluginApp instance;

    private boolean adminRole = false;

    public static PluginApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initMBus();
        // getInstance returns null until this line runs, so code reached from initMBus gets the
        // application only through the reference passed to it.
        instance = this;
    }

    public static void setInstance(PluginApp instance) {
        PluginApp.instance = instance;
    }

    public boolean isAdminRole() {
        return adminRole;
    }

    public void setAdminRole(boolean adminRole) {
        this.adminRole = adminRole;
    }

    private void initMBus() {
        // MBus 相关设置
        MBusAccess.getInstance().init(this);
        MBusAccessProviderService.setServiceProvider("AssetsBundle",
                new AssetsBundleServiceImpl(this));
    }
}
