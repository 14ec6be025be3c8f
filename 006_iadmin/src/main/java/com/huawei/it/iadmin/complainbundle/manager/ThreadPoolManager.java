/*
 * Holds one lazily created singleton with a cached thread pool; destroy() stops the pool's threads
 * and clears the singleton, so the next getInstance() builds a new pool.
 */
package com.huawei.it.iadmin.complainbundle.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The complaint bundle's worker pool; destroy() shuts it down when the bundle's list screen closes.
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance;

    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void destroy() {
        synchronized (ThreadPoolManager.class) {
            threadPool.shutdownNow();
            // Only the current instance clears the field, so destroying a stale one leaves a newer
            // pool in place.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
