/*
 * Shows one ride application in detail (status, code, date, places, drivers or approvers and trip
 * distances) and offers only the actions its status allows. The order comes from the intent, from
 * MyApplication.morderapply, or from the server when an id extra is given. setData then fills the
 * views and sets the status field, which the distance refresh and the click handler read. A
 * main-thread Handler reruns initDis every 30 seconds to fetch trace distances, and two optional
 * polling threads fetch driver positions and odometers until the activity finishes or is
 * destroyed. Subclasses supply the map drawing through three abstract hooks that setData calls
 * last.
 */
package com.huawei.bocar.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.bocar.BaiduLocationWrapper;
import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.Constants;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.OrderAllot;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.Route;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Result;
import com.huawei.bocar.util.CacheDataUtil;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.ImageDownloader;
import com.huawei.bocar.util.OrderUtil;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.TimeUtil;
import com.huawei.bocar.util.Util;
import com.huawei.s00308600.asfactory.AARConfig;
import com.huawei.s00308600.asfactory.yytrace.SBDYYTraceApi;
import com.huawei.s00308600.asfactory.yytrace.SDBTrackListener;

import java.util.HashMap;
import java.util.List;

/**
 * Abstract base for the detail screen: concrete subclasses draw the start and end markers and
 * center the map, while this class holds the order, the view references and the action logic.
 * onCreate must run initViews before loadData, because setData writes into the views that
 * initViews looks up.
 */
@Deprecated
public abstract class ApplyDetailActivity extends MyMapActivity {
    private TextView status_text;
    private TextView order_code_text;
    private TextView time_text;
    private TextView date_text;
    private TextView start_position_text;
    private TextView end_position_text;
    private TextView driver_text;
    private TextView sysuser_text;
    private TextView call_driver_text;
    private TextView call_sysuser_text;
    private TextView distanceView;
    private TextView distance2View;

    /**
     * Protected so subclasses can read it in the map hooks. It is replaced wholesale when the
     * server fetch in loadData returns, so any reference held elsewhere may point at the older
     * object.
     */
    protected OrderApply orderApply;
    /**
     * Copy of orderApply's status, written only in setData and in the cancel callback. It stays
     * null until setData first runs, so initDis does nothing before then.
     */
    private String status;
    /**
     * Volatile so the polling threads, which read it once per cycle, see the write made on the
     * main thread in onDestroy.
     */
    private volatile boolean destroyed;

    private TextView modify_order_text, re_set_car_text, share_text, common_routes_text, to_pingjia_text, delete_text;
    private ImageView head_img;
    private LinearLayout distanceLayout;
    private LinearLayout distance2Layout;
    private TextView order_dealman_tv;
    private LinearLayout sysUserLayout;
    private LinearLayout driverLayout;


    /**
     * Created while the activity is constructed on the main thread, so the runnable and its view
     * updates run on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Repeating distance refresh: first run 1 s after onCreate, then every 30 s, until onDestroy
     * removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initDis();
            // Reposting at the end of each run keeps the chain alive; removeCallbacks in onDestroy
            // is the only thing that stops it.
            handler.postDelayed(this, 30000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bocar_apply_detail);
        BaiduLocationWrapper.getInstance().startLocation();
        // Each screen keeps its own orderApply. onClick also mutates it in place.
        orderApply = (OrderApply) getIntent().getSerializableExtra("OrderApply");

        initViews();
        // loadData runs later in this same method, so by the first tick status is set whenever a
        // local order was available. For an order that only arrives from the server, status stays
        // null until the response lands.
        handler.postDelayed(runnable, 1000);
        initMapViews();
        loadData();
    }


    /**
     * Only statuses S and K fetch distances. Type "5" hides both distance rows instead. At most
     * the first two allots are queried, matching the two distance views, and an empty allot list
     * leads to no query at all.
     */
    private void initDis() {
        if ("S".equals(status) || "K".equals(status)) {
            if ("5".equals(orderApply.getType())) {
                distance2Layout.setVisibility(View.GONE);
                distanceLayout.setVisibility(View.GONE);
            } else {
                if (orderApply.getAllots().size() == 1) {
                    getDis(0);
                } else if (orderApply.getAllots().size() > 1) {
                    getDis(0);
                    getDis(1);
                }
            }
        }
    }

