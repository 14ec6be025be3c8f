/*
 * Callback interface that reports a distance query's status code, entity name and distance, with
 * three status codes.
 */
package com.huawei.s00308600.asfactory.yytrace;

public interface SBDYYOnQueryDisCallback {
    public static final int SUCCESS = 1000;
    public static final int FAILED  = 1001;
    public static final int TIMEOUT = 1002;

    public void ResultCallback(int status, String entryName, double distance);
}
