// Stand-in for the Baidu SDK class com.baidu.trace.LBSTraceClient (not served): plain, local, no network.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BaiduStubSettings;
import com.baidu.trace.api.entity.EntityInfo;
import com.baidu.trace.api.entity.EntityListRequest;
import com.baidu.trace.api.entity.EntityListResponse;
import com.baidu.trace.api.entity.LatestLocation;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.QueryCacheTrackRequest;
import com.baidu.trace.api.track.QueryCacheTrackResponse;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.BaseRequest;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.TraceLocation;
import com.google.gson.JsonObject;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.backend.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Trace stand-in: with no trace server, the points that this device gathers (the position of
 * stubs/location.properties, taken at start and stop) are kept in memory per service and entity,
 * and the queries answer from them; a track also holds the positions that the entity's phone (a
 * driver's, named by its number) uploaded to the backend stand-in (table p001_positions).
 */
public class LBSTraceClient {
    private static final Map<String, List<TrackPoint>> POINTS = new HashMap<String, List<TrackPoint>>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Trace trace;

    public LBSTraceClient(Context context) {
    }

    private static String key(long serviceId, String entityName) {
        return serviceId + "/" + entityName;
    }

    private static LatLng here() {
        return new LatLng(BaiduStubSettings.latitude(), BaiduStubSettings.longitude());
    }

    private static synchronized List<TrackPoint> points(long serviceId, String entityName) {
        List<TrackPoint> list = POINTS.get(key(serviceId, entityName));
        if (list == null) {
            list = new ArrayList<TrackPoint>();
            POINTS.put(key(serviceId, entityName), list);
        }
        return list;
    }

    private void gather() {
        if (trace != null) {
            points(trace.serviceId, trace.entityName).add(new TrackPoint(here(), System.currentTimeMillis() / 1000));
        }
    }

    public void setLocationMode(com.baidu.trace.model.LocationMode mode) {
    }

    /**
     * Ignored in this stub, unlike the real trace SDK, which gathers and packs points at these
     * intervals; here points are stored only by startGather and stopGather.
     */
    public void setInterval(int gatherInterval, int packInterval) {
    }

    public void startTrace(Trace trace, final OnTraceListener listener) {
        this.trace = trace;
        post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onStartTraceCallback(0, "success");
                }
            }
        });
    }

    /**
     * The trace argument is ignored and the field keeps the old trace, so later gather calls still
     * store points; the real client stops the trace service.
     */
    public void stopTrace(Trace trace, final OnTraceListener listener) {
        post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onStopTraceCallback(0, "success");
                }
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        gather();
        post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onStartGatherCallback(0, "success");
                }
            }
        });
    }

    public void stopGather(final OnTraceListener listener) {
        gather();
        post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onStopGatherCallback(0, "success");
                }
            }
        });
    }

    /**
     * Only this process's in-memory points are read here, not the backend positions that the
     * history and distance queries merge in.
     */
    public void queryLatestPoint(final LatestPointRequest request, final OnTrackListener listener) {
        List<TrackPoint> list = points(request.serviceId, request.entityName);
        TrackPoint last = list.isEmpty() ? null : list.get(list.size() - 1);
        final LatestPointResponse response = new LatestPointResponse(request.entityName,
                last == null ? null : new LatestPoint(last.getLocation(), last.getLocTime()));
        post(new Runnable() {
            public void run() {
                listener.onLatestPointCallback(response);
            }
        });
    }

    private List<TrackPoint> between(BaseRequest request) {
        List<TrackPoint> all = new ArrayList<TrackPoint>(points(request.serviceId, request.entityName));
        for (JsonObject r : Backend.start().getStore().find("p001_positions", r -> request.entityName.equals(Store.text(r, "workNo")))) {
            all.add(new TrackPoint(new LatLng(r.get("posLat").getAsDouble(), r.get("posLon").getAsDouble()), r.get("time").getAsLong() / 1000));
        }
        all.sort((a, b) -> Long.compare(a.getLocTime(), b.getLocTime()));
        List<TrackPoint> out = new ArrayList<TrackPoint>();
        for (TrackPoint p : all) {
            if ((request.startTime == 0 || p.getLocTime() >= request.startTime)
                    && (request.endTime == 0 || p.getLocTime() <= request.endTime)) {
                out.add(p);
            }
        }
        return out;
    }

    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        final HistoryTrackResponse response = new HistoryTrackResponse(request.entityName, between(request));
        post(new Runnable() {
            public void run() {
                listener.onHistoryTrackCallback(response);
            }
        });
    }

    /**
     * The distance is the sum of straight-line metres between consecutive time-sorted points; the
     * supplement and processing options set on the request have no effect in this stub.
     */
    public void queryDistance(DistanceRequest request, final OnTrackListener listener) {
        List<TrackPoint> list = between(request);
        double d = 0;
        for (int i = 1; i < list.size(); i++) {
            d += distance(list.get(i - 1).getLocation(), list.get(i).getLocation());
        }
        final DistanceResponse response = new DistanceResponse(request.entityName, d);
        post(new Runnable() {
            public void run() {
                listener.onDistanceCallback(response);
            }
        });
    }

    public void queryCacheTrack(QueryCacheTrackRequest request, final OnTrackListener listener) {
        final QueryCacheTrackResponse response = new QueryCacheTrackResponse(request.entityName);
        post(new Runnable() {
            public void run() {
                listener.onQueryCacheTrackCallback(response);
            }
        });
    }

    /**
     * Only names that this process has gathered points for are listed, so other devices never
     * appear; the real service lists the entities stored on its server.
     */
    public void queryEntityList(EntityListRequest request, final OnEntityListener listener) {
        final List<EntityInfo> entities = new ArrayList<EntityInfo>();
        for (String name : request.getFilterCondition().getEntityNames()) {
            List<TrackPoint> list = points(request.serviceId, name);
            if (!list.isEmpty()) {
                entities.add(new EntityInfo(name, new LatestLocation(list.get(list.size() - 1).getLocation())));
            }
        }
        post(new Runnable() {
            public void run() {
                listener.onEntityListCallback(new EntityListResponse(entities));
            }
        });
    }

    /** This device's own position. */
    public void queryRealTimeLoc(LocRequest request, final OnEntityListener listener) {
        final LatLng p = here();
        post(new Runnable() {
            public void run() {
                listener.onReceiveLocation(new TraceLocation(p.latitude, p.longitude));
            }
        });
    }

    private static double distance(LatLng a, LatLng b) {
        return new com.baidu.mapapi.model.LatLng(a.latitude, a.longitude)
                .distanceTo(new com.baidu.mapapi.model.LatLng(b.latitude, b.longitude));
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
