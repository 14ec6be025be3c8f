package com.huawei.bocar.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.bocar.PreferencesWrapper;

/** Push helpers: whether this device is bound to the push service, and manifest meta-data. */
public class Utils {

	public static void setBind(Context context, boolean bind) {
		PreferencesWrapper.getInstance().setPreferenceBooleanValue("bind_flag", bind);
	}

	/** The manifest meta-data value under the key, or null. */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			return meta == null ? null : meta.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
