/*
 * Wraps the service registered as DiscoveryBundle on the MBusAccess bus, including operations that
 * hand back support-library Fragment objects built by the remote side. Each operation has a
 * blocking form over callServiceSync, which logs any exception and returns null or nothing, and an
 * Async form over callService that passes a typed Callback. Both forms of each pair send the same
 * name string and the same argument array, so they stay interchangeable. All callers share the one
 * Proxy returned by asInterface.
 */
package com.huawei.it.iadmin.midl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface IFindActivityService {
	public interface ResultCallback {
		void callResult(String callbackId, boolean success, Object returnValue);
	}
	/**
	 * Alias the Proxy sends as the first argument of every call, selecting which registered
	 * service receives it.
	 */
	public static final String SERVICES_ALISA = "DiscoveryBundle";

	Fragment startFragment(Context context, Bundle bundle);
	void startFragmentAsync(Callback<Fragment> asyncCallback, Context context, Bundle bundle);
	void startActivity(Context context, Bundle bundle);
	void startActivityAsync(Callback<Void> asyncCallback, Context context, Bundle bundle);
	void startDownloadActivity(Context context, Intent intent);
	void startDownloadActivityAsync(Callback<Void> asyncCallback, Context context, Intent intent);
	String getCurVersion();
	void getCurVersionAsync(Callback<String> asyncCallback);
	void startOfficeActivity(Intent intent);
	void startOfficeActivityAsync(Callback<Void> asyncCallback, Intent intent);
	Fragment getFreshlyQuestionFragment();
	void getFreshlyQuestionFragmentAsync(Callback<Fragment> asyncCallback);
	void startQAAMainActivity(Intent intent);
	void startQAAMainActivityAsync(Callback<Void> asyncCallback, Intent intent);
	void startQAAMyActivity(Intent intent);
	void startQAAMyActivityAsync(Callback<Void> asyncCallback, Intent intent);

	/**
	 * Singleton with a private constructor; asInterface always returns the same instance, whose
	 * only instance field is the final alias.
	 */
	public static class Proxy implements IFindActivityService{
		private final String mServicesAlias = SERVICES_ALISA;
		private static final Proxy sProxy = new Proxy();

		private Proxy(){
		}

		public static Proxy asInterface(){
			return sProxy;
		}

		@Override
		public Fragment startFragment(Context context, Bundle bundle) {
			try{
				// The reply is cast to android.support.v4.app.Fragment; a reply of another
				// Fragment type fails the cast and, like any thrown exception, is logged and
				// turned into the null below, so callers must check for null before attaching it.
				return (Fragment)MBusAccess.getInstance().callServiceSync(mServicesAlias, "startFragment", new Object[]{context, bundle});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
			return null;
		}
		@Override
		public void startFragmentAsync(Callback<Fragment> asyncCallback,
				Context context, Bundle bundle) {
			MBusAccess.getInstance().callService(mServicesAlias, "startFragment", asyncCallback, new Object[]{context, bundle});	
		}
		@Override
		public void startActivity(Context context, Bundle bundle) {
			try{
				// This sends the bus operation named startActivity with context then bundle; it
				// does not call Context.startActivity itself.
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startActivity", new Object[]{context, bundle});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void startActivityAsync(Callback<Void> asyncCallback,
				Context context, Bundle bundle) {
			MBusAccess.getInstance().callService(mServicesAlias, "startActivity", asyncCallback, new Object[]{context, bundle});	
		}
		@Override
		public void startDownloadActivity(Context context, Intent bundle) {
			try{
				// The second slot carries an Intent, though the parameter is named bundle; the
				// receiver sees it by position only.
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startDownloadActivity", new Object[]{context, bundle});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void startDownloadActivityAsync(Callback<Void> asyncCallback,
				Context context, Intent bundle) {
			MBusAccess.getInstance().callService(mServicesAlias, "startDownloadActivity", asyncCallback, new Object[]{context, bundle});	
		}
		@Override
		public String getCurVersion() {
			try{
				// Returns null when the call throws or the reply is not a String.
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
		public void startOfficeActivity(Intent intent) {
			try{
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startOfficeActivity", new Object[]{intent});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void startOfficeActivityAsync(Callback<Void> asyncCallback,
				Intent intent) {
			MBusAccess.getInstance().callService(mServicesAlias, "startOfficeActivity", asyncCallback, new Object[]{intent});	
		}
		@Override
		public Fragment getFreshlyQuestionFragment() {
			try{
				// No arguments are sent, so the Fragment comes entirely from the remote side;
				// failure or a wrong-typed reply yields null.
				return (Fragment)MBusAccess.getInstance().callServiceSync(mServicesAlias, "getFreshlyQuestionFragment", new Object[0]);
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
			return null;
		}
		@Override
		public void getFreshlyQuestionFragmentAsync(Callback<Fragment> asyncCallback) {
			// The async form reports the Fragment through Callback<Fragment> with no cast or null
			// fallback in this code.
			MBusAccess.getInstance().callService(mServicesAlias, "getFreshlyQuestionFragment", asyncCallback, new Object[0]);	
		}
		@Override
		public void startQAAMainActivity(Intent intent) {
			try{
				// Each of the QAA pair forwards only the intent, as a one-element array, to its
				// own operation name.
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startQAAMainActivity", new Object[]{intent});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void startQAAMainActivityAsync(Callback<Void> asyncCallback,
				Intent intent) {
			// The name string must stay identical to the sync form's so both reach the same
			// operation.
			MBusAccess.getInstance().callService(mServicesAlias, "startQAAMainActivity", asyncCallback, new Object[]{intent});	
		}
		@Override
		public void startQAAMyActivity(Intent intent) {
			try{
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startQAAMyActivity", new Object[]{intent});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void startQAAMyActivityAsync(Callback<Void> asyncCallback,
				Intent intent) {
			MBusAccess.getInstance().callService(mServicesAlias, "startQAAMyActivity", asyncCallback, new Object[]{intent});	
		}
	}
}
