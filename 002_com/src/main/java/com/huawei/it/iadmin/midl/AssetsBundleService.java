/*
 * Declares three calls of the "AssetsBundle" service on MBus and a singleton Proxy that forwards
 * each one by name. toAssetsMainUI and searchAssets take no arguments, while toAssetsMain forwards
 * an Intent. Blocking forms go through callServiceSync and only log failures; Async forms pass the
 * caller's Callback to callService and let exceptions propagate.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface AssetsBundleService {
	 /**
	  * Kept equal to Proxy's mServicesAlias by hand; the proxy routes every call with its own
	  * field.
	  */
	 public static final String SERVICES_ALISA = "AssetsBundle";
	 
	 public abstract void toAssetsMainUI();
	 public abstract void toAssetsMainUIAsync(final Callback<Void> callback);
	 
	 public abstract void searchAssets();
	 public abstract void searchAssetsAsync(final Callback<Void> callback);
	 
	 public abstract void toAssetsMain(final Intent intent);
	 public abstract void toAssetsMainAsync(final Callback<Void> callback, final Intent intent);
	 
	 public static class Proxy implements AssetsBundleService{

	        private final String mServicesAlias = "AssetsBundle";
	        private static final Proxy sProxy = new Proxy();

	        private Proxy(){
	        }

	        /**
	         * Returns the one eager instance; callers share it, and it keeps no state besides the
	         * alias.
	         */
	        public static Proxy asInterface(){
	            return sProxy;
	        }

	        @Override
	        public void toAssetsMainUI() {
	        	try {
	                // Called with no payload beyond the method name; the sync result is dropped,
	                // and any exception is logged under the tag "Proxy" only.
	                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toAssetsMainUI");
	            } catch (Exception e) {
	                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
	            }
			}

			@Override
			public void toAssetsMainUIAsync(Callback<Void> callback) {
				MBusAccess.getInstance().callService(mServicesAlias, "toAssetsMainUI", callback);
				
			}

			@Override
			public void searchAssets() {
				try {
	                MBusAccess.getInstance().callServiceSync(mServicesAlias, "searchAssets");
	            } catch (Exception e) {
	                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
	            }
			}

			@Override
			public void searchAssetsAsync(Callback<Void> callback) {
				 MBusAccess.getInstance().callService(mServicesAlias, "searchAssets", callback);
				
			}

			@Override
			public void toAssetsMain(Intent intent) {
				try {
	                // The Intent is handed to MBus as the only argument, as the caller built it.
	                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toAssetsMain", intent);
	            } catch (Exception e) {
	                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
	            }
			}

			@Override
			public void toAssetsMainAsync(Callback<Void> callback, Intent intent) {
				 // Unlike toAssetsMain, this form does not catch an exception from callService, so
				 // it goes back to the caller.
				 MBusAccess.getInstance().callService(mServicesAlias, "toAssetsMain", callback, intent);
				
			}
	        
	 }
	 
	 interface ResultCallback{
	        public void callResult(final String s, final boolean b, final Object o);
	 }

}
