/*
 * Declares the client side of the "AccomApplyBundle" MBus service, plus a single Proxy that
 * forwards each operation by its method name. The Proxy wraps the one Bundle argument in a
 * one-element array. Each operation has a synchronous form, which blocks in callServiceSync and
 * logs and swallows any exception. Its Async form passes the Callback to callService and catches
 * nothing. Callers get the Proxy through Proxy.asInterface(), and its private constructor keeps it
 * to one instance.
 */
package com.huawei.it.iadmin.midl;

import android.os.Bundle;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface AccomApplyBundleService {

	/**
	 * Every Proxy call addresses the remote service by this alias.
	 */
	public static final String SERVICES_ALISA = "AccomApplyBundle";

	/**
	 * to accomApply page by trNo
	 * 
	 * @param bundle
	 */
	public void toAccomApplyByTrNo(Bundle bundle);

	/**
	 * 
	 * @param callback
	 * @param bundle
	 */
	public void toAccomApplyByTrNoAsync(Callback<Void> callback, Bundle bundle);

	/**
	 * to order detail page by trNo
	 * 
	 * @param bundle
	 */
	public void toOrderDetailByTrNo(Bundle bundle);

	/**
	 * 
	 * @param callback
	 * @param bundle
	 */
	public void toOrderDetailByTrNoAsync(Callback<Void> callback, Bundle bundle);

	/**
	 * 
	 * @param bundle
	 */
	public void cancelOrder(Bundle bundle);

	/**
	 * 
	 * @param callback
	 * @param bundle
	 */
	public void cancelOrderAsync(Callback<Void> callback, Bundle bundle);

	/**
	 * 
	 * @param bundle
	 */
	public void toEvaluateAccomByOrderNo(Bundle bundle);

	/**
	 * 
	 * @param callback
	 * @param bundle
	 */
	public void toEvaluateAccomByOrderNoAsync(Callback<Void> callback, Bundle bundle);

	interface ResultCallback {
		void callResult(String service, boolean complete, Object response);
	}

	public static class Proxy implements AccomApplyBundleService {

		private final String mServicesAlias = SERVICES_ALISA;
		/**
		 * Created eagerly when the class loads, so asInterface needs no lock or null check.
		 */
		private static final Proxy sProxy = new Proxy();

		private Proxy() {
		}

		public static Proxy asInterface() {
			return sProxy;
		}

		@Override
		public void toAccomApplyByTrNo(Bundle bundle) {
			try {
				// Any result is discarded, and a failure is only logged before the method returns
				// normally, so the caller cannot tell success from failure.
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "toAccomApplyByTrNo", new Object[] { bundle });
			} catch (Exception e) {
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
		}

		@Override
		public void toAccomApplyByTrNoAsync(Callback<Void> callback, Bundle bundle) {
			// Uses the same operation name as the synchronous form and differs only in dispatch.
			// The callback receives the outcome, and an exception thrown by callService reaches
			// the caller.
			MBusAccess.getInstance().callService(mServicesAlias, "toAccomApplyByTrNo", callback, new Object[] { bundle });
		}

		@Override
		public void toOrderDetailByTrNo(Bundle bundle) {
			try {
				// The string passed here names the remote operation, so it must stay equal to the
				// name used by the Async form below.
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "toOrderDetailByTrNo", new Object[] { bundle });
			} catch (Exception e) {
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
		}

		@Override
		public void toOrderDetailByTrNoAsync(Callback<Void> callback, Bundle bundle) {
			MBusAccess.getInstance().callService(mServicesAlias, "toOrderDetailByTrNo", callback, new Object[] { bundle });
		}

		@Override
		public void cancelOrder(Bundle bundle) {
			try {
				// Like the other synchronous methods, a failed cancellation is only logged and
				// never reported to the caller.
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelOrder", new Object[] { bundle });
			} catch (Exception e) {
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
		}

		@Override
		public void cancelOrderAsync(Callback<Void> callback, Bundle bundle) {
			MBusAccess.getInstance().callService(mServicesAlias, "cancelOrder", callback, new Object[] { bundle });
		}

		@Override
		public void toEvaluateAccomByOrderNo(Bundle bundle) {
			try {
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "toEvaluateAccomByOrderNo", new Object[] { bundle });
			} catch (Exception e) {
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
		}

		@Override
		public void toEvaluateAccomByOrderNoAsync(Callback<Void> callback, Bundle bundle) {
			// Follows the same pattern as the other Async methods: nothing is caught here, and the
			// result arrives only through the callback.
			MBusAccess.getInstance().callService(mServicesAlias, "toEvaluateAccomByOrderNo", callback, new Object[] { bundle });
		}

	}
}
