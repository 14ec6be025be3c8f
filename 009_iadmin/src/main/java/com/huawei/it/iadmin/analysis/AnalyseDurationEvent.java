/*
 * Enumerates page-duration events, each pairing a page ID with a display name;
 * StatServiceProxy.onEventDuration forwards both fields to StatService when a page's time is
 * recorded.
 */
package com.huawei.it.iadmin.analysis;

public enum AnalyseDurationEvent
{
    /*
     * 闪屏页面
     */
    PAGE_WELCOME("P002", "闪屏页面"),

    /*
     * 首页
     */
    PAGE_HOME("P003", "首页"),

    /*
     * 订单页面
     */
    PAGE_ORDER("P004", "订单页面"),

    /*
     * 发现页面
     */
    PAGE_DISCOVERY("P005", "发现页面"),

    /*
     * 我页面
     */
    PAGE_ME("P006", "我页面"),
    
    /*
     * 城市选择页面
     */
    PAGE_CITY_SELECTION("P007","城市选择页面");

    public String eventId;

    public String eventName;

    AnalyseDurationEvent(String id, String name)
    {
        this.eventId = id;
        this.eventName = name;
    }

}
