/*
 * Builds the performance upload endpoint once at class load, by appending a fixed dispatch path to
 * the configured proxy URL.
 */
package com.huawei.it.iadmin.util;

public class StatisticsIUrlUtil {
    public static String networkUrl = IAppConfiguration.getInstance().getProxyUrl();
    private static final String TEMP = networkUrl + "/mcloud/mag/ProxyForText/iadmin/dispatch/";
    public static final String GET_NIGHT_SNACK_SUBSIDY = TEMP + "baseinfo/savePerformance/1";
}
