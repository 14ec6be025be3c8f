/*
 * Registers itself as the process-wide default uncaught-exception handler as soon as it is
 * constructed. On a crash it builds one text message from a timestamp, the throwable's localized
 * message, its plain message and its stack trace. A new Looper thread hands that message to the
 * listener for saving and shows an error toast. The crashing thread then sleeps two seconds and
 * exits the process with status 1. sendMsg starts LogsendService only when auto-sending is enabled
 * and the listener reports at least one stored message.
 */
package com.huawei.mjet.core.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hae.mcloud.bundle.logbundle.utils.MLog;
import com.huawei.mjet.utility.CR;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final boolean DEBUG = true;
    /**
     * TAG 类名.
     */
    public static final String TAG = CrashHandler.class.getName();
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler exceptionHandler;
    
    private Context mContext;
    /**
     * 24-hour timestamp pattern with an English locale; SimpleDateFormat is not thread-safe, and
     * here it is only used inside handleException.
     */
    private SimpleDateFormat LogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private ICrashHandlerListener crashHandlerListener;

    /**
     * 构造方法，并将自身设置为默认的UncaughtException处理器.
     */
    CrashHandler(Context context, ICrashHandlerListener crashHandlerListener) {
        mContext = context;
        this.crashHandlerListener = crashHandlerListener;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理.
     * 
     * @param thread thread
     * @param exception exception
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
                // Gives the thread started in handleException time to save the message and show
                // the toast before System.exit(1) kills the process.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                MLog.e(TAG, "Error : ", e);
            }
            // 退出程序
            System.exit(1);
        }

    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param exception the exception
     * @return 始终返回true
     */
    private boolean handleException(Throwable exception) {
        // A null throwable counts as handled: nothing is recorded, but the caller still sleeps and
        // exits.
        if (exception == null) {
            return true;
        }

        Date nowtime = new Date();
        final String msg = "[" + LogSdf.format(nowtime) + "]--------------" + exception.getLocalizedMessage()
                + "----------------" + exception.getMessage() + "---------------" + Log.getStackTraceString(exception);

        new Thread() {
            @Override
            public void run() {
                // Toast needs a Looper on the calling thread; prepare creates one, and loop blocks
                // so the toast can be shown until the process exits.
                Looper.prepare();

                MLog.e(TAG, msg, null);
                // The listener must be non-null here, otherwise this background thread throws
                // before the toast is shown.
                crashHandlerListener.onSaveMsg(msg);
                Toast.makeText(mContext, mContext.getString(CR.getStringsId(mContext, "mjet_program_error")), Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        return true;
    }

    public void setCrashHandlerListener(ICrashHandlerListener crashHandlerListener) {
        this.crashHandlerListener = crashHandlerListener;
    }

    public void sendMsg() {
        // isSendCrash falls back to true when the preference was never set, so sending is on by
        // default.
        if (CrashManager.getInstance().isSendCrash(mContext, "auto_logosend")) {
            if(crashHandlerListener.onCountMsg()>0){
                Intent intent = new Intent(mContext, LogsendService.class);
                mContext.startService(intent);
            }
        }
    }

}
