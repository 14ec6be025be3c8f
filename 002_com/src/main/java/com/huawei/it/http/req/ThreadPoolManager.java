/*
 * A lazily created singleton that holds one fixed-size executor shared by all callers. getInstance
 * is synchronized, so only one pool is made, and its size is read from HttpUtils once, on the
 * first call.
 */
package com.huawei.it.http.req;

import com.huawei.it.http.HttpUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool that runs the http tasks, sized by HttpUtils.getThreadPoolSize().
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance;

    private final ExecutorService threadPool;

    private ThreadPoolManager() {
        threadPool = Executors.newFixedThreadPool(HttpUtils.getThreadPoolSize());
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }
}
