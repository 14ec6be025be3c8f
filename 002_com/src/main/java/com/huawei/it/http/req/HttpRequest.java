/*
 * Holds the settings of one HTTP request and the shared response logic that concrete subclasses
 * build on. Callers chain the setters and then call execute(), which hands the current url,
 * method, params and callback to the subclass's own execute. Subclasses use getRealUrl and
 * acquireHeaders to build the request, performCacheIfExists to answer from the disk cache first,
 * and performResponse or performErrorResponse to deliver results. The isResult flag, set after a
 * cache hit, stops any later response or error from reaching the callback a second time.
 */
package com.huawei.it.http.req;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.cache.HttpCache;
import com.huawei.it.http.resp.Callback;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.http.resp.StringCallback;
import com.huawei.it.http.util.HttpSysParamsUtils;
import com.huawei.it.http.util.NetworkUtils;
import com.huawei.mjet.utility.LogTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpRequest<T> {
    private static final String TAG = HttpRequest.class.getSimpleName();
    /**
     * 请求方式
     */
    public interface Method{
        int GET = 1;
        int POST = 2;
        int PUT = 3;
        int DELETE = 4;
    }

    protected static final String HEAD_CONTENT_TYPE = "Content-Type";

    protected Callback<T> callback;
    protected HashMap<String, String> headers;
    protected RequestParams params;
    protected Context context;
    protected String url;
    /**
     * Defaults apply when a setter is not called: GET, a 10,000 ms timeout and no caching.
     */
    protected int method = Method.GET;
    protected int timeout = 10 * 1000;
    protected long httpCacheExpired = ExpireTime.NO_CACHE;
    protected long requestBeginTimeMillis = 0;

    /**
     * Set to true once cached data has been delivered; performResponse and performErrorResponse
     * check it so a later result does not reach the callback as well.
     */
    protected boolean isResult = false;

    public HttpRequest(Context context) {
        this.context = context;
    }

    /**
     * Reads the fields at call time, so setters called afterwards do not affect this run.
     */
    public void execute() {
        execute(getUrl(), getMethod(), getParams(), getCallback());
    }

    public abstract void cancel();

    protected abstract void execute(String url, int method, RequestParams params, Callback<T> callback);


    /**
     * Each setter returns this as the raw type, so calls can be chained up to execute().
     */
    public HttpRequest setTimeout(int timeoutMs) {
        this.timeout = timeoutMs;
        return this;
    }

    public HttpRequest setExpired(long expiredTime) {
        this.httpCacheExpired = expiredTime;
        return this;
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    public HttpRequest setCallback(Callback<T> callback) {
        this.callback = callback;
        return this;
    }

    public HttpRequest setParams(RequestParams params) {
        this.params = params;
        return this;
    }

    public HttpRequest setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public RequestParams getParams() {
        return params;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getHttpCacheExpired() {
        return httpCacheExpired;
    }

    public Callback<T> getCallback() {
        return callback;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * Merges headers in order: instance headers first, then extraHeader, so a key in extraHeader
     * replaces the same key set on the request. Content-Type is added as application/json only
     * when no key spelled exactly "Content-Type" is present.
     */
    protected HashMap<String, String> acquireHeaders(HashMap<String, String> extraHeader) {
        HashMap<String, String> headersBuilder = new HashMap<String, String>();

        if (this.headers != null) {
            headersBuilder.putAll(this.headers);
        }
        if (extraHeader != null) {
            headersBuilder.putAll(extraHeader);
        }
        if(!headersBuilder.containsKey(HEAD_CONTENT_TYPE)) {
            headersBuilder.put(HEAD_CONTENT_TYPE, "application/json");
        }
        return headersBuilder;
    }

    /**
     * Prefixes every key/value pair with "&" and strips the first character at the end. For an
     * object with a=1 and b="x y" it builds "&a=1&b=x+y" and returns "a=1&b=x+y"; an empty object
     * yields "".
     */
    protected String parseParamsToString(JSONObject params) {
        String temp = "";
        Iterator<String> keys = params.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                // Key and value are URL-encoded as UTF-8, so "&", "=", spaces and Chinese text
                // reach the server as part of the value.
                temp += "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8");
            }
        }catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage(), e);
        }finally {
            if (temp.length() > 0) {
                temp = temp.substring(1);
            }
            // returns what was collected even if iteration failed
            return temp;
        }
    }


    /**
     * Builds the URL actually sent: POST and PUT return url unchanged, and every other method
     * appends params as a query string. A null url is logged and yields null.
     */
    protected String getRealUrl() {
        String url = null;

        if(this.url == null) {
            Log.e(TAG, TAG + "." + ErrorMessage.URL_IS_EMPTY[isChinese() ? 1 : 0]);
        } else {
            switch (method) {
                case Method.POST:
                case Method.PUT:
                    url = this.url;
                    break;
                case Method.DELETE:
                case Method.GET:
                default:
                    if (getParams() != null && getParams().getAllParams() != null) {
                        String temp = parseParamsToString(getParams().getAllParams());
                        if (this.url.endsWith("?")) {
                            url = this.url + temp;
                        } else if (this.url.indexOf("?") != -1) {
                            if (this.url.endsWith("&")) {
                                url = this.url + temp;
                            } else {
                                url = this.url + "&" + temp;
                            }
                        } else {
                            url = this.url + "?" + temp;
                        }
                    } else {
                        url = this.url;
                    }
                    break;
            }
        }
        return url;
    }

    protected void performCacheIfExists() {
        if(context != null) {
            long expired = httpCacheExpired;
            // Offline, the lifetime is widened to the configured maximum. Any setting, including
            // NO_CACHE and ONLY_OFFLINE, which never match online, can then serve stored data.
            if(!NetworkUtils.isNetworkConnected(context)) {
                expired = HttpUtils.getCacheMaxTime();
            }
            // Looks entries up by the full URL from getRealUrl, so GET requests with different
            // parameters use different cache files.
            String resultString = HttpCache.getCacheData(context, getRealUrl(), expired);
            if (!TextUtils.isEmpty(resultString)) {
                // isResult is set only after performResponse, because performResponse needs to see
                // false for the cached data to be dispatched.
                performResponse(resultString);
                isResult = true;
            } else {
                isResult = false;
            }
        }
    }

    /**
     * Dispatches by callback type; a callback of any other type gets nothing. An empty string
     * becomes error -9 instead of a response.
     */
    protected void performResponse(String resultString) {
        if (context != null && callback != null && !isResult) {
            //回调
            if (TextUtils.isEmpty(resultString)) {
                performErrorResponse(-9, ErrorMessage.RESPONSE_IS_EMPTY);
            } else if (callback instanceof StringCallback) {
                dispatchStringCallback(resultString);
            } else if (callback instanceof JSONCallback) {
                dispatchJSONObjectCallback(resultString);
            } else if(callback instanceof ObjectCallback) {
                dispatchObjectCallback(resultString);
            }
        }
    }

    /**
     * The error is logged even when no callback is set or a cached result has already been
     * delivered.
     */
    protected void performErrorResponse(int errorStatus, String message) {
        saveErrorLog(errorStatus, message);
        if (context != null && callback != null && !isResult) {
            callback.onResponse(errorStatus, message, null);
        }
    }

    /**
     * Picks index 1 (Chinese) or index 0 (English) of the message pair according to isChinese.
     */
    protected void performErrorResponse(int errorStatus, String[] errorMsg) {
        performErrorResponse(errorStatus, errorMsg[isChinese() ? 1 : 0]);
    }

    /**
     * Parses with Gson into the class held by the callback; code is 0 on success, and msg carries
     * the raw response. Any exception reports error -3 and skips onResponse.
     */
    private void dispatchObjectCallback(String resultString) {
        Gson gson = new Gson();
        int code = 0;
        String msg = "";

        T result;
        try {
            Class<T> type = ((ObjectCallback<T>) callback).clazz;
            result = gson.fromJson(resultString, type);
            msg = resultString;
        } catch (Exception e) {
            Log.e(TAG, msg, e);
            performErrorResponse(-3, ErrorMessage.PARSE_DATA_FAIL);
            return;
        }
        ((ObjectCallback<T>) callback).onResponse(code, msg, result);
    }
    /**
     * A string that does not parse as a JSON object reports error -3 instead of reaching
     * onResponse.
     */
    private void dispatchJSONObjectCallback(String resultString) {
        int code = 0;
        JSONObject result;
        String msg;

        try{
            result = new JSONObject(resultString);
            msg = resultString;
            ((JSONCallback) callback).onResponse(code, msg, result);
        }catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
            performErrorResponse(-3, ErrorMessage.PARSE_DATA_FAIL);
        }
    }

    /**
     * Passes the raw text as both message and result, with code 0.
     */
    private void dispatchStringCallback(String resultString) {
        ((StringCallback) callback).onResponse(0, resultString, resultString);
    }


    /**
     * Each entry pairs an English text at index 0 with a Chinese text at index 1.
     */
    protected static class ErrorMessage {
        static final String[] UNKNOWN_ERROR = new String[]{"Unknown Errors", "发现未知错误，请联系客服人员反馈"};
        static final String[] URL_IS_EMPTY = new String[]{"Url is empty", "发现请求链接为空，请联系客服人员反馈"};
        static final String[] UNKNOWN_METHOD = new String[]{"Unknown method, the method code is : %1$s", "发现未知的请求方法：%1$s"};
        static final String[] NETWORK_DISCONNECTED = new String[]{"Network disconnected", "网络未链接，请确保您的网络能够正常访问"};
        static final String[] COOKIES_EXPIRED = new String[]{"Cookies expired", "回话超时"};
        static final String[] PARSE_DATA_FAIL = new String[]{"Parse result data fail", "数据解析失败"};
        static final String[] RESPONSE_IS_EMPTY = new String[]{"Response is empty", "返回结果为空，请联系后台人员处理"};
        static final String[] DATA_CONVERSION_FAIL = new String[]{"Data conversion fail", "数据转换失败，请检查您的数据流是否能正常获取，或者反馈给相关人员处理"};
    }


    /**
     * True only when the language stored by HttpSysParamsUtils equals "zh_CN", ignoring case; any
     * other value, including null, selects English.
     */
    protected boolean isChinese() {
        final String language = Locale.SIMPLIFIED_CHINESE.toString();
        return (language.equalsIgnoreCase(HttpSysParamsUtils.getLanguage()));
    }

    /**
     * Writes the same text to both the Android log and LogTools; params go through String.valueOf,
     * so null prints as "null".
     */
    private void saveErrorLog(int errCode, String errMsg) {
        String logMessage = "Request error; \nUrl is :" + getUrl() + "; \nRequest params is :"
                + String.valueOf(getParams()) + "; \nError Code is :" + errCode + " and Error Message is :" + errMsg;
        Log.e(TAG, logMessage);
        LogTools.e(TAG, logMessage);
    }
}
