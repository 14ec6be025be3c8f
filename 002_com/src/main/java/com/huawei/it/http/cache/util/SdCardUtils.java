/*
 * Reports whether external storage is mounted and gives its root path; HttpCache uses both to
 * place its cache directory.
 */
package com.huawei.it.http.cache.util;

import android.os.Environment;

public class SdCardUtils {
    public static boolean isAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @SuppressWarnings("deprecation")
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
