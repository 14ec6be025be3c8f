// Stand-in for the maker's runtime class com.huawei.hae.mcloud.rt.data.BaseBundle (not served).
package com.huawei.hae.mcloud.rt.data;

/** An installed bundle: its service aliases and version. */
public class BaseBundle {
    protected final String[] servicesAlias;
    protected final String bundleVersion;

    public BaseBundle(String[] servicesAlias, String bundleVersion) {
        this.servicesAlias = servicesAlias;
        this.bundleVersion = bundleVersion;
    }

    public String[] getServicesAlias() {
        return servicesAlias;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }
}
