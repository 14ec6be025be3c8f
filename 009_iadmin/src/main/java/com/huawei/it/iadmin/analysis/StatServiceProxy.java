/*
 * Routes the app's analytics calls to StatService, turning AnalyseEvent and AnalyseDurationEvent
 * constants into the event ID and name that StatService expects. Short overloads fill omitted
 * arguments and delegate to a fuller overload, and each chain ends in a single StatService call.
 * Timed events are reported by a start call and a matching end call for the same event, while
 * duration events pass an already measured length. The class keeps no state.
 */
package com.huawei.it.iadmin.analysis;

import android.content.Context;

import com.huawei.it.hwa.android.mobstat.StatService;

/*
 * 
 * 
 *   Description: <BR/>统计代理类
 *  
 */
public class StatServiceProxy
{
    public static void onEvent(Context context, AnalyseEvent event)
    {
        // Defaults isAutoPage to true, the same value the String-ID overload passes.
        onEvent(context, event, true);
    }
    
    public static void onEvent(Context context, String eventId, String eventName)
    {
        StatService.onEvent(context , eventId , eventName , true);
    }
    
	public static void onEvent(Context context, AnalyseEvent event, boolean isAutoPage){
	    StatService.onEvent(context, event.eventId, event.eventName, isAutoPage);
    }
    
    public static void onEvent(Context context, AnalyseEvent event, String label , String brand , int volume , boolean isAutoPage){
        // Passes null as the extra parameter; the label argument lands in the region position of
        // the fuller overload.
        onEvent(context , event , label , brand , volume , null , isAutoPage);
    }
    
    public static void onEvent(Context context, AnalyseEvent event, String region, String brand, int volume , String expPara , boolean isAutoPage){
        // Here region precedes the event name in the argument list, while onEventEnd passes the
        // name before region, so keep each order when editing.
        StatService.onEvent(context, event.eventId, region, event.eventName, brand, volume , expPara , isAutoPage);
    }
    
    /**
     * 记录某个事件的开始
     */
	public static void onEventStart(Context context, AnalyseEvent event, boolean isAutoPage){
	    onEventStart(context , event , null , isAutoPage);
	}
	
	/**
     * @param context
     * @param event
     * @param expPara  扩展参数
     * @param isAutoPage
     */
    public static void onEventStart(Context context, AnalyseEvent event, String expPara , boolean isAutoPage){
        // ID and name come from the constant; the two nulls fill StatService positions this
        // overload does not expose.
        StatService.onEventStart(context, event.eventId, null , event.eventName , null , expPara , isAutoPage);
    }
    /**
     * 记录某个事件的结束
     */
	public static void onEventEnd(Context context, AnalyseEvent event, boolean isAutoPage)
	{
	    // Passes empty strings, not null, for region and reserve, unlike onEventStart, which
	    // passes null for its unexposed positions.
	    onEventEnd(context , event , "" , "" , isAutoPage);
	}
	
	public static void onEventEnd(Context context, AnalyseEvent event, String region , String reserve , boolean isAutoPage)
	{
	    onEventEnd(context, event, region, reserve, null, isAutoPage);
	}
	
    public static void onEventEnd(Context context, AnalyseEvent event, String region , String reserve , String expPara , boolean isAutoPage)
    {
        StatService.onEventEnd(context, event.eventId, event.eventName, region, reserve, expPara, isAutoPage);
    }

    /**
     * 记录事件的持续时长
     * @param context
     * @param eventId 事件ID
     * @param duration 持续时长
     */
    public static void onEventDuration(Context context , String eventId , long duration){
        // Sends the raw ID with an empty event name and isAutoPage true, since no enum constant
        // supplies a name.
        StatService.onEventDuration(context, eventId, null,"", null, duration, (String)null, true);
    }
    
    /**
     * 记录事件的持续时长
     * @param context
     * @param event 事件
     * @param duration 持续时长
     */
    public static void onEventDuration(Context context, AnalyseDurationEvent event , long duration){
        // Defaults expPara to null and isAutoPage to true.
        onEventDuration(context , event , duration , (String)null , true);
    }

    /**
     * 记录事件的持续时长
     * @param context
     * @param event 事件
     * @param duration 持续时长
     * @param expPara 扩展参数
     */
    public static void onEventDuration(Context context, AnalyseDurationEvent event , long duration , String expPara){
        onEventDuration(context , event , duration , expPara , true);
    }

    public static void onEventDuration(Context context, AnalyseDurationEvent event , long duration , String expPara, boolean isAutoPage){
        StatService.onEventDuration(context , event.eventId , null, event.eventName , null , duration , expPara , isAutoPage);
    }
    
    /**
     * 记录页面访问的开始
     * @param activity
     * @param pageName 页面标签
     */
    public static void onPageStart(Context activity, String pageName)
    {
        // Pages take a free-form name rather than an enum constant; this overload supplies a null
        // extra parameter.
        onPageStart(activity, pageName, (String) null);
    }
    
    /**
     * 记录页面访问的开始
     * @param activity
     * @param pageName 页面标签
     * @param expPara 扩展参数
     */
    public static void onPageStart(Context activity, String pageName, String expPara)
    {
        StatService.onPageStart(activity, pageName, expPara , true);
    }
    
    public static void onPageEnd(Context activity , String pageName)
    {
        onPageEnd(activity, pageName, (String) null);
    }
    
    public static void onPageEnd(Context activity , String pageName , String expPara)
    {
        // Always sends isAutoPage as true, like onPageStart, so callers cannot change it for
        // pages.
        StatService.onPageEnd(activity, pageName, expPara , true);
    }
}
