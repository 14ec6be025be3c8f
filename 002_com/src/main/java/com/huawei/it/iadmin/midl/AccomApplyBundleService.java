/*
 * Declares the calls offered by the "AccomApplyBundle" service on MBus and a Proxy that forwards
 * each one by its method name string. Each operation has a blocking form and an Async form. The
 * blocking form goes through callServiceSync, discards any result and logs instead of throwing.
 * The Async form hands the caller's Callback to callService with no try block. The Bundle is
 * forwarded as given, and callers get the single Proxy through asInterface.
 */
package com.huawei.it.iadmin.midl;

import android.os.Bundle;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface AccomApplyBundleService {
	 /**
	  * Must match mServicesAlias in Proxy, which keeps its own copy of the alias and does not read
	  * this constant.
	  */
	 public static final String SERVICES_ALISA = "AccomApplyBundle";
	 
	 public abstract void toAccomApplyByTrNo(final Bundle extras);
	 public abstract void toAccomApplyByTrNoAsync(final Callback<Void> callback, final Bundle extras);
	 
	 public abstract void toOrderDetailByTrNo(final Bundle extras);
	 public abstract void toOrderDetailByTrNoAsync(final Callback<Void> callback, final Bundle extras);
	 
	 
	 public abstract void cancelOrder(final Bundle extras);
	 public abstract void cancelOrderAsync(final Callback<Void> callback, final Bundle extras);
	 
	 public abstract void toEvaluateAccomByOrderNo(final Bundle extras);
	 public abstract void toEvaluateAccomByOrderNoAsync(final Callback<Void> callback, final Bundle extras);
	 
	 public static class Proxy implements AccomApplyBundleService{

	        private final String mServicesAlias = "AccomApplyBundle";
	        /**
	         * Built eagerly when Proxy loads; the private constructor leaves asInterface as the
	         * only way to get it, and the proxy holds no per-call state.
	         */
	        private static final Proxy sProxy = new Proxy();

	        private Proxy(){
	        }

	        public static Proxy asInterface(){
	            return sProxy;
	        }

	        @Override
	        public void toAccomApplyByTrNo(Bundle extras) {
	        	try {
	                // The string, not the Java method name, selects the remote method, so the two
	                // can drift apart without a compile error.
	                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toAccomApplyByTrNo", extras);
	            } catch (Exception e) {
	                // Any failure, including one raised by the service, is only logged under the
	                // tag "Proxy" (the simple name of this nested class), and the caller cannot
	                // tell the call failed.
	                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
	            }
				
			}

			@Override
			public void toAccomApplyByTrNoAsync(Callback<Void> callback,
					Bundle extras) {
				 // Exceptions from callService are not caught here and reach the caller; the
				 // outcome goes to a callback typed Void.
				 MBusAccess.getInstance().callService(mServicesAlias, "toAccomApplyByTrNo", callback, extras);
										
			}

			@Override
			public void toOrderDetailByTrNo(Bundle extras) {
				try {
	                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toOrderDetailByTrNo", extras);
	            } catch (Exception e) {
	                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
	            }
			}

			@Override
			public void toOrderDetailByTrNoAsync(Callback<Void> callback, Bundle extras) {
				 MBusAccess.getInstance().callService(mServicesAlias, "toOrderDetailByTrNo", callback, extras);
										
			}

			@Override
			public void cancelOrder(Bundle extras) {
				try {
	                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelOrder", extras);
	            } catch (Exception e) {
	                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
	            }
			}

			@Override
			public void cancelOrderAsync(Callback<Void> callback, Bundle extras) {
				MBusAccess.getInstance().callService(mServicesAlias, "cancelOrder", callback, extras);
				
			}

			@Override
			public void toEvaluateAccomByOrderNo(Bundle extras) {
				try {
	                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toEvaluateAccomByOrderNo", extras);
	            } catch (Exception e) {
	                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
	            }
				
			}

			@Override
			public void toEvaluateAccomByOrderNoAsync(Callback<Void> callback,Bundle extras) {
				 MBusAccess.getInstance().callService(mServicesAlias, "toEvaluateAccomByOrderNo", callback, extras);
										
			}
	        
	 }
	 
	 interface ResultCallback{
	        public void callResult(final String s, final boolean b, final Object o);
	 }

}
