/*
 * Sends HTTP GET, POST and DELETE requests through NetworkBundle and turns each reply into a
 * string for one INetworkResultCallback. Asynchronous calls pass this object as the callback,
 * except httpgetAsync, which passes a local Callback. Replies therefore land in callResult, which
 * takes the InputStream stored under "result" and hands it to paresNetworkData. That method reads
 * the stream on a new thread through getInputStream and reports the text through success, tagged
 * with requestCode. setNetworkResult must be called before any request, because the failure paths
 * call onFailure on networkResult without checking it for null.
 */
package com.huawei.ichannel.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hae.mcloud.bundle.midl.NetworkBundle;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * http工具类
 */

public class IChannelNetworkManage implements Callback<HashMap<String, Object>> {
    protected static final String tag = "NetWorkManage";
    protected static final String TPEY_UTF8_CHARSET = "charset=UTF-8";
    private Context context;
    int state = 1;
    private String bundleName, versionName;
    /**
     * Shared by every request made through this instance: callResult and the worker threads read
     * it when a reply or an error arrives, so calling setNetworkResult again redirects replies
     * still in flight.
     */
    private INetworkResultCallback networkResult;
    /**
     * Echoed back unchanged in every success and onFailure call, so a callback shared by several
     * instances can tell their replies apart.
     */
    private int requestCode;

    public IChannelNetworkManage(Context context) {
        this.context = context;
    }

    /**
     * Only this constructor sets bundleName and versionName; with the one-argument constructor
     * both stay null and the header maps carry null values for them.
     */
    public IChannelNetworkManage(Context context,String bundleName,String versionName) {
        this.context = context;
        this.bundleName = bundleName;
        this.versionName = versionName;
    }

