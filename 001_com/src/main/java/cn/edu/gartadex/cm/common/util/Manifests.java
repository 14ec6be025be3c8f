/*
 * Reads typed values from the application's manifest meta-data, falling back to a caller-supplied
 * default. The public getters pass the wanted type to getMetaData, which loads this package's
 * ApplicationInfo with GET_META_DATA. getValue then reads the key from that Bundle by type. A null
 * result or a NameNotFoundException falls back to the default.
 */
package cn.edu.gartadex.cm.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

public class Manifests {
	
	public static String getMetaDataString(Context context,
			String key, String defaultValue) {
		String result;
		try {
			final Object obj = getMetaData(context, key, String.class);
			// A null comes from a missing key or meta-data, and also from Bundle.getString when
			// the stored value is not a String.
			result = obj != null ? (String) obj : defaultValue;
		} catch (NameNotFoundException e) {
			result = defaultValue;
		}
		return result;
	}
	
	public static int getMetaDataInt(Context context,
			String key, int defaultValue) {
		try {
			final Object obj = getMetaData(context, key, int.class);
			// The Integer comes from autoboxing in getValue; Bundle.getInt gives 0 if the key
			// holds a non-int value.
			return obj != null ? (Integer) obj : defaultValue;
		} catch (NameNotFoundException e) {
			return defaultValue;
		}
	}
	
	public static boolean getMetaDataBoolean(Context context,
			String key, boolean defaultValue) {
		try {
			final Object obj = getMetaData(context, key, boolean.class);
			// Bundle.getBoolean gives false if the key holds a non-boolean value.
			return obj != null ? (Boolean) obj : defaultValue;
		} catch (NameNotFoundException e) {
			return defaultValue;
		}
	}
	

	private static Object getMetaData(Context context, String key,
			Class<?> valueType) throws NameNotFoundException {
		final PackageManager pkgManager = context.getPackageManager();
		final String pkgName = context.getPackageName();
		Bundle metaData;
		try {
			final ApplicationInfo appInfo = pkgManager.getApplicationInfo(pkgName,
					PackageManager.GET_META_DATA);
			metaData = appInfo.metaData;
		} catch (NameNotFoundException e) {
			throw e;
		}
		return getValue(metaData, key, valueType);
	}
	
	private static Object getValue(Bundle bundle, String key, Class<?> valueType) {
		// Returns null when the app has no meta-data, the key is absent, or valueType is not
		// String, int or boolean.
		if (bundle != null && bundle.containsKey(key)) {
			if (valueType == String.class) {
				return bundle.getString(key);
			} else if (valueType == int.class) {
				return bundle.getInt(key);
			} else if (valueType == boolean.class) {
				return bundle.getBoolean(key);
			}
		}
		return null;
	}
}
