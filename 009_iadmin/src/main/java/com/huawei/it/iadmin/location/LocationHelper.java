/*
 * Keeps one shared wrapper around an AMap location client. Each run requests repeated
 * high-accuracy fixes until one succeeds or three fail, then stops the client and reports once to
 * an optional listener. initLocation must run before startLocation; otherwise startLocation
 * reports null at once. The client, its options, the last good fix, the failure counter and the
 * listener are instance state shared by startLocation and the onLocationChanged callback.
 * destroyLocation releases the client, so initLocation must run again before the next start.
 */
package com.huawei.it.iadmin.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;

/**
 * LocationHelper
 * 
 */
public class LocationHelper implements AMapLocationListener {

	private static final String TAG = LocationHelper.class.getSimpleName();

	/**
	 * AMapLocationMode
	 */
	private static final AMapLocationMode LOCATION_MODE = AMapLocationMode.Hight_Accuracy;

	/**
	 * http timeout
	 */
	private static final long TIME_OUT = 10000;

	/**
	 * interval
	 */
	private static final long INTERVAL = 5000;

	/**
	 * need address
	 */
	private static final boolean NEED_ADDRESS = true;

	/**
	 * single location, once location
	 */
	private static final boolean ONCE_LOCATION = false;

	private static final boolean ONCE_LOCATION_LATEST = false;

	/**
	 * GPS
	 */
	private static final boolean GPS_FIRST = false;

	/**
	 * location try count
	 */
	private static final int LOCATION_TRY_COUNT = 3;

	/**
	 * Set only by getInst; the public constructor can still create other, separate instances.
	 */
	private static LocationHelper helper;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption clientOption;
	private AMapLocation latestLocation;
	/**
	 * Counts failed callbacks since the last real start; it is reset to 0 only when startLocation
	 * starts a stopped client.
	 */
	private int curTryLocationNumber = 0;
	/**
	 * Replaced on every startLocation call and cleared by initLocation, so only the caller of the
	 * latest start receives the result.
	 */
	private OnLocationResultListener listener;

	public LocationHelper() {
		Log.w(TAG, "LocationHelper");

	}

	/**
	 * Gets the inst of location helper
	 * 
	 * @return
	 */
	public static LocationHelper getInst() {
		if (helper == null) {
			// Checked again under the class lock so a thread that waited for the lock does not
			// replace an instance another thread has just created.
			synchronized (LocationHelper.class) {
				if (helper == null) {
					helper = new LocationHelper();
				}
			}
		}
		return helper;
	}

	/**
	 * initialize location, must be invoked first.
	 * 
	 * @param context
	 */
	public void initLocation(Context context) {
		Log.w(TAG, "initLocation");
		// An existing client and options are kept, so calling this again creates no second client
		// and only drops the old listener.
		this.listener = null;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(context);
			locationClient.setLocationListener(this);
		}
		if (clientOption == null) {
			clientOption = getDefaultOptions();
		}
	}

	/**
	 * Continuous mode with a 5-second interval lets failed fixes repeat until onLocationChanged
	 * stops the client; addresses are requested and HTTP calls time out after 10 seconds.
	 */
	private AMapLocationClientOption getDefaultOptions() {
		AMapLocationClientOption clientOption = new AMapLocationClientOption();
		clientOption.setLocationMode(LOCATION_MODE);
		clientOption.setGpsFirst(GPS_FIRST);// GPS
		clientOption.setHttpTimeOut(TIME_OUT);// http
		clientOption.setInterval(INTERVAL);// interval
		clientOption.setNeedAddress(NEED_ADDRESS);// need address
		clientOption.setOnceLocation(ONCE_LOCATION);// single location, once
													// location
		clientOption.setOnceLocationLatest(ONCE_LOCATION_LATEST);
		return clientOption;

	}

	public AMapLocation getLatestLocation() {
		return latestLocation;
	}

	/**
	 * startLocation without listener.
	 */
	public void startLocation() {
		startLocation(null);
	}

	public void startLocation(OnLocationResultListener listener) {
		Log.w(TAG, "startLocation");
		this.listener = listener;
		// The helper was never initialised or has been destroyed, so the listener receives null at
		// once instead of waiting.
		if (locationClient == null) {
			if (this.listener != null) {
				this.listener.onLocationResult(null);
			}
			return;
		}
		// If a run is already active, only the listener is swapped; the counter and options stay
		// as they are.
		if (!locationClient.isStarted()) {
			curTryLocationNumber = 0;
			locationClient.setLocationOption(clientOption);
			locationClient.startLocation();
		}
	}

	/**
	 * stopLocation
	 */
	public void stopLocation() {
		Log.w(TAG, "stopLocation");
		locationClient.stopLocation();
	}

	/**
	 * destroyLocation
	 */
	public void destroyLocation() {
		Log.w(TAG, "destroyLocation");
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
			clientOption = null;
		}
	}

	/**
	 * Also true before the first initLocation, because the client is created only there.
	 */
	public boolean isDestroyed() {
		return locationClient == null;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		Log.w(TAG, "onLocationChanged");
		// An error code of 0 marks a successful fix; any other code, or a null location, counts as
		// a failure.
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			Log.w(TAG, "location success, current time is:" + System.currentTimeMillis());
			latestLocation = aMapLocation;
			stopLocation();
			if (listener != null) {
				listener.onLocationResult(aMapLocation);
			}
		} else {
			// For example, three failed callbacks in a row take the counter to 1, 2, then 3.
			// Failures 1 and 2 are silent while the client retries. At 3 the client stops and the
			// listener receives that last failed location, which may be null.
			curTryLocationNumber++;
			if (curTryLocationNumber == LOCATION_TRY_COUNT) {
				stopLocation();
				if (listener != null) {
					listener.onLocationResult(aMapLocation);
				}
			}
		}
	}

	/**
	 * Whether AMap has data for the coordinates of the given location.
	 * 
	 * @param context
	 * @param aMapLocation
	 * @return
	 */
	public static boolean isAMapAvailable(Context context, AMapLocation aMapLocation) {
		// A new converter is built on each call, and aMapLocation must not be null because its
		// latitude and longitude are read directly.
		CoordinateConverter converter = new CoordinateConverter(context);
		return converter.isAMapDataAvailable(aMapLocation.getLatitude(), aMapLocation.getLongitude());
	}

	public interface OnLocationResultListener {
		void onLocationResult(AMapLocation aMapLocation);
	}

}
