/*
 * Reports the device's network state through ConnectivityManager, TelephonyManager and
 * WifiManager, and warns the user with a toast when nothing is connected. Each public method logs
 * and returns a neutral value (NONE, "unknow", false or "") when the context is null. Wi-Fi is
 * checked before mobile. getNetworkState counts a connecting network as up, while
 * isConnectivityAvailable counts only a connected one. getLocalMacAddress may switch Wi-Fi on
 * briefly and poll through getWifiTimes until an address appears.
 */
package com.huawei.mjet.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

public class NetworkUtils {
	private static final String LOG_TAG = NetworkUtils.class.getSimpleName();
	/**
	 * Return codes of getNetworkState.
	 */
	public static final int NONE = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;
	public static final String NETWORK_STATUS_WIFI = "WIFI";
	public static final String NETWORK_STATUS_3G = "3G";
	public static final String NETWORK_STATUS_2G = "2G";
	public static final String NETWORK_STATUS_4G = "4G";
	/**
	 * Returned by getNetworkName when the type cannot be mapped; this exact spelling is the
	 * returned value.
	 */
	public static final String NETWORK_STATUS_UNKNOWN = "unknow";

	/**
	 * 
	 * Accessing the network connection in a few ways<br />
	 * returns a value NONE, WIFI or MOBILE
	 *
	 * @param context the context
	 * @return int network state
	 */
	public static int getNetworkState(Context context) {
		if (context == null) {
			LogTools.e(LOG_TAG,
					"[Method:getNetworkState] context is null,please set the correct value.");
			return NONE;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi wins when both networks are up, and CONNECTING counts the same as CONNECTED.
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (ni != null
				&& (ni.getState() == State.CONNECTED || ni.getState() == State.CONNECTING)) {
			return WIFI;
		} else {
			ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (ni != null
					&& (ni.getState() == State.CONNECTED || ni.getState() == State.CONNECTING)) {
				return MOBILE;
			} else {
				return NONE;
			}
		}
	}

	/**
	 * Gets the network name. 2g 3g 4g WIFI or unknown can be returned.
	 * 
	 * @param context
	 *            the context
	 * @return the network name
	 */
	public static String getNetworkName(Context context) {
		if (context == null) {
			LogTools.e(LOG_TAG,
					"[Method:getNetworkName] context is null,please set the correct value.");
			return NETWORK_STATUS_UNKNOWN;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiState = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiState != null
				&& (wifiState.getState() == State.CONNECTED || wifiState
						.getState() == State.CONNECTING)) {
			return NETWORK_STATUS_WIFI;
		} else {
			NetworkInfo netState = manager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Reached when Wi-Fi is neither connected nor connecting; the mobile subtype is read
			// without checking the mobile connection state.
			if (netState == null) {
				return NETWORK_STATUS_UNKNOWN;
			}
			int subtype = netState.getSubtype();
			// Subtypes group into 2G (GPRS, EDGE, CDMA, 1xRTT, iDEN), 3G (UMTS, EVDO, the HSPA
			// family, eHRPD) and 4G (LTE); any subtype not listed falls through to unknown.
			switch (subtype) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return NETWORK_STATUS_2G;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return NETWORK_STATUS_2G;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return NETWORK_STATUS_2G;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return NETWORK_STATUS_3G;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return NETWORK_STATUS_3G;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return NETWORK_STATUS_2G;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return NETWORK_STATUS_3G;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return NETWORK_STATUS_3G;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return NETWORK_STATUS_3G;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return NETWORK_STATUS_3G;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return NETWORK_STATUS_3G;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return NETWORK_STATUS_3G;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return NETWORK_STATUS_3G;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return NETWORK_STATUS_2G;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return NETWORK_STATUS_4G;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				return NETWORK_STATUS_UNKNOWN;
			}
		}

		return NETWORK_STATUS_UNKNOWN;
	}

	public static boolean isConnectivityAvailable(Context context) {
		if (context == null) {
			LogTools.e(LOG_TAG,
					"[Method:isConnectivityAvailable] context is null,please set the correct value.");
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			// Any connected network counts
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (State.CONNECTED == info[i].getState()) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

	public static boolean getAlertOfNetWork(Context context) {
		if (context == null) {
			LogTools.e(LOG_TAG,
					"[Method:getAlertOfNetWork] context is null,please set the correct value.");
			return false;
		}
		if (!isConnectivityAvailable(context)) {
			// The toast text is the string resource mjet_network_alert, looked up by name through
			// CR.
			showToast(context, CR.getStringsId(context,"mjet_network_alert"));
			return false;
		}
		return true;
	}

	public static void showToast(Context context, int resouceId) {
		if (context == null) {
			LogTools.e(LOG_TAG,
					"[Method:showToast] context is null,please set the correct value.");
			return;
		}
		Toast toast = Toast.makeText(context, resouceId, Toast.LENGTH_LONG);
		// Centred with zero offsets and shown for Toast.LENGTH_LONG.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Get the wifi MAC address, briefly enabling wifi when it is off and
	 * no address is known.
	 * 
	 * @param context the context
	 * @return the MAC address, or "" if none
	 */
	public static String getLocalMacAddress(Context context) {
		if (context == null) {
			LogTools.e(LOG_TAG,
					"[Method:getLocalMacAddress] context is null,please set the correct value.");
			return "";
		}
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		// Wi-Fi is switched on only when no address is known and Wi-Fi is off; it is switched off
		// again afterwards, returning it to its earlier state.
		if ((mac == null || mac.trim().equals("")) && !wifi.isWifiEnabled()) {
			wifi.setWifiEnabled(true);
			// 50 tries with 100 ms sleeps between them wait up to about 4.9 seconds.
			mac = getWifiTimes(50, wifi);
			if (wifi.isWifiEnabled()) {
				wifi.setWifiEnabled(false);
			}
		}
		return mac == null ? "" : mac;
	}

	public static String getWifiTimes(int intTimes, WifiManager wifi) {
		String mac = "";
		for (int i = 0; i < intTimes; i++) {
			try {
				// The first try runs at once; each later try sleeps 100 ms first.
				if (i != 0) {
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {
				// An interrupt is logged and polling continues with the next read.
				LogTools.e(LOG_TAG, "", e);
			}
			mac = wifi.getConnectionInfo().getMacAddress();
			if (mac != null && !mac.equals("")) {
				break;
			}
		}
		// Returns the last value read, which may be "" or null when every try failed.
		return mac;
	}
}
