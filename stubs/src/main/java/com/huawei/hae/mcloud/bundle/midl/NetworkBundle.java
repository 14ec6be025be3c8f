// Stand-in for the maker's network service under its second name com.huawei.hae.mcloud.bundle.midl.NetworkBundle (not served): hands on to com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle.
package com.huawei.hae.mcloud.bundle.midl;

import android.content.Context;

import com.huawei.hae.mcloud.rt.mbus.access.Callback;

import java.util.HashMap;
import java.util.Map;

/** The runtime's HTTP service as the older bundles name it; same replies as the rt NetworkBundle. */
public interface NetworkBundle {

    HashMap<String, Object> httpPost(Context context, String url, String params, boolean encode, boolean cache,
                                     Map<String, String> headers, String body);

    void httpGetAsync(Callback<HashMap<String, Object>> callback, Context context, String url, String params,
                      boolean encode, boolean cache, Map<String, String> headers);

    void httpPostAsync(Callback<HashMap<String, Object>> callback, Context context, String url, String params,
                       boolean encode, boolean cache, Map<String, String> headers, String body);

    void httpDeleteAsync(Callback<HashMap<String, Object>> callback, Context context, String url, String params,
                         boolean encode, boolean cache, Map<String, String> headers);

    class Proxy implements NetworkBundle {
        private static final Proxy INSTANCE = new Proxy();
        private final com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle net =
                com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle.Proxy.asInterface();

        public static NetworkBundle asInterface() {
            return INSTANCE;
        }

        @Override
        public HashMap<String, Object> httpPost(Context context, String url, String params, boolean encode,
                                                boolean cache, Map<String, String> headers, String body) {
            return net.httpPost(context, url, params, encode, cache, headers, body);
        }

        @Override
        public void httpGetAsync(Callback<HashMap<String, Object>> callback, Context context, String url,
                                 String params, boolean encode, boolean cache, Map<String, String> headers) {
            net.httpGetAsync(callback, context, url, params, encode, cache, headers);
        }

        @Override
        public void httpPostAsync(Callback<HashMap<String, Object>> callback, Context context, String url,
                                  String params, boolean encode, boolean cache, Map<String, String> headers,
                                  String body) {
            net.httpPostAsync(callback, context, url, params, encode, cache, headers, body);
        }

        @Override
        public void httpDeleteAsync(Callback<HashMap<String, Object>> callback, Context context, String url,
                                    String params, boolean encode, boolean cache, Map<String, String> headers) {
            net.httpDeleteAsync(callback, context, url, params, encode, cache, headers);
        }
    }
}
