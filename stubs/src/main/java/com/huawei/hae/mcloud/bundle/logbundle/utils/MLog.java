// Stand-in for the maker's runtime log bundle class com.huawei.hae.mcloud.bundle.logbundle.utils.MLog (not served): writes to android.util.Log.
package com.huawei.hae.mcloud.bundle.logbundle.utils;

import android.util.Log;

/** Static logger of the runtime; p() is the "print" level, kept as info. */
public class MLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void p(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
