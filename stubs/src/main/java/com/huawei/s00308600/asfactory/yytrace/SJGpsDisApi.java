// Stand-in for the maker's trace library class com.huawei.s00308600.asfactory.yytrace.SJGpsDisApi (not in the first commit): plain, local.
package com.huawei.s00308600.asfactory.yytrace;

import com.huawei.s00308600.asfactory.bmobcn.ExceptionEventLogBO;
import com.huawei.s00308600.asfactory.entity.BasePoint;

import java.util.ArrayList;
import java.util.List;

/** Keeps the GPS fixes of the driver service and its exception events (in memory). */
public class SJGpsDisApi {
    public static float MIN_GPS_SPEED;
    public static int MIN_GPS_ACC;
    public static int gps_interrupt_time;
    public static float MAX_GPS_SPEED;
    public static String is_report_error_point;
    private static final SJGpsDisApi INSTANCE = new SJGpsDisApi();
    private final List<BasePoint> points = new ArrayList<BasePoint>();
    private final List<ExceptionEventLogBO> events = new ArrayList<ExceptionEventLogBO>();

    public static SJGpsDisApi getInstance() {
        return INSTANCE;
    }

    public synchronized void addPoint(BasePoint point) {
        points.add(point);
    }

    public synchronized void reportExceptionEvent(ExceptionEventLogBO event) {
        events.add(event);
    }
}
