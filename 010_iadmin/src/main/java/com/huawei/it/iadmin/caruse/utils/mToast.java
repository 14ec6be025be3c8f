/*
 * Shows short toasts through one shared Toast, so a new message replaces the visible one instead
 * of queuing behind it. Both overloads set the text, reset the duration and show the toast.
 */
package com.huawei.it.iadmin.caruse.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * mToast
 *  
 */
public class mToast {
	/**
	 * Created on the first call with that call's context, then reused by every later call.
	 */
	static Toast mtoast;

	public static void make(Context context, String msg) {
		strmsg = msg;
		if (mtoast != null) {
			mtoast.setText(strmsg);
			mtoast.setDuration(Toast.LENGTH_SHORT);
			mtoast.show();
		} else {
			mtoast = Toast.makeText(context, strmsg, Toast.LENGTH_SHORT);
			mtoast.show();
		}
	}

	static String strmsg;

	public static void make(Context context, int msgId) {
		strmsg = context.getResources().getString(msgId);
		if (mtoast != null) {
			mtoast.setText(strmsg);
			mtoast.setDuration(Toast.LENGTH_SHORT);
			mtoast.show();
		} else {
			mtoast = Toast.makeText(context, strmsg, Toast.LENGTH_SHORT);
			mtoast.show();
		}
	}
}
