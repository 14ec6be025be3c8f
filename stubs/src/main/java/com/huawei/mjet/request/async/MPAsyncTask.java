// Stand-in for the maker's mjet framework (com.huawei.mjet): an AsyncTask that runs one request in the background,
// parses its result and sends it to the handler (message what = 0 unless set, obj = the parsed result).
package com.huawei.mjet.request.async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.request2.async.MPHttpAsyncRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public abstract class MPAsyncTask<Params, Result> extends AsyncTask<Params, Integer, MPHttpResult> {
    protected final String LOG_TAG = getClass().getSimpleName();
    private final Context context;
    private String requestUrl;
    private final IHttpErrorHandler httpErrorHandler;
    private final Handler handler;
    private final int requestType;
    private HashMap<String, String> properties = new HashMap<String, String>();
    private int httpRequestEncryptStatus = 0;
    private int messageWhat = 0;
    private IHttpAsyncRequest requestInterface;

    public MPAsyncTask(Context context, String requestUrl, IHttpErrorHandler httpErrorHandler, Handler handler,
            int requestType) {
        this.context = context;
        this.requestUrl = requestUrl;
        this.httpErrorHandler = httpErrorHandler;
        this.handler = handler;
        this.requestType = requestType;
    }

    protected abstract Result parseRequestResult(MPHttpResult httpResult, JSONObject jsonObject);

    @Override
    protected MPHttpResult doInBackground(Params... params) {
        Object param = params == null || params.length == 0 ? null : params[0];
        return getRequestInterface().executeRequest(getRequestUrl(), getHttpErrorHandler(), getRequestType(), param);
    }

    @Override
    protected void onPostExecute(MPHttpResult httpResult) {
        if (httpResult == null) {
            return;
        }
        Result result = parseRequestResult(httpResult, httpResult.getJSONResult());
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(messageWhat, result));
        }
    }

    protected IHttpAsyncRequest getRequestInterface() {
        if (requestInterface == null) {
            requestInterface = new MPHttpAsyncRequest(context, properties, httpRequestEncryptStatus);
        }
        return requestInterface;
    }

    protected void setRequestInterface(IHttpAsyncRequest requestInterface) {
        this.requestInterface = requestInterface;
    }

    public Context getContext() {
        return context;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public IHttpErrorHandler getHttpErrorHandler() {
        return httpErrorHandler;
    }

    public Handler getHandler() {
        return handler;
    }

    public int getRequestType() {
        return requestType;
    }

    public HashMap<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties != null ? new HashMap<String, String>(properties) : new HashMap<String, String>();
    }

    public int getHttpRequestEncryptStatus() {
        return httpRequestEncryptStatus;
    }

    public void setHttpRequestEncryptStatus(int httpRequestEncryptStatus) {
        this.httpRequestEncryptStatus = httpRequestEncryptStatus;
    }

    protected void setMessageWhat(int messageWhat) {
        this.messageWhat = messageWhat;
    }
}
