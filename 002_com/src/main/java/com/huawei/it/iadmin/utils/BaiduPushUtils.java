/*
 * Reads one string value from the app's own manifest meta-data, returning null when it can't.
 */
package com.huawei.it.iadmin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the push service settings (e.g. "api_key") from the application's manifest meta-data.
 */
public class BaiduPushUtils {

    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Null when the manifest has no meta-data block, lacks the key, or holds a non-String
            // value there.
            return ai.metaData == null ? null : ai.metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is looked up, and a failed lookup is treated as a missing key.
            return null;
        }
    }
}
