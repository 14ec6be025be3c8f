// Stand-in for the maker's mjet framework (com.huawei.mjet): one HTTP request over HttpURLConnection. Parameters: a Map
// goes as a query string (GET, DELETE) or a form body (POST, PUT); a JSONObject goes as a JSON body; a String
// goes as it is. The saved SSO cookie and the set properties go as request headers.
package com.huawei.mjet.request.method;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mjet.utility.Commons;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MPHttpMethod {
    protected final String LOG_TAG = getClass().getSimpleName();
    private final Context context;
    private final String url;
    private final Object parameters;
    private Map<String, String> properties = new HashMap<String, String>();
    private int requestEncryptStatus;
    private String traceId;
    protected HttpURLConnection connection;

    public MPHttpMethod(Context context, String url, Object parameters) {
        this.context = context;
        this.url = url;
        this.parameters = parameters;
    }

    /** GET, POST, PUT or DELETE. */
    protected abstract String getMethodName();

    /** true when the parameters travel in the body. */
    protected abstract boolean hasBody();

    /** Sends the request and returns the HTTP status code. */
    public int excute() throws IOException {
        String target = url;
        String body = null;
        String contentType = null;
        if (parameters instanceof JSONObject) {
            body = parameters.toString();
            contentType = "application/json; charset=UTF-8";
        } else if (parameters instanceof Map) {
            String query = encode((Map<?, ?>) parameters);
            if (hasBody()) {
                body = query;
                contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            } else if (query.length() > 0) {
                target = url + (url.contains("?") ? "&" : "?") + query;
            }
        } else if (parameters != null) {
            body = parameters.toString();
            contentType = "text/plain; charset=UTF-8";
        }
        connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod(getMethodName());
        String cookie = Commons.getSSOCookie(context);
        if (!TextUtils.isEmpty(cookie)) {
            connection.setRequestProperty("Cookie", cookie);
        }
        if (traceId != null) {
            connection.setRequestProperty("traceId", traceId);
        }
        for (Map.Entry<String, String> e : properties.entrySet()) {
            connection.setRequestProperty(e.getKey(), e.getValue());
        }
        if (body != null && hasBody()) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
        return connection.getResponseCode();
    }

    private static String encode(Map<?, ?> map) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public int getMaxTryCount() {
        return 2;
    }

    public String getUrl() {
        return url;
    }

    public InputStream getInputStream() throws IOException {
        return connection != null ? connection.getInputStream() : null;
    }

    public Map<String, List<String>> getHeaderFields() {
        return connection != null ? connection.getHeaderFields() : null;
    }

    public void setRequestEncryptStatus(int requestEncryptStatus) {
        this.requestEncryptStatus = requestEncryptStatus;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties.putAll(properties);
    }

    public void setProperty(String key, String value) {
        this.properties.put(key, value);
    }

    public void setTranceId(String traceId) {
        this.traceId = traceId;
    }

    protected Context getContext() {
        return context;
    }
}
