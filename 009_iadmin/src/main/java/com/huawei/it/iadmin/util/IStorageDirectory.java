package com.huawei.it.iadmin.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File root directory
 */
public class IStorageDirectory {

    /**
     * Get cache file directory (/sdcard/Android/data/<application package name>/files/Download)
     * @param context Context
     * @return String
     */
    public static String getCacheDirectory(Context context) {
        File f = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "iadmin");
        return f.getAbsolutePath();
    }

}
