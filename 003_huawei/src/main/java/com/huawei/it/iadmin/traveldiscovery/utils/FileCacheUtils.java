/*
 * Resolves cache locations and measures, formats and stores cached data for the app.
 * getDiskCachePath and getDiskCacheDir pick the same base directory, and getCacheSize scans it
 * along with the internal cache. getFormatterSize turns a byte count into a short label.
 * saveCacheFile, getCacheFile and deleteCacheFile share one naming rule, entryId plus ".txt" in
 * the app's private file area, so a value saved under an id is read back and deleted under that
 * same id.
 */
package com.huawei.it.iadmin.traveldiscovery.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

/**
 * 缓存文件工具包
 */
public class FileCacheUtils {

    private FileCacheUtils() {
    }

    /**
     * 根据文件唯一标识符创建文件路径
     *
     * @param context
     * @param uniqueName 文件唯一标识
     * @return 缓存目录下以该标识命名的路径
     */
    public static String getDiskCachePath(Context context, String uniqueName) {
        // External cache is used when external storage is mounted or is built in (not removable),
        // otherwise internal cache. The result ends with a separator, so for uniqueName "image" it
        // is <cache>/image/, ready for a file name to be appended.
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath + File.separator + uniqueName + File.separator;
    }

    /**
     * 根据文件唯一标识符获取文件夹
     *
     * @param context    上下文
     * @param uniqueName 文件唯一标识
     * @return 缓存目录下以该标识命名的文件夹
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // Chooses the base the same way as getDiskCachePath but adds no trailing separator, so
        // callers appending a name must add File.separator themselves.
        return new File(cachePath + File.separator + uniqueName);
    }


    /**
     * Sums only the direct entries of the "image" cache folder, not their subfolders. It then adds
     * files in the internal cache directory whose names end in "image". A missing or unreadable
     * folder gives a null listing and adds nothing.
     */
    public static long getCacheSize(Context ctx) {
        long fileSize = 0;
        File appCacheDir = null;
        File dirFile = getDiskCacheDir(ctx, "image");
        if (dirFile != null) {
            File[] files = dirFile.listFiles();
            if (files != null)
                for (int i = 0; i < files.length; i++) {
                    fileSize += files[i].length();
                }
        }
        appCacheDir = ctx.getCacheDir();
        if (appCacheDir != null && appCacheDir.exists()) {
            File[] files = appCacheDir.listFiles();
            if (files != null)
                for (int i = 0; i < files.length; i++) {
                    File tmpFile = files[i];
                    if (tmpFile.isFile() && tmpFile.getName().endsWith("image")) {
                        fileSize += files[i].length();
                    }
                }
        }
        return fileSize;
    }

    public static String getFormatterSize(long fileSize) {
        // "#.00" always prints two decimals, so 500 gives "500.00B" and 1536 gives 1536/1024 =
        // "1.50KB". Each unit is used until the value reaches 1024 of it.
        DecimalFormat df = new DecimalFormat("#.00");
        StringBuilder fileSizeBuString = new StringBuilder();
        if (fileSize == 0) {
            fileSizeBuString.append("0B");
        } else if (fileSize < 1024) {
            fileSizeBuString.append(df.format((double) fileSize) + "B");
        } else if (fileSize < 1048576) {
            fileSizeBuString.append(df.format((double) fileSize / 1024) + "KB");
        } else if (fileSize < 1073741824) {
            fileSizeBuString.append(df.format((double) fileSize / 1048576) + "MB");
        } else {
            fileSizeBuString.append(df.format((double) fileSize / 1073741824) + "GB");
        }
        return fileSizeBuString.toString();
    }

    // 保存数据到文件中，写入失败时忽略
    public static void saveCacheFile(Context context, String entryId, String content) {
        BufferedWriter writer = null;
        try {
            // MODE_PRIVATE replaces any earlier file with this name, so each save overwrites the
            // previous content. Errors give the caller no signal.
            FileOutputStream out = context.openFileOutput(entryId
                    + ".txt", Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(out));
            writer.write(content);
        } catch (Exception e) {
            // 写入失败时忽略
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
                // 关闭失败时忽略
            }
        }
    }

    // 获取缓存数据（文件第一行）
    public static String getCacheFile(Context context, String entryId) {
        BufferedReader reader = null;
        try {
            try {
                FileInputStream in = context.openFileInput(entryId + ".txt");
                reader = new BufferedReader(new InputStreamReader(in));
                // Only the first line is returned, so content saved with line breaks comes back
                // cut at the first one. An empty file yields null, while a missing file goes to
                // the catch and yields "".
                String line = reader.readLine();
                return line;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                // 关闭失败时忽略
            }
        }
    }

    // 删除缓存文件
    public static void deleteCacheFile(Context context, String entryId) {
        context.deleteFile(entryId + ".txt");
    }

}
