/*
 * Sends a request through MJetHttpTask for any method and delivers the result to the HttpRequest
 * callbacks. The method is first mapped to an integer code for the task. The parameters are then
 * shaped by method, and headers are merged into the task's own properties before it runs on a pool
 * thread. Success messages (what == 0) are cached when caching is enabled and then delivered
 * through performResponse. Other messages, and every ErrorHandler report, become error responses.
 * For GET, any cached copy is delivered first.
 */
package com.huawei.it.http.req;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.huawei.it.http.cache.HttpCache;
import com.huawei.it.http.req.task.MJetHttpTask;
import com.huawei.it.http.resp.Callback;
import com.huawei.it.http.util.NetworkUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MJetHttpRequest<T> extends HttpRequest<T> {
	
	private static final String TAG = MJetHttpRequest.class.getSimpleName();

	private MJetHttpTask httpTask;
	
	public MJetHttpRequest(Context context) {
		super(context);
	}

	@Override
	protected void execute(String urlPath, int method, RequestParams rp, Callback<T> callback) {
		int m;
		// POST maps to 0, PUT to 3, DELETE to 2, and GET or any unknown method to 1; the task
		// receives this code as its last argument.
		switch(method) {
		case Method.POST:
			m = 0;
			break;
		case Method.PUT:
			m = 3;
			break;
		case Method.DELETE:
			m = 2;
			break;
		default:
			m = 1;
			break;
		}
		if (method == Method.GET) {
			performCacheIfExists();
		}
		if (null != context) {
			Log.d(TAG, "RequestUrl is : " + getUrl()
					+ "\nRequestParams is : "
					+ (getParams() == null ? "null" : getParams().toString()));
			requestBeginTimeMillis = System.currentTimeMillis();
			if (NetworkUtils.isNetworkConnected(context)) {
				// The task receives urlPath, while the cache write below uses getRealUrl().
				httpTask = new MJetHttpTask(
						context, urlPath, new ErrorHandler(Looper.getMainLooper()), new Handler() {
							@Override
							public void handleMessage(Message msg) {
								String time = (System.currentTimeMillis() - requestBeginTimeMillis)
										+ "ms";
								Log.d(TAG, "RequestUrl is : " + getUrl()
										+ "\nHttp Response is : " + msg.obj
										+ "\nTime space :" + time);
								if (msg.what == 0) {
									String result = (String) msg.obj;
									if (getHttpCacheExpired() >= 0) {
										// cache data
										HttpCache.saveCacheData(context,
												getRealUrl(), result);
									}
									performResponse(result);
								} else {
									performErrorResponse(
											-9,
											(String) msg.obj);
								}
							}
				}, m);
				// acquireHeaders receives the task's existing properties, so the task's own
				// entries are merged with this request's headers.
				httpTask.setProperties(acquireHeaders(httpTask.getProperties()));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // API
																				// 11
					httpTask.executeOnExecutor(ThreadPoolManager.getInstance()
							.getThreadPool(), parseParams(method, rp));

				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) { // API
																					// 3
					httpTask.execute(parseParams(method, rp));
				} else {
					Log.e(TAG, "Android API lower than 3");
				}
			} else {
				performErrorResponse(-1,
						ErrorMessage.NETWORK_DISCONNECTED);
			}
		}
	}

	@Override
	public void cancel() {
		if (httpTask != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) { // API
																			// 3
				httpTask.cancel(true);
			}
			// Cancelling before a task exists does nothing, and then no -5 callback is sent.
			if (callback != null) {
				callback.onResponse(-5, "Cancelled", null);
			}
		}
	}
	
	private Object parseParams(int method, RequestParams rp) {
		// A null RequestParams gives the task null parameters.
		if (rp == null) {
			return null;
		}
		JSONObject jsonObject = rp.getAllParams();
		// GET and DELETE get a flat map of strings. Every other method gets the JSON object itself.
		if (method == Method.GET || method == Method.DELETE) {
			return parseParamsToHashMap(jsonObject);
		}
		return jsonObject;
	}

	/**
	 * Each value becomes its String.valueOf form, so a nested object becomes its JSON text. A
	 * JSONException stops the loop, and the keys copied so far are still returned.
	 */
	private HashMap<String, String> parseParamsToHashMap(JSONObject jsonObject){
		HashMap<String, String> params = new HashMap<String, String>();
		Iterator<String> iter = jsonObject.keys();
		try {
			while (iter.hasNext()) {
				String key = iter.next();
				params.put(key, String.valueOf(jsonObject.get(key)));
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return params;
	}
	
	/**
	 * Bound to the main looper, so every reported error reaches performErrorResponse on the main
	 * thread.
	 */
	private class ErrorHandler extends Handler implements IHttpErrorHandler {
		public ErrorHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			performErrorResponse(msg.arg1, (String) msg.obj);
		}

		@Override
		public boolean handleErrorInfo(MPHttpResult mpHttpResult) {
			Log.e(TAG, mpHttpResult.getResult());
			Message msg = obtainMessage();
			// Result-style errors always use -9, while handleErrorCode passes its own code through
			// arg1.
			msg.arg1 = -9;
			msg.obj = mpHttpResult.getResult();
			sendMessage(msg);
			return false;
		}

		@Override
		public boolean handleErrorInfo(JSONObject jsonObject) {
			Log.e(TAG, jsonObject.toString());
			Message msg = obtainMessage();
			msg.arg1 = -9;
			msg.obj = jsonObject.toString();
			sendMessage(msg);
			return false;
		}

		@Override
		public void handleErrorCode(int code, String msg) {
			Log.e(TAG, "handleErrorCode, code[" + code + "], message: " + msg);
			Message message = obtainMessage();
			message.arg1 = code;
			message.obj = msg;
			sendMessage(message);
		}
	}

}
