/*
 * App-wide static logging: every call goes to logcat, and p and e also append a line to a per-day
 * file through write. The one-argument forms use the "IAdmin" tag. e(Throwable) takes the
 * throwable's message as the text and adds its stack trace to the file. File trouble never reaches
 * the caller; at most a warning goes to logcat.
 */
package com.huawei.it.iadmin.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: d/i/w go to logcat; p (persistent) and e also append a line to the day's file in
 * getLogPathSdcardDir(), the folder that the settings screen zips and sends as the user's log.
 */
public class LogTool {

    private static final String DEFAULT_TAG = "IAdmin";

    private LogTool() {
    }

    /** The folder of the log files on external storage. */
    public static String getLogPathSdcardDir() {
        return Environment.getExternalStorageDirectory() + File.separator + "huawei" + File.separator + "iadmin"
                + File.separator + "log";
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void p(String msg) {
        p(DEFAULT_TAG, msg);
    }

    public static void p(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("P", tag, msg, null);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg, null);
    }

    public static void e(Throwable t) {
        // A null throwable gives a null message and no stack trace, and the line is still logged.
        e(DEFAULT_TAG, t == null ? null : t.getMessage(), t);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, Throwable t) {
        e(tag, t == null ? null : t.getMessage(), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
        write("E", tag, msg, t);
    }

    /**
     * Synchronized so lines from concurrent p and e calls neither interleave nor race while
     * creating the folder.
     */
    private static synchronized void write(String level, String tag, String msg, Throwable t) {
        File dir = new File(getLogPathSdcardDir());
        // When the folder can't be created the line is dropped here; logcat already has it.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // One Date serves both the file name and the line's stamp, so a line written around
        // midnight lands in the file of its own day.
        Date now = new Date();
        // File name is yyyyMMdd plus ".log"; Locale.US keeps the digits ASCII whatever the device
        // language.
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        PrintWriter out = null;
        try {
            // Opened in append mode, so each call adds to the day's file instead of replacing it.
            out = new PrintWriter(new FileWriter(file, true));
            out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/"
                    + tag + ": " + msg);
            if (t != null) {
                t.printStackTrace(out);
            }
        } catch (IOException e) {
            // Reported only to logcat and not rethrown, so a full or missing card never breaks the
            // caller.
            Log.w(DEFAULT_TAG, "log file not written: " + e.getMessage());
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
