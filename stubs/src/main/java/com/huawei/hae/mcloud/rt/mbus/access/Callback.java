// Stand-in for the maker's runtime (MCloud bus) class com.huawei.hae.mcloud.rt.mbus.access.Callback (not served).
package com.huawei.hae.mcloud.rt.mbus.access;

/**
 * Result of an asynchronous bus call: success false when the service or method is unknown or the
 * provider failed; result is the provider method's return value (null for void).
 */
public interface Callback<T> {
    void callResult(boolean success, T result);
}
