/*
 * Adapts an MPAsyncTask to run one request and turn its outcome into a String. doInBackground
 * forwards the first execute() argument to a lazily built MPHttpAsyncRequest, together with the
 * URL, error handler and request type held by the base class. parseRequestResult then returns the
 * JSON body as text, or a formatted error string built from the response code and raw result.
 */
package com.huawei.it.http.req.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.huawei.mjet.request.async.IHttpAsyncRequest;
import com.huawei.mjet.request.async.MPAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.request2.async.MPHttpAsyncRequest;

import org.json.JSONObject;

/**
 * 调用mjet req的异步请求task
 * 
 * 
 */

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class MJetHttpTask extends MPAsyncTask<Object, String> {

	private static final String ERROR_INFO = "mjet error, code:%1$s, message:%2$s";
	private static final String TAG = MJetHttpTask.class.getSimpleName();

	private IHttpAsyncRequest requestInterface;

	public MJetHttpTask(Context context, String requestUrl, IHttpErrorHandler errorInterFace,
			Handler handler, int requestType) {
		super(context, requestUrl, errorInterFace, handler, requestType);
	}

	@Override
	protected String parseRequestResult(MPHttpResult mpHttpResult,
			JSONObject jsonObject) {
		String s = null;
		if (jsonObject != null) {
			Log.i(TAG, "parseRequestResult.result is : " + jsonObject.toString());
			s = jsonObject.toString();
		} else {
			// When no JSON object arrived, the response code goes to setMessageWhat. For code 500
			// and result "x", the returned text reads "mjet error, code:500, message:x".
			setMessageWhat(mpHttpResult.getResponseCode());
			s  =  String.format(ERROR_INFO, mpHttpResult.getResponseCode(), mpHttpResult.getResult());
		}

		return s;
	}

	@Override
	protected MPHttpResult doInBackground(Object... params) {
		MPHttpResult result = null;
		Object requestParam = null;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
			// A task cancelled before it starts returns a null result without sending anything.
			if (isCancelled()) {
				return result;
			}
		}

		if (params == null || params.length == 0) {
			requestParam = null;
		} else {
			requestParam = params[0];
		}
		result = getRequestInterface().executeRequest(getRequestUrl(), getHttpErrorHandler(), getRequestType(), requestParam);
		return result;
	}

	@Override
	protected IHttpAsyncRequest getRequestInterface() {
		if (requestInterface == null) {
			// Built on first use and handed to setRequestInterface, so later calls reuse the same
			// instance.
			requestInterface = new MPHttpAsyncRequest(getContext(),
					getProperties(), 
					getHttpRequestEncryptStatus());
			setRequestInterface(requestInterface);
		}

		return requestInterface;
	}
}
