/*
 * Sets up the air-ticket bundle's application: onCreate stores the instance for getInstance, then
 * initialises MBusAccess and registers an AirTicketApplyBundleServiceImpl under
 * "AirTicketApplyBundle". getInstance returns null until onCreate has run.
 */
package com.huawei.it.iadmin.airticketapply;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccessProviderService;
import com.huawei.it.iadmin.airticketapply.bundle.service.AirTicketApplyBundleServiceImpl;
import com.huawei.mjet.app.MPApplication;

/**
 * Application of the air-ticket bundle: registers the "AirTicketApplyBundle" provider with MBus
 * when it is created.
 */
public class PluginApp extends MPApplication {

    private static PluginApp instance;

    public static PluginApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initMBus();
    }

    private void initMBus() {
        // The bus is initialised before the provider is registered with it.
        MBusAccess.getInstance().init(this);
        MBusAccessProviderService.setServiceProvider("AirTicketApplyBundle",
                new AirTicketApplyBundleServiceImpl(this));
    }
}
