/*
 * Routes calls for the service under the alias restaurantbundle across the MBusAccess bus using
 * one shared Proxy from asInterface. The blocking methods call callServiceSync, cast the reply to
 * the declared return type, and on any exception log it and fall back to false or null; the Async
 * methods give a typed Callback to callService and catch nothing.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface IRestaurantBundleService {
	public interface ResultCallback {
		void callResult(String callbackId, boolean success, Object returnValue);
	}
	public static final String SERVICES_ALISA = "restaurantbundle";

	boolean firstInstall();
	void firstInstallAsync(Callback<Boolean> asyncCallback);
	String getCurVersion();
	void getCurVersionAsync(Callback<String> asyncCallback);
	Fragment startRestaurantFragment();
	void startRestaurantFragmentAsync(Callback<Fragment> asyncCallback);
	void startRestaurantActivity(Intent intent);
	void startRestaurantActivityAsync(Callback<Void> asyncCallback, Intent intent);

	public static class Proxy implements IRestaurantBundleService{
		private final String mServicesAlias = SERVICES_ALISA;
		private static final Proxy sProxy = new Proxy();

		private Proxy(){
		}

		public static Proxy asInterface(){
			return sProxy;
		}

		@Override
		public boolean firstInstall() {
			try{
				// Cast to Boolean and then auto-unboxed, so a null reply throws a
				// NullPointerException inside the try and is reported as false after logging.
				return (Boolean)MBusAccess.getInstance().callServiceSync(mServicesAlias, "firstInstall", new Object[0]);
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
			// false is shared by a genuine false reply and every failure path.
			return false;
		}
		@Override
		public void firstInstallAsync(Callback<Boolean> asyncCallback) {
			MBusAccess.getInstance().callService(mServicesAlias, "firstInstall", asyncCallback, new Object[0]);	
		}
		@Override
		public String getCurVersion() {
			try{
				return (String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "getCurVersion", new Object[0]);
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
			return null;
		}
		@Override
		public void getCurVersionAsync(Callback<String> asyncCallback) {
			MBusAccess.getInstance().callService(mServicesAlias, "getCurVersion", asyncCallback, new Object[0]);	
		}
		@Override
		public Fragment startRestaurantFragment() {
			try{
				// The remote side supplies the Fragment with no arguments from here; a failed call
				// or a reply that is not a support-library Fragment leaves null.
				return (Fragment)MBusAccess.getInstance().callServiceSync(mServicesAlias, "startRestaurantFragment", new Object[0]);
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
			return null;
		}
		@Override
		public void startRestaurantFragmentAsync(Callback<Fragment> asyncCallback) {
			MBusAccess.getInstance().callService(mServicesAlias, "startRestaurantFragment", asyncCallback, new Object[0]);	
		}
		@Override
		public void startRestaurantActivity(Intent intent) {
			try{
				// Only the intent is forwarded, as the single element of the argument array.
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startRestaurantActivity", new Object[]{intent});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void startRestaurantActivityAsync(Callback<Void> asyncCallback,
				Intent intent) {
			// Async twin of the method above: same name string and array, with errors not caught
			// here.
			MBusAccess.getInstance().callService(mServicesAlias, "startRestaurantActivity", asyncCallback, new Object[]{intent});	
		}
	}
}
