// Stand-in for the maker's mjet framework (com.huawei.mjet): the service that sends the saved crash messages.
package com.huawei.mjet.core.crash;

import android.app.IntentService;
import android.content.Intent;

public class LogsendService extends IntentService {
    public LogsendService() {
        super("LogsendService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CrashManager.getInstance().sendMsgToServer();
    }
}
