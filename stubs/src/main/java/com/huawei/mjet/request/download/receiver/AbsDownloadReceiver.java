// Stand-in for the maker's mjet framework (com.huawei.mjet): reads a download answer for the runnable it is bound to.
package com.huawei.mjet.request.download.receiver;

import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.receiver.MPHttpReceiver;

public abstract class AbsDownloadReceiver extends MPHttpReceiver {
    private AbsDownloadRunnable runnable;

    public void bindRunnable(AbsDownloadRunnable runnable) {
        this.runnable = runnable;
    }

    protected boolean isCanceled() {
        return runnable != null && runnable.isCanceled();
    }
}
