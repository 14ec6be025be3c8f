/*
 * Gives callers a typed front end to the service registered under the alias iAdmin on the
 * MBusAccess bus. Every operation comes as a pair: a blocking form built on callServiceSync and an
 * Async form that hands a Callback to callService. Both forms of a pair send the same
 * operation-name string and the same positional argument array, so they reach the same remote
 * operation. Callers get the single shared Proxy from asInterface; it holds only the alias, which
 * it passes first in every call.
 */
package com.huawei.it.iadmin.midl;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface IContainerBundleService {
	public interface ResultCallback {
		void callResult(String callbackId, boolean success, Object returnValue);
	}
	/**
	 * Alias passed as the first argument of every bus call in Proxy; changing it sends all of this
	 * interface's calls to a different registered service.
	 */
	public static final String SERVICES_ALISA = "iAdmin";

	void startContactAcitivity();
	void startContactAcitivityAsync(Callback<Void> asyncCallback);
	void startSelectCityActivity(final Activity activity, final Intent intent, int flag);
	void startSelectCityActivityAsync(Callback<Void> asyncCallback, final Activity activity, final Intent intent, int flag);
	void updateTrOrderAction();
	void updateTrOrderActionAsync(Callback<Void> asyncCallback);
	void updateCarUseOrderAction();
	void updateCarUseOrderActionAsync(Callback<Void> asyncCallback);
	void openMapActivity(final Intent intent);
	void openMapActivityAsync(Callback<Void> asyncCallback, final Intent intent);
	void openOfficeListActivity(final Intent intent);
	void openOfficeListActivityAsync(Callback<Void> asyncCallback, final Intent intent);
	void startImageZoomActivity(final Intent intent);
	void startImageZoomActivityAsync(Callback<Void> asyncCallback, final Intent intent);
	String searchCountryOrCityData(final Intent intent);
	void searchCountryOrCityDataAsync(Callback<String> asyncCallback, final Intent intent);
	void startActionWebViewActivity(final Intent intent);
	void startActionWebViewActivityAsync(Callback<Void> asyncCallback, final Intent intent);
	void openBookingHotelActivity(final Activity act, final Intent intent);
	void openBookingHotelActivityAsync(Callback<Void> asyncCallback, final Activity act, final Intent intent);

	/**
	 * Eagerly created singleton: the private constructor leaves asInterface as the only way to
	 * obtain it, and its only instance field is the final alias, so one object serves all callers.
	 */
	public static class Proxy implements IContainerBundleService{
		private final String mServicesAlias = SERVICES_ALISA;
		private static final Proxy sProxy = new Proxy();

		private Proxy(){
		}

		public static Proxy asInterface(){
			return sProxy;
		}
		@Override
		public void startContactAcitivity() {
			// The bus call is addressed by the alias and this string, not by the Java method, so
			// renaming the method alone changes nothing remote. Any exception thrown by
			// callServiceSync is caught and logged with the simple class name as tag; the caller
			// gets no sign that the call failed.
			try{
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startContactAcitivity", new Object[0]);
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void startContactAcitivityAsync(Callback<Void> asyncCallback) {
			// No try/catch here, unlike the sync form: an exception thrown while dispatching
			// reaches the caller, and asyncCallback is handed to the bus for the reply.
			MBusAccess.getInstance().callService(mServicesAlias, "startContactAcitivity", asyncCallback, new Object[0]);	
		}
		@Override
		public void startSelectCityActivity(Activity activity, Intent intent,
				int flag) {
			try{
				// Arguments travel by position: activity, intent, then flag autoboxed to Integer;
				// reordering the array changes which value the receiver sees in each slot.
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startSelectCityActivity", new Object[]{activity,intent,flag});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void startSelectCityActivityAsync(Callback<Void> asyncCallback,
				Activity activity, Intent intent, int flag) {
			// Same array order as the sync form, so both variants deliver identical arguments.
			MBusAccess.getInstance().callService(mServicesAlias, "startSelectCityActivity", asyncCallback, new Object[]{activity,intent,flag});	
		}
		@Override
		public void updateTrOrderAction() {
			try{
				// An empty array, not null, is sent when the operation takes no arguments.
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "updateTrOrderAction", new Object[0]);
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void updateTrOrderActionAsync(Callback<Void> asyncCallback) {
			MBusAccess.getInstance().callService(mServicesAlias, "updateTrOrderAction", asyncCallback, new Object[0]);	
		}
		@Override
		public void updateCarUseOrderAction() {
			try{
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "updateCarUseOrderAction", new Object[0]);
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void updateCarUseOrderActionAsync(Callback<Void> asyncCallback) {
			MBusAccess.getInstance().callService(mServicesAlias, "updateCarUseOrderAction", asyncCallback, new Object[0]);	
		}
		@Override
		public void openMapActivity(Intent intent) {
			try{
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "openMapActivity", new Object[]{intent});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void openMapActivityAsync(Callback<Void> asyncCallback, Intent intent) {
			MBusAccess.getInstance().callService(mServicesAlias, "openMapActivity", asyncCallback, new Object[]{intent});	
		}
		@Override
		public void openOfficeListActivity(Intent intent) {
			try{
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "openOfficeListActivity", new Object[]{intent});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void openOfficeListActivityAsync(Callback<Void> asyncCallback,
				Intent intent) {
			MBusAccess.getInstance().callService(mServicesAlias, "openOfficeListActivity", asyncCallback, new Object[]{intent});	
		}
		@Override
		public void startImageZoomActivity(Intent intent) {
			try{
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startImageZoomActivity", new Object[]{intent});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void startImageZoomActivityAsync(Callback<Void> asyncCallback,
				Intent intent) {
			MBusAccess.getInstance().callService(mServicesAlias, "startImageZoomActivity", asyncCallback, new Object[]{intent});	
		}
		@Override
		public String searchCountryOrCityData(Intent intent) {
			try{
				// The reply is cast to String; a reply of another type throws ClassCastException
				// inside the try, is caught and logged, and falls through to the null below.
				return (String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "searchCountryOrCityData", new Object[]{intent});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
			// null therefore covers a null reply, a thrown call and a reply of the wrong type
			// alike; callers cannot tell these apart.
			return null;
		}
		@Override
		public void searchCountryOrCityDataAsync(Callback<String> asyncCallback,
				Intent intent) {
			// The async form is typed Callback<String>, matching the sync return type; no cast or
			// null fallback happens on this path.
			MBusAccess.getInstance().callService(mServicesAlias, "searchCountryOrCityData", asyncCallback, new Object[]{intent});	
		}
		@Override
		public void startActionWebViewActivity(Intent intent) {
			try{
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "startActionWebViewActivity", new Object[]{intent});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void startActionWebViewActivityAsync(Callback<Void> asyncCallback,
				Intent intent) {
			MBusAccess.getInstance().callService(mServicesAlias, "startActionWebViewActivity", asyncCallback, new Object[]{intent});	
		}
		@Override
		public void openBookingHotelActivity(Activity act, Intent intent) {
			try{
				// Activity first, intent second, the same order as the async variant below.
				MBusAccess.getInstance().callServiceSync(mServicesAlias, "openBookingHotelActivity", new Object[]{act, intent});
			}catch(Exception e){
				LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		@Override
		public void openBookingHotelActivityAsync(Callback<Void> asyncCallback,Activity act, Intent intent) {
			MBusAccess.getInstance().callService(mServicesAlias, "openBookingHotelActivity", asyncCallback, new Object[]{act, intent});	
		}
	}
}
