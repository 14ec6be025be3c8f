/*
 * Provides a client-side proxy that forwards each call over MBusAccess to the service registered
 * under the alias "TakeAlongBundle". Each remote method comes in a blocking form and an Async form
 * that share one method name. The blocking form calls callServiceSync, logs and swallows any
 * exception, and returns a fallback value. The Async form calls callService with the caller's
 * Callback and lets exceptions propagate. Callers obtain the one shared Proxy through asInterface;
 * it holds only the alias, so calls share no other state.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface TakeAlongBundleService {

	/**
	 * Every Proxy call is addressed to this alias; the Proxy copies it into mServicesAlias when it
	 * is built.
	 */
	public static final String SERVICES_ALISA = "TakeAlongBundle";

	void openPublishTakeAlongActivity(Intent intent);

	void openPublishTakeAlongActivityAsync(Callback<Void> callback,
			Intent intent);

	void openTakeAlongListActivity(Intent intent);

	void openTakeAlongListActivityAsync(Callback<Void> callback, Intent intent);

	void openMyTakeAlongActivity(Intent intent);

	void openMyTakeAlongActivityAsync(Callback<Void> callback, Intent intent);

	void openTakeAlongDetailActivity(Intent intent, String takeTogetherID);

	void openTakeAlongDetailActivityAsync(Callback<Void> callback,
			Intent intent, String takeTogetherID);

	boolean firstInstall();

	void firstInstallAsync(Callback<Boolean> callback);

	String getCurVersion();

	void getCurVersionAsync(Callback<String> callback);

	public static class Proxy implements TakeAlongBundleService {
		private final String mServicesAlias;
		/**
		 * Created once when the class initializes, and the constructor is private, so asInterface
		 * always hands out this same instance.
		 */
		private static final Proxy sProxy = new Proxy();

		private Proxy() {
			mServicesAlias = SERVICES_ALISA;
		}

		public static Proxy asInterface() {
			return sProxy;
		}

		@Override
		public void openPublishTakeAlongActivity(Intent intent) {
			try {
				String method = "openPublishTakeAlongActivity";
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] { intent });
			} catch (Exception e) {
				// Any failure from the bus is logged under the class's simple name and swallowed,
				// so the caller gets no sign that the activity did not open.
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
		}

		@Override
		public void openPublishTakeAlongActivityAsync(Callback<Void> callback,
				Intent intent) {
			String method = "openPublishTakeAlongActivity";
			// There is no try block here, so an exception from callService reaches the caller. Any
			// other outcome arrives through callback, which travels apart from the argument array.
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] { intent });
		}

		@Override
		public void openTakeAlongListActivity(Intent intent) {
			try {
				String method = "openTakeAlongListActivity";
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] { intent });
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
		}

		@Override
		public void openTakeAlongListActivityAsync(Callback<Void> callback,
				Intent intent) {
			String method = "openTakeAlongListActivity";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] { intent });
		}

		@Override
		public void openMyTakeAlongActivity(Intent intent) {
			try {
				String method = "openMyTakeAlongActivity";
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] { intent });
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
		}

		@Override
		public void openMyTakeAlongActivityAsync(Callback<Void> callback,
				Intent intent) {
			String method = "openMyTakeAlongActivity";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] { intent });
		}

		@Override
		public void openTakeAlongDetailActivity(Intent intent,
				String takeTogetherID) {
			try {
				String method = "openTakeAlongDetailActivity";
				// The argument array is positional: intent goes first and takeTogetherID second,
				// matching the remote method's parameter order, so swapping them would deliver
				// each value to the other parameter.
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method,
						new Object[] { intent, takeTogetherID });
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
		}

		@Override
		public void openTakeAlongDetailActivityAsync(Callback<Void> callback,
				Intent intent, String takeTogetherID) {
			String method = "openTakeAlongDetailActivity";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] { intent, takeTogetherID });
		}

		@Override
		public boolean firstInstall() {
			try {
				String method = "firstInstall";
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] {});
				// A null reply makes the unboxing throw NullPointerException, and a reply of
				// another type throws ClassCastException. Both land in the catch, so the method
				// returns false.
				return (Boolean) result;
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
			// This line is reached only after a caught failure, so callers cannot tell a real
			// false from an error.
			return false;
		}

		@Override
		public void firstInstallAsync(Callback<Boolean> callback) {
			String method = "firstInstall";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] {});
		}

		@Override
		public String getCurVersion() {
			try {
				String method = "getCurVersion";
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] {});
				// A null reply passes the cast and is returned as is, the same value the failure
				// path gives below.
				return (String) result;
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
			return null;
		}

		@Override
		public void getCurVersionAsync(Callback<String> callback) {
			String method = "getCurVersion";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] {});
		}

	}

	public interface ResultCallback {

		/**
		 * The parameters are the returning service's name, a success flag and the result object,
		 * in that order.
		 */
		void callResult(String returnServiceName, boolean success,
				Object _result);

	}

}
