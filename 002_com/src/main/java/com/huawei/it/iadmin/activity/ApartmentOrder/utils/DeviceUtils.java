/*
 * Reports whether external storage is mounted and gives its path, both read once in a static
 * initializer when the class loads. It also resolves a cache directory that prefers external
 * storage and falls back to the app's internal cache. The resolved cache path is kept in a static
 * field after first use, so later calls return it whatever Context they pass.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.it.http.cache.util.SdCardUtils;
import com.huawei.it.iadmin.log.LogTool;

import java.io.File;

/**
 * Device/System related utilities.
 */
public class DeviceUtils {
    private static boolean HAS_SD_CARD = false;
    private static String SD_CARD_PATH;
    private static String cacheDirPath;

    static {
        // Runs once at class load and the storage state is not read again, so hasSDCard and
        // getSDCardPath reflect the state at that moment.
        init();
    }

    private static void init() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            HAS_SD_CARD = true;
            SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            HAS_SD_CARD = false;
            SD_CARD_PATH = "";
        }
    }

    /**
     * Simply check sd card exist or not
     */
    public static boolean hasSDCard() {
        return HAS_SD_CARD;
    }

    /**
     * Get sdcard path. Returns "" when no sd card is mounted.
     */
    public static String getSDCardPath() {
        return SD_CARD_PATH;
    }


    /**
     * @fuction : 获取缓存路径, SD卡不可用时将返回内部存储的缓存路径
     */
    public static String getCacheDirPath(Context context) {
        // The path is resolved only while the cached value is empty; once it is set, later calls
        // skip this block.
        if (TextUtils.isEmpty(cacheDirPath)){
            if (SdCardUtils.isAvailable()) {
                // Above API level FROYO the Context supplies the external cache directory.
                // Otherwise the path is built by hand under the storage root.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                    cacheDirPath = context.getExternalCacheDir().getAbsolutePath();
                }else{
                    cacheDirPath = SdCardUtils.getRootPath()+"/Android/data/"+context.getPackageName()+"/cache";
                }
            }else{
                cacheDirPath = context.getCacheDir().getAbsolutePath();
            }
        }
        return cacheDirPath;
    }


    /**
     * @Fuction: 获取图片缓存
     */
    public static File getImageCacheDir(Context context){
        // This only describes the .imgCache directory and does not create it. Callers create it
        // before writing into it.
        File cacheDir = new File(getCacheDirPath(context), ".imgCache");
        LogTool.i("DeviceUtils", "cacheDir is :" + cacheDir.getAbsolutePath());
        return cacheDir;
    }
}
