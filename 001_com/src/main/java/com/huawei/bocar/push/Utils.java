package com.huawei.bocar.push;

import android.content.Context;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.bocar.PreferencesWrapper;

/** Push helpers: whether this device is bound to the push service, and manifest meta-data. */
public class Utils {

	public static void setBind(Context context, boolean bind) {
		PreferencesWrapper.getInstance().setPreferenceBooleanValue("bind_flag", bind);
	}

	/**
	 * The app's manifest meta-data value under the key, or null. In the one manifest that it shares
	 * with the container, its values stand on its push receiver (the application's are the container's).
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			Bundle meta = context.getPackageManager().getReceiverInfo(new ComponentName(context, MyPushMessageReceiver.class),
					PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
