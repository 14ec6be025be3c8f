/*
 * On process start, stores this Application as a static singleton and registers the complain
 * bundle's service implementation with MBus under the name "complainbundle".
 */
package com.huawei.it.iadmin.complainbundle;

import android.app.Application;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccessProviderService;
import com.huawei.it.iadmin.complainbundle.bundle.service.IComplainBundleServiceImpl;

public class ComplainApp extends Application{
	private static ComplainApp instance;

	public static ComplainApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() returns null until this assignment runs in onCreate.
		instance = this;
		initMBus();
	}

	private void initMBus() {
        MBusAccess.getInstance().init(this);
        MBusAccessProviderService.setServiceProvider("complainbundle", new IComplainBundleServiceImpl(this));
    }
}
