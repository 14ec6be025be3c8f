/*
 * Keeps a process-wide cache from service name to a service-level string learned from response
 * headers, and uses it to rewrite later request URLs. A service name is the "service" query
 * parameter of a URL that starts with the proxy prefix from MPUtils.getProxy; other URLs are
 * ignored by both public methods. cacheServiceLevel stores the first value of the
 * "MEAP_<service>_LEVEL" header. getServiceUrlWithLevel inserts a recognized level after
 * "/m/Service". There is one eagerly created instance, and the map is a ConcurrentHashMap.
 */
package com.huawei.mjet.request.redirectservice;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MPDealRedirectServiceManager {
    private static MPDealRedirectServiceManager manager = new MPDealRedirectServiceManager();
    private final String LOG_TAG = getClass().getSimpleName();

    public final String VIP_SERVICE_LEVEL = "vip";
    public final String FAST_SERVICE_LEVEL = "fast";
    public final String SLOW_SERVICE_LEVEL = "slow";
    public final String COMMON_SERVICE_LEVEL = "common";

    /**
     * The key is the service name and the value is the raw header value, stored without case
     * normalization; a later response for the same service overwrites the entry.
     */
    private ConcurrentHashMap<String, String> cacheServerLevel;

    private MPDealRedirectServiceManager() {
        cacheServerLevel = new ConcurrentHashMap<String, String>();
    }

    public static MPDealRedirectServiceManager getInstance() {
        return manager;
    }

    /**
     * 缓存redirect服务名称与服务层面的映射
     * 
     * @param context
     * @param url
     *            当前处理的请求url
     * @param headers
     *            当前处理的请求的返回报文头
     */
    public void cacheServiceLevel(Context context, String url,
            Map<String, List<String>> headers) {
        String serviceName = getServiceName(context, url);
        if (serviceName == null || "".equals(serviceName)) {
            return;
        }

        // For example, service "news" looks for the header "MEAP_news_LEVEL"; the lookup uses the
        // map's own key matching.
        String hearderName = "MEAP_" + serviceName + "_LEVEL";

        if (headers != null) {
            // 报文头包含了MEAP_$serviceName_LEVEL这样一个hearder
            if (headers.containsKey(hearderName) && headers.get(hearderName) != null
                    && headers.get(hearderName).size() > 0) {
                if (cacheServerLevel != null) {
                    // Only the first header value is kept.
                    cacheServerLevel.put(serviceName, headers.get(hearderName).get(0));
                }
                return;
            } else {
                LogTools.p(LOG_TAG, "[Method:cacheServiceLevel]  hearder not contains "
                        + hearderName + " or the format is incorrect..");
            }
        }

    }

    /**
     * 如果按服务所部署的服务集群来做redirect，则这里要获取到该url对应的服务的redirect服务层级的url
     * 
     * @param context
     * @param url
     *            当前请求的服务的url(old url 无层级信息，需生成layered url才能访问)
     * @return 生成的需要访问的 layered url
     */
    public String getServiceUrlWithLevel(Context context, String url) {
        String serviceName = getServiceName(context, url);
        if (serviceName == null || "".equals(serviceName)) {
            return url;
        }

        if (cacheServerLevel != null && cacheServerLevel.containsKey(serviceName)) {
            String level = cacheServerLevel.get(serviceName);
            String tempLevel = "";
            // Matching ignores case, so a cached "FAST" for service "news" turns
            // ".../m/Service?service=news" into ".../m/Service/fast?service=news". "common" and
            // unknown values leave tempLevel empty, so the URL is unchanged.
            if (level.equalsIgnoreCase(VIP_SERVICE_LEVEL)) {
                tempLevel = VIP_SERVICE_LEVEL;
            } else if (level.equalsIgnoreCase(FAST_SERVICE_LEVEL)) {
                tempLevel = FAST_SERVICE_LEVEL;
            } else if (level.equalsIgnoreCase(SLOW_SERVICE_LEVEL)) {
                tempLevel = SLOW_SERVICE_LEVEL;
            } else if (level.equalsIgnoreCase(COMMON_SERVICE_LEVEL)) {
                // common层级不修改url
            }
            level = tempLevel;

            if (!"".equals(level) && url.contains("/m/Service")) {
                // replace rewrites every occurrence of "/m/Service" in the URL, not just the
                // first.
                url = url.replace("/m/Service", "/m/Service/" + level);
                LogTools.d(LOG_TAG, "[Method:getServiceUrlWithLevel]  the real url to request is :" + url);
            }
        }

        return url;
    }

    /**
     * 获取url拼接时的服务名称
     * 
     * @param context
     * @param url
     * @return
     */
    protected String getServiceName(Context context, String url) {
        String service = "";
        // An empty URL, or one without the proxy prefix, yields "", so both public methods return
        // without acting.
        if (!TextUtils.isEmpty(url)
                && url.startsWith(MPUtils.getProxy(context))) {
            service = StringUtils.getParamValueOfUrl(url, "service");
            if (service == null || "".equals(service)) {
                service = "";
            }
        }

        return service;
    }
}
