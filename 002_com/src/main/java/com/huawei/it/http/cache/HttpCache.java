/*
 * Keeps HTTP response text as files under one directory, one file per request URL, named by the
 * MD5 of the URL plus ".cache", and judges freshness by each file's last-modified time. init picks
 * the directory and must run before the other methods, since cacheDir is only assigned there.
 * getCacheData and saveCacheData read and write single entries, while clearExpireFile deletes
 * every file older than the maximum age configured in HttpUtils. Each disk step is skipped when
 * DiskCacheUtils.checkFilePermission denies access.
 */
package com.huawei.it.http.cache;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.cache.util.DiskCacheUtils;
import com.huawei.it.http.cache.util.MD5Utils;
import com.huawei.it.http.cache.util.SdCardUtils;

import java.io.File;
import java.io.IOException;

public class HttpCache {
    private static final String TAG = HttpCache.class.getSimpleName();

    private static final String CACHE_DIR_NAME = ".http";
    private static final String CACHE_FILE_EXTRA = ".cache";

    private static File cacheDir;

    public static void init(Context context) {

        // External storage is preferred when it is mounted; otherwise the app's internal cache
        // directory holds the .http folder.
        if(SdCardUtils.isAvailable()) {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                cacheDir = new File(context.getExternalCacheDir(), CACHE_DIR_NAME);
            } else {
                cacheDir = new File(SdCardUtils.getRootPath() + "/Android/data/" + context.getPackageName() + "/cache/" + CACHE_DIR_NAME);
            }
        } else {
            cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        }
        // Without file permission, cacheDir is still assigned but may not exist yet; saveCacheData
        // creates it later once permission is present.
        if(DiskCacheUtils.checkFilePermission(context)) {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
                String command = " attrib +H " + cacheDir.getAbsolutePath();

                // A failure to launch the command is only logged, so init still completes.
                try {
                    Runtime.getRuntime().exec(command);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage() + " [file auto hidden]");
                }
            }
        }
        Log.i(TAG, "HttpCache init finished");
    }

    public static String getCacheData(Context context, String requestUrl, long cacheExpire) {
        String cacheData = null;
        if (context != null && requestUrl != null && DiskCacheUtils.checkFilePermission(context)) {
            File cacheFile = new File(cacheDir, MD5Utils.getMD5Standard(requestUrl) + CACHE_FILE_EXTRA);
            if (cacheFile.exists() && cacheFile.isFile()) {
                long diff = System.currentTimeMillis() - cacheFile.lastModified();
                Log.d(TAG, cacheFile.getAbsolutePath() + " last update time: " + diff / 1000 + "s ago");
                // An entry is returned only when it is strictly younger than cacheExpire: with
                // ONE_HOUR (3,600,000 ms), a file written 20 minutes ago (diff 1,200,000) is read.
                // NO_CACHE (-1) and ONLY_OFFLINE (0) never match a file whose timestamp is not in
                // the future.
                if (cacheExpire > diff) {
                    cacheData = DiskCacheUtils.readFileText(cacheFile);
                    Log.d(TAG, "Cache Url:" + requestUrl + "\nCache data:" + cacheData);
                }
            }
        }
        return cacheData;
    }

    public static void saveCacheData(Context context, String requestUrl, String content) {
        // Uses the same file name that getCacheData builds for this URL, so a later read of the
        // same URL finds this content.
        File cacheFile = new File(cacheDir, MD5Utils.getMD5Standard(requestUrl) + CACHE_FILE_EXTRA);
        if (DiskCacheUtils.checkFilePermission(context)) {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            DiskCacheUtils.writeFileText(cacheFile, content);
        }
    }

    private static void clearExpireFile(Context context, long userExpire) {
        if (DiskCacheUtils.checkFilePermission(context)) {
            long now = System.currentTimeMillis();
            if (cacheDir.exists()) {
                File[] files = cacheDir.listFiles();
                for (File cacheFile : files) {
                    long diff = now - cacheFile.lastModified();
                    // Uses the same age measure as getCacheData, so a file is deleted once it is
                    // older than userExpire; with the 30-day default, a 31-day-old file is
                    // removed.
                    if (userExpire < diff) {
                        Log.d(TAG, "Delete expired file: " + cacheFile.getAbsolutePath());
                        DiskCacheUtils.deleteFile(cacheFile);
                    }
                }
            }
        }
    }

    public static void clearExpireFile(Context context) {
        clearExpireFile(context, HttpUtils.getCacheMaxTime());
    }
}
