/*
 * String identifiers for tracked page events: a login id, a nested group of event type ids, ids
 * for entering each service, and ids for travel submission actions.
 */
package com.huawei.it.iadmin.util;

/**分发页面事件处理  for埋点
  */
public class EventUtil {

    /**
     * Same value as EventTypeId.LOGIN, so either constant names the same event.
     */
    public static final String LOGIN = "login";





    /**
     * Type ids kept in their own nested class, apart from the entry and travel event names below.
     */
    public static class EventTypeId {
        public static final String LOGIN = "login";  //登录

        public static final String TRAVEL_SUBMIT = "travel_submit";
        public static final String LOAD_BUNDLE = "load_bundle";  //plugin

    }


    /**
     * Each ENTRY_ id has the form entry_ plus a lowercase service name, one per service entry
     * point.
     */
    public static final String ENTRY_PROJECT_USE_CAR = "entry_project_use_car" ;
    public static final String ENTRY_TIME_CAR = "entry_time_car" ;
    public static final String ENTRY_BUSINESS_CAR = "entry_business_car" ;
    public static final String ENTRY_NIGHT_CAR = "entry_night_car" ;
    public static final String ENTRY_TRAVEL = "entry_travel" ; //出差
    public static final String ENTRY_ECARD = "entry_ecard" ; //电子卡
    public static final String ENTRY_STOP_CAR_CARD = "entry_stop_car_card"; //停车卡
    public static final String ENTRY_COMPLAIN = "entry_complain" ; //意见信箱
    public static final String ENTRY_AIRPORT_SERVICE = "entry_airport_service" ; //接送机
    public static final String ENTRY_RESTAURANT = "entry_restaurant" ; //就餐预订

    //出行
    public static final String TRAVEL_OUT_OFFICE_PREVIEW = "travel_out_office_preview" ; //添加外出
    public static final String TRAVEL_OUT_OFFICE_DIRECT = "travel_out_office_direct" ; //直接提交外出
    /**
     * Travel and delayed travel each have a PREVIEW and a DIRECT id, matching the pair of
     * out-office ids above.
     */
    public static final String TRAVEL_PREVIEW = "travel_preview" ;
    public static final String TRAVEL_DELAY_PREVIEW = "travel_delay_preview" ;
    public static final String TRAVEL_DIRECT = "travel_direct" ;
    public static final String TRAVEL_DELAY_DIRECT = "travel_delay_direct" ;




}
