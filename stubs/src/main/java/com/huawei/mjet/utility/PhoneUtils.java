// Stand-in for the maker's mjet framework (com.huawei.mjet): facts about the device.
package com.huawei.mjet.utility;

import android.os.Build;

public class PhoneUtils {
    public static String getSysReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getProductModel() {
        return Build.MODEL;
    }
}
