/*
 * Shows short toasts on the main thread, one at a time: each show call posts a ToastTask to a
 * main-looper handler. On its first run, the task cancels the previous task's toast, records
 * itself in the shared static mToastTask and shows its own toast. It then reposts itself 2000 ms
 * later to clear that field if it is still current, and cancle cancels whichever toast the field
 * holds.
 */
package com.huawei.bocar.core.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class CustomToast {
	private static final String TAG = CustomToast.class.getSimpleName();
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	private static ToastTask mToastTask;

	public static void show(Context context, int id) {
		if (context != null) {
			show(context, context.getString(id));
		}
	}

	public static void show(Context context, int id, Object... args) {
		if (context != null) {
			show(context, context.getString(id, args));
		}
	}

	public static void show(Context context, String str) {
		if (context != null && !TextUtils.isEmpty(str)) {
			// Toasts for an Activity that is already destroyed are dropped; isDestroyed exists
			// from API 17, so older devices skip this check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
					&& context instanceof Activity
					&& ((Activity) context).isDestroyed()) {
				return;
			}
			mHandler.post(new ToastTask(context, str));
		}
	}

	public static void cancle() {
		if (mToastTask != null) {
			mToastTask.stopNow();
			mToastTask.stop();
		}
	}

	private static final class ToastTask implements Runnable {
		private final Toast mToast;
		/**
		 * True until the first run, so the same Runnable shows on its first pass and clears the
		 * shared field on its delayed second pass.
		 */
		private boolean flag = true;

		public ToastTask(Context context, String text) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}

		@Override
		public void run() {
			if (flag) {
				start();
				flag = false;
				mHandler.postDelayed(this, 2000);
			} else {
				stop();
			}
		}

		private void start() {
			if (mToastTask != null) {
				mToastTask.stopNow();
			}
			mToastTask = this;
			mToast.show();
		}

		private void stop() {
			// A newer toast may have replaced this one within the 2000 ms, and then the field must
			// keep pointing at the newer task.
			if (mToastTask == this) {
				mToastTask = null;
			}
		}

		private void stopNow() {
			mToast.cancel();
		}
	}
}