    // 判断网络链接
    public boolean isConnected() {
        // Returns true only when the manager exists, there is an active network, it reports
        // isConnected and its state is CONNECTED; any missing piece yields false.
        ConnectivityManager connectivity = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    // 判断当前网络是否为wifi
    public boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (cm != null && cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 启动系统wifi配置界面。
     */
    public void openSetting(Activity activity) {
        // The "/" action set here is replaced by setAction below, so the intent is a VIEW aimed
        // explicitly at the settings component; the result comes back to the activity with request
        // code 0.
        Intent intent = new Intent("/");
        ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
        intent.setComponent(cm);
        intent.setAction("android.intent.action.VIEW");
        activity.startActivityForResult(intent, 0);
    }


    /**
     * Builds a new map on each call, used by the POST and DELETE methods; the GET methods build
     * their own map with only the two bundle entries, without Content-Type or User-Agent.
     */
    public HashMap<String, String> getHeaders() {

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("bundleName", bundleName);
        headerMap.put("bundleVersion", versionName);
        headerMap.put("Content-Type", "application/json");
        headerMap.put("User-Agent", "eChannel/2.0 CFNetwork/4572.23 Darwin/15.9.23");
        return headerMap;
    }


    /**
     * 异步 GET 请求，参数拼接在地址之后
     * @param requstUrl 请求的地址
     * @param map 参数
     */
    public void htppGetAsync(String requstUrl, HashMap<String, String> map) {
        // i counts the pairs already written, so "&" goes only between them. For example,
        // requstUrl "/list" with {page=2, size=10} gives "/list?page=2&size=10", in HashMap
        // iteration order. Keys and values are appended without encoding, and an empty map leaves
        // a trailing "?".
        int i = 0;
        StringBuffer buf = new StringBuffer(requstUrl);
        buf.append("?");

        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            if (i > 0) buf.append("&");
            buf.append(next.getKey()).append("=").append(next.getValue());
            i++;
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("bundleName", bundleName);
        headerMap.put("bundleVersion", versionName);
        NetworkBundle networkBundle = NetworkBundle.Proxy.asInterface();
        try {
            // Passing this routes the reply to callResult; the next line runs only if the call
            // returns without throwing.
            networkBundle.httpGetAsync(this, context, buf.toString(), null, true, false, headerMap);
            IChannelLogUtil.f(IChannelNetworkManage.tag, buf.toString());
        } catch (Exception e) {
            IChannelLogUtil.c(IChannelNetworkManage.tag, e.getMessage());
            e.printStackTrace();
            // Any exception from building or sending the request is reported here with the stored
            // requestCode instead of being rethrown.
            networkResult.onFailure(e.getMessage(), requestCode);
        }

    }

    /**
     * Issues the request from a new thread. Its local callback parses only when a "result" stream
     * is present. Like callResult, it calls onFailure for an unsuccessful call or a missing reply map.
     */
    public void httpgetAsync(final String requstUrl) {
        new Thread() {

            public void run() {
                Callback<HashMap<String, Object>> back = new Callback<HashMap<String, Object>>() {

                    @Override
                    public void callResult(boolean arg0, HashMap<String, Object> arg1) {
                        if (arg0 && arg1 != null) {
                            InputStream inputStream = (InputStream) arg1.get("result");
                            if (inputStream != null)
                                paresNetworkData(inputStream, "utf-8");

                        } else {
                            networkResult.onFailure("get data failure or no data", requestCode);
                        }
                    }

                };

                // Same two headers as htppGetAsync; requstUrl is sent as given, with no query
                // string added.
                HashMap<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("bundleName", bundleName);
                headerMap.put("bundleVersion", versionName);
                NetworkBundle networkBundle = NetworkBundle.Proxy.asInterface();

                try {
                    // back is used instead of this, so the outer callResult plays no part in this
                    // request, and the send itself starts on the new thread rather than the
                    // caller's.
                    networkBundle.httpGetAsync(back, context, requstUrl, null, true, false, headerMap);
                    IChannelLogUtil.f(IChannelNetworkManage.tag, requstUrl);
                } catch (Exception e) {
                    IChannelLogUtil.c(IChannelNetworkManage.tag, e.getMessage());
                    e.printStackTrace();
                    networkResult.onFailure(e.getMessage(), requestCode);
                }
            }

            ;
        }.start();
    }

    /**
     * 异步 POST 请求，参数转为 JSON 作为请求体
     * @param requstUrl 请求的地址
     * @param map 参数
     */
    public void httpPostAsync(final String requstUrl, HashMap<String, Object> map) {

        try {
            NetworkBundle networkBundle = NetworkBundle.Proxy.asInterface();
            // Each map entry becomes a JSON member, e.g. {id=3} becomes the body {"id":3}; member
            // order follows the map.
            JSONObject obj = new JSONObject(map);
            networkBundle.httpPostAsync(this, context, requstUrl, null, true, false, getHeaders(), obj.toString());

            IChannelLogUtil.f(IChannelNetworkManage.tag, requstUrl);
            IChannelLogUtil.f(IChannelNetworkManage.tag, obj.toString());
        } catch (Exception e) {
            IChannelLogUtil.c(IChannelNetworkManage.tag, e.getMessage());
            e.printStackTrace();
            networkResult.onFailure(e.getMessage(), requestCode);
        }

    }

    /**
     * 异步 POST 请求
     * @param requstUrl 链接
     * @param body 参数
     */
    public void httpPostAsync(final String requstUrl, JSONObject body) {
        try {
            NetworkBundle networkBundle = NetworkBundle.Proxy.asInterface();
            // A null body throws on toString, and that exception is reported through onFailure
            // like a send error.
            networkBundle.httpPostAsync(this, context, requstUrl, null, true, false, getHeaders(), body.toString());

            IChannelLogUtil.f(IChannelNetworkManage.tag, requstUrl);
            IChannelLogUtil.f(IChannelNetworkManage.tag, body.toString());
        } catch (Exception e) {
            IChannelLogUtil.c(IChannelNetworkManage.tag, e.getMessage());
            e.printStackTrace();
            networkResult.onFailure(e.getMessage(), requestCode);
        }

    }

    /**
     * 异步 POST 请求
     * @param requstUrl 链接
     * @param bodys 参数
     */
    public void httpPostAsync(final String requstUrl, String bodys) {
        try {
            NetworkBundle networkBundle = NetworkBundle.Proxy.asInterface();
            // bodys goes out as the request body exactly as given, with the JSON Content-Type from
            // getHeaders.
            networkBundle.httpPostAsync(this, context, requstUrl, null, true, false, getHeaders(), bodys);
            IChannelLogUtil.f(IChannelNetworkManage.tag, requstUrl);
            IChannelLogUtil.f(IChannelNetworkManage.tag, bodys);
        } catch (Exception e) {
            IChannelLogUtil.c(IChannelNetworkManage.tag, e.getMessage());
            e.printStackTrace();
            networkResult.onFailure(e.getMessage(), requestCode);
        }

    }

    public void deleHttpPostAsync(String url) {
        try {
            NetworkBundle networkBundle = NetworkBundle.Proxy.asInterface();
            // Sends a DELETE. Exceptions are printed and passed to networkResult.
            networkBundle.httpDeleteAsync(this, context, url, null, true, false, getHeaders());
        } catch (Exception e) {
            e.printStackTrace();
            networkResult.onFailure(e.getMessage(), requestCode);
        }
    }

    public void httpPost(final String requstUrl, final String bodys) {
        try {
            NetworkBundle networkBundle = NetworkBundle.Proxy.asInterface();
            // This call returns the reply map itself instead of using a callback; unlike
            // callResult, a null map or a missing "result" stream produces no success or onFailure
            // at all.
            HashMap<String, Object> arg1 = networkBundle.httpPost(context, requstUrl, null, true, false, getHeaders(), bodys);
            IChannelLogUtil.f(IChannelNetworkManage.tag, requstUrl);
            IChannelLogUtil.f(IChannelNetworkManage.tag, bodys);
            if (arg1 != null) {
                InputStream inputStream = (InputStream) arg1.get("result");
                if (inputStream != null) {
                    // Parsing still runs on a new thread, so success is delivered from that
                    // thread, not from the one that called httpPost.
                    paresNetworkData(inputStream, "utf-8");
                }
            }
        } catch (Exception e) {
            IChannelLogUtil.c(IChannelNetworkManage.tag, e.getMessage());
            e.printStackTrace();
            networkResult.onFailure(e.getMessage(), requestCode);
        }

    }

    /**
     * Must run before any request method; the pair stays in effect for every later reply of this
     * instance until it is replaced.
     */
    public void setNetworkResult(INetworkResultCallback result, int requestCode) {
        this.networkResult = result;
        this.requestCode = requestCode;
    }

    @Override
    public void callResult(boolean arg0, HashMap<String, Object> arg1) {
        // A failed call and a successful call with no map both give the same failure message; a
        // successful call whose map has no "result" stream reports nothing.
        if (arg0) {
            if (arg1 != null) {
                InputStream inputStream = (InputStream) arg1.get("result");

                if (inputStream != null) {
                    paresNetworkData(inputStream, "utf-8");
                }
            } else {
                networkResult.onFailure("get data failure or no data", requestCode);
            }
        } else {
            networkResult.onFailure("get data failure or no data", requestCode);
        }
    }


    private void paresNetworkData(final InputStream is, final String charSet) {
        new Thread() {
            public void run() {
                String result = null;
                try {
                    // getInputStream both reads and closes the stream; an unknown charset surfaces
                    // as an IOException here and is reported through onFailure.
                    result = getInputStream(is, charSet);
                    IChannelLogUtil.f(IChannelNetworkManage.tag, result);
                } catch (IOException e1) {
                    IChannelLogUtil.c(IChannelNetworkManage.tag, e1.getMessage());
                    networkResult.onFailure(e1.getMessage(), requestCode);
                } finally {
                    try {
                        // Runs on every path, so the stream is closed even after an error; a close
                        // error is reported as a separate onFailure.
                        is.close();
                    } catch (IOException e) {
                        IChannelLogUtil.c(IChannelNetworkManage.tag, e.getMessage());
                        networkResult.onFailure(e.getMessage(), requestCode);
                    }
                }

                // A null result means reading failed and onFailure has already been called, so
                // success fires only for text actually read, and only if a callback is set.
                if (result != null) {
                    if (networkResult != null) {
                        networkResult.success(result, requestCode);
                    }
                }

            }
        }.start();
    }


    /**
     * 从输入流中获取字符串
     *
     * @param is      网络获取的输入流
     * @param charSet 指定的编码格式
     * @return 结果字符串
     */
    private String getInputStream(InputStream is, String charSet)
            throws IOException {
        // Returns null for a null stream; an empty charSet falls back to UTF-8.
        String result = null;
        if (is != null) {
            if (TextUtils.isEmpty(charSet)) {
                charSet = "UTF-8";
            }
            BufferedReader bufferReader = new BufferedReader(
                    new InputStreamReader(is, charSet));
            String line;
            StringBuilder builder = new StringBuilder();
            try {
                while ((line = bufferReader.readLine()) != null) {
                    // readLine strips each line ending and this appends "\n", so "a\r\nb" becomes
                    // "a\nb\n": line endings are normalised and non-empty text always ends with a
                    // newline.
                    builder.append(line + "\n");
                }
            } catch (IOException e) {
                // After a read error, onFailure is called and null is returned instead of the
                // partial text.
                IChannelLogUtil.c(IChannelNetworkManage.tag, e.getMessage());
                Log.d("IOException", "IOException=" + e);
                networkResult.onFailure(e.getMessage(), requestCode);
                return null;
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    IChannelLogUtil.c(IChannelNetworkManage.tag, e.getMessage());
                    networkResult.onFailure(e.getMessage(), requestCode);
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Callers implement this to receive the reply text or an error message, each paired with the
     * requestCode given to setNetworkResult; this class calls the String overload of success.
     */
    public interface INetworkResultCallback {
        /**
         * 使用 callback接口回调请求结果
         *
         * @param repos
         */
        public void success(String repos, int requestCode);

        public void success(Object repos, int requestCode);

        /**
         * 失败回调
         *
         * @param msg
         */
        public void onFailure(String msg, int requestCode);
    }
}
