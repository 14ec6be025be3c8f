/*
 * Reports whether the GPS or the network location provider is enabled. Both return false when no
 * LocationManager is available.
 */
package cn.edu.gartadex.cm.common.util;

import android.content.Context;
import android.location.LocationManager;

public class Locations {

	public static boolean isGpsEnabled(Context context) {
		final LocationManager locManager =
			(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locManager != null && locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public static boolean isNetworkLocationEnabled(Context context) {
		final LocationManager locManager =
			(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locManager != null && locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
