/*
 * Static helpers for on-disk caches. One group picks a cache directory, preferring external
 * storage when it is mounted or not removable. Another sums the bytes in the image cache and
 * formats byte counts as B, KB, MB or GB. A third stores one text blob per entryId as
 * "<entryId>.txt" in the app's private files directory. Save, read and delete all build that same
 * name, so they must be called with the same entryId to reach the same file.
 */
package com.huawei.it.iadmin.activity.tr.utils;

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

public class FileCacheUtils {

  private FileCacheUtils() {
  }

  /**
   * The result ends with a separator, so callers can append a file name directly. getDiskCacheDir
   * builds the same path without the trailing separator.
   */
  public static String getDiskCachePath(Context context, String uniqueName) {
    // 选择cache目录，外部存储已挂载或无法移除时取外部缓存，否则取内部缓存
    String cachePath;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        || !Environment.isExternalStorageRemovable()) {
      cachePath = context.getExternalCacheDir().getPath();
    } else {
      cachePath = context.getCacheDir().getPath();
    }
    return cachePath + File.separator + uniqueName + File.separator;
  }

  public static File getDiskCacheDir(Context context, String uniqueName) {
    // 选择cache目录，外部存储已挂载或无法移除时取外部缓存，否则取内部缓存
    String cachePath;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        || !Environment.isExternalStorageRemovable()) {
      cachePath = context.getExternalCacheDir().getPath();
    } else {
      cachePath = context.getCacheDir().getPath();
    }
    File file = new File(cachePath + File.separator + uniqueName);
    return file;
  }

    /**
     * 获取缓存大小
     * @param ctx 上下文对象
     * @return 缓存大小流量 文件
     */
    public static long getCacheSize(Context ctx) {
        long totleCacheSize = 0;
        // Sums only the direct children's lengths. Files inside subdirectories are not counted.
        File dirFile = getDiskCacheDir(ctx, "image");
        if (dirFile != null) {
            File[] files = dirFile.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    totleCacheSize += files[i].length();
                }
            }
        }

        File appCacheDir = ctx.getCacheDir();
        if (appCacheDir != null && appCacheDir.exists()) {
            File[] files = appCacheDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File tmpFile = files[i];
                    // Only plain files are counted. When the image directory itself lies in the
                    // internal cache, it is a directory and is skipped here, so it is not counted
                    // twice.
                    if (tmpFile.isFile()
                        && tmpFile.getName().endsWith("image")) {
                        totleCacheSize += files[i].length();
                    }
                }
            }
        }

        return totleCacheSize;
    }

    /**
     * 展示文件大小
     * @param fileS 文件大小
     * @return 文件大小流量 String
     */
    public static String getFormatterSize(long fileS) {
        // "#.00" always gives two decimals, for example 1536 becomes "1.50KB", 512 becomes
        // "512.00B" and 1048576 becomes "1.00MB".
        DecimalFormat df = new DecimalFormat("#.00");
        StringBuilder fileSizeBuString = new StringBuilder();
        // Zero gets its own case so it reads "0B" rather than ".00B".
        if (fileS == 0) {
            fileSizeBuString.append("0B");

        }
        else if (fileS < 1024) {
            fileSizeBuString.append(df.format((double) fileS) + "B");
        }
        // 123k
        else if (fileS < 1048576) {
            fileSizeBuString.append(df.format((double) fileS / 1024) + "KB");
        }
        // 123.32M
        else if (fileS < 1073741824) {
            fileSizeBuString.append(df.format((double) fileS / 1048576) + "MB");
        } else {
            fileSizeBuString.append(df.format((double) fileS / 1073741824) + "GB");
        }
        return fileSizeBuString.toString();
    }


  /**保存缓存文件*/
  public static void saveCacheFile(Context context, String entryId, String jsonData) {
    FileOutputStream fos = null;
    BufferedWriter writer = null;
    try {
      // MODE_PRIVATE replaces any earlier content for this entryId.
      fos = context.openFileOutput(entryId + ".txt", Context.MODE_PRIVATE);
      writer = new BufferedWriter(new OutputStreamWriter(fos));
      writer.write(jsonData);
    } catch (Exception e) {
    } finally {
      // Closing the writer flushes the buffered text, so skipping it would leave the file empty or
      // cut short. Write errors are dropped silently.
      if (writer != null) {
        try {
          writer.close();
        } catch (Exception e) {
        }
      }
    }
  }

  /**获取缓存文件*/
  public static String getCacheFile(Context context, String entryId) {
    String content = "";
    FileInputStream fis = null;
    BufferedReader reader = null;
    try {
      fis = context.openFileInput(entryId + ".txt");
      reader = new BufferedReader(new InputStreamReader(fis));
      // Only the first line is read, so saved data must fit on one line. An empty file yields null
      // here.
      content = reader.readLine();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (Exception e) {
        }
      }
    }
    // Returns "" if the file does not exist or cannot be read.
    return content;
  }

  /**删除缓存文件*/
  public static void deleteCacheFile(Context context, String entryId) {
    // Deleting a file that does not exist has no effect.
    context.deleteFile(entryId + ".txt");
  }
}
