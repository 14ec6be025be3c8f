/*
 * Holds string keys for analytics events and a lookup from service IDs or bundle names to
 * entry-event names. The public constants name travel preview, booking, declaration and delay
 * events, plus event types. The private entry constants are reachable only through entryBundleMap,
 * which a static block fills once when the class loads.
 */
package com.huawei.it.iadmin.util;

import java.util.HashMap;
import java.util.Map;

public class EventUtil
{
    
    public static final String TRAVEL_PREVIEW = "travel_preview";                  //出差预览
    
    public static final String TRAVEL_DIRECT = "travel_direct";                    //出差预订
    
    public static final String TRAVEL_OUT_OFFICE_PREVIEW = "travel_out_office_preview";    //出差申报预览
    
    public static final String TRAVEL_OUT_OFFICE_DIRECT = "travel_out_office_direct";    //出差申报
    
    public static final String TRAVEL_DELAY_PREVIEW = "travel_delay_preview";    //出差推迟取消预览
    
    public static final String TRAVEL_DELAY_DIRECT = "travel_delay_direct";    //出差推迟取消
    
    private static final String ENTRY_COMPLAIN = "entry_complain";        //投诉服务
    
    private static final String ENTRY_TRAVEL = "entry_travel";                      //差旅
    
    private static final String ENTRY_RESTAURANT = "entry_restaurant";      //员工餐厅
    
    private static final String ENTRY_NIGHT_CAR = "entry_night_car";                //夜班车
    
    private static final String ENTRY_AIRPORT_SERVICE = "entry_airport_service";    //接送机
    
    private static final String ENTRY_BUSINESS_CAR = "entry_business_car";    //公务车
    
    private static final String ENTRY_STOP_CAR_CARD = "entry_stop_car_card";    //停车卡
    
    private static final String ENTRY_PROJECT_USE_CAR = "entry_project_use_car";    //项目用车
    
    private static final String ENTRY_ECARD = "entry_ecard";
    
    private static final String ENTRY_TIME_CAR = "entry_time_car";    //定时巴士
    
    /**
     * Event-type identifiers, kept apart from the event names above.
     */
    public static class EventTypeId
    {
        public static final String TRAVEL_SUBMIT = "travel_submit";    //差旅
        
        public static final String LOAD_BUNDLE = "load_bundle";    //加载模块
        
        public static final String LOGIN = "login";    //登录
    }
    
    /**
     * Same value as EventTypeId.LOGIN, so either constant identifies a login event.
     */
    public static final String LOGIN = "login";    //登录：事件类型=login
    
    // 服务ID或模块名与入口事件的对应关系
    public static Map<String, String> entryBundleMap = new HashMap<String, String>();
    
    /**
     * Keys are numeric service-ID strings plus the bundle name "TravelApplyBundle". Looking up any
     * other key, for example "7", gets null from HashMap.get, so callers must handle a missing
     * entry event.
     */
    static
    {
        // Each key maps to exactly one entry event; a repeated put with the same key would replace
        // the earlier value.
        entryBundleMap.put("4", ENTRY_NIGHT_CAR);
        entryBundleMap.put("13", ENTRY_AIRPORT_SERVICE);
        entryBundleMap.put("3", ENTRY_BUSINESS_CAR);
        entryBundleMap.put("5", ENTRY_STOP_CAR_CARD);
        entryBundleMap.put("100000", ENTRY_PROJECT_USE_CAR);
        entryBundleMap.put("19", ENTRY_COMPLAIN);
        entryBundleMap.put("8", ENTRY_RESTAURANT);
        entryBundleMap.put("TravelApplyBundle", ENTRY_TRAVEL);
        entryBundleMap.put("14", ENTRY_ECARD);
        entryBundleMap.put("21", ENTRY_TIME_CAR);
    }
}
