/*
 * Reads and writes whole files as UTF-8 text. Errors are logged: a failed read returns null, while
 * a failed write only logs. Each stream is closed in a finally block through close(), which logs
 * close errors instead of throwing.
 */
package com.huawei.it.http.cache.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File access of the http cache.
 */
public class DiskCacheUtils {
    private static final String TAG = DiskCacheUtils.class.getSimpleName();

    /**
     * Whether the app may write the cache files. They lie in the app's own cache folders, which
     * need no permission from Android 4.4 on; before, external storage needed WRITE_EXTERNAL_STORAGE.
     */
    public static boolean checkFilePermission(Context context) {
        // Without a context the answer is always false.
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return context.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static String readFileText(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized by the file's length when it is read.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or the stream ends.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            // Decodes only the bytes actually read, so a file that shrank since its length was
            // taken yields no trailing zero bytes.
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            close(in);
        }
    }

    public static void writeFileText(File file, String content) {
        OutputStream out = null;
        try {
            // An existing file is truncated and replaced.
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            close(out);
        }
    }

    public static boolean deleteFile(File file) {
        // A null file gives false without an exception.
        return file != null && file.delete();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }
}
