// Stand-in for the maker's mjet framework (com.huawei.mjet): a download split over several runnables; pausing it
// stops them all.
package com.huawei.mjet.request.download.breakpoints;

import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Downloader {
    private final List<AbsDownloadRunnable> runnables = new CopyOnWriteArrayList<AbsDownloadRunnable>();

    public void add(AbsDownloadRunnable runnable) {
        runnables.add(runnable);
        runnable.bindDownloader(this);
    }

    public void pause() {
        for (AbsDownloadRunnable r : runnables) {
            r.cancel();
        }
    }
}
