// Stand-in for the maker's mjet framework (com.huawei.mjet): logging to android.util.Log.
package com.huawei.mjet.utility;

import android.util.Log;

import java.util.UUID;

public class LogTools {
    private static final String TAG = "MJet";
    private static final LogTools INSTANCE = new LogTools();

    public static LogTools getInstance() {
        return INSTANCE;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /** Prints a trace line of the framework (info level). */
    public static void p(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, Throwable t, String traceId) {
        Log.e(tag, "[" + traceId + "] " + msg, t);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, "", t);
    }

    public String getTraceId() {
        return UUID.randomUUID().toString();
    }

    public void printCrashLog(String tag, String msg, String traceId, Throwable t) {
        Log.e(tag, "[" + traceId + "] " + msg, t);
    }
}
