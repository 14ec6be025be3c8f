// Stand-in for the maker's usage-statistics SDK class com.huawei.it.hwa.android.mobstat.StatService (not served): records events in memory, sends nothing.
package com.huawei.it.hwa.android.mobstat;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Usage statistics: every page and event call is recorded (and logged); nothing goes on the network. */
public class StatService {
    private static final String TAG = "StatService";
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    private static boolean debugOn;
    private static String userId;

    private static void record(String kind, Object... parts) {
        StringBuilder sb = new StringBuilder(kind);
        for (Object p : parts) {
            sb.append('|').append(p);
        }
        EVENTS.add(sb.toString());
        if (debugOn) {
            Log.d(TAG, sb.toString());
        }
    }

    /** The events recorded so far, oldest first ("kind|field|..."). */
    public static List<String> getEvents() {
        return new ArrayList<String>(EVENTS);
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void sendUserId(Object context, String id) {
        userId = id;
        record("user", id);
    }

    public static void onResume(Object page, String pageName, boolean autoPage) {
        record("resume", pageName, userId);
    }

    public static void onPause(Object page, String pageName, boolean autoPage) {
        record("pause", pageName, userId);
    }

    public static void onPageStart(Object context, String pageName, String expPara, boolean autoPage) {
        record("pageStart", pageName, expPara, userId);
    }

    public static void onPageEnd(Object context, String pageName, String expPara, boolean autoPage) {
        record("pageEnd", pageName, expPara, userId);
    }

    public static void onEvent(Object context, String eventId, String eventName, boolean autoPage) {
        record("event", eventId, eventName, userId);
    }

    public static void onEvent(Object context, String eventId, String region, String eventName, String brand,
                               int volume, String expPara, boolean autoPage) {
        record("event", eventId, eventName, region, brand, volume, expPara, userId);
    }

    public static void onEventStart(Object context, String eventId, String region, String eventName, String reserve,
                                    String expPara, boolean autoPage) {
        record("eventStart", eventId, eventName, region, reserve, expPara, userId);
    }

    public static void onEventEnd(Object context, String eventId, String eventName, String region, String reserve,
                                  String expPara, boolean autoPage) {
        record("eventEnd", eventId, eventName, region, reserve, expPara, userId);
    }

    public static void onEventDuration(Object context, String eventId, String region, String eventName, String reserve,
                                       long duration, String expPara, boolean autoPage) {
        record("eventDuration", eventId, eventName, region, reserve, duration, expPara, userId);
    }
}
