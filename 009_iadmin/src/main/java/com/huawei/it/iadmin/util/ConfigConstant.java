/*
 * Holds the proxy base URL and the MCloud service paths, plus container bundle settings filled in
 * by init. getMcloudURL joins the proxy URL with the base service path, and callers append the
 * check-version or download path to it.
 */
package com.huawei.it.iadmin.util;

import android.util.Log;

/****
 * 功能描述：项目全局静态参数统一存放
 */
public class ConfigConstant {

    /**
     * Captured once at class load, so getMcloudURL and getNetworkUrl keep returning that value.
     */
    private static String networkUrl = IAppConfiguration.getInstance().getProxyUrl();

    public static final String MCLOUD_BASESERVICE = "/mcloud/mag/";
    public static final String MCLOUD_CHECKVERSON = "FreeProxyForText/mamservice/rest/bundleVersion/checkUpdate";
    public static final String MCLOUD_DOWNLOAD_NEWVERSION = "fg/FreeProxyForDownLoad/mamservice/rest/downLoad/bundleByName/";

    //bundle 参数
    public static String mContainerBundleName;
    public static String mContainerVersionName;
    public static String mEnvironment; //公网 or VPN版本

    /**
     * The three container fields stay null until this is called.
     */
    public static void  init(String containerBundleName , String containerVersionName ,String environment){
        mContainerBundleName = containerBundleName;
        mContainerVersionName = containerVersionName;
        mEnvironment = environment;
    }

    public static String getMcloudURL() {
        Log.i("url",networkUrl + MCLOUD_BASESERVICE);
        return networkUrl + MCLOUD_BASESERVICE;
    }

    public static String getNetworkUrl(){
        return networkUrl;
    }
}
