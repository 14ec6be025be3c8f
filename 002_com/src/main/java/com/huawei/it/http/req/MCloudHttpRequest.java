/*
 * Sends a GET or POST request through MCloudHttpTask and turns the outcome into callback results.
 * For GET, any cached copy is delivered first. After a connectivity check, the task runs on a pool
 * thread and reports back through taskResultListener. That listener routes by the status code in
 * the result map. A 200 stream is converted to text asynchronously through the network bundle,
 * saved to the cache when caching is enabled, and then passed to performResponse. Every failure
 * reaches performErrorResponse with a negative code: -1 for no network, -3 for a conversion
 * failure, -6 for expired cookies and -9 for any other failure.
 */
package com.huawei.it.http.req;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle;
import com.huawei.it.http.cache.HttpCache;
import com.huawei.it.http.req.task.MCloudHttpTask;
import com.huawei.it.http.resp.Callback;
import com.huawei.it.http.util.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class MCloudHttpRequest<T> extends HttpRequest<T> {

	/**
	 * 
	 * 标签
	 */
	private static final String TAG = MCloudHttpRequest.class.getSimpleName();

	/**
	 * 
	 * http处理task
	 */
	private MCloudHttpTask httpTask;

	/**
	 * 
	 * 初始化
	 */
	public MCloudHttpRequest(Context context) {
		super(context);
	}

	@Override
	protected void execute(String urlPath, int method, RequestParams rp,
			Callback<T> callback) {
		// Any method other than GET or POST is only logged, and the caller gets no callback at
		// all.
		if (!(method == Method.GET || method == Method.POST)) {
			Log.e(TAG, urlPath
					+ " "
					+ String.format(ErrorMessage.UNKNOWN_METHOD[isChinese() ? 1
							: 0], String.valueOf(method)));
			return;
		}
		// For GET, cached data is delivered first if present, and the network request still runs
		// afterwards.
		if (method == Method.GET) {
			performCacheIfExists();
		}
		// With a null context the request is silently dropped and no callback fires.
		if (null != context) {
			Log.d(TAG, "RequestUrl is : " + getUrl()
					+ "\nRequestParams is : "
					+ (getParams() == null ? "null" : getParams().toString()));
			// The request start time is kept so the response log can report the elapsed
			// milliseconds.
			requestBeginTimeMillis = System.currentTimeMillis();
			if (NetworkUtils.isNetworkConnected(context)) {
				// The task is built with getRealUrl() and getMethod() rather than the urlPath and
				// method parameters.
				httpTask = new MCloudHttpTask(context, getRealUrl(),
						getMethod(), acquireHeaders(null), taskResultListener);
				// From API 11 the task runs on the shared pool instead of the default serial
				// executor.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // API
																				// 11
					httpTask.executeOnExecutor(ThreadPoolManager.getInstance()
							.getThreadPool(), getPostBodyByMethod());

				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) { // API
																					// 3
					httpTask.execute(getPostBodyByMethod());
				} else {
					Log.e(TAG, "Android API lower than 3");
				}
			} else {
				// Code -1 means the network check failed before any task was created.
				performErrorResponse(-1,
						ErrorMessage.NETWORK_DISCONNECTED);
			}
		}
	}

	/**
	 * 
	 * 根据请求发送方式获取post的body
	 */
	private String getPostBodyByMethod() {
		// Only POST and PUT send a body, which is the merged parameter JSON as text. Every other
		// method, or null params, sends none.
		if (!(method == Method.POST || method == Method.PUT)|| getParams() == null) {
			return null;
		}
		return getParams().getAllParams().toString();
	}

	/**
	 * 
	 * 任务结果监听
	 */
	private MCloudHttpTask.OnMCloudTaskListener taskResultListener = new MCloudHttpTask.OnMCloudTaskListener() {
		// The success flag comes from the task; on failure, its resultString becomes the error
		// message under code -9.
		@Override
		public void onResult(boolean isSuccess, String resultString,
				HashMap<String, Object> result) {
			if (isSuccess) {
				dispatchResult(result);
			} else {
				performErrorResponse(-9,
						resultString);
			}
		}
	};

	/**
	 * 
	 * 处理返回值
	 */
	private void dispatchResult(HashMap<String, Object> result) {
		// Status 1000 maps to -6 (cookies expired), and any other non-200 status maps to -9.
		int status = (Integer) result.get("code");
		if (200 != status) {
			if (1000 == status) {
				performErrorResponse(-6,
						ErrorMessage.COOKIES_EXPIRED);
			} else {
				performErrorResponse(-9,
						ErrorMessage.UNKNOWN_ERROR);
			}
		} else {
			// On 200 the body is read as the InputStream stored under "result".
			InputStream responseStream = (InputStream) result
					.get("result");
			try {
				parseSteamAndCallback(responseStream, "UTF-8");
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
				// If reading the stream throws, the caller gets -3.
				performErrorResponse(-3,
						ErrorMessage.DATA_CONVERSION_FAIL);
			}
		}
	}

	@Override
	public void cancel() {
		// Cancelling before execute has created a task does nothing, and then no -5 callback is
		// sent.
		if (httpTask != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) { // API
																			// 3
				httpTask.cancel(true);
			}
			if (callback != null) {
				// The -5 callback is sent directly, regardless of whether the task had already
				// finished.
				callback.onResponse(-5, "Cancelled", null);
			}
		}
	}

	/**
	 * 
	 * 转换成字符串，并回调方法
	 * 
	 * @param is
	 *            http结果流
	 * @param encoding
	 *            转码格式
	 * @throws IOException
	 *             流异常
	 */
	private void parseSteamAndCallback(InputStream is, String encoding)
			throws IOException {
		// The conversion runs only with a non-null context, and a blank encoding falls back to
		// UTF-8.
		if (null != context) {
			if (TextUtils.isEmpty(encoding)) {
				encoding = "UTF-8";
			}
			// 通过bundle调用
			NetworkBundle.Proxy.asInterface().inputStream2StringAsync(new com.huawei.hae.mcloud.rt.mbus.access.Callback<String>() {
				// Runs when the bundle finishes converting the stream; withResult false or an
				// empty string both end in -3.
				@Override
				public void callResult(boolean withResult, String result) {
					if (withResult) {
						String time = (System.currentTimeMillis() - requestBeginTimeMillis)
								+ "ms";
						Log.d(TAG, "RequestUrl is : " + getUrl()
								+ "\nHttp Response is : " + result
								+ "\nTime space :" + time);
						if (TextUtils.isEmpty(result)) {
							performErrorResponse(
									-3,
									ErrorMessage.DATA_CONVERSION_FAIL);
						} else {
							// Any non-negative cache expiry means the response text is stored
							// under the real URL before delivery.
							if (getHttpCacheExpired() >= 0) {
								// cache data
								HttpCache.saveCacheData(context,
										getRealUrl(), result);
							}
							performResponse(result);
						}
					} else {
						performErrorResponse(-3,
								ErrorMessage.DATA_CONVERSION_FAIL);
					}
				}
			}, is, encoding);
		}
	}
}
