/*
 * Each call runs post on a new thread, then posts one callback to the main looper, where the
 * optional progress dialog is closed before the request hears the result. A null result, whether
 * from an exception or a non-200 code, becomes onError.
 */
package com.huawei.bocar.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a JSON body to the parking service (UrlUtil.PARK_URL) on a worker thread and hands the
 * reply to the request on the main thread; any failure or non-200 reply goes to onError.
 */
public class HttpAsyncTask {

	private static final String TAG = "HttpAsyncTask";

	public interface Request {
		void onSuccess(String content);

		void onError();
	}

	public static void getDataByAsyncTask(final Context context, final String url, final String json,
			boolean showDialog, final Request request) {
		final AlertDialog dialog = showDialog ? Common.showProgressDialog(context,
				context.getString(R.string.bocar_wantorder_loading)) : null;
		// The handler is bound to the main looper, so the callback and the dialog close run on the
		// UI thread whichever thread started the call.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String content = null;
				try {
					content = post(url, json);
				} catch (Exception e) {
					MyLog.i(TAG, "request failed: " + e);
				}
				final String result = content;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The dialog is closed before the null-request check, so a call without a
						// request still removes it.
						Common.closeProgressDialog(context, dialog);
						if (request == null) {
							return;
						}
						if (result == null) {
							request.onError();
						} else {
							request.onSuccess(result);
						}
					}
				});
			}
		}).start();
	}

	private static String post(String url, String json) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connect and read each time out after 15 seconds; a timeout throws and ends as onError.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(json.getBytes("UTF-8"));
		out.close();
		// A non-200 code returns null without reading the body.
		if (conn.getResponseCode() != 200) {
			conn.disconnect();
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return bytes.toString("UTF-8");
	}
}
