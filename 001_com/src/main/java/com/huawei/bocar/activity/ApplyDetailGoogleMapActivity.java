/*
 * Shows an order's details on a map drawn by a local HTML page inside a WebView, and passes
 * markers and lines to that page as javascript: URLs. When the page finishes loading, it draws the
 * start and end markers and centres the map. showStartLocation also sends the first handler
 * message, which starts a loop that every 5 seconds polls each allot's driver position and redraws
 * the user's marker. listarray holds one growing JSON array of polled points per allot, indexed
 * the same way as orderApply.getAllots(). For most order statuses, initline also fetches and draws
 * each allot's recorded track once.
 */
package com.huawei.bocar.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.location.BDLocation;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.core.SafeHandler;
import com.huawei.bocar.entity.Latitude;
import com.huawei.bocar.entity.OrderAllot;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.Baidu2TencentUtils;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class ApplyDetailGoogleMapActivity extends ApplyDetailActivity {

    /**
     * Drives the polling loop; each message schedules the next one, so the loop runs until
     * onDestroy clears the queue.
     */
    private final Handler handler = new MyHandler(this);
    private WebView mapWebView;
    /**
     * Filled with one empty array per allot in showStartLocation; getDriverLocation appends points
     * by allot index and nothing here ever trims them.
     */
    List<JSONArray> listarray = new ArrayList<>();

    @Override
    public void initMapViews() {
        findViewById(R.id.mapParentRl).setVisibility(View.VISIBLE);
        findViewById(R.id.orderTopLl).setVisibility(View.GONE);

        // The WebView takes the place of the Baidu map view, which is hidden.
        mapWebView = (WebView) findViewById(R.id.google_map_view);
        findViewById(R.id.baidu_map_view).setVisibility(View.GONE);
        mapWebView.setVisibility(View.VISIBLE);
        mapWebView.getSettings().setSupportZoom(true);
        mapWebView.getSettings().setJavaScriptEnabled(true);
        mapWebView.getSettings().setSaveFormData(false);
        // Removing these built-in JavaScript interfaces keeps them out of reach of the page's
        // scripts.
        mapWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mapWebView.removeJavascriptInterface("accessibility");
        mapWebView.removeJavascriptInterface("accessibilityTraversal");

        // The javascript: calls need the functions defined in gmap.html, so marker drawing starts
        // only from onPageFinished.
        mapWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                showStartLocation();
                showEndLocation();
                setCenter();
            }
        });
        mapWebView.setVisibility(View.VISIBLE);
        mapWebView.loadUrl("file:///android_asset/gmap.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this, "订单详情“谷歌地图”页面", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this, "订单详情“谷歌地图”页面", true);
    }

    @Override
    public void showStartLocation() {
        // Message 0 starts the 5-second polling loop; it is sent even when the start coordinates
        // are missing.
        handler.sendEmptyMessage(0);
        if (orderApply.getFromLat() != null
                && orderApply.getFromLon() != null) {
            String showLocation = "javascript:initStartMarker("
                    + orderApply.getFromLat() + "," + orderApply.getFromLon()
                    + ")";
            mapWebView.loadUrl(showLocation);
        }
        // Adds one empty array per allot, e.g. two allots give indexes 0 and 1. Each later call
        // appends another set, but lookups by allot index still reach the first set.
        for (int i = 0; i < orderApply.getAllots().size(); i++) {
            JSONArray Json = new JSONArray();
            listarray.add(Json);
        }
    }


    @Override
    public void showEndLocation() {
        if (orderApply.getToLon() != null
                && orderApply.getToLat() != null) {
            // Coordinates are concatenated straight into the call, e.g. initEndMarker(22.5,113.9).
            String showLocation = "javascript:initEndMarker("
                    + orderApply.getToLat() + "," + orderApply.getToLon() + ")";
            mapWebView.loadUrl(showLocation);
        }
    }

    @Override
    public void setCenter() {
        if (orderApply.getFromLat() != null
                && orderApply.getFromLon() != null) {
            String showLocation = "javascript:setCenter("
                    + orderApply.getFromLat() + "," + orderApply.getFromLon() + ")";
            mapWebView.loadUrl(showLocation);
            // The track request runs only when the start coordinates exist, because it sits inside
            // this check.
            initline();
        }
    }

    private void initline() {
        try {
            // Tracks are drawn for every status except these five; a null status also passes this
            // check.
            if (null != orderApply && !"N".equals(orderApply.getStatus())
                    && !"B".equals(orderApply.getStatus()) &&
                    !"C".equals(orderApply.getStatus())
                    && !"A".equals(orderApply.getStatus())
                    && !"S".equals(orderApply.getStatus())) {


                for (int i = 0; i < orderApply.getAllots().size(); i++) {
                    HashMap<String, String> param = new HashMap<String, String>();
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("allotNumber", String.valueOf(orderApply.getAllots().get(i).getId()));
                    jsonObj.put("driverPhone", String.valueOf(orderApply.getAllots().get(i).getDriverId()));
                    // Each track request sends the same fixed carType and mapType.
                    jsonObj.put("carType", "MRCAR");
                    jsonObj.put("mapType", "baidu");
                    param.put("param", jsonObj.toString());
                    String url = MyApplication.getInstance().getTrackUrl("app/common/trackData");
                    // Sends one asynchronous request per allot. Responses may arrive in any order,
                    // and each one draws its own line.
                    HttpUtils.getContentAsync(MyApplication.getInstance(), url, param, new RequestListener(MyApplication.getInstance()) {
                        @Override
                        public void onSuccess(String content) {
                            List<Latitude> list = new JsonParser<Latitude>().parserList(content, Latitude[].class);
                            JSONArray Json = new JSONArray();
                            // Tracks with two or fewer points are skipped; three points produce
                            // drawline([{"lat":..,"lng":..},...]).
                            if (list.size() > 2) {

                                for (Latitude la : list) {
                                    JSONObject jsondiv = new JSONObject();
                                    try {
                                        jsondiv.put("lat", la.getLat());
                                        jsondiv.put("lng", la.getLng());
                                        Json.put(jsondiv);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String showLocation = "javascript:drawline("
                                        + Json.toString() + ")";
                                mapWebView.loadUrl(showLocation);
                            }

                        }
                    });

                }
            }

        } catch (JSONException e) {
            // A JSONException while building any request ends the loop, so the remaining allots
            // send no request.
            e.printStackTrace();
        }
    }


    private void getDriverLocation() {
        if (null != orderApply) {
            List<OrderAllot> allots = orderApply.getAllots();
            // A null or empty allot list sends no request.
            if (allots != null && allots.size() >= 1) {
                for (int i = 0; i < allots.size(); i++) {
                    OrderAllot orderAllot = allots.get(i);
                    final String driverPhone = orderAllot.getDriverPhone();
                    HashMap<String, String> param = new HashMap<String, String>();
                    // The driver's phone number is sent as workNo to look up the current position.
                    param.put("workNo", driverPhone);
                    param.put("meapLoginCheck", "false");
                    String url = MyApplication.getInstance().getTrackUrl("app/common/findPosition");
                    // Copies the loop index into a final variable so that the callback appends to
                    // this allot's array.
                    final int finalI1 = i;
                    HttpUtils.getContentAsync(MyApplication.getInstance(), url, param, new RequestListener(MyApplication.getInstance()) {
                        @Override
                        public void onSuccess(String content) {
                            try {
                                JSONObject jb = new JSONObject(content);
                                // The response must have a non-empty "data" string that parses as
                                // a JSON object with posLat and posLon; otherwise it is ignored.
                                if (jb.has("data") && (!TextUtils.isEmpty(jb.getString("data")))) {
                                    String data = jb.getString("data");
                                    JSONObject jb1 = new JSONObject(data);
                                    if (jb1.has("posLon") && jb1.has("posLat")) {
                                        String showLocation = "javascript:initDriverMarker("
                                                + jb1.getDouble("posLat") + "," + (jb1.getDouble("posLon")) + ")";
                                        mapWebView.loadUrl(showLocation);
                                        JSONObject jsondiv = new JSONObject();
                                        jsondiv.put("lat", jb1.getDouble("posLat"));
                                        jsondiv.put("lng", jb1.getDouble("posLon"));
                                        // A point is appended on every successful poll, even when
                                        // it has not moved, so each allot's path grows by about
                                        // one point every 5 seconds.
                                        listarray.get(finalI1).put(jsondiv);
                                        // The line is drawn only from the third stored point on,
                                        // and after that the whole history is redrawn on each
                                        // poll.
                                        if (listarray.get(finalI1).length() > 2) {
                                            String showLocation1 = "javascript:drawline("
                                                    + String.valueOf(listarray.get(finalI1)) + ")";
                                            mapWebView.loadUrl(showLocation1);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Parse failures are only logged, and the handler loop keeps
                                // running regardless.
                                LogTools.e(e);
                            }


                        }

                        @Override
                        public void onError(String error) {
                            LogTools.e(error);
                        }
                    });
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapWebView.removeAllViews();
        // Clearing all pending messages stops the polling loop, since no further handleMessage
        // call can reschedule it.
        handler.removeCallbacksAndMessages(null);
    }

    private void showUserLocation() {
        BDLocation location = MyApplication.getLocation();
        // With no stored location, the user marker is not drawn or moved.
        if (location != null) {
            // Passes the Baidu location through map_bd2tx and gives the converted lat and lng to
            // initUserMarker.
            Map<String, Double> map = Baidu2TencentUtils.map_bd2tx(location.getLatitude(), location.getLongitude());
            String showLocation = "javascript:initUserMarker("
                    + map.get("lat") + "," + map.get("lng")
                    + ")";
            mapWebView.loadUrl(showLocation);
        }
    }

    /**
     * Its handleMessage receives the activity instance from SafeHandler together with each
     * message.
     */
    private static final class MyHandler extends SafeHandler<ApplyDetailGoogleMapActivity> {
        public MyHandler(ApplyDetailGoogleMapActivity orderDetailGoogleMapActivity) {
            super(orderDetailGoogleMapActivity);
        }

        @Override
        protected void handleMessage(ApplyDetailGoogleMapActivity activity, Message msg) {
            // Each message polls every driver position and refreshes the user marker, then queues
            // the next message 5000 ms later. The loop therefore never stops by itself.
            activity.getDriverLocation();
            activity.showUserLocation();
            activity.handler.sendEmptyMessageDelayed(0, 5000);
        }
    }
}
