// Stand-in for the maker's runtime (MCloud bus) class com.huawei.hae.mcloud.rt.mbus.access.MBusAccessProviderService (not served).
package com.huawei.hae.mcloud.rt.mbus.access;

import java.util.HashMap;
import java.util.Map;

/** The bus's table of service providers by alias; a bundle's Application registers its own. */
public class MBusAccessProviderService {
    private static final Map<String, BaseServiceProvider> PROVIDERS = new HashMap<String, BaseServiceProvider>();

    public static synchronized void setServiceProvider(String alias, BaseServiceProvider provider) {
        PROVIDERS.put(alias, provider);
    }

    public static synchronized BaseServiceProvider getServiceProvider(String alias) {
        return PROVIDERS.get(alias);
    }

    static synchronized void clear() {
        PROVIDERS.clear();
    }
}
