/*
 * IntentService that uploads stored ErrorLog records of one log type, named by the logType extra,
 * on its worker thread. Each record is posted as string form fields: log text, date, type, user,
 * OS release, device model, client id, network, package, trace id and count. The target is the
 * crash-log URL from ServiceUrl. A record is deleted through ErrorLogManger only after its post
 * reports no HTTP error, so failed records stay for a later run. An exception from the store ends
 * the run after being logged.
 */
package com.huawei.mjet.core.errorlog;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.PhoneUtils;
import com.huawei.mjet.utility.ServiceUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmService extends IntentService {
    private static final String TAG = AlarmService.class.getSimpleName();
    private Context mContext;
    public AlarmService() {
        super("AlarmService");
    }

    public void onCreate() {
        // The service itself serves as the Context for sendLog.
        mContext = this;
        super.onCreate();
    }

    private boolean sendLog(ErrorLog errorLog) {
        boolean flag = false;
        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("errorLog", errorLog.getErrorlog());
        paraMap.put("errorOccurDate", errorLog.getErrorOccurDate());
        paraMap.put("errorType", errorLog.getLogType());
        paraMap.put("userId", errorLog.getUserId());
        paraMap.put("osType", PhoneUtils.getSysReleaseVersion());
        paraMap.put("clientType", PhoneUtils.getProductModel());
        paraMap.put("clientId", errorLog.getClientId());
        paraMap.put("networkType", errorLog.getNetworkType());
        paraMap.put("packageName", mContext.getPackageName());
        paraMap.put("traceId", errorLog.getTraceId());
        // The integer count is concatenated with an empty string because every form parameter is a
        // string.
        paraMap.put("errorCount", errorLog.getErrorCount() + "");

        String requestUrl = ServiceUrl.getCrashLogUrl(mContext);
        if (paraMap.size() >= 0) {
            // Blocking HTTP post; the IntentService runs this on its own worker thread, not the
            // main thread.
            MPHttpResult httpResult = MPHttpRequest.requestPost(mContext, requestUrl, paraMap, null);
            if (!MPHttpErrorHandler.hasHttpError(httpResult)) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String logType = intent.getStringExtra(ErrorLogManger.LOGTYPE);
        // Intents without a logType extra do nothing.
        if (!TextUtils.isEmpty(logType)) {
            try {
                // Reads through ErrorLogManger's database manager, so ErrorLogManger.init must
                // have run in this process; otherwise the resulting exception is caught and logged
                // below.
                List<ErrorLog> errorLogs = ErrorLogManger.getInstance().getLog(logType);
                if (errorLogs != null && errorLogs.size() > 0) {
                    for (ErrorLog errorLog : errorLogs) {
                        if (sendLog(errorLog)) {
                            // A record is removed only after a successful post; a delete failure
                            // throws and ends the loop for the remaining records.
                            ErrorLogManger.getInstance().delLog(errorLog);
                        }
                    }
                }
            } catch (Exception e) {
                LogTools.e(TAG, "[onHandleIntent]", e);
            }
        }
    }
}
