/*
 * Holds the request URLs for employee info and private car use. Each is built once, when the class
 * loads, by joining the configured proxy URL with a fixed path.
 */
package com.huawei.it.iadmin.caruse.utils;

import com.huawei.it.iadmin.util.IAppConfiguration;

public class IUrlUtil {
    /**
     * Read only once, at class load, so a proxy URL changed later is not seen by these constants.
     * It must stay declared before TEMP and TEMP1, because static fields are initialized in
     * textual order.
     */
    private static String networkUrl = IAppConfiguration.getInstance()
            .getProxyUrl();
    /**
     * Prefix for the dispatch endpoints; every public constant below appends its path to it.
     */
    private static final String TEMP = networkUrl + "/mcloud/mag/ProxyForText/iadmin/dispatch/";
    /**
     * Like TEMP, but the prefix ends at the iadmin segment, without dispatch.
     */
    private static final String TEMP1 = networkUrl + "/mcloud/mag/ProxyForText/iadmin/";
    /*************************** 获取员工基本信息 ************************** */
    public static final String GET_PERSON_INFO = TEMP + "baseinfo/getpersonalinfofromtr/1";
    /** **************************私车用车开始*************************************** */
    /*************************** 获取私车用车城市列表 ************************** */
    public static final String GET_PRIVATE_CARCITY_LIST = TEMP + "vehicle/getprivatecarcitylist/1";
    /*************************** 获取私车用车办公地点列表 ************************** */
    public static final String GET_OFFICE_LIST = TEMP + "vehicle/getofficelist/1";
    /*************************** 获取机场列表 ************************** */
    public static final String GET_AIR_PORTBY_CITY = TEMP + "vehicle/getairportbycity/1";
    /*************************** 用车申请 ************************** */
    public static final String PRIVATE_CARAPPLY = TEMP + "vehicle/privatecarapply/1";
    /*************************** 获取用车申请列表 ************************** */
    public static final String GET_VEHICLE_APPLY_LIST = TEMP + "vehicle/getvehicleapplylist/2";
    /*************************** 取消本次用车申请 ************************** */
    public static final String CANCEL_APPLY = TEMP + "vehicle/cancelApply/1";
    /*************************** 确认支付 ************************** */
    public static final String PAY_CONFIRM = TEMP + "vehicle/payconfirm/1";
    /*************************** 评价反馈 ************************** */
    public static final String FEED_BACK = TEMP + "vehicle/feedback/1";

    /*************************** 投诉建议 ************************** */
    public static final String ADDCOMPLAINT = TEMP + "vehicle/addComplaint/1";

}
