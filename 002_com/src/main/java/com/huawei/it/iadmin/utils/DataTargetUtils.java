/*
 * Holds one SuperviseCatchTarget in a public static field for shared use.
 */
package com.huawei.it.iadmin.utils;

public class DataTargetUtils {
    /** 采集日志信息埋点 */
    public  static  SuperviseCatchTarget DataCatchTarget = new SuperviseCatchTarget();
}
