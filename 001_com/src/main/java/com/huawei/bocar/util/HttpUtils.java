/*
 * Static helpers that run server requests on a background thread and deliver the result to an
 * IRequestListener on the main thread, along with the synchronous fetchers they call. Each async
 * method starts a new Thread and posts onPrepare to the main looper. It then calls a synchronous
 * fetcher and posts onComplete, followed by one of onSuccess, onError or onException. The fetchers
 * go through the NetworkBundle proxy (GET, query-string POST, or POST with a body), or through
 * Apache DefaultHttpClient for a plain GET. They turn non-200 replies and caught exceptions into a
 * {"result":"1","error":...} string instead of throwing. The async methods then judge success by
 * searching that text for error markers, and the rules differ per method.
 */
package com.huawei.bocar.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.core.utils.IOUtil;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.ResultCompress;
import com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装公共方法
 * 
 */
public class HttpUtils {
    private final static String  TAG     = "HttpUtils";

    /**
     * Every fetch loop below runs this many attempts. A handled response breaks out at once, so
     * further attempts happen only after a caught exception, and only if this count is raised
     * above one.
     */
    private static final int TRY_TIMES = 1;

    /**
     * Passes a null parameter map. The synchronous getContent still creates a map and adds locale
     * and osType to it, so the request is a query-string POST carrying those two fields.
     */
    public static void getContentAsync(final Context context, final String url,
            final IRequestListener listener) {
        getContentAsync(context, url, null, listener);
    }

