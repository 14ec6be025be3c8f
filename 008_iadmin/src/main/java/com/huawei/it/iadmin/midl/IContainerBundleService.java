/*
 * Exposes the iAdmin bundle's operations to other bundles through a client-side proxy over the
 * MBusAccess message bus. Each operation comes in two forms. The blocking form calls
 * callServiceSync. The non-blocking form calls callService with a caller-supplied Callback. Both
 * forms name the remote operation by a string and pack the arguments into an Object array in
 * parameter order. Callers get the single shared Proxy from asInterface and may call its methods
 * in any order, because the proxy holds nothing besides its fixed alias.
 */
package com.huawei.it.iadmin.midl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface IContainerBundleService {
	/**
	 * Holds the same text as the alias the Proxy sends with every call, but the Proxy reads its
	 * own field rather than this constant, so editing one does not change the other.
	 */
	final String SERVICES_ALISA = "iAdmin";
	void startContactAcitivity();
	public void startContactAcitivityAsync(Callback<Void> run);
	void startSelectCityActivity(Activity activity ,Intent intent,int requestCode);
	public void startSelectCityActivityAsync(Callback<Void> run,Activity activity ,Intent intent,int requestCode);
	void updateTrOrderAction();
	public void updateTrOrderActionAsync(Callback<Void> run);
	void updateCarUseOrderAction();
	public void updateCarUseOrderActionAsync(Callback<Void> run);
	void openMapActivity(Intent intent);
	public void openMapActivityAsync(Callback<Void> run,Intent intent);
	void openOfficeListActivity(Intent intent);
	public void openOfficeListActivityAsync(Callback<Void> run,Intent intent);
	void startImageZoomActivity(Intent intent);
	public void startImageZoomActivityAsync(Callback<Void> run,Intent intent);
	String searchCountryOrCityData(Intent intent);
	public void searchCountryOrCityDataAsync(Callback<String> run,Intent intent);
	void startActionWebViewActivity(Intent intent);
	public void startActionWebViewActivityAsync(Callback<Void> run,Intent intent);
	void startNewParkingActivity(Context content);
	public void startNewParkingActivityAsync(Callback<Void> run,Context content);
	void openBookingHotelActivity(Activity activity, Intent intent);
	public void openBookingHotelActivityAsync(Callback<Void> run,Activity activity, Intent intent);

	public static interface ResultCallback {
		public void callResult(String url, boolean isSuccess, Object obj);
	}

	/**
	 * Turns each interface method into a bus request addressed to the iAdmin alias. The string
	 * passed is the operation name sent on the bus and is separate from the Java method name, so
	 * renaming a method here leaves the request unchanged, including the spelling
	 * startContactAcitivity.
	 */
	class Proxy implements IContainerBundleService {

		private final String mServicesAlias = "iAdmin";
		/**
		 * Created eagerly when the class is initialised; with the private constructor, this is the
		 * only instance there can be.
		 */
		private static final Proxy sProxy = new Proxy();

		private Proxy() {
		}

		public static Proxy asInterface() {
			return sProxy;
		}

		@Override
		public void startContactAcitivity() {
			// Any exception from the synchronous bus call is logged under the class's simple name
			// and then swallowed, so callers of the blocking methods never see a failure; every
			// blocking method below follows the same pattern.
			try {
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startContactAcitivity", new Object[]{});
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName() ,e.getMessage(),e);
			}
		}
		
		@Override
		public void startContactAcitivityAsync(Callback<Void> run) {
			// The async forms have no try block, so an exception thrown by callService itself
			// reaches the caller; otherwise the outcome arrives through run.
			MBusAccess.getInstance().callService(mServicesAlias, "startContactAcitivity", run, new Object[]{});
		}
		
		@Override
		public void startSelectCityActivity(Activity activity ,Intent intent,int requestCode) {
			try {
				// The int requestCode is autoboxed to an Integer inside the argument array, and
				// the array order activity, intent, requestCode is the order sent on the bus.
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startSelectCityActivity", new Object[]{activity,intent,requestCode});
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName() ,e.getMessage(),e);
			}			
		}
		
		@Override
		public void startSelectCityActivityAsync(Callback<Void> run,Activity activity ,Intent intent,int requestCode) {
			MBusAccess.getInstance().callService(mServicesAlias, "startSelectCityActivity", run, new Object[]{activity,intent,requestCode});
		}
		
		@Override
		public void updateTrOrderAction() {
			try {
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "updateTrOrderAction", new Object[]{});
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName() ,e.getMessage(),e);
			}
		}
		
		@Override
		public void updateTrOrderActionAsync(Callback<Void> run) {
			MBusAccess.getInstance().callService(mServicesAlias, "updateTrOrderAction", run, new Object[]{});
		}
		
		@Override
		public void updateCarUseOrderAction() {
			try {
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "updateCarUseOrderAction", new Object[]{});
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName() ,e.getMessage(),e);
			}
		}
		
		@Override
		public void updateCarUseOrderActionAsync(Callback<Void> run) {
			MBusAccess.getInstance().callService(mServicesAlias, "updateCarUseOrderAction", run, new Object[]{});
		}
		
		@Override
		public void openMapActivity(Intent intent) {
			try {
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "openMapActivity", new Object[]{intent});
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName() ,e.getMessage(),e);
			}
		}
		
		@Override
		public void openMapActivityAsync(Callback<Void> run,Intent intent) {
			MBusAccess.getInstance().callService(mServicesAlias, "openMapActivity", run, new Object[]{intent});
		}
		
		@Override
		public void openOfficeListActivity(Intent intent) {
			try {
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "openOfficeListActivity", new Object[]{intent});
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName() ,e.getMessage(),e);
			}
		}

		@Override
		public void openOfficeListActivityAsync(Callback<Void> run,Intent intent) {
			MBusAccess.getInstance().callService(mServicesAlias, "openOfficeListActivity", run, new Object[]{intent});
		}
		
		@Override
		public void startImageZoomActivity(Intent intent) {
			try {
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startImageZoomActivity", new Object[]{intent});
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName() ,e.getMessage(),e);
			}
		}
		
		@Override
		public void startImageZoomActivityAsync(Callback<Void> run,Intent intent) {
			MBusAccess.getInstance().callService(mServicesAlias, "startImageZoomActivity", run, new Object[]{intent});
		}
		
		@Override
		public String searchCountryOrCityData(Intent intent) {
			// obj starts as null and stays null when the bus call throws. A non-String result
			// throws ClassCastException inside the try, which is caught as well, so both cases
			// return null. Example: a failing call logs the error and the method returns null.
			String obj = null;
			try {
				obj = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "searchCountryOrCityData", new Object[]{intent});
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName() ,e.getMessage(),e);
			}
			return obj;
		}
		
		@Override
		public void searchCountryOrCityDataAsync(Callback<String> run,Intent intent) {
			// Typed Callback<String> because this is the only operation here with a non-void
			// result; every other async method takes Callback<Void>.
			MBusAccess.getInstance().callService(mServicesAlias, "searchCountryOrCityData", run, new Object[]{intent});
		}
		
		@Override
		public void startActionWebViewActivity(Intent intent) {
			try {
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startActionWebViewActivity", new Object[]{intent});
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName() ,e.getMessage(),e);
			}
		}
		
		@Override
		public void startActionWebViewActivityAsync(Callback<Void> run,Intent intent) {
			MBusAccess.getInstance().callService(mServicesAlias, "startActionWebViewActivity", run, new Object[]{intent});
		}
		
		@Override
		public void startNewParkingActivity(Context content) {
			try {
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startNewParkingActivity", new Object[]{content});
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName() ,e.getMessage(),e);
			}
		}
		
		@Override
		public void startNewParkingActivityAsync(Callback<Void> run,Context content) {
			MBusAccess.getInstance().callService(mServicesAlias, "startNewParkingActivity", run, new Object[]{content});
		}
		
		@Override
		public void openBookingHotelActivity(Activity activity, Intent intent) {
			try {
				// The activity goes before the intent in the argument array, matching the
				// parameter order, and the async form below sends the same array.
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "openBookingHotelActivity", new Object[]{activity,intent});
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName() ,e.getMessage(),e);
			}
		}
		
		@Override
		public void openBookingHotelActivityAsync(Callback<Void> run,Activity activity, Intent intent) {
			MBusAccess.getInstance().callService(mServicesAlias, "openBookingHotelActivity", run, new Object[]{activity,intent});
		}
	}
	
}
