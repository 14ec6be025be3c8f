package com.huawei.it.iadmin.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * File helpers of the log upload (ILogUploadUtility, IZipUtil) and the cache page of the settings.
 */
public class IFileUtils {

    /** Closes a stream, ignoring null and close errors. */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing left to do with a stream that will not close
            }
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteAndClear(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        deleteFolderFile(file, true);
    }

    /**
     * Deletes what a folder holds (or the file itself); the folder too when deleteThisPath.
     * Returns whether everything asked for was deleted.
     */
    public static boolean deleteFolderFile(File file, boolean deleteThisPath) {
        boolean ok = true;
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= deleteFolderFile(child, true);
                }
            }
            if (deleteThisPath) {
                ok &= file.delete();
            }
        } else {
            ok = file.delete();
        }
        return ok;
    }

    /** Bytes held by a file or a folder and everything in it. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** A size as text: B, KB, MB, GB or TB with two decimals. */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
