/*
 * Installs itself as the process-wide default uncaught-exception handler on construction. On a
 * crash it passes the throwable and its message to LogTools.printCrashLog, together with LogTools'
 * current trace id. It then waits two seconds and terminates the process with status 1. It does
 * not itself write to the database or start any upload.
 */
package com.huawei.mjet.core.errorlog;

import android.content.Context;
import android.util.Log;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 
 * <UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.>
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * TAG 类名 .
     */
    public static final String TAG = CrashHandler.class.getSimpleName();
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler exceptionHandler;
    private Context mContext;
    private SimpleDateFormat LogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /** 构造方法，并将自身设置为默认的UncaughtException处理器 */
    public CrashHandler(Context context) {
        mContext = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 
     * 当UncaughtException发生时会转入该函数来处理
     */
    public void uncaughtException(Thread thread, Throwable exception) {
        // handleException returns true on every path, so control goes to the sleep-and-exit
        // branch.
        if (!handleException(exception) && exceptionHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            exceptionHandler.uncaughtException(thread, exception);
        } else {
            // 等待一小段时间让后台服务等能够完成
            try {
                // Gives logging done by printCrashLog time to finish before System.exit(1).
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error : ", e);
            }
            // 退出程序
            System.exit(1);
        }

    }

    /**
     * 
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成
     * 
     * @param exception
     * @return 始终返回true
     */
    private boolean handleException(Throwable exception) {
        // A null throwable counts as handled: nothing is logged, but the caller still sleeps and
        // exits.
        if (exception == null) {
            return true;
        }
        LogTools logTools = LogTools.getInstance();
        // The crash entry is tagged with the current trace id so it can be matched with other log
        // lines of the same trace.
        logTools.printCrashLog(TAG, exception.getMessage(), LogTools.getInstance().getTraceId(), exception);
        return true;
    }
}
