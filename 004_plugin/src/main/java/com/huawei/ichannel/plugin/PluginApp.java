/*
 * Application subclass that, on creation, initialises the MBus access layer, registers an
 * IMBundleServiceImpl under the name "IMBundle", then publishes itself as a static instance for
 * code that has no context of its own.
 */
package com.huawei.ichannel.plugin;

import android.app.Application;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccessProviderService;
import com.huawei.ichannel.plugin.bundle.service.IMBundleServiceImpl;

public class PluginApp extends Application {

	private static PluginApp instance;

	/* 通过getInstance在其他地方方法context */
	public static PluginApp getInstance() {
		// Returns null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initMBus();
		instance = this;
	}

	private void initMBus() {
		MBusAccess.getInstance().init(this);
		MBusAccessProviderService.setServiceProvider("IMBundle",
				new IMBundleServiceImpl(this));
	}

}
