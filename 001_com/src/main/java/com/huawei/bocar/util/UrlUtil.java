/*
 * Holds the service endpoint strings, each built as a base proxy address plus a fixed path, and
 * offers setNetworkUrl to swap the base at run time. The base is first read from IAppConfiguration
 * when the class loads. The fields are public and mutable, so a caller that copied a value before
 * setNetworkUrl keeps the old base.
 */
package com.huawei.bocar.util;

import com.huawei.it.iadmin.util.IAppConfiguration;

public class UrlUtil {
    /**
     * Read once at class initialization; every field below is derived from it by plain
     * concatenation.
     */
    public static String networkUrl = IAppConfiguration.getInstance().getProxyUrl();
    public static String HTTP_URL = networkUrl + "/mcloud/mag/ProxyForText/bocar_mservice/";
    public static String TrackUrl = networkUrl + "/mcloud/mag/ProxyForText/mrcartrack/";
    // 获取查询员工信息地址
    public static String W3YELLOW_URL = networkUrl + "/m/Service/PersonServlet?method=ISEARCH&";
    // 获取查询一个员工信息地址
    public static String EMPLOYEE_URL = networkUrl + "/m/Service/PersonServlet?method=GET&";
    // 获取查询一个员工头像地址
    public static String EMPLOYEE_POTO_URL = networkUrl + "/m/Service/PersonServlet?method=GETPHOTO&";
    // 员工模糊搜索
    public static String GET_SEARCH_PERSON_INFO = networkUrl + "/m/Service/MEAPRESTServlet?service=idataws&HRPersonSearchServlet";
    // 员工精确搜索
    public static String GET_ACCURATE_PERSON_INFO = networkUrl + "/m/Service/MEAPRESTServlet?service=idataws&PersonServlet";
    // 支付宝回调地址
    public static String ALI_CALLBACK_URL = networkUrl + "/boocar/alipay/notify/updatePayStatus.do";
    // 用车模块停车场地址
    public static String PARK_URL = networkUrl + "/mcloud/mag/FreeProxyForText/mrcar_fushi/";
    public static String PROJECT_URL = networkUrl + "/mcloud/mag/ProxyForText/bocar_mproject/";

    public static String getNetworkUrl() {
        return networkUrl;
    }

    /**
     * Each field holds its own concatenated string, so every derived field must be rebuilt here. A
     * new field needs a matching line here too.
     */
    public static void setNetworkUrl(String netWorkUrl) {
        networkUrl = netWorkUrl;
        HTTP_URL = networkUrl + "/mcloud/mag/ProxyForText/bocar_mservice/";
        W3YELLOW_URL = networkUrl + "/m/Service/PersonServlet?method=ISEARCH&";
        EMPLOYEE_URL = networkUrl + "/m/Service/PersonServlet?method=GET&";
        EMPLOYEE_POTO_URL = networkUrl + "/m/Service/PersonServlet?method=GETPHOTO&";
        ALI_CALLBACK_URL = networkUrl + "/boocar/alipay/notify/updatePayStatus.do";
        PARK_URL = networkUrl + "/mcloud/mag/FreeProxyForText/mrcar_fushi/";
        TrackUrl = networkUrl + "/mcloud/mag/ProxyForText/mrcartrack/";
        PROJECT_URL = networkUrl + "/mcloud/mag/ProxyForText/bocar_mproject/";
        GET_SEARCH_PERSON_INFO = networkUrl + "/m/Service/MEAPRESTServlet?service=idataws&HRPersonSearchServlet";
        GET_ACCURATE_PERSON_INFO = networkUrl + "/m/Service/MEAPRESTServlet?service=idataws&PersonServlet";
    }

    /**
     * Appends path to the current HTTP_URL with no separator handling. For base B, getUrl("a.do")
     * yields B + "/mcloud/mag/ProxyForText/bocar_mservice/a.do".
     */
    public static String getUrl(String path) {
        return UrlUtil.HTTP_URL + path;
    }

    /**
     * Works like getUrl but on TrackUrl, so it also reflects the latest setNetworkUrl call.
     */
    public static String getTrackUrl(String path) {
        return UrlUtil.TrackUrl + path;
    }

}