    /**
     * Fetches the URL with a GET through the NetworkBundle proxy and reports to the listener.
     * Unlike getContentAsync, text holding an error marker still counts as success when it also
     * holds "result":0.
     */
    public static void getContentAsyncHttp_get(final Context context, final String url,
                                            final IRequestListener listener,final boolean isb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(listener != null) {
                        // The callback is only posted, not awaited, so the network call below may
                        // start before onPrepare has run. Because later callbacks are posted to
                        // the same looper, onPrepare still runs before onComplete.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPrepare();
                            }
                        });
                    }

                    // getContent turns HTTP failures and its own exceptions into error JSON, so
                    // this normally returns text rather than throwing.
                    final String content = getContent(context, url);
                    MyLog.i(TAG,"返回内容  " + content, isbTextContains(url));

                    if(listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete();

                                // Success needs non-empty text with neither marker. For example,
                                // {"result":"0","data":[]} succeeds here, while
                                // {"result":"1","error":"404"} falls through to the checks below.
                                if(!TextUtils.isEmpty(content)
                                        && (!content.contains("\"error\":"))//JSON_ERROR
                                        && (!content.contains("\"\"errorInfo\":"))){
                                    listener.onSuccess(content);
                                } else {
                                    // Text carrying an error marker is still accepted when it
                                    // contains "result":0 with an unquoted zero. The fetcher's own
                                    // error JSON uses a quoted "1", so it never passes this check.
                                    if(content.contains("\"result\":0")) {
                                        listener.onSuccess(content);
                                    } else{
                                        // Empty text is replaced by the localized failure string,
                                        // so onError never receives an empty message on this path.
                                        if(TextUtils.isEmpty(content)) {
                                            listener.onError(context.getString(R.string.str_opt_failed));
                                        } else {
                                            listener.onError(content);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }catch(final Exception e) {
                    // Reached for exceptions that escape the fetch and logging. The listener then
                    // gets onComplete and onException, and never onSuccess or onError.
                    if(!TextUtils.isEmpty(e.getMessage())) {
                        MyLog.i("Exception", e.getMessage());
                    }
                    if(listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete();
                                listener.onException(e);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Returns false only for upload-position URLs. Its result is passed as the extra flag to the
     * MyLog calls, so every log made for such a URL passes false and all others pass true.
     */
    private static boolean isbTextContains(String url) {
        return !url.contains("app/common/uploadPosition");
    }


    /**
     * Logs the URL and the caller's map on the calling thread, then fetches on a worker thread.
     * The worker adds locale and osType to that same map, so the caller's map is modified after it
     * is logged here.
     */
    public static void getContentAsync(final Context context, final String url,
                                       final HashMap<String, String> param,
                                       final IRequestListener listener) {
        MyLog.i(TAG,"请求URL  " + url, isbTextContains(url));
        if(param != null && param.size() > 0) {
            MyLog.i(TAG,"请求参数  " + param.toString(), isbTextContains(url));
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPrepare();
                            }
                        });
                    }

                    final String content = getContent(context, url, param);
                    MyLog.i(TAG,"返回内容  " + content, isbTextContains(url));

                    if(listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete();

                                // This check is stricter than the GET variant: any occurrence of
                                // the word errorInfo, quoted or not, sends the reply away from
                                // success, and there is no "result":0 fallback.
                                if(!TextUtils.isEmpty(content)
                                        &&(!content.contains("\"error\":"))//JSON_ERROR
                                        && (!content.contains("\"\"errorInfo\":"))
                                        && (!content.contains("errorInfo"))){
                                    listener.onSuccess(content);
                                } else {
                                    // For PersonServlet URLs, every reply counts as success,
                                    // including empty text and the fetcher's own error JSON.
                                    if(url.contains("service=idataws&PersonServlet")) {
                                        listener.onSuccess(content);
                                    } else {
                                        listener.onError(content);
                                    }
                                }
                            }
                        });
                    }
                }catch(final Exception e) {
                    if(!TextUtils.isEmpty(e.getMessage())) {
                        MyLog.i("Exception", e.getMessage(),isbTextContains(url));
                    }
                    if(listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete();
                                listener.onException(e);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Sends the map serialized as a JSON body in a POST and reports to the listener. The
     * parameters are logged in that same JSON form before the thread starts.
     */
    public static void getProjectAsync(final Context context, final String url,
                                       final HashMap<String, String> param,
                                       final IRequestListener listener) {
        MyLog.i(TAG,"项目用车请求URL  " + url, isbTextContains(url));
        if(param != null && param.size() > 0) {
            MyLog.i(TAG,"项目用车请求参数  " + Common.writeValueAsString(param), isbTextContains(url));
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPrepare();
                            }
                        });
                    }

                    final String content = getProjectContent(context, url, param);
                    MyLog.i(TAG,"返回内容  " + content, isbTextContains(url));

                    if(listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete();

                                // Uses the same rules as the GET variant, except that empty text
                                // goes to onError as the raw empty string instead of the localized
                                // message.
                                if(!TextUtils.isEmpty(content)
                                        &&(!content.contains("\"error\":"))//JSON_ERROR
                                        && (!content.contains("\"\"errorInfo\":"))){
                                    listener.onSuccess(content);
                                } else {
                                    if(content.contains("\"result\":0")) {
                                        listener.onSuccess(content);
                                    } else{
                                        listener.onError(content);
                                    }
                                }
                            }
                        });
                    }
                }catch(final Exception e) {
                    if(!TextUtils.isEmpty(e.getMessage())) {
                        MyLog.i("Exception", e.getMessage());
                    }
                    if(listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete();
                                listener.onException(e);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Same as getProjectAsync, except the body is given as a ready-made string and is sent
     * unchanged.
     */
    public static void getProjectAsync2(final Context context, final String url,
                                       final String param,
                                       final IRequestListener listener) {
        MyLog.i(TAG,"请求URL  " + url,isbTextContains(url));
        MyLog.i(TAG,"请求参数  " + param,isbTextContains(url));

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(listener != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onPrepare();
                                }
                            });
                        }

                        final String content = getProjectContent(context, url, param);
                        MyLog.i(TAG,"返回内容  " + content,isbTextContains(url));

                        if(listener != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onComplete();

                                    if(!TextUtils.isEmpty(content)
                                            && (!content.contains("\"error\":"))//JSON_ERROR
                                            && (!content.contains("\"\"errorInfo\":"))){
                                        listener.onSuccess(content);
                                    } else {
                                        if(content.contains("\"result\":0")) {
                                            listener.onSuccess(content);
                                        } else{
                                            listener.onError(content);
                                        }
                                    }
                                }
                            });
                        }
                    }catch(final Exception e) {
                        if(!TextUtils.isEmpty(e.getMessage())) {
                            MyLog.i("Exception", e.getMessage());
                        }
                        if(listener != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onComplete();
                                    listener.onException(e);
                                }
                            });
                        }
                    }
                }
            }).start();
    }

    /**
     * Reports the result of a plain GET to the URL, sent through DefaultHttpClient by
     * getGooglePOIContent.
     */
    public static void getGooglePOIContentAsync(final Context context, final String url,
                                                final List<NameValuePair> param,
                                                final IRequestListener listener) {
        MyLog.i(TAG,"请求URL  " + url,isbTextContains(url));
        HashMap<String, String> params = new HashMap<String, String>();
        if(param!=null){
            for(NameValuePair item : param) {
                if(item.getName()!=null) {
                    params.put(item.getName(),item.getValue());
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPrepare();
                            }
                        });
                    }

                    // No reply logging happens here; getGooglePOIContent logs the text at debug
                    // level.
                    final String content = getGooglePOIContent(context, url, param);

                    if(listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete();

                                // The markers are matched without the trailing colon, and there is
                                // no emptiness check, so an empty reply reaches onSuccess.
                                if(!content.contains("\"error\"") && !content.contains("\"errorInfo\"")) {//JSON_ERROR
                                    listener.onSuccess(content);
                                } else {
                                    listener.onError(content);
                                }
                            }
                        });
                    }
                }catch(final Exception e) {
                    if(!TextUtils.isEmpty(e.getMessage())) {
                        MyLog.i("Exception", e.getMessage());
                    }
                    if(listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete();
                                listener.onException(e);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * POSTs the given string as the request body with no payload or headers. Returns the reply
     * body on 200, or error JSON otherwise.
     */
    private static String getProjectContent(Context mContext, String url, String param){
        String content = null;
        for (int i = 0; i < TRY_TIMES; i++){
            try {
                HashMap<String, Object> resultMap = getHttpPostResult(mContext, url, null,null, param);

                // The proxy's map is read as an Integer "code" and an InputStream "result". If the
                // map is null because the context was null, this throws and the catch below builds
                // the error JSON.
                int code = (Integer) resultMap.get("code");
                Object result = resultMap.get("result");
                if (code == 200){
                    content = convertStreamToString((InputStream)result);
                } else {
                    // The whole result map's toString is embedded, so a 500 reply gives
                    // {"result":"1","error":"{code=500, result=...}"} with the map's entries in
                    // HashMap order.
                    content = "{\"result\":\"1\",\"error\":\""+ (resultMap != null ? resultMap : "net exception") +"\"}";
                }
                break;
            }catch (Exception e){
                if(!TextUtils.isEmpty(e.getMessage())) {
                    MyLog.i("Exception", e.getMessage());
                }
                // A caught exception's message becomes the error text. A null message yields
                // "error":"null".
                content = "{\"result\":\"1\",\"error\":\"" + e.getMessage() + "\"}";
            }
        }
        MyLog.d(TAG,content,isbTextContains(url));
        return content;
    }



    /**
     * 项目用车
     */
    public static String getProjectContent(Context mContext, String url, HashMap<String, String> param){
        String content = null;

        // A null map is replaced by an empty one, so the request still goes out with an empty
        // serialized body instead of failing.
        if(param==null) {
            param = new HashMap<String, String>();
        }

        for (int i = 0; i < TRY_TIMES; i++){
            try {
                MyLog.d(TAG,"Param =" + param.toString());

                // The map is serialized with Common.writeValueAsString and sent as the POST body.
                // The URL is used unchanged.
                HashMap<String, Object> resultMap = getHttpPostResult(mContext, url, null,null,
                                    Common.writeValueAsString(param));

                int code = (Integer) resultMap.get("code");
                Object result = resultMap.get("result");
                if (code == 200){
                    content = convertStreamToString((InputStream)result);
                } else {
                    content = "{\"result\":\"1\",\"error\":\""+(resultMap != null ? resultMap : "net exception")+"\"}";
                }
                break;
            }catch (Exception e){
                if(!TextUtils.isEmpty(e.getMessage())) {
                    MyLog.i("Exception", e.getMessage());
                }
                content = "{\"result\":\"1\",\"error\":\"" + e.getMessage() + "\"}";
            }
        }
        MyLog.d(TAG,content);
        return content;
    }


    /**
     * Adds locale and osType to the map, encodes the map into the URL's query string, and POSTs
     * with no body. On 200 it may rewrite a compressed reply into plain JSON. A null map is
     * replaced by a new one; a non-null map from the caller is modified in place.
     */
    private static String getContent(Context context, String url, HashMap<String, String> param) {
        String content = null;

        if(param==null) {
            param = new HashMap<String, String>();
        }

        // This is the country part of the application's current locale, such as "US", and not the
        // language.
        String locale = MyApplication.getInstance().getResources().getConfiguration().locale.getCountry();
        param.put("locale",locale);
        // osType becomes "M" when MyApplication.getMode() is true and "A" otherwise.
        if(MyApplication.getMode()) {
            param.put("osType","M");
        } else {
            param.put("osType","A");
        }

        if(param!=null && param.size()>0) {
            MyLog.i(TAG,"请求参数 Param = " + param.toString(),isbTextContains(url));
        }


        for (int i = 0; i < TRY_TIMES; i++){
            try {
                MyLog.d(TAG,"Param =" + param.toString(),isbTextContains(url));

                // All parameters travel in the query string built by getRequestParamUrl. Both
                // payload and headers are null.
                HashMap<String, Object> resultMap = getHttpPostResult(context,
                        getRequestParamUrl(url,param), null,null);
                // The body is read before the status is checked, so a non-200 reply's own text can
                // be embedded in the error JSON below.
                String result =  convertStreamToString((InputStream)resultMap.get("result"));

                int code = (Integer) resultMap.get("code");
                if (code == 200){
                    content = result;
                    // the payload may carry GZIP-compressed data that is expanded here
                    ResultCompress compress = new JsonParser<ResultCompress>().parser(result, ResultCompress.class);
                    // Only replies that parse as ResultCompress with non-null data are rewritten.
                    // Any other 200 reply is returned as received.
                    if(compress!=null && compress.getData()!=null) {
                        String data = compress.getData();

                        data = GZIP.unCompress(data);

                        // The rebuilt reply keeps the original result and replaces data with the
                        // expanded JSON value, giving {"result":...,"data":<object>}.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("result",compress.getResult());

                        Object object = new JsonParser<Object>().parser(data, Object.class);
                        map.put("data",object);
                        content = Common.writeValueAsString(map);

                        MyLog.d(TAG,content,isbTextContains(url));
                    }
                } else {
                    // Unlike the other fetchers, this embeds the reply body text rather than the
                    // proxy's result map.
                    content = "{\"result\":\"1\",\"error\":\""+ (result != null ? result : "net exception") +"\"}";
                }
                break;
            }catch (Exception e){
                if(!TextUtils.isEmpty(e.getMessage())) {
                    MyLog.i("Exception", e.getMessage());
                }
                content = "{\"result\":\"1\",\"error\":\"" + e.getMessage() + "\"}";
            }
        }

        MyLog.d(TAG,content,isbTextContains(url));
        return content;

    }


    /**
     * Reads the stream line by line with the platform default charset and appends "\n" after each
     * line, so "a\r\nb" becomes "a\nb\n". An IOException stops reading and returns what was read
     * so far.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here in every case, so callers must not read it again.
            IOUtil.close(is);
        }
        return sb.toString();
    }


    /**
     * Returns null when the context is null. Otherwise it returns the proxy's map, which callers
     * read as "code" and "result".
     */
    public static HashMap<String, Object> getHttpPostResult(Context context, String url,
                                   String payload, Map<String, String> headers) throws Exception {
        if (context == null) return null;
        return NetworkBundle.Proxy.asInterface().httpPost(context, url, payload,
                            true, false, headers, null);
    }

       /**
        * Same as the overload above, but also passes the given string as the request body.
        */
       public static HashMap<String, Object> getHttpPostResult(Context context, String url,
                                                            String payload, Map<String, String> headers,String body) throws Exception {
        if (context == null) return null;
        return NetworkBundle.Proxy.asInterface().httpPost(context, url, payload,
                true, false, headers, body);
    }
    /**
     * Returns null when the context is null. Otherwise it issues a GET through the proxy with the
     * given payload and no headers.
     */
    public static HashMap<String, Object> getHttpGetResult(Context context, String url,
                                   String payload) throws Exception {
        if (context == null) return null;
        return NetworkBundle.Proxy.asInterface().httpGet(context, url, payload,
                            true, false, null);
    }

    /**
     * GETs the URL with no payload. Returns the body on 200, or error JSON embedding the proxy's
     * result map otherwise.
     */
    private static String getContent(Context context, String url){
        String content = null;
        for (int i = 0; i < TRY_TIMES; i++){
            try {
                HashMap<String, Object> resultMap = getHttpGetResult(context, url,null);

                int code = (Integer) resultMap.get("code");
                Object result = resultMap.get("result");
                if (code == 200){
                    content = convertStreamToString((InputStream)result);
                } else {
                    content = "{\"result\":\"1\",\"error\":\""+(resultMap != null ? resultMap : "net exception")+"\"}";
                }
                break;
            }catch (Exception e){
                if(!TextUtils.isEmpty(e.getMessage())) {
                    MyLog.i("Exception", e.getMessage());
                }
                content = "{\"result\":\"1\",\"error\":\"" + e.getMessage() + "\"}";
            }
        }
        MyLog.d(TAG,content,isbTextContains(url));
        return content;
    }


    /**
     * Issues a plain GET to the URL through DefaultHttpClient and reads the body as UTF-8. It
     * never throws; a non-200 status or an exception becomes error JSON.
     */
    public static String getGooglePOIContent(Context mContext, String url, List<NameValuePair> param){
        String content = null;

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            if(param!=null){
                for(NameValuePair item : param) {
                    if(item.getName()!=null) {
                        params.put(item.getName(),item.getValue());
                    }
                }
            }

            HttpGet get = new HttpGet(url);
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(get);

            // Only status 200 counts as success. Any other status is reported as a number, so a
            // 404 gives {"result":"1","error":"404"}.
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                HttpEntity entity = httpResponse.getEntity();

                InputStream instreams = entity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        instreams, "utf-8"));

                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
                content = sb.toString();
            }else{
                content = "{\"result\":\"1\",\"error\":\""+(httpResponse.getStatusLine().getStatusCode())+"\"}";
            }

            // The connection manager is shut down only on this path. When an exception jumps to
            // the catch, this line is skipped.
            httpclient.getConnectionManager().shutdown();
        }catch (Exception e){
            if(!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
            content = "{\"result\":\"1\",\"error\":\"" + e.getMessage() + "\"}";
        }
        MyLog.d(TAG,content);
        return content;
    }


    /**
     * Appends "?" and key=value pairs joined by "&" in the map's iteration order, with each value
     * URL-encoded as UTF-8. For example, base "u" with {a=1,b=x y} gives "u?a=1&b=x+y", and the
     * pair order may differ. A null or empty map returns the base URL unchanged.
     */
    public static String getRequestParamUrl(String baseUrl, HashMap<String, String> parameters) {
        StringBuilder urlBuffer = new StringBuilder(baseUrl);
        if (parameters != null && parameters.size() > 0) {
            urlBuffer.append("?");
            Object[] paraKeys = parameters.keySet().toArray();

            int parameterLength = parameters.size();

            String key,value;
            for(int i = 0; i < parameterLength; i++){
                try{
                    key = paraKeys[i].toString();
                    value =  parameters.get(key);
                    // Only the value under the key "param" is GZIP-compressed before encoding. All
                    // other values are encoded as they are.
                    if(key.equals("param")){
                        value = GZIP.compress(value);
                    }
                    urlBuffer.append(key);
                    urlBuffer.append("=");
                    urlBuffer.append(URLEncoder.encode(value,"utf-8"));
                } catch (Exception e){
                    MyLog.i(TAG, "Encode Exception:"+e.toString());
                    if(!TextUtils.isEmpty(e.getMessage())) {
                        MyLog.i("Exception", e.getMessage());
                    }
                }
                // The separator is added after every pair except the last, even one whose encoding
                // failed.
                if(i != parameterLength - 1){
                    urlBuffer.append("&");
                }
            }
        }
        MyLog.i(TAG,"RequestParamUrl:"+urlBuffer,isbTextContains(baseUrl));
        return urlBuffer.toString();
    }



    /**
     * Reads "result" from a JSON object and parses it as an int, so {"result":"1"} and
     * {"result":1} both give 1. Invalid JSON or a missing "result" key throws JSONException and
     * gives -1. A non-numeric value throws NumberFormatException, which is not caught here.
     */
    public static int getContentStateCode(String content) {
        int status = 0;
        try {
            JSONObject obj = new JSONObject(content);
            if(obj.get("result")!=null) {
                status = Integer.parseInt(obj.get("result").toString());
            }
        } catch (JSONException e) {
            status = -1;
        }
        return status;
    }

}
