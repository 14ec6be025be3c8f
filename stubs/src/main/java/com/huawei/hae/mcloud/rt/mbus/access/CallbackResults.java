// Stand-in for the maker's runtime (MCloud bus) class com.huawei.hae.mcloud.rt.mbus.access.CallbackResults (not served).
package com.huawei.hae.mcloud.rt.mbus.access;

import java.util.Arrays;

/** The values a service reports through an IMBusAccessCallback binder. */
public class CallbackResults {
    private final Object[] results;

    public CallbackResults(Object... results) {
        this.results = results == null ? new Object[0] : results;
    }

    public Object[] getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "CallbackResults" + Arrays.toString(results);
    }
}
