/*
 * Part of the backend stand-in (see Backend): one request as a handler sees it. The parameters of
 * the query string and of the body (a JSON object, or a form) are merged into one JSON object.
 */
package com.huawei.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;

public final class Request {

    public final String method;
    public final String path;
    public final String query;
    public final String body;
    public final Headers headers;
    /** Query and body parameters together (a body field wins over a query field of the same name). */
    public final JsonObject params = new JsonObject();

    Request(String method, String path, String query, String body, Headers headers) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.body = body;
        this.headers = headers;
        addForm(query);
        String b = body == null ? "" : body.trim();
        if (b.startsWith("{")) {
            try {
                for (java.util.Map.Entry<String, JsonElement> e : JsonParser.parseString(b).getAsJsonObject().entrySet()) {
                    params.add(e.getKey(), e.getValue());
                }
            } catch (RuntimeException e) {
                // not JSON after all: left in body
            }
        } else if (b.contains("=")) {
            addForm(b);
        }
    }

    private void addForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            if (!k.isEmpty()) {
                params.addProperty(decode(k), decode(v));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // the app does not always encode its query values
        }
    }

    /** A parameter as text ("" when absent or null). */
    public String get(String key) {
        JsonElement e = params.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A parameter as a number, or def when absent or not a number. */
    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A parameter that holds JSON (an object, an array, or a string of JSON), or null. */
    public JsonElement getJson(String key) {
        JsonElement e = params.get(key);
        if (e != null && e.isJsonPrimitive()) {
            try {
                return JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ex) {
                return e;
            }
        }
        return e;
    }
}
