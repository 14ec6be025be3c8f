package com.huawei.it.iadmin.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether a kind of data was already cached in this run (status 0: not yet), beside the data
 * kept by DataTargetUtils.
 */
public class StorageDataUtils {
    private static final Map<String, Integer> STATUS = new HashMap<String, Integer>();

    public static synchronized int getStatus(String key) {
        Integer status = STATUS.get(key);
        return status == null ? 0 : status;
    }

    public static synchronized void addStatus(String key, int status) {
        STATUS.put(key, status);
    }
}
