// Stand-in for the maker's runtime class com.huawei.hae.mcloud.rt.utils.PermissionUtils (not served).
package com.huawei.hae.mcloud.rt.utils;

/** Permission helpers of the runtime; bundles get request results through this listener (see Cradle). */
public class PermissionUtils {

    public interface PermissionResultListener {
        void onPermissionResult(int requestCode, boolean isGranted);
    }
}
