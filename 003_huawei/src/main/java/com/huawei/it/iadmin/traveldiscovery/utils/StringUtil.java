package com.huawei.it.iadmin.traveldiscovery.utils;

/**
 * String checks of the discovery bundle.
 */
public class StringUtil {

    /** True for null, empty or whitespace only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
