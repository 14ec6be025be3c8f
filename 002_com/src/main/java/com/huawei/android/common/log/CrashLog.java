package com.huawei.android.common.log;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Default uncaught-exception handler that writes the crash stack trace to a
 * file on external storage before passing the crash on to the previous handler.
 */
public class CrashLog implements Thread.UncaughtExceptionHandler {

    /**
     * The Constant TAG.
     */
    public static final String TAG = "CrashLog";
    /** The Constant INSTANCE. */
    private static CrashLog INSTANCE = new CrashLog();
    /** The m default handler. */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /** The m context. */
    private Context mContext;
    /** The crash path. */
    private String crashPath = Environment.getExternalStorageDirectory() + File.separator
            + "huawei";
    /** The formatter. */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    /** The my log sdf. */
    private SimpleDateFormat myLogSdf = new SimpleDateFormat("HH:mm:ss");
    /** The encrypt. */
    private IEncryptLog encrypt;

    /**
     * Instantiates a new crash log.
     */
    private CrashLog() {

    }

    /**
     * Gets the single instance of CrashLog.
     *
     * @return single instance of CrashLog
     */
    public static CrashLog getInstance() {
        return INSTANCE;
    }

    public void init(Context mContext, IEncryptLog encrypt) {
        this.mContext = mContext;
        this.encrypt = encrypt;
        LogFile.getInstance().init(mContext, encrypt);
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Handle exception.
     *
     * @param ex
     *            the ex
     * @return true, if successful
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        saveCrashInfoFile(ex);
        return true;
    }

    /**
     * Save crash info file.
     *
     * @param ex
     *            the ex
     * @return the string
     */
    private String saveCrashInfoFile(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        Date nowtime = new Date();
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(myLogSdf.format(nowtime)).append("  ");
        sb.append(result);
        String fileName = null;
        FileOutputStream fos = null;
        try {
            String time = formatter.format(new Date());
            fileName = "crash-" + time + ".txt";
            String path = new StringBuilder().append(crashPath).append(File.separator)
                    .append(mContext.getPackageName()).append(File.separator).append("crash")
                    .toString();
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                fos = new FileOutputStream(path + File.separator + fileName, true);
                if (encrypt != null) {
                    byte[] content = encrypt.encrypt(sb.toString());
                    if (content != null) {
                        fos.write(content);
                    }
                } else {
                    fos.write(sb.toString().getBytes());
                }
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            fileName = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    fos = null;
                }
            }
        }
        return fileName;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        if (encrypt != null) {
            encrypt.crash();
        }
        mDefaultHandler.uncaughtException(thread, ex);
    }
}
