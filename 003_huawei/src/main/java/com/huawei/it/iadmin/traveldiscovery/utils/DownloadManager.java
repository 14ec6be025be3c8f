package com.huawei.it.iadmin.traveldiscovery.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The download tasks of the guide screens, shared by the bundle; stopAllDownloadTask interrupts them.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final List<Thread> tasks = new ArrayList<Thread>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void stopAllDownloadTask() {
        for (Thread task : tasks) {
            task.interrupt();
        }
        tasks.clear();
    }
}
