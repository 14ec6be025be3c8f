/*
 * Keeps the HTTP library's string settings in one private preferences file that init opens from
 * the application context. Until init has run, putString drops the value and getString returns
 * null.
 */
package com.huawei.it.http.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The http library's own preferences (language, user info).
 */
public class HttpPreferencesUtils {

    private static final String SP_NAME = "com_huawei_it_http";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        if (preferences != null) {
            // apply writes to disk in the background, but a getString right after it already sees
            // the new value.
            preferences.edit().putString(key, value).apply();
        }
    }

    public static String getString(String key) {
        return preferences == null ? null : preferences.getString(key, null);
    }
}
