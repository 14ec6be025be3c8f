/*
 * Forwards calls for the service under the alias ecard over the MBusAccess bus through one shared
 * Proxy obtained from asInterface. Blocking methods use callServiceSync and turn any failure into
 * a logged default value; the Async methods pass a Callback to callService and catch nothing.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface IECardBundleService {
	public interface ResultCallback {
		void callResult(String callbackId, boolean success, Object returnValue);
	}
	public static final String SERVICES_ALISA = "ecard";

	boolean firstInstall();
	void firstInstallAsync(Callback<Boolean> asyncCallback);
	String getCurVersion();
	void getCurVersionAsync(Callback<String> asyncCallback);
	void startEcardActivity(Intent intent);
	void startEcardActivityAsync(Callback<Void> asyncCallback, Intent intent);

	public static class Proxy implements IECardBundleService{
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
				// The reply is cast to Boolean and auto-unboxed; a null or non-Boolean reply
				// throws inside the try and is caught, so it ends as false.
				return (Boolean)MBusAccess.getInstance().callServiceSync(mServicesAlias, "firstInstall", new Object[0]);
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
			// false thus means either a real false reply or any failure.
			return false;
		}
		@Override
		public void firstInstallAsync(Callback<Boolean> asyncCallback) {
			MBusAccess.getInstance().callService(mServicesAlias, "firstInstall", asyncCallback, new Object[0]);	
		}
		@Override
		public String getCurVersion() {
			try{
				// Returns null if the call throws or the reply is not a String.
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
		public void startEcardActivity(Intent intent) {
			try{
				// The intent is the sole positional argument; the sync and async forms send the
				// same array.
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startEcardActivity", new Object[]{intent});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void startEcardActivityAsync(Callback<Void> asyncCallback, Intent intent) {
			MBusAccess.getInstance().callService(mServicesAlias, "startEcardActivity", asyncCallback, new Object[]{intent});
		}
	}
}
