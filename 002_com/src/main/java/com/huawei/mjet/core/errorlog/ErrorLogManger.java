/*
 * Eagerly created singleton that stores error logs in mjet_log.db and schedules their upload
 * through AlarmService. init stores the context, opens the database once, installs the errorlog
 * CrashHandler and fetches AlarmManager; it must run before the other methods. Non-crash errors
 * are keyed by error type: the first occurrence stores an excerpt read backward from a log file
 * around a trace id, and repeats only raise its count. Crash logs get one row per call.
 * startSendErrorLog sets an hourly repeating alarm for "other" logs, while sendCrashLog starts
 * AlarmService once for crash logs.
 */
package com.huawei.mjet.core.errorlog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ErrorLogManger {
    /**
     * TAG 类名 .
     */
    public static String TAG = ErrorLogManger.class.getSimpleName();
    public static ErrorLogManger instance = new ErrorLogManger();
    private static String databaseName = "mjet_log.db";
    public static String LOGTYPE_CRASH = "crash";
    public static String LOGTYPE_OTHER = "other";
    public static String LOGTYPE = "logType";
    private CrashHandler crashHandler;
    /**
     * 上下文对象 .
     */
    public Context mContext;
    /**
     * 数据库管理对象
     */
    private MPDbManager dbManager = null;
    /**
     * 事件管理闹钟
     */
    private AlarmManager alarmMgr;
    /**
     * 发送定时任务
     */
    private PendingIntent pendIntent;

    public static ErrorLogManger getInstance() {
        return instance;
    }

    public void init(Context mContext) {
        this.mContext = mContext;
        if (dbManager == null) {
            dbManager = getDbManager(mContext);
        }
        // Unlike the database, a new handler is created on every init, and each one replaces the
        // default uncaught-exception handler.
        crashHandler = new CrashHandler(mContext);
        alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 创建数据库管理对象
     * 
     * @param context
     * @return MPDbManager
     */
    private MPDbManager getDbManager(Context context) {
        MPDbManager db = MPDbManager.create(context, "", databaseName);
        db.configAllowTransaction(true);
        db.configDebug(AppConfiguration.getInstance().getDebugMode() != 13);
        return db;
    }

    /**
     * 保存该错误
     * 
     * @param errorType
     * @param fileName
     * @param date
     * @param tranceId
     * @throws Exception
     */
    public void saveErrorLog(String errorType, File fileName, Date date, String tranceId) throws Exception {

        // Looks up an existing row by error_type alone and takes the first match.
        ErrorLog findLog = dbManager.findFirst(ErrorLog.class, WhereBuilder.b("error_type", "=", errorType));
        // 若DB中已经存储过相同异常，将更新ErrorCount值
        if (findLog == null) {
            ErrorLog errorlog = new ErrorLog();
            errorlog.setErrorType(errorType);
            // The log file is read only for the first occurrence of an error type.
            errorlog.setErrorlog(getLogFromFile(fileName, tranceId, errorType));
            errorlog.setClientId(Commons.getVersionName(mContext));
            errorlog.setNetworkType(NetworkUtils.getNetworkName(mContext));
            errorlog.setUserId(Commons.getUserId(mContext));
            errorlog.setLogType(LOGTYPE_OTHER);
            errorlog.setErrorCount(1);
            errorlog.setErrorOccurDate(Commons.getChinaDateStr(date));
            errorlog.setTraceId(tranceId);
            dbManager.save(errorlog);
        } else {
            int count = findLog.getErrorCount();
            // Pre-increment stores the old count plus one, e.g. 3 becomes 4; log text, date and
            // trace id keep the first occurrence's values.
            findLog.setErrorCount(++count);
            dbManager.saveOrUpdate(findLog);
        }
    }

    /**
     * 保存该错误.
     *
     * @param crashLog String
     * @throws Exception Exception
     */
    public void saveCrashLog(String crashLog) throws Exception {
        // Null or empty text is ignored; identical crash texts are not merged, each call adds a
        // row.
        if (!TextUtils.isEmpty(crashLog)) {
            ErrorLog errorlog = new ErrorLog();
            errorlog.setErrorlog(crashLog);
            errorlog.setClientId(Commons.getVersionName(mContext));
            errorlog.setNetworkType(NetworkUtils.getNetworkName(mContext));
            errorlog.setUserId(Commons.getUserId(mContext));
            errorlog.setLogType(LOGTYPE_CRASH);
            errorlog.setErrorOccurDate(Commons.getChinaDateStr(new Date()));
            errorlog.setErrorCount(1);
            dbManager.save(errorlog);
        }
    }

    private String getLogFromFile(File fileName, String tranceId, String errorType) {
        List<String> bufferList = null;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile(fileName, "r");
            bufferList = new ArrayList<String>();
            long len = reader.length();

            // Starts at the last byte and steps back one byte at a time. Whenever the byte read is
            // a line break, readLine returns the text after it, so lines are met from the end of
            // the file toward its start.
            long nextend = len - 1;
            reader.seek(nextend);
            int b = 0;
            int count = 0;
            int start = -1;
            // 从文件末尾向前逐行读取，收集traceId所在行之后的至多101行
            while (nextend > 0) {
                b = reader.read();
                if (b == '\n' || b == '\r') {
                    String line = reader.readLine();
                    if (line != null) {
                        // start marks the first line met that contains the trace id, which is its
                        // last occurrence in the file.
                        if (line.contains(tranceId) && start < 0) {
                            start = count;
                        }

                        if (start >= 0) {
                            // Keeps the trace-id line and the 100 lines before it in the file,
                            // e.g. with start 5 it keeps counts 5 to 105 (101 lines) and stops at
                            // 106.
                            if ((count - start) >= 0 && (count - start) <= 100) {
                                // RandomAccessFile.readLine turns each byte into one char, so
                                // re-encoding as ISO-8859-1 recovers the raw bytes, which are then
                                // decoded as UTF-8.
                                String s = new String(line.getBytes("ISO-8859-1"), "utf-8");
                                bufferList.add(s);
                            } else if (count - start > 100) {
                                break;
                            }

                        }
                        count++;
                    }
                }
                nextend--;
                reader.seek(nextend);
            }
        } catch (Exception e) {
            // A failure after opening leaves the lines collected so far in bufferList, and they
            // are still combined below.
            LogTools.e(TAG, "[method:getLogFromFile]", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                LogTools.e(TAG, "[method:getLogFromFile]", e);
            }
        }

        // If the file could not be opened, only the error type is stored; if no line contains the
        // trace id, combine also yields just the error type.
        return bufferList != null ? combine(bufferList, errorType) : errorType;
    }

    /**
     * 按原文件顺序拼接日志行，并在末尾追加错误类型
     * 
     * @param bufferList
     * @param errorType
     * @return 拼接后的日志内容
     */
    private String combine(List<String> bufferList, String errorType) {
        StringBuilder sb = new StringBuilder();
        String s = null;
        // Walks the backward-collected list in reverse to restore file order, e.g. [c, b, a]
        // becomes "a\r\nb\r\nc\r\n" followed by the error type; blank lines are dropped.
        for (int i = bufferList.size() - 1; i >= 0; i--) {
            s = bufferList.get(i).trim();
            if (!TextUtils.isEmpty(s)) {
                sb.append(s).append("\r\n");
            }
        }
        return sb.append(errorType).toString();
    }

    public void startSendErrorLog() {
        // Cancels the alarm set by an earlier call before setting a new one.
        stopSendErrorLog();
        // One hour in milliseconds: 3,600,000.
        int interval = 1 * 60 * 60 * 1000;

        Intent intent = new Intent(mContext, AlarmService.class);
        intent.putExtra(LOGTYPE, LOGTYPE_OTHER);
        try {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent for this
            // service and refreshes its extras.
            pendIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
        }
        if (pendIntent != null) {
            Random random = new Random();
            // next is 0 to 59, so the first run comes 0 to 59 minutes from now, e.g. 17 gives
            // 1,020,000 ms, and then repeats hourly. ELAPSED_REALTIME_WAKEUP counts time since
            // boot and wakes the device.
            int next = random.nextInt(60);
            final long triggerAtTime = SystemClock.elapsedRealtime() + next * 60 * 1000;
            alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, interval, pendIntent);
        }
    }

    public void stopSendErrorLog() {
        // Does nothing before init or before an alarm was first set.
        if (alarmMgr != null && pendIntent != null) {
            alarmMgr.cancel(pendIntent);
        }
    }

    public void sendCrashLog() {
        Intent intent = new Intent(mContext, AlarmService.class);
        intent.putExtra(LOGTYPE, LOGTYPE_CRASH);
        try {
            // Failures to start the service are swallowed; the crash rows stay stored for a later
            // call.
            mContext.startService(intent);
        } catch (Exception e) {
        }
    }

    public List<ErrorLog> getLog(String logType) throws Exception {
        // Returns the rows whose log_type equals the given value, e.g. LOGTYPE_CRASH or
        // LOGTYPE_OTHER.
        return dbManager.findAll(ErrorLog.class, WhereBuilder.b("log_type", "=", logType));
    }

    public void delAllErrorLog() throws Exception {
        dbManager.deleteAll(ErrorLog.class);
    }

    public void delLog(Object entity) throws Exception {
        // Deletes the row matching the given entity, as AlarmService does after a successful
        // upload.
        dbManager.delete(entity);
    }
}
