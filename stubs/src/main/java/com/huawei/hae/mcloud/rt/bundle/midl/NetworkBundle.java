// Stand-in for the maker's runtime network service com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle (not served): real HTTP with HttpURLConnection.
package com.huawei.hae.mcloud.rt.bundle.midl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hae.mcloud.rt.mbus.access.Callback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The runtime's HTTP service. A reply is a map: "code" the HTTP status (Integer, -1 when the
 * request failed) and "result" the body as an InputStream. Async forms run the request on a worker
 * thread and hand the reply to the callback on the main thread.
 */
public interface NetworkBundle {

    HashMap<String, Object> httpGet(Context context, String url, String params, boolean encode, boolean cache,
                                    Map<String, String> headers);

    HashMap<String, Object> httpPost(Context context, String url, String params, boolean encode, boolean cache,
                                     Map<String, String> headers, String body);

    void httpGetAsync(Callback<HashMap<String, Object>> callback, Context context, String url, String params,
                      boolean encode, boolean cache, Map<String, String> headers);

    void httpPostAsync(Callback<HashMap<String, Object>> callback, Context context, String url, String params,
                       boolean encode, boolean cache, Map<String, String> headers, String body);

    void httpDeleteAsync(Callback<HashMap<String, Object>> callback, Context context, String url, String params,
                         boolean encode, boolean cache, Map<String, String> headers);

    void inputStream2StringAsync(Callback<String> callback, InputStream in, String encoding);

    class Proxy implements NetworkBundle {
        private static final Proxy INSTANCE = new Proxy();

        public static NetworkBundle asInterface() {
            return INSTANCE;
        }

        protected Proxy() {
            synchronized (Proxy.class) {
                if (CookieHandler.getDefault() == null) {
                    CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
                }
            }
        }

        @Override
        public HashMap<String, Object> httpGet(Context context, String url, String params, boolean encode,
                                               boolean cache, Map<String, String> headers) {
            return request("GET", withQuery(url, params), headers, null);
        }

        @Override
        public HashMap<String, Object> httpPost(Context context, String url, String params, boolean encode,
                                                boolean cache, Map<String, String> headers, String body) {
            return request("POST", url, headers, body != null ? body : params);
        }

        @Override
        public void httpGetAsync(Callback<HashMap<String, Object>> callback, Context context, final String url,
                                 final String params, boolean encode, boolean cache, final Map<String, String> headers) {
            async(callback, "GET", withQuery(url, params), headers, null);
        }

        @Override
        public void httpPostAsync(Callback<HashMap<String, Object>> callback, Context context, String url,
                                  String params, boolean encode, boolean cache, Map<String, String> headers,
                                  String body) {
            async(callback, "POST", url, headers, body != null ? body : params);
        }

        @Override
        public void httpDeleteAsync(Callback<HashMap<String, Object>> callback, Context context, String url,
                                    String params, boolean encode, boolean cache, Map<String, String> headers) {
            async(callback, "DELETE", withQuery(url, params), headers, null);
        }

        @Override
        public void inputStream2StringAsync(final Callback<String> callback, final InputStream in,
                                            final String encoding) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String text = null;
                    try {
                        text = new String(readAll(in), encoding == null ? "UTF-8" : encoding);
                    } catch (IOException e) {
                        text = null;
                    }
                    deliver(callback, text != null, text);
                }
            }).start();
        }

        private void async(final Callback<HashMap<String, Object>> callback, final String method, final String url,
                           final Map<String, String> headers, final String body) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> reply = request(method, url, headers, body);
                    deliver(callback, ((Integer) reply.get("code")) > 0, reply);
                }
            }).start();
        }

        private static <T> void deliver(final Callback<T> callback, final boolean ok, final T value) {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.callResult(ok, value);
                }
            });
        }

        private static String withQuery(String url, String params) {
            if (params == null || params.isEmpty()) {
                return url;
            }
            return url + (url.contains("?") ? "&" : "?") + params;
        }

        /** Like an HTTP client, percent-escapes (as UTF-8) what a URL may not hold as it is. */
        static String escape(String url) {
            StringBuilder sb = new StringBuilder();
            for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                int c = b & 0xff;
                if (c <= ' ' || c == '"' || c >= 0x7f) {
                    sb.append('%').append(String.format("%02X", c));
                } else {
                    sb.append((char) c);
                }
            }
            return sb.toString();
        }

        static HashMap<String, Object> request(String method, String url, Map<String, String> headers, String body) {
            HashMap<String, Object> reply = new HashMap<String, Object>();
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(escape(url)).openConnection();
                conn.setRequestMethod(method);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                boolean hasType = false;
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        if (h.getKey() != null && h.getValue() != null) {
                            conn.setRequestProperty(h.getKey(), h.getValue());
                            hasType |= "content-type".equalsIgnoreCase(h.getKey());
                        }
                    }
                }
                if (body != null) {
                    if (!hasType) {
                        String t = body.trim();
                        conn.setRequestProperty("Content-Type", t.startsWith("{") || t.startsWith("[")
                                ? "application/json; charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8");
                    }
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                }
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                reply.put("code", code);
                reply.put("result", new ByteArrayInputStream(in == null ? new byte[0] : readAll(in)));
            } catch (IOException e) {
                reply.put("code", -1);
                reply.put("result", null);
                reply.put("message", String.valueOf(e.getMessage()));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return reply;
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            try {
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return out.toByteArray();
        }
    }
}
