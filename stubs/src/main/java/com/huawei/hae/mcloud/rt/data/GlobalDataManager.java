// Stand-in for the maker's runtime class com.huawei.hae.mcloud.rt.data.GlobalDataManager (not served): the runtime's global state.
package com.huawei.hae.mcloud.rt.data;

/** Global state of the runtime. Every bundle is built into the app, so none waits to be synchronized. */
public class GlobalDataManager {

    /** Whether the runtime has finished installing the bundles it synchronizes from the server. */
    public boolean isSynchronizedBundleCompleted() {
        return true;
    }
}
