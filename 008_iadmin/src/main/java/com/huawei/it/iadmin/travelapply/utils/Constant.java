/*
 * Holds integer constants named for network states and an approver case; each value is fixed here
 * and carries no logic.
 */
package com.huawei.it.iadmin.travelapply.utils;

public class Constant {
    public static final int NETWORK_CLOSE = 119;
    public static final int NETWORK_DATA = 120;
    public static final int NETWORK_ERROR = 110;
    public static final int NETWORK_IS_DELAY = 121;
    public static final int NETWORK_DELAY_CAUSE_SUCCESS = 122;
    public static final int NETWORK_DELAY_CAUSE_FAIL = 123;
    public static final int NETWORK_IS_APPROVER = 601;
}
