/*
 * Forwards calls for the service under the alias ssebundle over the MBusAccess bus via the single
 * Proxy that asInterface returns. Each blocking method wraps callServiceSync, logging any
 * exception and returning nothing, false or null, while each Async method passes its Callback to
 * callService without a catch.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface ISSEService {
	public interface ResultCallback {
		void callResult(String callbackId, boolean success, Object returnValue);
	}
	public static final String SERVICES_ALISA = "ssebundle";

	void startSseBundle(Intent intent);
	void startSseBundleAsync(Callback<Void> asyncCallback, Intent intent);
	boolean firstInstall();
	void firstInstallAsync(Callback<Boolean> asyncCallback);
	String getCurVersion();
	void getCurVersionAsync(Callback<String> asyncCallback);

	public static class Proxy implements ISSEService{
		private final String mServicesAlias = SERVICES_ALISA;
		private static final Proxy sProxy = new Proxy();

		private Proxy(){
		}

		public static Proxy asInterface(){
			return sProxy;
		}

		@Override
		public void startSseBundle(Intent intent) {
			try{
				// The intent is sent as the only positional argument; a thrown exception is logged
				// and the method returns normally.
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startSseBundle", new Object[]{intent});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void startSseBundleAsync(Callback<Void> asyncCallback,
				Intent intent) {
			MBusAccess.getInstance().callService(mServicesAlias, "startSseBundle", asyncCallback, new Object[]{intent});	
		}
		@Override
		public boolean firstInstall() {
			try{
				// A null or non-Boolean reply throws during the cast or unboxing, is caught, and
				// becomes false, the same value as a real false reply.
				return (Boolean)MBusAccess.getInstance().callServiceSync(mServicesAlias, "firstInstall", new Object[0]);
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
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
			// null here covers both a failed call and a reply that is not a String.
			return null;
		}
		@Override
		public void getCurVersionAsync(Callback<String> asyncCallback) {
			MBusAccess.getInstance().callService(mServicesAlias, "getCurVersion", asyncCallback, new Object[0]);	
		}
	}
}
