// Stand-in for the maker's trace library class com.huawei.s00308600.asfactory.yytrace.SJMonitorService (not in the first commit): plain, local.
package com.huawei.s00308600.asfactory.yytrace;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service that watches the trace; it only keeps its two flags here. */
public class SJMonitorService extends Service {
    public static boolean isCheck;
    public static boolean isRunning;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
