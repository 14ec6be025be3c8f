// Stand-in for the maker's runtime log bundle class com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools (not served): writes to android.util.Log.
package com.huawei.hae.mcloud.bundle.logbundle.utils;

import android.util.Log;

import java.util.UUID;

/** The runtime's shared logger. */
public class LogTools {
    private static final LogTools INSTANCE = new LogTools();
    private final String traceId = UUID.randomUUID().toString();

    public static LogTools getInstance() {
        return INSTANCE;
    }

    /** Id of this process run, attached to crash logs. */
    public String getTraceId() {
        return traceId;
    }

    public void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public void printCrashLog(String tag, String msg, String traceId, Throwable tr) {
        Log.e(tag, "[" + traceId + "] " + msg, tr);
    }
}
