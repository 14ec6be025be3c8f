/*
 * Declares three operations of the bus service aliased "restaurantbundle": report whether this is
 * a first install, return the current version, and start an activity from a given Intent. Each has
 * a sync form and an Async twin that takes a Callback. The nested Proxy, a single shared instance,
 * forwards each call to MBusAccess under the alias and a method name. Sync forms return the result
 * cast to its type, and on an exception they log it and fall back to false, null, or nothing.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

/**
 * restaurantbundle的服务接口类及Proxy代理类. 同步方法直接返回结果，异步方法（Async）通过Callback回调结果.
 */
public interface IRestaurantBundleService {

	/**
	 * 回调接口
	 * 
	 */
	public interface ResultCallback {
		/**
		 * 
		 * @param method
		 *            方法名
		 * @param isSuccess
		 *            调用是否成功
		 * @param result
		 *            方法返回值（可能是null）
		 */
		void callResult(String method, boolean isSuccess, Object result);
	}

	/**
	 * 服务别名
	 */
	String SERVICES_ALISA = "restaurantbundle";


	void firstInstallAsync(Callback<Boolean> resultCallback);

	boolean firstInstall();
	
	void getCurVersionAsync(Callback<String> resultCallback);

	String getCurVersion();

	void startRestaurantActivityAsync(Callback<Void> resultCallback, Intent intent);
	
	void startRestaurantActivity(Intent intent);

	/**
	 * Proxy代理类，实现服务接口，给服务请求方使用
	 * 
	 * 
	 */
	public class Proxy implements IRestaurantBundleService {

		private static final Proxy sProxy = new Proxy();
		private final String mServicesAlias = SERVICES_ALISA;

		private Proxy() {

		}

		public static Proxy asInterface() {
			return sProxy;
		}

		@Override
		public void firstInstallAsync(Callback<Boolean> resultCallback) {
			MBusAccess.getInstance().callService(SERVICES_ALISA, "firstInstall", resultCallback);
		}

		@Override
		public boolean firstInstall() {
			// Fallback for any exception, so a failed call reads as false.
			boolean exceptionString = false;
			try {
				// The cast unboxes the result. A non-Boolean throws ClassCastException and a null
				// throws NullPointerException, and the catch turns both into false.
				return (Boolean) MBusAccess.getInstance().callServiceSync(SERVICES_ALISA, "firstInstall");
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
				return exceptionString;
			}
		}
		
		@Override
		public void getCurVersionAsync(Callback<String> resultCallback) {
			MBusAccess.getInstance().callService(SERVICES_ALISA, "getCurVersion", resultCallback);
		}
		
		@Override
		public String getCurVersion() {
			String exceptionString = null;
			try {
				// A non-String result throws ClassCastException here, which is caught below and
				// turned into a logged null.
				return (String) MBusAccess.getInstance().callServiceSync(SERVICES_ALISA, "getCurVersion");
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
				return exceptionString;
			}
		}

		@Override
		public void startRestaurantActivityAsync(Callback<Void> resultCallback, Intent intent) {
			MBusAccess.getInstance().callService(SERVICES_ALISA, "startRestaurantActivity", resultCallback,intent);
		}
		@Override
		public void startRestaurantActivity(Intent intent) {
			try {
				// The Intent goes to the remote "startRestaurantActivity"; any return value is
				// ignored and exceptions are only logged.
				MBusAccess.getInstance().callServiceSync(SERVICES_ALISA, "startRestaurantActivity",intent);
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}

	}
}
