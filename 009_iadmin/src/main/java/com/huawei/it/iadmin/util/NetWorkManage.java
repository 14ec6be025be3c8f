/*
 * Sends HTTP GET and POST requests through the NetworkBundle proxy, with headers carrying the
 * container bundle name and version from ConfigConstant. Each request gets a callback that takes
 * the response InputStream from the "result" entry and passes it to toResult, which reads it to
 * text on a new thread and hands it to the listener. One listener and one requestCode are shared
 * by every request on an instance, so call setJsonGetSucessListener before sending. Errors thrown
 * while starting a request or reading a stream go to onFailure with that code.
 */
package com.huawei.it.iadmin.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.ichannel.lib.IChannelLogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NetWorkManage {
    protected static final String TPEY_UTF8_CHARSET = "charset=UTF-8";
    /** * Log的Tag */
    protected static final String tag = "iChannel";
    private Context context;
    /**
     * Read when each callback fires, not when the request is sent, so replacing it also redirects
     * responses that are still pending.
     */
    private JsonGetSuccessListener mJsonGetSuccessListener;
    int defaultState = 1;
    /**
     * Returned with every success and failure so the caller can tell which request answered; it
     * holds whatever value was set last.
     */
    private int requestCode;

    public NetWorkManage(Context context) {
        super();
        this.context = context;
    }

    /**
     * 通过vorry的get分装
     * 
     * @param mUrl
     */
    public void getRequestByVorryByMap(String mUrl, HashMap<String, String> map) {
        // Builds the query string in HashMap iteration order, not insertion order: mUrl "base"
        // with {a=1,b=2} gives "base?a=1&b=2", and an empty map gives "base?". Keys and values are
        // appended as given, so any escaping must already be done by the caller.
        StringBuffer stringBuffer = new StringBuffer(mUrl);
        stringBuffer.append("?");
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        int index = 0;
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // The counter puts "&" before every pair except the first.
            if (index > 0) {
                stringBuffer.append("&");
            }
            stringBuffer.append(entry.getKey()).append("=").append(entry.getValue());
            index++;
        }

        // The boolean argument is ignored; if the map or its "result" stream is null, nothing is
        // reported to the listener.
        Callback<HashMap<String, Object>> mCallBack = new Callback<HashMap<String, Object>>() {

            @Override
            public void callResult(boolean arg0, HashMap<String, Object> map) {
                if (null != map) {
                    InputStream mInputStream = (InputStream) map.get("result");
                    if (null != mInputStream) {
                        toResult(mInputStream, "utf-8");

                    }
                }

            }
        };
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("bundleName", ConfigConstant.mContainerBundleName);
        headers.put("bundleVersion", ConfigConstant.mContainerVersionName);
        NetworkBundle networkBundle = NetworkBundle.Proxy.asInterface();
        try {
            // The call returns at once and the response arrives later through mCallBack; the URL
            // is logged only if the call did not throw.
            networkBundle.httpGetAsync(mCallBack, context, stringBuffer.toString(), null, true, false, headers);
            IChannelLogUtil.f(tag, stringBuffer.toString());
        } catch (Exception e) {
            IChannelLogUtil.c(tag, e.getMessage());
            e.printStackTrace();
            // Only errors raised while starting the request reach this point; a failed response
            // with no stream is silent.
            mJsonGetSuccessListener.onFailure(e.getMessage(), requestCode);
        }
    }

    /**
     * 通过vorry的get封装
     * 
     * @param url
     */
    public void getRequestByVorry(final String url) {
        // Same request as the map variant, but the URL is used exactly as passed and the call is
        // started from a new thread.
        new Thread() {
            public void run() {
                Callback<HashMap<String, Object>> mCallBack = new Callback<HashMap<String, Object>>() {

                    @Override
                    public void callResult(boolean arg0, HashMap<String, Object> map) {
                        if (null != map) {
                            InputStream mInputStream = (InputStream) map.get("result");
                            if (null != mInputStream) {
                                toResult(mInputStream, "utf-8");
                            }
                        }
                    }
                };
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("bundleName", ConfigConstant.mContainerBundleName);
                headers.put("bundleVersion", ConfigConstant.mContainerVersionName);
                NetworkBundle networkBundle = NetworkBundle.Proxy.asInterface();
                try {
                    networkBundle.httpGetAsync(mCallBack, context, url, null, true, false, headers);
                    IChannelLogUtil.f(tag, url);
                } catch (Exception e) {
                    IChannelLogUtil.c(tag, e.getMessage());
                    e.printStackTrace();
                    mJsonGetSuccessListener.onFailure(e.getMessage(), requestCode);
                }

            };
        }.start();
    }

    /**
     * 以post封装vorry访问
     * 
     * @param url
     * @param params
     */
    public void getPostRequestByVolley(String url, HashMap<String, Object> params) {
        Callback<HashMap<String, Object>> mCallBack = new Callback<HashMap<String, Object>>() {
            @Override
            public void callResult(boolean arg0, HashMap<String, Object> map) {
                if (null != map) {
                    InputStream mInputStream = (InputStream) map.get("result");
                    if (null != mInputStream) {
                        toResult(mInputStream, "utf-8");
                    }
                }
            }

        };
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("bundleName", ConfigConstant.mContainerBundleName);
            headers.put("bundleVersion", ConfigConstant.mContainerVersionName);
            // Marks the body as JSON for the server.
            headers.put("Content-Type", "application/json");
            NetworkBundle networkBundle = NetworkBundle.Proxy.asInterface();
            // JSONObject(Map) turns each entry into a JSON member, so {id=5} is sent as {"id":5}.
            JSONObject jsonObject1 = new JSONObject(params);
            String jsonString = jsonObject1.toString();
            networkBundle.httpPostAsync(mCallBack, context, url, null, true, false, headers, jsonString);
            IChannelLogUtil.f(tag, url);
            IChannelLogUtil.f(tag, jsonString);
        } catch (Exception e) {
            IChannelLogUtil.c(tag, e.getMessage());
            e.printStackTrace();
            mJsonGetSuccessListener.onFailure(e.getMessage(), requestCode);
        }
    }

    /**
     * 以post封装vorry访问
     * 
     * @param url
     * @param jsonObject
     */
    public void getPostRequestByVolley(String url, JSONObject jsonObject) {
        Callback<HashMap<String, Object>> mCallBack = new Callback<HashMap<String, Object>>() {

            @Override
            public void callResult(boolean arg0, HashMap<String, Object> map) {
                if (null != map) {
                    InputStream mInputStream = (InputStream) map.get("result");
                    if (null != mInputStream) {
                        toResult(mInputStream, "utf-8");
                    }
                }
            }

        };
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("bundleName", ConfigConstant.mContainerBundleName);
            headers.put("bundleVersion", ConfigConstant.mContainerVersionName);
            headers.put("Content-Type", "application/json");
            NetworkBundle networkBundle = NetworkBundle.Proxy.asInterface();
            // toString is called here and again for the log, so the body is serialised twice.
            networkBundle.httpPostAsync(mCallBack, context, url, null, true, false, headers, jsonObject.toString());
            IChannelLogUtil.f(tag, url);
            IChannelLogUtil.f(tag, jsonObject.toString());
        } catch (Exception e) {
            IChannelLogUtil.c(tag, e.getMessage());
            e.printStackTrace();
            mJsonGetSuccessListener.onFailure(e.getMessage(), requestCode);
        }
    }

    /**
     * 把一个字节流转化为String
     */
    public String getInputStream(InputStream inputStream, String encoding) throws IOException {
        // Reads line by line and appends "\n" after each, so "a\r\nb" becomes "a\nb\n". A null
        // stream returns null, and a read error calls onFailure and also returns null.
        String result = null;
        if (inputStream != null) {
            String charSet = null;
            // isEmpty covers both null and "", so either falls back to UTF-8.
            if (TextUtils.isEmpty(encoding)) {
                charSet = "UTF-8";
            } else {
                charSet = encoding;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charSet));
            StringBuilder sb = new StringBuilder();
            String line = "";
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
            } catch (IOException e) {
                IChannelLogUtil.c(tag, e.getMessage());
                mJsonGetSuccessListener.onFailure(e.getMessage(), requestCode);
                return null;
            } finally {
                try {
                    // Closed in finally, so the stream is released after both a full read and a
                    // failed one.
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    IChannelLogUtil.c(tag, e.getMessage());
                    mJsonGetSuccessListener.onFailure(e.getMessage(), requestCode);
                }
            }
            result = sb.toString();
        }

        return result;
    }

    /**
     * 把通过url解析，获得的一个字节流inputstream，通过String encode 编码格式为string
     * 
     * @param inputStream
     * @param encode
     */
    public void toResult(final InputStream inputStream, final String encode) {
        // Reading runs off the callback thread, so success is called on this new thread; a
        // listener that updates views must post to the main thread itself.
        new Thread() {
            public void run() {
                String result = null;
                try {
                    // result is local to this thread, so each response keeps its own text.
                    result = getInputStream(inputStream, encode);
                    IChannelLogUtil.f(tag, result);
                } catch (IOException e) {
                    IChannelLogUtil.c(tag, e.getMessage());
                    mJsonGetSuccessListener.onFailure(e.getMessage(), requestCode);
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        IChannelLogUtil.c(tag, e.getMessage());
                        mJsonGetSuccessListener.onFailure(e.getMessage(), requestCode);
                    }
                }
                // Success needs both non-null text and a listener; after a read error result is
                // null, so only onFailure was called.
                if (null != result) {
                    if (null != mJsonGetSuccessListener) {
                        if (null != result && result.contains("请使用w3账号登录")) {
                        }
                        // Only the String overload of success is called in this class.
                        mJsonGetSuccessListener.success(result, requestCode);
                    }
                }
            };
        }.start();

    }

    /**
     * 设置监听
     * 
     * @param mJsonGetSuccessListener
     */
    public void setJsonGetSucessListener(JsonGetSuccessListener mJsonGetSuccessListener, int requestCode) {
        // Applies to every later callback on this instance, including requests already in flight.
        this.mJsonGetSuccessListener = mJsonGetSuccessListener;
        this.requestCode = requestCode;
    }

    /**
     * 返回json格式
     */
    public interface JsonGetSuccessListener {
        /**
         * Receives the whole response body as text, with lines ended by "\n".
         */
        void success(String result, int requestCode);

        void success(Object json, int requestCode);

        /**
         * Receives the exception message, which may be null.
         */
        void onFailure(String errorMsg, int requestCode);

    }
}
