/*
 * Maps the active connection to a coarse type: Wi-Fi, 2G, 3G, or none. checkIsWifiNewWork only
 * compares that result with NETWORK_WIFI.
 */
package com.huawei.it.iadmin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态处理类
 */


public class NetworkUtil {
    /**
     * 网络类型
     */

    public enum NETWORK_TYPE {
        // 没网络
        NETWORK_NULL,
        // 是wifi网络连接
        NETWORK_WIFI,
        // 2G网络
        NETWORK_2G,
        // 3G网络
        NETWORK_3G
    }

    /**
     * 判断是否是wifi网络连接
     */
    public static boolean checkIsWifiNewWork(Context txt) {
        NETWORK_TYPE type = getNewWorkStryle(txt);
        return NETWORK_TYPE.NETWORK_WIFI == type;
    }

    /**
     * 得到当前网络环境
     * @see NETWORK_TYPE 网络类型
     */
    public static NETWORK_TYPE getNewWorkStryle(Context txt) {
        ConnectivityManager connectMgr = (ConnectivityManager) txt
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null when no network is active, which falls through to NETWORK_NULL.
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_TYPE.NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                // Only GPRS, CDMA and EDGE count as 2G; every other mobile subtype, LTE included,
                // is reported as NETWORK_3G.
                if (subType == TelephonyManager.NETWORK_TYPE_GPRS
                        || subType == TelephonyManager.NETWORK_TYPE_CDMA
                        || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    return NETWORK_TYPE.NETWORK_2G;
                } else {
                    return NETWORK_TYPE.NETWORK_3G;
                }
            }
        }
        // Also returned for active types that are neither Wi-Fi nor mobile, such as Ethernet.
        return NETWORK_TYPE.NETWORK_NULL;
    }
}
