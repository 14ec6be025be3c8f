// Stand-in for the maker's mjet framework (com.huawei.mjet): the framework's server addresses, under the app's proxy URL.
package com.huawei.mjet.utility;

import android.content.Context;

import com.huawei.it.iadmin.util.IAppConfiguration;

public class ServiceUrl {
    public static String getProxy(Context context) {
        return IAppConfiguration.getInstance().getPROXY_URL();
    }

    private static String mag(Context context, String path) {
        return getProxy(context) + "/mcloud/mag/" + path;
    }

    public static String getChangePwdrUrl(Context context) {
        return mag(context, "ProxyForText/mjet/changePassword");
    }

    public static String getCrashLogUrl(Context context) {
        return mag(context, "ProxyForText/mjet/crashLog");
    }

    public static String getRequestAESUrl(Context context) {
        return mag(context, "ProxyForText/mjet/aesKey");
    }

    public static String getBindDivUrl(Context context) {
        return mag(context, "ProxyForText/mjet/bindDevice");
    }
}
