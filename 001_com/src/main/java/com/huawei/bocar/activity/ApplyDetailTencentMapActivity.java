/*
 * Shows one order's details on a Baidu map. It draws pickup and drop-off markers, the passenger's
 * live position, a marker per assigned driver and, for finished orders, each driver's recorded
 * track as a green polyline. initMapViews builds the icons and registers mCallback, which fits the
 * camera to whichever of these points are known. showStartLocation starts a handler loop that
 * queries driver and passenger positions through the trace SDK every 30 seconds, and each first
 * position received fits the camera again. onDestroy recycles the icons and clears pending
 * messages, which ends the polling loop.
 */
package com.huawei.bocar.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.api.entity.EntityInfo;
import com.baidu.trace.api.entity.EntityListResponse;
import com.baidu.trace.api.entity.LatestLocation;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.TraceLocation;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.core.SafeHandler;
import com.huawei.bocar.entity.OrderAllot;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.s00308600.asfactory.AARConfig;
import com.huawei.s00308600.asfactory.yytrace.SBDYYTraceApi;
import com.huawei.s00308600.asfactory.yytrace.SDBTrackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyDetailTencentMapActivity extends ApplyDetailActivity {

    /**
     * Latest passenger position from the real-time query. It stays null until the first valid fix,
     * and the change from null to a value triggers one camera fit.
     */
    private LatLng userLat;

    /**
     * Marker icons are created in initMapViews and recycled in onDestroy. The async callbacks
     * check getBitmap() for null before drawing with them.
     */
    public BitmapDescriptor startOverlay;
    public BitmapDescriptor endOverlay;
    public BitmapDescriptor driverOverlay;
    public BitmapDescriptor userOverlay;

    /**
     * One marker per allot, keyed by the OrderAllot objects from orderApply.getAllots(). A
     * repeated poll moves an existing marker instead of adding another.
     */
    private Map<OrderAllot, Marker> driverMarkers;

    private Marker userMarker = null;
    private Marker startMarker = null;
    /**
     * Holds the marker last looked up during a driver poll. When the order is in a non-tracking
     * status it is the marker removed.
     */
    private Marker driverMarker = null;

    /**
     * Position of the driver entity processed most recently. With several drivers it ends up as
     * the last entity in the response, and it is the only driver point mCallback includes in the
     * camera fit.
     */
    private LatLng mDriverLatLng;

    /**
     * Each message runs one poll of driver and passenger positions and then re-posts itself.
     */
    private final Handler handler = new MyHandler(this);

    @Override
    protected void initMapViews() {
        super.initMapViews();
        findViewById(R.id.mapParentRl).setVisibility(View.VISIBLE);
        findViewById(R.id.baidu_map_view).setVisibility(View.VISIBLE);
        findViewById(R.id.google_map_view).setVisibility(View.GONE);
        findViewById(R.id.orderTopLl).setVisibility(View.GONE);
        // These local Drawables are separate from the Marker fields of similar names. The map
        // markers use the BitmapDescriptors created below.
        Drawable startMarker = getResources().getDrawable(R.drawable.icon_track_navi_start);
        if (startMarker != null) {
            startMarker.setBounds(0, 0, startMarker.getIntrinsicWidth(), startMarker.getIntrinsicHeight());
        }
        Drawable endMarker = getResources().getDrawable(R.drawable.icon_track_navi_end);
        if (endMarker != null) {
            endMarker.setBounds(0, 0, endMarker.getIntrinsicWidth(), endMarker.getIntrinsicHeight());
        }
        driverMarkers = new HashMap<>();

        startOverlay = BitmapDescriptorFactory.fromResource(R.drawable.icon_track_navi_start);
        endOverlay = BitmapDescriptorFactory.fromResource(R.drawable.icon_track_navi_end);
        driverOverlay = BitmapDescriptorFactory.fromResource(R.drawable.business_map_icon);
        userOverlay = BitmapDescriptorFactory.fromResource(R.drawable.icon_track_user);
        
        baiduMapUiSettings.setCompassEnabled(true);
        baiduMapUiSettings.setZoomGesturesEnabled(true);
        // Fitting the camera waits for map load so that baiduMapView reports its real width and
        // height to newLatLngBounds.
        baiduMap.setOnMapLoadedCallback(mCallback);
    }

    @Override
    public void showStartLocation() {
        // Adds one empty point list per allot, so list2 has as many entries as there are allots.
        for (int i = 0; i < orderApply.getAllots().size(); i++) {
            list2.add(new ArrayList<LatLng>());
        }
        // Message 0 starts the polling loop at once; MyHandler schedules each later run 30 seconds
        // apart.
        handler.sendEmptyMessage(0);
        if (orderApply.getFromLat() != null && orderApply.getFromLon() != null) {
            LatLng startLatLng = new LatLng(orderApply.getFromLat(), orderApply.getFromLon());
            // The marker is created only when both pickup coordinates exist. The returned overlay
            // is cast to Marker so it can be kept in startMarker.
            OverlayOptions startOverlayOptions = new MarkerOptions().position(startLatLng)
                    .icon(startOverlay).zIndex(9).draggable(true);
            startMarker = (Marker) baiduMap.addOverlay(startOverlayOptions);
        }
        // Draws the recorded tracks, but only for orders whose status qualifies.
        UpdateLocation();

    }

    @Override
    protected void onResume() {
        super.onResume();
        baiduMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        baiduMapView.onPause();
    }

    @Override
    public void showEndLocation() {
        // The drop-off marker is added only when both of its coordinates are present. It is not
        // kept in a field.
        if (orderApply.getToLon() != null && orderApply.getToLat() != null) {
            LatLng endLatLng = new LatLng(orderApply.getToLat(), orderApply.getToLon());
            OverlayOptions endOverlayOptions = new MarkerOptions().position(endLatLng)
                    .icon(endOverlay).zIndex(9).draggable(true);
            baiduMap.addOverlay(endOverlayOptions);
        }
    }

    List<List<LatLng>> list2 = new ArrayList<>();

    /**
     * Gathers pickup, drop-off, passenger and driver points and animates the camera to enclose
     * them. It needs at least two points. For example, with only pickup known nothing moves; with
     * pickup and a driver position the view zooms to show both.
     */
    private final BaiduMap.OnMapLoadedCallback mCallback = new BaiduMap.OnMapLoadedCallback() {

        @Override
        public void onMapLoaded() {
            List<LatLng> points = new ArrayList<LatLng>();
            if (orderApply != null) {
                if (orderApply.getFromLat() != null && orderApply.getFromLon() != null) {
                    LatLng p1 = new LatLng(orderApply.getFromLat(), orderApply.getFromLon());
                    points.add(p1);
                }

                if (orderApply.getToLat() != null && orderApply.getToLon() != null) {
                    LatLng p1 = new LatLng(orderApply.getToLat(), orderApply.getToLon());
                    points.add(p1);
                }
                
                if (userLat != null) {
                    points.add(userLat);
                }
                
                if (mDriverLatLng != null) {
                    LatLng p1 = mDriverLatLng;
                    points.add(p1);
                }

                if (points.size() >= 2) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (LatLng latLng : points) {
                        if (latLng != null) {
                            builder.include(latLng);
                        }
                    }
                    // The bounds are sized to the map view's pixel width and height, so the
                    // enclosed points fill the visible area.
                    LatLngBounds latLngBounds = builder.build();
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(
                            latLngBounds, baiduMapView.getWidth(), baiduMapView.getHeight());
                    baiduMap.animateMapStatus(mapStatusUpdate);
                }
            }
        }
    };

    /**
     * Centers at zoom 16 on the pickup point, falling back to the drop-off point. If neither is
     * set, it asks the trace service for the latest recorded point and centers on that when the
     * answer arrives.
     */
    @Override
    public void setCenter() {
        // A one-element array lets the anonymous listener below assign the center, since captured
        // locals must be effectively final.
        final LatLng[] cenpt = new LatLng[1];

        if (orderApply.getFromLat() != null && orderApply.getFromLon() != null) {
            //地图初始化的时候加载
            cenpt[0] = new LatLng(orderApply.getFromLat(), orderApply.getFromLon());
        } else if (orderApply.getToLat() != null && orderApply.getToLon() != null) {
            cenpt[0] = new LatLng(orderApply.getToLat(), orderApply.getToLon());
        } else {
            SBDYYTraceApi.getInstance().queryLatestPoint(AARConfig.getBoocarServiceId(), AARConfig.getEntityName(),
                    new SDBTrackListener() {
                        @Override
                        public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                            super.onLatestPointCallback(latestPointResponse);
                            // Only a status of 0 is treated as a usable answer.
                            if (latestPointResponse.getStatus() == 0) {
                                LatestPoint point = latestPointResponse.getLatestPoint();
                                // A point within 0.01 degrees of (0,0) on both axes is ignored and
                                // leaves the map as it is.
                                if (point != null && !isZeroPoint(point.getLocation().getLatitude(), point.getLocation().getLongitude())) {
                                    cenpt[0] = new LatLng(point.getLocation().getLatitude(),
                                            point.getLocation().getLongitude());
                                    MapStatus mMapStatus = new MapStatus.Builder().target(cenpt[0]).zoom(16).build(); //设置缩放比例;
                                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                                            .newMapStatus(mMapStatus);//给地图设置状态
                                    if (baiduMap != null && mMapStatusUpdate != null) {
                                        // setMapStatus is wrapped here because this callback can
                                        // arrive after the screen has changed state. An exception
                                        // is printed, not thrown.
                                        try {
                                            baiduMap.setMapStatus(mMapStatusUpdate);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
        // This runs straight after the branch above. In the trace-query branch, the listener
        // applies its own map status later, once the answer comes back.
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt[0]).zoom(16).build(); //设置缩放比例;
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);//给地图设置状态
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * Tolerance is 0.01 degrees; for example 0.005 counts as zero and 0.02 does not.
     */
    public static boolean isEqualToZero(double value) {
        return Math.abs(value - 0.0d) < 0.01d;
    }

    public static boolean isZeroPoint(double latitude, double longitude) {
        return isEqualToZero(latitude) && isEqualToZero(longitude);
    }


    /**
     * Stops the map view and removes every pending handler message, so the 30-second loop does not
     * fire after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        startOverlay.recycle();
        endOverlay.recycle();
        driverOverlay.recycle();
        userOverlay.recycle();
        baiduMapView.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Queries the passenger's real-time location. The first valid fix creates the user marker;
     * later fixes move it.
     */
    public void showUserLocation() {
        SBDYYTraceApi.getInstance().queryRealTimeLoc(AARConfig.getBoocarServiceId(), new OnEntityListener() {
            @Override
            public void onReceiveLocation(TraceLocation traceLocation) {
                super.onReceiveLocation(traceLocation);
                if (userOverlay != null && userOverlay.getBitmap() != null) {
                    // A fix is accepted only with status 0 and coordinates that are not exactly
                    // (0,0).
                    if (traceLocation.getStatus() == 0 && (traceLocation.getLatitude() != 0.0 || traceLocation.getLongitude() != 0.0)) {
                        // Evaluated before userLat is overwritten, so the camera fit below runs
                        // only for the first accepted fix.
                        boolean isFirstGet = userLat == null ;
                        userLat = new LatLng(traceLocation.getLatitude(), traceLocation.getLongitude());
                        if (userLat != null && baiduMap != null) {
                            if (userMarker == null) {
                                OverlayOptions endOverlayOptions = new MarkerOptions().position(userLat)
                                        .icon(userOverlay).zIndex(9).draggable(true);
                                userMarker = (Marker) baiduMap.addOverlay(endOverlayOptions);
                            } else {
                                userMarker.setPosition(userLat);
                            }
                            if (isFirstGet) {
                                mCallback.onMapLoaded();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Polling driver for the activity. Each message fetches driver and passenger positions and
     * schedules the next run.
     */
    private static final class MyHandler extends SafeHandler<ApplyDetailTencentMapActivity> {
        public MyHandler(ApplyDetailTencentMapActivity applyDetailTencentMapActivity) {
            super(applyDetailTencentMapActivity);
        }

        @Override
        protected void handleMessage(ApplyDetailTencentMapActivity applyDetailBaiduMapActivity, Message msg) {
            applyDetailBaiduMapActivity.getDriverLocation();
            applyDetailBaiduMapActivity.showUserLocation();
            // 30 * 1000 ms, so the poll repeats every 30 seconds until onDestroy removes the
            // messages.
            applyDetailBaiduMapActivity.handler.sendEmptyMessageDelayed(0, 30 * 1000);
        }
    }

    /**
     * Looks up driver positions, using each allot's driver phone as the entity name. Markers are
     * shown only while the order status is S or K; in any other status the last looked-up driver
     * marker is removed.
     */
    private void getDriverLocation() {
        if (orderApply != null) {
            final List<OrderAllot> allots = orderApply.getAllots();
            if (allots != null && allots.size() >= 1) {
                List<String> names = new ArrayList<>();
                for (int i = 0; i < allots.size(); i++) {
                    names.add(orderApply.getAllots().get(i).getDriverPhone());
                }
                if ("S".equals(orderApply.getStatus()) || "K".equals(orderApply.getStatus())) {
                    SBDYYTraceApi.getInstance().findLocationAtTime(AARConfig.getDriverserviceId(), names, new OnEntityListener() {
                        public void onEntityListCallback(EntityListResponse entityListResponse) {
                            super.onEntityListCallback(entityListResponse);
                            if (driverOverlay != null && baiduMap != null && driverOverlay.getBitmap() != null) {
                                List<EntityInfo> listinfo = entityListResponse.getEntities();
                                if (listinfo != null) {
                                    // The i-th returned entity is paired with the i-th allot by
                                    // position, both for the marker key and for the allot lookup.
                                    for (int i = 0; i < listinfo.size(); i++) {
                                        LatestLocation point = listinfo.get(i).getLatestLocation();
                                        // Captured before mDriverLatLng is replaced, so only the
                                        // first driver position ever received triggers a camera
                                        // fit.
                                        boolean isFirstGet = mDriverLatLng == null;
                                        mDriverLatLng = new LatLng(point.getLocation().getLatitude(), point.getLocation().getLongitude());
                                        OrderAllot orderAllot = allots.get(i);
                                        driverMarker = driverMarkers.get(orderAllot);
                                        if (driverMarker == null) {
                                            MarkerOptions options = new MarkerOptions()
                                                    .position(mDriverLatLng)
                                                    .icon(driverOverlay).zIndex(9);
                                            driverMarkers.put(orderAllot, (Marker) baiduMap.addOverlay(options));
                                        } else {
                                            driverMarker.setPosition(mDriverLatLng);
                                        }
                                        if (isFirstGet) {
                                            mCallback.onMapLoaded();
                                        }
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // In a status other than S or K no query is made. Only the marker held in
                    // driverMarker is removed.
                    if (driverMarker != null) {
                        driverMarker.remove();
                    }
                }
            }
        }
    }

    /**
     * Draws recorded tracks for orders in status F or E. For type "5", the server supplies each
     * entity's travel window. For every other type, each allot's actual start and end dates are
     * used with the driver phone as the entity name.
     */
    private void UpdateLocation() {
        if (orderApply != null && baiduMap != null && ("F".equals(orderApply.getStatus()) || "E".equals(orderApply.getStatus()))) {
            if ("5".equals(orderApply.getType())) {
                HashMap<String, String> param = new HashMap<String, String>();
                try {
                    // The allot id is turned into a string by concatenation with an empty string,
                    // because the request parameters are String-to-String.
                    param.put("orderApplyAllotId", "" + orderApply.getOrderApplyAllotId());
                    String url = MyApplication.getInstance().getUrl("app/passenger/get_travel_time.do");
                    HttpUtils.getContentAsync(MyApplication.getInstance(), url, param, new RequestListener(
                            MyApplication.getInstance()) {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                JSONObject dataJson = new JSONObject(content);
                                if (dataJson != null) {
                                    int resultCode = dataJson.getInt("result");
                                    // Only result 0 with a data array is processed. Each element
                                    // supplies the entity name and its start and end times in
                                    // milliseconds.
                                    if (resultCode == 0 && dataJson.has("data")) {
                                        JSONArray array = dataJson.getJSONArray("data");
                                        for (int j = 0; j < array.length(); j++) {
                                            JSONObject obj = array.getJSONObject(j);
                                            long startDate = (long) obj.get("startDate");
                                            long endDate = (long) obj.get("endDate");
                                            String name = (String) obj.get("entityName");
                                            // Each window passes through getEndTime, so no single
                                            // track query spans more than 24 hours.
                                            DrawLine(name, startDate, getEndTime(startDate, endDate));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Uses each allot's actual start and end dates as epoch milliseconds.
                for (int i = 0; i < orderApply.getAllots().size(); i++) {
                    DrawLine(orderApply.getAllots().get(i).getDriverPhone(),
                            orderApply.getAllots().get(i).getActualStartDate().getTime(),
                            getEndTime(orderApply.getAllots().get(i).getActualStartDate().getTime(),
                                    orderApply.getAllots().get(i).getActualEndDate().getTime()));
                }
            }
        }
    }

    /**
     * Fetches one entity's history track on a background thread, page by page, and draws it as a
     * single polyline on the UI thread.
     */
    private void DrawLine(final String name, final long startime, final long endtime) {
        // Page number for the history query. It starts at 1 and is held in an array so the worker
        // thread can increment it.
        final int[] index = {1};
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LatLng> latLngList = new ArrayList<>();
                // Gives the worker thread a Looper before the trace SDK calls run on it.
                Looper.prepare();
                for (; ; ) {
                    List<TrackPoint> trackPointList =
                            SBDYYTraceApi.getInstance().queryHistoryTrack(index[0], AARConfig.getDriverserviceId(), name,
                                    startime, endtime);
                    // An empty page ends paging, including the case where the very first page is
                    // empty.
                    if (trackPointList.size() == 0) {
                        break;
                    }
                    for (TrackPoint point : trackPointList) {
                        latLngList.add(new LatLng(point.getLocation().getLatitude(), point.getLocation().getLongitude()));
                    }
                    // A page of fewer than 5000 points is taken as the last. For example, 12000
                    // points arrive as pages of 5000, 5000 and 2000, and paging stops after the
                    // third.
                    if (trackPointList.size() < 5000) {
                        break;
                    } else {
                        index[0]++;
                    }
                }

                // A polyline needs at least two points, so a track with zero or one point draws
                // nothing.
                if (latLngList.size() >= 2) {
                    final OverlayOptions ooPolyline = new PolylineOptions().width(12)
                            .color(Color.rgb(46, 186, 32)).points(latLngList);
                    // The overlay is added on the UI thread, since map overlays are changed from
                    // there while the points are gathered off it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            baiduMap.addOverlay(ooPolyline);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Caps a time window at 24 hours. For example, start 0 and end 30 hours later returns
     * 86,400,000 ms; shorter windows keep their own end.
     */
    private long getEndTime(long start, long end) {
        if (end - start > 24 * 60 * 60 * 1000L) {
            end = start + 24 * 60 * 60 * 1000L;
        }
        return end;
    }
}
