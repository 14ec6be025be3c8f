/*
 * Provides a proxy that forwards task-queue operations over MBusAccess to the service registered
 * under the alias "ThreadPoolBundle". Each operation has a blocking form and an Async form that
 * send the same method name. The blocking forms wrap callServiceSync in a try block, log failures
 * and return a fallback. The Async forms hand their Callback straight to callService without
 * catching anything. Callers reach the single shared instance through asInterface.
 */
package com.huawei.it.iadmin.midl;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

import java.util.concurrent.Callable;

public interface ThreadPoolService {

	/**
	 * This alias is the only routing key; every Proxy method sends it as the first argument to
	 * MBusAccess.
	 */
	public static final String SERVICES_ALISA = "ThreadPoolBundle";

	<T> void submitTask(Callable<T> callable, IMBusAccessCallback callback);

	<T> void submitTaskAsync(Callback<Void> callback, Callable<T> callable,
			IMBusAccessCallback inputcallback);

	<T> void submitTaskUrgent(Callable<T> callable, IMBusAccessCallback callback);

	<T> void submitTaskUrgentAsync(Callback<Void> callback,
			Callable<T> callable, IMBusAccessCallback inputcallback);

	<T> void submitTaskToLast(Callable<T> callable);

	<T> void submitTaskToLastAsync(Callback<Void> callback,
			Callable<T> callable);

	<T> void cancelTask(Callable<T> callable);

	<T> void cancelTaskAsync(Callback<Void> callback, Callable<T> callable);

	int getTaskCount();

	void getTaskCountAsync(Callback<Integer> callback);

	public static class Proxy implements ThreadPoolService {
		private final String mServicesAlias;
		/**
		 * The singleton is built eagerly and the constructor is private, so every caller shares
		 * this one instance.
		 */
		private static final Proxy sProxy = new Proxy();

		private Proxy() {
			mServicesAlias = SERVICES_ALISA;
		}

		public static Proxy asInterface() {
			return sProxy;
		}

		@Override
		public <T> void submitTask(Callable<T> callable,
				IMBusAccessCallback callback) {
			try {
				String method = "submitTask";
				// The caller's IMBusAccessCallback travels inside the argument array next to the
				// Callable; it is not the bus's own completion callback.
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method,
						new Object[] { callable, callback });
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
		}

		@Override
		public <T> void submitTaskAsync(Callback<Void> callback,
				Callable<T> callable, IMBusAccessCallback inputcallback) {
			String method = "submitTask";
			// Two callbacks have different roles here. callback receives the bus reply, while
			// inputcallback fills the argument slot that submitTask fills with its own callback
			// parameter.
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] { callable, inputcallback });
		}

		@Override
		public <T> void submitTaskUrgent(Callable<T> callable,
				IMBusAccessCallback callback) {
			try {
				String method = "submitTaskUrgent";
				// This sends the same argument layout as submitTask; only the remote method name
				// differs.
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method,
						new Object[] { callable, callback });
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
		}

		@Override
		public <T> void submitTaskUrgentAsync(Callback<Void> callback,
				Callable<T> callable, IMBusAccessCallback inputcallback) {
			String method = "submitTaskUrgent";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] { callable, inputcallback });
		}

		@Override
		public <T> void submitTaskToLast(Callable<T> callable) {
			try {
				String method = "submitTaskToLast";
				// Only the Callable is sent; unlike the other two submit operations, no
				// IMBusAccessCallback goes along.
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] { callable });
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
		}

		@Override
		public <T> void submitTaskToLastAsync(Callback<Void> callback,
				Callable<T> callable) {
			String method = "submitTaskToLast";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] { callable });
		}

		@Override
		public <T> void cancelTask(Callable<T> callable) {
			try {
				String method = "cancelTask";
				// The Callable is the only thing sent to identify the task, so the caller must
				// pass the object it submitted earlier for the remote side to match it.
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] { callable });
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
		}

		@Override
		public <T> void cancelTaskAsync(Callback<Void> callback,
				Callable<T> callable) {
			String method = "cancelTask";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] { callable });
		}

		@Override
		public int getTaskCount() {
			try {
				String method = "getTaskCount";
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] {});
				// A null or non-Integer reply throws during the cast or the unboxing and falls to
				// the catch.
				return (Integer) result;
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
			// Zero is returned after any failure, so it looks the same as an empty queue.
			return 0;
		}

		@Override
		public void getTaskCountAsync(Callback<Integer> callback) {
			String method = "getTaskCount";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] {});
		}

	}

	public interface ResultCallback {

		void callResult(String returnServiceName, boolean success,
				Object _result);

	}

}
