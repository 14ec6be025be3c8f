// Stand-in for the maker's runtime class com.huawei.hae.mcloud.rt.utils.MCloudRunTimeFeature (not served): app-store endpoints on the proxy URL (system property iadmin.proxy.url, else stubs/backend.properties).
package com.huawei.hae.mcloud.rt.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Endpoints of the runtime's app store (version check, bundle list), under the proxy URL setting. */
public class MCloudRunTimeFeature {
    public static final String UNION_STORE_VERSION_CHECK_URL_NO_FREE =
            proxyUrl() + "/mcloud/mag/ProxyForText/mamservice/rest/unionstore/versionCheck";
    public static final String UNION_STORE_PLUGIN_API_NO_FREE =
            proxyUrl() + "/mcloud/mag/ProxyForText/mamservice/rest/unionstore/bundleList";

    private static String proxyUrl() {
        String published = System.getProperty("iadmin.proxy.url");
        if (published != null) {
            return published;
        }
        Properties p = new Properties();
        File f = new File(System.getProperty("backend.properties", "stubs/backend.properties"));
        if (!f.isFile()) {
            f = new File("../" + f.getPath());
        }
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        } catch (IOException e) {
            // no setting: relative URLs fail at request time
        }
        return p.getProperty("proxy.url", "");
    }
}