    /**
     * Asks the trace service for the distance driven by allot i's driver. The driver phone is used
     * as the tracked entity name, and the window runs from the actual start date to now, capped at
     * 24 hours. An allot with no actual start date is skipped, so its view keeps its previous
     * text.
     */
    private void getDis(final int i) {
        if (orderApply.getAllots().get(i).getActualStartDate() != null) {
            SBDYYTraceApi.getInstance().queryDistance(AARConfig.getDriverserviceId(), orderApply.getAllots().get(i).getDriverPhone(), orderApply.getAllots().get(i).getActualStartDate().getTime(), getEndTime(orderApply.getAllots().get(i).getActualStartDate().getTime(), System.currentTimeMillis()), new SDBTrackListener() {
                @Override
                public void onDistanceCallback(int errorNo, String name, double distance) {
                    // A zero distance is ignored, so a temporarily empty trace never overwrites a
                    // value already shown.
                    if (distance != 0.0) {
                        // The callback may arrive off the main thread, so the text update is
                        // posted to the UI thread.
                        ApplyDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The returned name is matched against the driver phones to choose
                                // the view: first allot to distanceView, second to distance2View.
                                // Meters are divided by 1000 before formatting, e.g. 12345 m
                                // becomes 12.345 km, which Common.twoScale then formats.
                                if (orderApply.getAllots().size() == 1) {
                                    if (orderApply.getAllots().get(0).getDriverPhone().equals(name)) {
                                        distanceView.setText(Common.twoScale((float) distance / 1000));
                                    }
                                } else if (orderApply.getAllots().size() > 1) {
                                    if (orderApply.getAllots().get(0).getDriverPhone().equals(name)) {
                                        distanceView.setText(Common.twoScale((float) distance / 1000));
                                    } else if (orderApply.getAllots().get(1).getDriverPhone().equals(name)) {
                                        distance2View.setText(Common.twoScale((float) distance / 1000));
                                    }
                                }

                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Example: start 0 and end 30 hours later returns 86,400,000 ms (24 h after start). A gap of
     * exactly 24 h is not greater than the limit, so end is returned unchanged.
     */
    private long getEndTime(long start, long end) {
        //如果开始时间和结束时间超过了24小时则返回开始时间后24小时，否则返回结束时间
        if (end - start > (24 * 60 * 60 * 1000)) {
            return start + (24 * 60 * 60 * 1000);
        }
        return end;
    }

    @Override
    protected void initViews() {
        // super.initViews runs first so the base map screen sets up its own views before this
        // class looks up the detail views.
        super.initViews();
        status_text = (TextView) findViewById(R.id.status_text);
        order_code_text = (TextView) findViewById(R.id.order_code_text);
        time_text = (TextView) findViewById(R.id.time_text);
        date_text = (TextView) findViewById(R.id.date_text);
        start_position_text = (TextView) findViewById(R.id.start_position_text);
        end_position_text = (TextView) findViewById(R.id.end_position_text);
        driver_text = (TextView) findViewById(R.id.driver_text);
        sysuser_text = (TextView) findViewById(R.id.sysuser_text);
        call_driver_text = (TextView) findViewById(R.id.call_driver_text);
        call_sysuser_text = (TextView) findViewById(R.id.call_sysuser_text);
        re_set_car_text = (TextView) findViewById(R.id.re_set_car_text);
        modify_order_text = (TextView) findViewById(R.id.modify_order_text);
        share_text = (TextView) findViewById(R.id.share_text);
        common_routes_text = (TextView) findViewById(R.id.common_routes_text);
        to_pingjia_text = (TextView) findViewById(R.id.to_pingjia_text);
        delete_text = (TextView) findViewById(R.id.delete_text);
        head_img = (ImageView) findViewById(R.id.head_img);

        distanceView = (TextView) findViewById(R.id.distance1_view);
        distance2View = (TextView) findViewById(R.id.distance2_view);
        distanceLayout = (LinearLayout) findViewById(R.id.distance_layout);
        distance2Layout = (LinearLayout) findViewById(R.id.distance2_layout);
        order_dealman_tv = (TextView) findViewById(R.id.order_dealman_tv);
        sysUserLayout = (LinearLayout) findViewById(R.id.sysuser_layout);
        driverLayout = (LinearLayout) findViewById(R.id.driver_layout);
        // Every action label routes to onClick, which tells them apart by view id.
        modify_order_text.setOnClickListener(this);
        share_text.setOnClickListener(this);
        re_set_car_text.setOnClickListener(this);
        call_sysuser_text.setOnClickListener(this);
        call_driver_text.setOnClickListener(this);
        common_routes_text.setOnClickListener(this);
        to_pingjia_text.setOnClickListener(this);
        delete_text.setOnClickListener(this);

        if ("S".equals(status) && "5".equals(orderApply.getType())) {
            distance2Layout.setVisibility(View.GONE);
            distanceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the order in three steps. The intent extra, set in onCreate, comes first.
     * MyApplication.morderapply is the fallback. If an OrderApply_id extra is present, a server
     * fetch follows. setData therefore can run twice: once now with the local order and again when
     * the fetch succeeds with the server copy.
     */
    private void loadData() {
        if (orderApply == null) {
            orderApply = MyApplication.morderapply;
        }
        // -1 is the "no id" default, so only an explicit id triggers the fetch.
        int id = getIntent().getIntExtra("OrderApply_id", -1);
        if (id != -1) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("id", id + "");

            HttpUtils.getContentAsync(this, getUrl("app/passenger/apply_detail.do"),
                    param, new RequestListener(this) {
                        @Override
                        public void onSuccess(String content) {
                            // The parsed server copy replaces the local order entirely, and
                            // setData redraws every view from it.
                            orderApply = new JsonParser<OrderApply>().parserEntity(content,
                                    OrderApply.class);
                            setData();
                        }
                    });

        }
        // The local order is shown right away so the screen is not blank while the fetch is
        // pending.
        if (orderApply != null) {
            setData();
        }
    }

    /**
     * Redraws everything from orderApply. It returns silently on a null order. It closes the
     * screen when the app is not in the mode reported by getMode and the user is not logged in. It
     * sets the status field, picks which actions and rows are visible per status, formats the date
     * and time, loads the first driver's photo and finally calls the three map hooks.
     */
    @SuppressLint("SimpleDateFormat")
    private void setData() {
        if (orderApply == null) {
            return;
        }
        // Shows a toast and finishes instead of rendering, and the return stops any view updates
        // on the closing screen.
        if (!MyApplication.getMode() && !MyApplication.getInstance().isLogin()) {
            toast(R.string.str_apply_detail_nologin);
            finish();
            return;
        }
        order_code_text.setText(orderApply.getApplyNumber());
        // Stored here because initDis and the cancel flow read the field rather than the order.
        status = orderApply.getStatus();

        status_text.setText(OrderUtil.getOrderStatusDisplay(this, orderApply));
        // For new orders the first user is shown as the handler, or a placeholder when there are
        // none.
        if ("N".equals(status)) {
            if (orderApply.getUsers().size() > 0) {
                sysuser_text.setText(orderApply.getUsers().get(0).getUsername());

            } else {
                sysuser_text.setText(R.string.str_order_no_sysuser);
            }
        }
        // Builds "name car" pairs joined by commas. Example: two allots give "A X1,B X2," and the
        // last comma is cut to "A X1,B X2". With any allot present the string always contains a
        // comma, so the cut always runs.
        if (orderApply.getAllots().size() > 0) {
            String str = "";
            for (OrderAllot orderAllot : orderApply.getAllots()) {
                str += orderAllot.getDriverName() + " " + orderAllot.getCarCode() + ",";
            }
            if (str.contains(",")) {
                str = str.substring(0, str.lastIndexOf(","));
            }
            driver_text.setText(str);
        }

        // A rejected order shows its back reason, falling back to a default string when the reason
        // is empty.
        if ("B".equals(status)) {
            String reason;
            if (!TextUtils.isEmpty(orderApply.getBackReason())) {
                reason = orderApply.getBackReason();
            } else {
                reason = getResources().getString(R.string.str_person_info_default);
            }
            order_dealman_tv.setText(getResources().getString(R.string.turn_down_reason) + ": " + reason);
        }
        // Statuses F and E with at least one allot show odometers. A null odometer is stored back
        // as 0 so the division and later reads see a number.
        if (("F".equals(status) || "E".equals(status)) && orderApply.getAllots().size() > 0) {

            if (orderApply.getAllots().get(0).getOdometer() == null) {
                orderApply.getAllots().get(0).setOdometer((double) 0);
            }
            distanceView.setText(Common.twoScale((float) (orderApply.getAllots().get(0).getOdometer() / 1000.0)));
            if (orderApply.getAllots().size() > 1) {
                if (orderApply.getAllots().get(1).getOdometer() == null) {
                    orderApply.getAllots().get(1).setOdometer((double) 0);
                }
                distance2View.setText(Common.twoScale((float) (orderApply.getAllots().get(1).getOdometer() / 1000.0)));
            }
        }

        // Status N: the order can still be modified or deleted and the handler can be called.
        // Driver and distance rows are hidden.
        if ("N".equals(status)) {
            modify_order_text.setVisibility(View.VISIBLE);
            re_set_car_text.setVisibility(View.GONE);
            call_sysuser_text.setVisibility(View.VISIBLE);
            call_driver_text.setVisibility(View.GONE);
            common_routes_text.setVisibility(View.GONE);
            delete_text.setVisibility(View.VISIBLE);
            to_pingjia_text.setVisibility(View.GONE);
            distanceLayout.setVisibility(View.GONE);
            sysUserLayout.setVisibility(View.VISIBLE);
            driverLayout.setVisibility(View.GONE);
            share_text.setVisibility(View.GONE);
            // Approval status "2" keeps the N buttons, also offers saving the route, and shows the
            // approval remark with the approval-rejected label instead of the normal status text.
            if (!TextUtils.isEmpty(orderApply.getApprovalStatus()) && orderApply.getApprovalStatus().equals("2")) {
                modify_order_text.setVisibility(View.VISIBLE);
                re_set_car_text.setVisibility(View.GONE);
                call_sysuser_text.setVisibility(View.VISIBLE);
                call_driver_text.setVisibility(View.GONE);
                common_routes_text.setVisibility(View.VISIBLE);
                delete_text.setVisibility(View.VISIBLE);
                to_pingjia_text.setVisibility(View.GONE);
                distanceLayout.setVisibility(View.GONE);
                sysUserLayout.setVisibility(View.VISIBLE);
                driverLayout.setVisibility(View.GONE);
                share_text.setVisibility(View.GONE);
                order_dealman_tv.setText(getResources().getString(R.string.turn_down_reason) + ": " + orderApply.getApprovalRemark());
                status_text.setText(getResources().getString(R.string.str_order_state_approve_back));
                sysuser_text.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(orderApply.getApprovalStatus()) && orderApply.getApprovalStatus().equals("0")) {
                modify_order_text.setVisibility(View.GONE);
                re_set_car_text.setVisibility(View.GONE);
                call_sysuser_text.setVisibility(View.VISIBLE);
                call_driver_text.setVisibility(View.GONE);
                common_routes_text.setVisibility(View.VISIBLE);
                delete_text.setVisibility(View.GONE);
                to_pingjia_text.setVisibility(View.GONE);
                distanceLayout.setVisibility(View.GONE);
                sysUserLayout.setVisibility(View.VISIBLE);
                driverLayout.setVisibility(View.GONE);
                share_text.setVisibility(View.GONE);
                status_text.setText(getResources().getString(R.string.str_apply_status_new_approve));

                String approvalName = "";
                if (!Common.isNull(orderApply.getApprovalName())) {
                    approvalName = orderApply.getApprovalName();
                }
                sysuser_text.setText(approvalName);
            }
        } else if ("B".equals(status)) {
            modify_order_text.setVisibility(View.VISIBLE);
            re_set_car_text.setVisibility(View.GONE);
            call_sysuser_text.setVisibility(View.VISIBLE);
            call_driver_text.setVisibility(View.GONE);
            common_routes_text.setVisibility(View.VISIBLE);
            delete_text.setVisibility(View.VISIBLE);
            to_pingjia_text.setVisibility(View.GONE);
            distanceLayout.setVisibility(View.GONE);
            sysUserLayout.setVisibility(View.VISIBLE);
            driverLayout.setVisibility(View.GONE);
            share_text.setVisibility(View.GONE);
        } else if ("A".equals(status)) {
            modify_order_text.setVisibility(View.GONE);
            re_set_car_text.setVisibility(View.GONE);
            call_sysuser_text.setVisibility(View.GONE);
            call_driver_text.setVisibility(View.VISIBLE);
            common_routes_text.setVisibility(View.VISIBLE);
            delete_text.setVisibility(View.VISIBLE);
            to_pingjia_text.setVisibility(View.GONE);
            distanceLayout.setVisibility(View.GONE);
            sysUserLayout.setVisibility(View.GONE);
            driverLayout.setVisibility(View.VISIBLE);
            share_text.setVisibility(View.VISIBLE);
        } else if ("S".equals(status)) {
            modify_order_text.setVisibility(View.GONE);
            re_set_car_text.setVisibility(View.GONE);
            call_sysuser_text.setVisibility(View.GONE);
            call_driver_text.setVisibility(View.VISIBLE);
            common_routes_text.setVisibility(View.VISIBLE);
            delete_text.setVisibility(View.VISIBLE);
            to_pingjia_text.setVisibility(View.GONE);
            distanceLayout.setVisibility(View.VISIBLE);
            if (orderApply.getAllots().size() > 1) {
                distance2Layout.setVisibility(View.VISIBLE);
            } else {
                distance2Layout.setVisibility(View.GONE);
            }
            sysUserLayout.setVisibility(View.GONE);
            driverLayout.setVisibility(View.VISIBLE);
            share_text.setVisibility(View.GONE);
        } else if ("F".equals(status)) {
            modify_order_text.setVisibility(View.GONE);
            re_set_car_text.setVisibility(View.GONE);
            call_sysuser_text.setVisibility(View.GONE);
            call_driver_text.setVisibility(View.VISIBLE);
            common_routes_text.setVisibility(View.VISIBLE);
            delete_text.setVisibility(View.GONE);
            to_pingjia_text.setVisibility(View.VISIBLE);
            distanceLayout.setVisibility(View.VISIBLE);
            if (orderApply.getAllots().size() > 1) {
                distance2Layout.setVisibility(View.VISIBLE);
            } else {
                distance2Layout.setVisibility(View.GONE);
            }
            sysUserLayout.setVisibility(View.GONE);
            driverLayout.setVisibility(View.VISIBLE);
            share_text.setVisibility(View.GONE);
        } else if ("E".equals(status)) {
            modify_order_text.setVisibility(View.GONE);
            re_set_car_text.setVisibility(View.VISIBLE);
            call_sysuser_text.setVisibility(View.GONE);
            call_driver_text.setVisibility(View.GONE);
            common_routes_text.setVisibility(View.VISIBLE);
            delete_text.setVisibility(View.GONE);
            distanceLayout.setVisibility(View.VISIBLE);

            if (orderApply.getEvals().size() == 0) {
                to_pingjia_text.setVisibility(View.GONE);
            } else {
                to_pingjia_text.setVisibility(View.VISIBLE);
                to_pingjia_text.setText(R.string.str_order_state_finish_eval);
            }
            if (orderApply.getAllots().size() == 0) {
                to_pingjia_text.setVisibility(View.GONE);
            } else {
                distance2Layout.setVisibility(View.GONE);
            }
            // This final check sets the second distance row from the allot count alone, and it
            // runs after the earlier allot check.
            if (orderApply.getAllots().size() > 1) {
                distance2Layout.setVisibility(View.VISIBLE);
            } else {
                distance2Layout.setVisibility(View.GONE);
            }
            sysUserLayout.setVisibility(View.GONE);
            driverLayout.setVisibility(View.VISIBLE);
            share_text.setVisibility(View.GONE);
        } else if ("C".equals(status)) {
            modify_order_text.setVisibility(View.GONE);
            re_set_car_text.setVisibility(View.VISIBLE);
            call_sysuser_text.setVisibility(View.GONE);
            call_driver_text.setVisibility(View.GONE);
            common_routes_text.setVisibility(View.VISIBLE);
            delete_text.setVisibility(View.GONE);
            to_pingjia_text.setVisibility(View.GONE);
            distanceLayout.setVisibility(View.GONE);
            sysUserLayout.setVisibility(View.GONE);
            driverLayout.setVisibility(View.GONE);
            share_text.setVisibility(View.GONE);
        } else if ("T".equals(status)) {
            modify_order_text.setVisibility(View.GONE);
            re_set_car_text.setVisibility(View.VISIBLE);
            call_sysuser_text.setVisibility(View.GONE);
            call_driver_text.setVisibility(View.GONE);
            common_routes_text.setVisibility(View.VISIBLE);
            delete_text.setVisibility(View.GONE);
            to_pingjia_text.setVisibility(View.GONE);
            distanceLayout.setVisibility(View.GONE);
            sysUserLayout.setVisibility(View.GONE);
            driverLayout.setVisibility(View.GONE);
            share_text.setVisibility(View.GONE);
        }

        // Dates are formatted in the order's city time zone, not the device's.
        String timezone = CityWrapper.getInstance().getTimezoneByCityId(orderApply.getCityId());
        String startDate = TimeUtil.getSimpleDateFormat("MM-dd", timezone).format(orderApply.getStartDate());
        String startTime = TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getStartDate());

        if (!TextUtils.isEmpty(orderApply.getFromPlace())) {
            start_position_text.setText(orderApply.getFromPlace());
        }
        if (!TextUtils.isEmpty(orderApply.getToPlace())) {
            end_position_text.setText(orderApply.getToPlace());
        }
        // Before a driver is assigned, the application's start date is shown. For A, S, F and E,
        // the first allot's start date wins when it is set. With no allots in those statuses, the
        // date and time views are left as they were.
        if (!status.equals("A") && !status.equals("S") && !status.equals("F") && !status.equals("E")) {
            date_text.setText(startDate);
            time_text.setText(startTime);
        } else {
            List<OrderAllot> orderAllotList = orderApply.getAllots();
            if (orderAllotList.size() > 0) {
                OrderAllot mAllot = orderAllotList.get(0);
                if (mAllot.getStartDate() != null) {
                    startDate = TimeUtil.getSimpleDateFormat("MM-dd", timezone).format(
                            mAllot.getStartDate());
                    startTime = TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(
                            mAllot.getStartDate());
                    date_text.setText(startDate);
                    time_text.setText(startTime);
                } else {
                    date_text.setText(startDate);
                    time_text.setText(startTime);
                }
            }
        }


        // The head image is the first driver's photo, addressed by driver phone.
        if (orderApply.getAllots() != null && orderApply.getAllots().size() > 0) {
            ImageDownloader.getInstance().download(
                    MyApplication.getInstance().getPhotoUrl(
                            orderApply.getAllots().get(0).getDriverPhone()), head_img);
        }

        // Subclass hooks run after the fields are filled, so they see the current orderApply and
        // run again on every redraw.
        showStartLocation();
        showEndLocation();
        setCenter();

    }


    /**
     * While status is A or S, one background thread sends a position request for every allot, then
     * sleeps 30 s. It loops until isFinishing() turns true or the activity is destroyed, checked
     * once per cycle. An interrupt
     * is only logged and the loop goes on.
     */
    public void showDriverLocation() {
        if (orderApply.getStatus().equals("A") || orderApply.getStatus().equals("S")) {
            // 获取司机位置
            new Thread() {
                public void run() {
                    while (!isFinishing() && !destroyed) {
                        // The allot list is read again each cycle, so a newer orderApply from
                        // loadData is picked up on the next pass.
                        for (int i = 0; i < orderApply.getAllots().size(); i++) {
                            final OrderAllot allot = orderApply.getAllots().get(i);
                            HashMap<String, String> param = new HashMap<String, String>();
                            param.put("driverId", allot.getDriverId() + "");
                            // Requests are async, so the loop does not wait for replies. A slow
                            // server can have replies from several cycles in flight at once.
                            HttpUtils.getContentAsync(ApplyDetailActivity.this,
                                    getUrl("app/passenger/driver_position.do"), param,
                                    new RequestListener(ApplyDetailActivity.this, false) {
                                        @Override
                                        public void onSuccess(String content) {
                                            // A null result is skipped. Otherwise posLat and
                                            // posLon must be present and numeric, or parsing
                                            // throws inside onSuccess.
                                            Result result = new JsonParser<>().parserResult(content);
                                            if (result != null) {
                                                Location location = new Location("gps");
                                                location.setLatitude(Double.parseDouble(result.getData().get("posLat").toString()));
                                                location.setLongitude(Double.parseDouble(result.getData().get("posLon").toString()));
                                            }
                                        }

                                        @Override
                                        public void onError(String error) {
                                        }

                                        @Override
                                        public void onException(Exception e) {
                                        }
                                    });
                        }

                        try {
                            // Sleeps 30 s between cycles, so a stop can take up to that long to be
                            // noticed.
                            sleep(30 * 1000);
                        } catch (InterruptedException e) {
                            if (!TextUtils.isEmpty(e.getMessage()))
                                MyLog.i("Exception", e.getMessage());
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * While status is S, it polls allot odometers every 30 s on a background thread until the
     * activity is finishing or destroyed.
     */
    public void showDrivingDistance() {
        if (orderApply.getStatus().equals("S")) {
            // 获取乘车里程信息
            new Thread() {
                public void run() {
                    while (!isFinishing() && !destroyed) {
                        HashMap<String, String> param = new HashMap<String, String>();
                        // The request is keyed by the order's allot id and the reply is a list of
                        // allots with odometers.
                        param.put("id", orderApply.getOrderApplyAllotId() + "");
                        HttpUtils.getContentAsync(ApplyDetailActivity.this,
                                getUrl("app/passenger/allot_odometer.do"), param,
                                new RequestListener(ApplyDetailActivity.this, false) {
                                    @Override
                                    public void onSuccess(String content) {
                                        List<OrderAllot> orderAllots = new JsonParser<OrderAllot>()
                                                .parserList(content, OrderAllot[].class);
                                        if (orderAllots != null && orderAllots.size() > 0) {
                                            for (OrderAllot allot : orderAllots) {
                                                // A null odometer becomes 0 so the copy and the
                                                // later division always see a number.
                                                if (allot.getOdometer() == null) {
                                                    allot.setOdometer((double) 0);
                                                }
                                                // Each returned allot's odometer is copied onto the
                                                // order's allot with the same id. Ids that match
                                                // nothing are dropped.
                                                for (OrderAllot result_allot : orderApply.getAllots()) {
                                                    if (allot.getId().intValue() == result_allot.getId().intValue()) {
                                                        // 只取最新的里程
                                                        result_allot.setOdometer(allot.getOdometer());
                                                    }
                                                }
                                            }

                                            if (orderApply.getAllots().get(0).getOdometer() == null) {
                                                orderApply.getAllots().get(0)
                                                        .setOdometer((double) 0);
                                            }

                                            if (orderApply.getAllots().size() > 1) {
                                                if (orderApply.getAllots().get(1).getOdometer() == null) {
                                                    orderApply.getAllots().get(1)
                                                            .setOdometer((double) 0);
                                                }
                                                // Refreshes distance2View only when a second allot
                                                // exists, in km after dividing meters by 1000.
                                                distance2View.setText(Common
                                                        .twoScale((float) (orderApply.getAllots()
                                                                .get(1).getOdometer() / 1000.0)));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {
                                    }

                                    @Override
                                    public void onException(Exception e) {
                                    }
                                });

                        try {
                            sleep(30 * 1000);
                        } catch (InterruptedException e) {
                            if (!TextUtils.isEmpty(e.getMessage()))
                                MyLog.i("Exception", e.getMessage());
                        }
                    }
                }
            }.start();
        }
    }


    /**
     * Dispatches the action labels by view id. modify and re-order hand the shared orderApply to
     * the editing screen and finish this one. The call, save-route, evaluate, delete and share
     * actions stay on this screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.modify_order_text:
                // Type "0" opens the general booking screen. Type "1" opens the airport screen in
                // pickup mode. Any other type opens it in drop-off mode.
                if ("0".equals(orderApply.getType())) {
                    intent = new Intent(ApplyDetailActivity.this, WantOrderCarActivity.class);
                } else if ("1".equals(orderApply.getType())) { // 接机
                    intent = new Intent(this, DropOffPickUpActivity.class);
                    intent.putExtra("dropOffOrPickUp", "jieji");
                    intent.putExtra("isModify", true);
                } else { // 送机
                    intent = new Intent(this, DropOffPickUpActivity.class);
                    intent.putExtra("dropOffOrPickUp", "songji");
                    intent.putExtra("isModify", true);
                }
                // When an N order was rejected in approval, the approval fields are cleared on the
                // shared object before handing it over, so the edit screen starts with no leftover
                // approval data.
                if ("N".equals(orderApply.getStatus()) && !TextUtils.isEmpty(orderApply.getApprovalStatus()) && (orderApply.getApprovalStatus().equalsIgnoreCase("2"))) {
                    orderApply.setStatus("N");
                    orderApply.setApproverPhone(null);
                    orderApply.setApprovalWorkNo(null);
                    orderApply.setApprovalName(null);
                    orderApply.setApprovalRemark(null);
                    orderApply.setApprovalStatus(null);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("re_OrderApply", orderApply);
                intent.putExtras(bundle);
                startActivity(intent);
                // The detail screen closes, so returning from the edit screen does not show the
                // old state.
                finish();
                break;
            case R.id.re_set_car_text:
                if ("0".equals(orderApply.getType())) {
                    intent = new Intent(ApplyDetailActivity.this, WantOrderCarActivity.class);
                } else if ("1".equals(orderApply.getType())) { // 接机
                    intent = new Intent(this, DropOffPickUpActivity.class);
                    intent.putExtra("dropOffOrPickUp", "jieji");
                } else { // 送机
                    intent = new Intent(this, DropOffPickUpActivity.class);
                    intent.putExtra("dropOffOrPickUp", "songji");
                }
                Bundle re_bundle = new Bundle();
                re_bundle.putSerializable("re_OrderApply", orderApply);
                // reApply marks a fresh booking from this order, as opposed to an edit. isModify
                // is sent on every path here.
                re_bundle.putSerializable("reApply", true);
                intent.putExtras(re_bundle);
                intent.putExtra("isModify", true);
                startActivity(intent);
                finish();
                break;
            case R.id.call_sysuser_text:
                // More than one user goes through OrderUtil.callphone with mode 1. A single user
                // is dialed directly, and none shows a toast.
                if (orderApply.getUsers().size() > 1) {
                    OrderUtil.callphone(ApplyDetailActivity.this, orderApply.getUsers(), 1);
                } else if (orderApply.getUsers().size() > 0) {
                    String phonoNum = orderApply.getUsers().get(0).getPhoneNo();
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel://" + phonoNum)));
                } else {
                    CustomToast.show(this, R.string.str_order_no_sysuser);
                }
                break;
            case R.id.call_driver_text:
                // More than one allot uses the chooser with mode 0. Otherwise the first allot is
                // dialed, which requires at least one allot to exist.
                if (orderApply.getAllots().size() > 1) {
                    OrderUtil.callphone(ApplyDetailActivity.this, orderApply.getAllots(),
                            0);
                } else {
                    String phonoNum = orderApply.getAllots().get(0).getDriverPhone();
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel://" + phonoNum)));
                }
                break;
            case R.id.common_routes_text:
                // The new route copies the order's places and coordinates and is named "New"
                // followed by the order id.
                Route route = new Route();
                route.setWorkNo(orderApply.getWorkNo());
                route.setName("New" + orderApply.getId());
                route.setFromPlace(orderApply.getFromPlace());
                route.setFromAddr(orderApply.getFromAddr());
                route.setToPlace(orderApply.getToPlace());
                route.setToAddr(orderApply.getToAddr());
                route.setFromLat(orderApply.getFromLat());
                route.setFromLon(orderApply.getFromLon());
                route.setToLat(orderApply.getToLat());
                route.setToLon(orderApply.getToLon());
                List<Route> caches = new CacheDataUtil<Route>().getList(Constants.getCommonRouteCacheName(), Route[].class);
                boolean exist = false;
                for (Route route2 : caches) {
                    // Cached entries with a missing place, or a new route with a missing place,
                    // are skipped. Duplicates are found only by equal from and to place names.
                    if (route2 == null || TextUtils.isEmpty(route2.getFromPlace()) || TextUtils.isEmpty(route.getFromPlace()) || TextUtils.isEmpty(route2.getToPlace()) || TextUtils.isEmpty(route.getToPlace()))
                        continue;
                    if (route2.getFromPlace().equals(route.getFromPlace()) && route2.getToPlace().equals(route.getToPlace())) {
                        exist = true;
                    }
                }
                // An existing route only shows a toast. break leaves the switch before any request
                // is sent.
                if (exist) {
                    toast(R.string.str_route_exist);
                    break;
                }
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("param", Common.writeValueAsString(route));
                // Action "I" is sent with the route serialized as the "param" value.
                param.put("action", "I");
                HttpUtils.getContentAsync(ApplyDetailActivity.this, MyApplication.getInstance()
                        .getUrl("app/passenger/route.do"), param, new RequestListener(
                        ApplyDetailActivity.this, true) {
                    @Override
                    public void onSuccess(String content) {
                        CustomToast.show(ApplyDetailActivity.this,
                                R.string.add_routes_success);
                        // The route is added to the local cache only after the server accepts it,
                        // so later duplicate checks include it.
                        new CacheDataUtil<Route>().save(Constants.getCommonRouteCacheName(),
                                Route[].class, route);
                    }
                });
                break;
            case R.id.to_pingjia_text:
                // The order reaches the evaluation screen through the static
                // MyApplication.morderapply, not the intent. Request code 100 ties the result back
                // to onActivityResult.
                MyApplication.morderapply = orderApply;
                intent = new Intent(ApplyDetailActivity.this, PingJiaActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.delete_text:
                // Cancelling asks for confirmation first, and only the positive button sends the
                // request.
                new MyAlertDialog(this, R.string.str_apply_alert_ask_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // Only the id and the new status T are sent, not the full
                                    // order.
                                    OrderApply orderApplyParam = new OrderApply();
                                    orderApplyParam.setId(orderApply.getId());
                                    orderApplyParam.setStatus("T");
                                    HashMap<String, String> param = new HashMap<String, String>();
                                    param.put("param", Common.writeValueAsString(orderApplyParam));
                                    HttpUtils.getContentAsync(ApplyDetailActivity.this,
                                            MyApplication.getInstance().getUrl(
                                                    "app/passenger/apply_status_edit.do"), param,
                                            new RequestListener(ApplyDetailActivity.this, true) {
                                                @Override
                                                public void onSuccess(String content) {
                                                    // On success the local order, the status field and
                                                    // the views are switched to the T layout directly,
                                                    // without calling setData.
                                                    orderApply.setStatus("T");
                                                    status = "T";
                                                    distanceLayout.setVisibility(View.GONE);
                                                    distance2Layout.setVisibility(View.GONE);
                                                    modify_order_text.setVisibility(View.GONE);
                                                    re_set_car_text.setVisibility(View.VISIBLE);
                                                    call_sysuser_text.setVisibility(View.GONE);
                                                    call_driver_text.setVisibility(View.GONE);
                                                    common_routes_text.setVisibility(View.VISIBLE);
                                                    delete_text.setVisibility(View.GONE);
                                                    to_pingjia_text.setVisibility(View.GONE);
                                                    status_text.setText(R.string.str_order_state_termination);
                                                    sysUserLayout.setVisibility(View.GONE);
                                                    driverLayout.setVisibility(View.GONE);
                                                    CustomToast.show(ApplyDetailActivity.this,
                                                            R.string.str_apply_cancel_success);

                                                }
                                            });
                                }
                            }
                        }).show();
                break;
            case R.id.share_text:
                // The share text uses the application's start time in the city time zone and the
                // first driver's name and phone. Null places become empty strings.
                String timezone = CityWrapper.getInstance().getTimezoneByCityId(orderApply.getCityId());
                String startTime = TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getStartDate());
                if (startTime == null) {
                    startTime = "";
                }
                String fromPlace = "";
                String toPlace = "";
                String driverName = "";
                String driverPhone = "";
                if (orderApply.getFromPlace() == null) {
                    fromPlace = "";
                } else {
                    fromPlace = orderApply.getFromPlace();
                }
                if (orderApply.getToPlace() == null) {
                    toPlace = "";
                } else {
                    toPlace = orderApply.getToPlace();
                }

                if (orderApply.getAllots() != null && orderApply.getAllots().size() > 0) {
                    driverName = orderApply.getAllots().get(0).getDriverName();
                    driverPhone = orderApply.getAllots().get(0).getDriverPhone();
                }

                // Each %Ns is a minimum-width string spec, not a position, so arguments fill in
                // order, and values shorter than N are left-padded with spaces.
                String content = String.format(
                        "我用手机申请了用车服务，现在将派车详情分享给你，司机：%1s , 手机号：%2s , 时间：%3s , 上车地点：%4s , 下车地点：%5s , Mr.Car真心不错，你也下载试试吧，猛戳：http://t.cn/R79Rdyb", driverName, driverPhone, startTime, fromPlace, toPlace);
                // Cleared before the share sheet opens. The flag lives on MyApplication, so it is
                // global, not tied to this screen.
                MyApplication.doShareStatistics = false;
                Util.Share(this, share_text, content, false, false, null);
                break;
            default:
                break;
        }
    }

    /**
     * Subclass hook to draw the start marker from orderApply. setData calls it on every redraw.
     */
    protected abstract void showStartLocation();

    protected abstract void showEndLocation();

    protected abstract void setCenter();

    /**
     * Only a RESULT_OK from the evaluation screen (request 100) changes the labels, to the
     * evaluated status and the finished-evaluation text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            status_text.setText(R.string.str_order_state_eval);
            to_pingjia_text.setText(R.string.str_order_state_finish_eval);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the distance refresh before teardown. The polling threads from showDriverLocation
        // and showDrivingDistance end at their next check of the destroyed flag.
        destroyed = true;
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
