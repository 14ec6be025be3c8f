/*
 * Runs one HTTP GET or POST off the main thread through the NetworkBundle proxy and reports the
 * outcome to a listener. The constructor fixes the URL, method, headers and listener, and
 * execute() supplies at most one request parameter. doInBackground picks the GET or POST helper by
 * method and packs the returned map, or any exception, into a Response. onPostExecute then unpacks
 * that Response into OnMCloudTaskListener.onResult on the main thread.
 */
package com.huawei.it.http.req.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle;
import com.huawei.it.http.req.HttpRequest;

import java.util.HashMap;

/**
 * 调云req的异步请求task
 *
 */

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class MCloudHttpTask extends AsyncTask<String, Void, MCloudHttpTask.Response> {
    private static final String TAG = MCloudHttpTask.class.getSimpleName();
    private Context context;
    private String url;
    private HashMap<String, String> headers;
    // 1: GET, 2: POST
    private int method = HttpRequest.Method.GET;
    private OnMCloudTaskListener listener;

    /**
     * method should be HttpRequest.Method.GET or POST. Any other value is not rejected here, only
     * later inside doInBackground, where it becomes a failed Response.
     */
    public MCloudHttpTask(Context context, String url, int method, HashMap<String, String> headers, OnMCloudTaskListener listener) {
        this.context = context;
        this.url = url;
        this.method = method;
        this.listener = listener;
        this.headers = headers;
    }

    @Override
    protected Response doInBackground(String... params) {
        String param = null;

        // Only the first execute() argument is used. With none, the request is sent with a null
        // parameter.
        if (params == null || params.length == 0) {
            param = null;
        } else {
            param = params[0];
        }

        Response resp = new Response();
        try {
            HashMap<String, Object> result = null;
            switch (method) {
                case HttpRequest.Method.GET:
                    result = getHttpGetResult(param);
                    break;
                case HttpRequest.Method.POST:
                    result = getHttpPostResult(param);
                    break;
                default:
                    // Thrown inside the try, so it becomes a failed Response rather than a crash;
                    // method 3 yields the message "unknown request method:3".
                    throw new IllegalArgumentException("unknown request method:" + method);
            }

            // A null map, which is also what a null context produces, counts as failure with no
            // error message.
            resp.setSuccess(result == null ? false : true);
            resp.setResult(result);
        } catch (Exception e) {
            // Any exception ends as success=false carrying its message, which may itself be null.
            Log.e(TAG, e.getMessage(), e);
            resp.setSuccess(false);
            resp.setErrorMessage(e.getMessage());
        }
        return resp;
    }

    @Override
    protected void onPostExecute(Response response) {
        // Without a listener the result is dropped.
        if (listener != null && response != null) {
            listener.onResult(response.isSuccess(), response.getErrorMessage(), response.getResult());
        }
    }

    private HashMap<String, Object> getHttpGetResult(String param) throws Exception {
        return context == null ? null : NetworkBundle.Proxy.asInterface().httpGet(context, url, param, true, false, headers);
    }

    private HashMap<String, Object> getHttpPostResult(String param) throws Exception {
        // Unlike GET, which passes the parameter as the third argument, POST passes null there and
        // sends the parameter as the last argument.
        return context == null ? null : NetworkBundle.Proxy.asInterface().httpPost(context, url, null, true, false, headers, param);
    }

    class Response {
        private boolean success;
        private String errorMessage;
        private HashMap<String, Object> result;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public HashMap<String, Object> getResult() {
            return result;
        }

        public void setResult(HashMap<String, Object> result) {
            this.result = result;
        }
    }

    public interface OnMCloudTaskListener {
        void onResult(boolean success, String errorMessage, HashMap<String, Object> result);
    }
}
