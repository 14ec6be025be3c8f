/*
 * Application entry for the car-use module: onCreate initialises the shared MBus access with this
 * context and registers an ICarUseBundleServiceImpl under the key "CarUseBundle". It then
 * publishes itself as the singleton.
 */
package com.huawei.it.iadmin.caruse;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccessProviderService;
import com.huawei.it.iadmin.caruse.bundle.service.ICarUseBundleServiceImpl;
import com.huawei.mjet.app.MPApplication;

/**
 * 用车业务类，初始了用车模塊的數據
 *
 */
public class CarUsePluginApp extends MPApplication {
	private static CarUsePluginApp carUsePluginInstance = null;
	
	/**
	 * Returns null until onCreate has run to its end.
	 */
	public static CarUsePluginApp getInstance(){
		return carUsePluginInstance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		initCarUseMBus();
		carUsePluginInstance=this;
	}
	
	
	/**
	 * 用车总线初始化
	 */
	private void initCarUseMBus(){
		MBusAccess.getInstance().init(this);
		MBusAccessProviderService.setServiceProvider("CarUseBundle",
				new ICarUseBundleServiceImpl(this));
	}
	
}
