// Stand-in for the maker's mjet framework (com.huawei.mjet): messages of HTTP status codes.
package com.huawei.mjet.request.error;

import java.util.HashMap;
import java.util.Map;

public class HttpError {
    public static final Map<String, String> http_code_map = new HashMap<String, String>();

    static {
        http_code_map.put("400", "Bad request");
        http_code_map.put("401", "Unauthorized");
        http_code_map.put("403", "Forbidden");
        http_code_map.put("404", "Not found");
        http_code_map.put("500", "Internal server error");
        http_code_map.put("502", "Bad gateway");
        http_code_map.put("503", "Service unavailable");
        http_code_map.put("504", "Gateway timeout");
    }
}
