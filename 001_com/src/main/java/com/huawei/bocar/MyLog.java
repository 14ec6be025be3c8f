package com.huawei.bocar;

import android.util.Log;

/** The app's log: lines go to logcat while MyApplication.DEBUG is on; a false flag mutes a line. */
public class MyLog {

	public static void i(String tag, String msg) {
		i(tag, msg, true);
	}

	public static void i(String tag, String msg, boolean show) {
		if (MyApplication.DEBUG && show) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		d(tag, msg, true);
	}

	public static void d(String tag, String msg, boolean show) {
		if (MyApplication.DEBUG && show) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
