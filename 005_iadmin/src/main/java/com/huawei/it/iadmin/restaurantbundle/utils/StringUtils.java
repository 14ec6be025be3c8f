package com.huawei.it.iadmin.restaurantbundle.utils;

import android.text.TextUtils;

import java.util.Calendar;

/**
 * String helpers of the restaurant bundle.
 */
public class StringUtils {

    /**
     * The last (previous) month as year-month without zero padding, for example "2024-3".
     */
    public static String getLastDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
    }

    /**
     * Null or empty strings are shown as "-".
     */
    public static String getDefaultString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "-";
        }
        return str;
    }
}
