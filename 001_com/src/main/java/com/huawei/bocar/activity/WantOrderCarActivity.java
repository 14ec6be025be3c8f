/*
 * Collects the details of a car booking in one of three modes chosen on an indicator bar: single
 * trip, round trip, or use-now with a duration. It then hands the finished OrderApply to the next
 * screen. On start it fills the form from an earlier order, a contact or a saved route passed in
 * the Intent, or else from the logged-in passenger. Date-wheel dialogs fill the time fields, with
 * callbacks routed on selectStartTimeType or selectEndTimeType; places and stops are picked in
 * DestinationActivity and come back through onActivityResult by request code. Each place change
 * starts an asynchronous distance query into an estimateMileage field, every watched text change
 * reruns onTextChanged to enable submit for the current mode, and submitApply validates, builds
 * the order and picks the next screen.
 */
package com.huawei.bocar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.DateWheel.listener.BaseDialog;
import com.huawei.bocar.DateWheel.listener.DateWheelView;
import com.huawei.bocar.DateWheel.listener.DateWheelView2;
import com.huawei.bocar.DateWheel.listener.DateWheelView3;
import com.huawei.bocar.DateWheel.listener.DateWheelView4;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.Addr;
import com.huawei.bocar.entity.City;
import com.huawei.bocar.entity.Contacts;
import com.huawei.bocar.entity.Office;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.Purpose;
import com.huawei.bocar.entity.Route;
import com.huawei.bocar.map.IMap;
import com.huawei.bocar.map.MapFactory;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.MyDialogUilt;
import com.huawei.bocar.util.OrderUtil;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.StringUtil;
import com.huawei.bocar.util.TimeUtil;
import com.huawei.bocar.view.IndicatorWant;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 我要订车页面 (订车界面)
 */
public class WantOrderCarActivity extends MyActivity implements CityWrapper.CityListener, TextWatcher, IndicatorWant.OnIndicateListener {

    /**
     * 消息码
     */
    private static final int SELECTGOOUT = 21;

    /**
     * SELECTGOOUT, SELECTBACK and SELECTSINGLE tag which trip a time picker serves: onClick stores
     * one in selectStartTimeType or selectEndTimeType just before opening the dialog, and callBack
     * and callBack1 compare against them to pick the views and the stored start millis to use.
     */
    private static final int SELECTBACK = 22;

    private static final int SELECTSINGLE = 23;

    private static final String TAG = "WantOrderCarActivity";

    /**
     * 双程
     */
    private static final int mDOUBLE = 39;

    /**
     * now用车
     */
    private static final int mNOW = 41;

    /**
     * 单程
     */
    private static final int mSINGLE = 40;

    /**
     * 路线
     */
    private TextView addBackRoutes;

    /**
     * 去程
     */
    private TextView addGooutRoutes;

    /**
     * 添加路线的组件
     */
    private TextView addSingleRoutes;

    private ImageButton add_passenger_bt;

    /**
     * Round-trip places: backFromAddr is also set when the go-out destination is chosen (request
     * 201) and backToAddr when the go-out start is chosen (request 200), so the return leg
     * defaults to the reverse of the outward one until it is picked separately.
     */
    private Addr backFromAddr;

    private Addr backToAddr;

    private ImageButton back_button;

    private LinearLayout bocar_wantorder_time_interval;

    private TextView bookCarHelp;

    /**
     * Work number sent as the order's custWorkNo and appended to the customer name in submitApply;
     * it starts as the logged-in passenger's number and is replaced by a re-applied order, a
     * passed contact, or a contact returned by request 10007 or 1.
     */
    private String bookCarWorkNo;

    private TextView buttonPassenger;

    private TextView buttonTv;

    private View carRelativeLayout;

    private LinearLayout changeContact_row;

    private City city;

    /**
     * Contact chosen in ContactsListActivity (request 10007); when set, it is passed back to that
     * screen on the next change-contact tap instead of the name and phone text.
     */
    private Contacts contacts1;

    /**
     * Time of the last accepted tap on any of the six time fields; taps within 1500 ms of it are
     * ignored so a quick double tap opens a single picker.
     */
    private long currentTime;

    /**
     * Time of the last accepted submit tap, debouncing submit_button with its own 1500 ms window.
     */
    private long currentTime2;

    public String custWorkNo;

    private TextView endTimeView;

    /**
     * Single-trip and use-now places; fromAddr and toAddr feed the distance query into
     * estimateMileage, and submitApply overwrites toAddr's name and address with the joined
     * destination and stop strings.
     */
    private Addr fromAddr;

    private TextView fromPlaceView;

    /**
     * Go-out leg places; the distance from goOutFromAddr to the last go-out stop, or to
     * goOutToAddr when there is none, goes into estimateMileage1.
     */
    private Addr goOutFromAddr;

    private Addr goOutToAddr;

    private ImageButton ibAddItineraryBack;

    private ImageButton ibAddItineraryGoOut;

    private ImageButton ibAddSingleRoutes;

    private ImageView ivClose;

    private LinearLayout linlayout_content;

    private LinearLayout linlayout_content_back_ll;

    private LinearLayout linlayout_content_go_out_ll;

    private TextView mTvGoBackEstimateMileage1;

    private TextView mTvGoBackEstimateMileage2;

    private TextView mTvOneWayEstimateMileage;

    private MyAlertDialog mdialog;

    private TextView nameView;

    /**
     * Order being edited: a clone of an order passed for re-booking, or null until submitApply
     * creates one; submitApply fills and forwards this same object, so a second submit starts from
     * the fields set by the first.
     */
    private OrderApply orderApply;

    private TextView passengerNumView;

    private TextView phoneView;

    private PreferencesWrapper pref;

    private EditText purposeView;

    private ImageButton reduce_passenger_bt;

    private RelativeLayout rlImmediatelyHint;

    private TextView routesTv;

    private TextView startTimeView;

    private Button submit_button;

    private Addr toAddr;

    private TextView toPlaceView;

    private ImageButton wantorder_end_add_bt;

    private ImageButton wantorder_end_add_bt_back_ib;

    private ImageButton wantorder_end_add_bt_go_out_ib;

    private LinearLayout wantorder_position_row;

    /**
     * Shared Intent reused by most click handlers; each handler assigns a new Intent before
     * filling it.
     */
    private Intent intent;

    /**
     * Separator text between the main destination and extra stops inside a stored place name;
     * setOtherToAddr splits on it to rebuild the stop rows.
     */
    private String StrApend;

    private ImageView guide_time_select;

    /**
     * Extra stops after the single-trip destination; each entry matches one row in
     * linlayout_content by index, and blank entries stop submitApply through IsbLvItem.
     */
    private final List<Addr> mlistAddr = new ArrayList<Addr>();

    /**
     * Extra stops for the go-out leg, shown in linlayout_content_go_out_ll and edited through
     * request 402.
     */
    private final List<Addr> goOutListAddr = new ArrayList<Addr>();

    /**
     * Extra stops for the return leg, shown in linlayout_content_back_ll and edited through
     * request 403.
     */
    private final List<Addr> backListAddr = new ArrayList<Addr>();

    /**
     * Two-digit hour and minute formats used by callBackTimeLong to read the duration wheel;
     * onCreate creates them before any dialog can open.
     */
    private SimpleDateFormat sdfHour;

    private SimpleDateFormat sdfMin;

    /**
     * Sent as the Longitude and Latitude extras when a stop row opens DestinationActivity.
     */
    private double currentLng = 0;

    private double currentLat = 0;

    /**
     * Turned on by callBack once any start time has been picked; selectEndTime checks that the end
     * is later than the start only while it is true.
     */
    private boolean flag = false;

    /**
     * Start times in epoch millis for the single trip, the go-out leg and the return leg, written
     * by storeStartTime and passed to selectEndTime as the value the end time must exceed; a trip
     * whose start was never picked still holds 0.
     */
    private long tempMillis = 0;

    private long timeGoOut = 0;

    private long timeBack = 0;

    private TextView wantorder_end_time_back_tv;

    private TextView wantorder_end_time_go_out_tv;

    private TextView wantorder_start_position_back_tv;

    private TextView wantorder_start_position_go_out_tv;

    private TextView wantorder_start_time_back_tv;

    private TextView wantorder_end_position_go_out_tv;

    private TextView wantorder_end_position_back_tv;

    private TextView wantorder_start_time_go_out_tv;

    /**
     * Current booking mode, one of mSINGLE, mDOUBLE or mNOW, set by onIndicate; onTextChanged and
     * submitApply branch on it to decide which fields are required and which are copied into the
     * order.
     */
    private int selectSingleType = mSINGLE;

    /**
     * 开始时间选择标志
     */
    private int selectStartTimeType;

    /**
     * 结束时间选择标志
     */
    private int selectEndTimeType;

    /**
     * Shows the use-now duration; its tag holds that duration in millis as a Long, which
     * submitApply adds to the current time to get the end date.
     */
    private TextView order_time_quantum_tv;

    private LinearLayout order_time_quantum_ll;

    private LinearLayout order_time_ll;

    /**
     * Tab bar whose onIndicate callback switches modes; isbAtOnce adds the use-now tab when the
     * city allows it.
     */
    private IndicatorWant indicatorBar;

    private TextView str_immediately_hint;

    /**
     * now用车时间
     */
    private String timeHour;

    /**
     * now用车时间
     */
    private String timeMin;

    /**
     * 预估里程
     */
    private double estimateMileage = -1;

    /**
     * Distances for the go-out (estimateMileage1) and return (estimateMileage2) legs; -1 means no
     * distance has arrived yet, and submitApply then sends an empty estimate instead of the
     * number.
     */
    private double estimateMileage1 = -1;

    private double estimateMileage2 = -1;

    /**
     * 显示里程标签
     */
    private String msEstimateMileageLabel;

    /**
     * 显示里程值
     */
    private String msEstimateMileageValue;

    private String msEstimateMileageValue1;

    private String msEstimateMileageValue2;

    /**
     * Start-time picker callback; the DateWheelView2 overload is the only one that acts, routing
     * the picked calendar to selectStartTime with the start and end views of the trip named by
     * selectStartTimeType.
     */
    private final BaseDialog.OnDateSetListener callBack = new BaseDialog.OnDateSetListener() {
        // 开始时间回调函数
        @Override
        public void onDateSet(DateWheelView view, int year, int monthOfYear, int dayOfMonth) {
        }

        @Override
        public void onDateSet(DateWheelView2 view, Calendar resultCalendar) {
            // A null calendar means nothing was picked, so no view changes; flag is set before
            // selectStartTime runs, even if that method then rejects the time as past.
            if (resultCalendar != null) {
                flag = true;
                if (SELECTGOOUT == selectStartTimeType) {
                    selectStartTime(resultCalendar.getTimeInMillis(),
                            wantorder_start_time_go_out_tv,
                            wantorder_end_time_go_out_tv,
                            resultCalendar);
                }
                else if (SELECTBACK == selectStartTimeType) {
                    selectStartTime(resultCalendar.getTimeInMillis(),
                            wantorder_start_time_back_tv,
                            wantorder_end_time_back_tv,
                            resultCalendar);
                }
                else if (SELECTSINGLE == selectStartTimeType) {
                    selectStartTime(resultCalendar.getTimeInMillis(),
                            startTimeView,
                            endTimeView,
                            resultCalendar);
                }
                    
            }
            
        }
        
        // The other wheel types are not used with this listener, so these overloads do nothing.
        @Override
        public void onDateSet(DateWheelView3 view, Calendar resultCalendar) {
        }
        
        @Override
        public void onDateSet(DateWheelView4 view, Calendar resultCalendar) {
        }
    };

    /**
     * 结束时间选择回调函数
     */
    private final BaseDialog.OnDateSetListener callBack1 = new BaseDialog.OnDateSetListener() {
        // 结束时间回调函数
        @Override
        public void onDateSet(DateWheelView view, int year, int monthOfYear, int dayOfMonth) {
        }

        // Routes the picked end time to selectEndTime together with the stored start millis of the
        // same trip: timeGoOut, timeBack or tempMillis.
        @Override
        public void onDateSet(DateWheelView2 view, Calendar resultCalendar) {
            if (resultCalendar != null) {
                if (SELECTGOOUT == selectEndTimeType) {
                    selectEndTime(timeGoOut,
                            wantorder_end_time_go_out_tv,
                            resultCalendar);
                }
                else if (SELECTBACK == selectEndTimeType) {
                    selectEndTime(timeBack,
                            wantorder_end_time_back_tv,
                            resultCalendar);
                }
                else if (SELECTSINGLE == selectEndTimeType) {
                    selectEndTime(tempMillis,
                            endTimeView,
                            resultCalendar);
                }
            }
        }

        @Override
        public void onDateSet(DateWheelView3 view, Calendar resultCalendar) {
        }

        @Override
        public void onDateSet(DateWheelView4 view, Calendar resultCalendar) {
        }
    };

    /**
     * 时长选择
     */
    private final BaseDialog.OnDateSetListener callBackTimeLong = new BaseDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DateWheelView view, int year, int monthOfYear, int dayOfMonth) {
        }

        @Override
        public void onDateSet(DateWheelView2 view, Calendar resultCalendar) {
        }

        // Duration picker for use-now. The wheel's hour and minute are read through sdfHour and
        // sdfMin and turned into millis; for example 02:30 gives 2×3,600,000 + 30×60,000 =
        // 9,000,000 ms, which becomes the view's tag, while the text shows hour and minute with
        // their unit labels. timeHour and timeMin keep the strings for setUseHour and
        // setUseMinute.
        @Override
        public void onDateSet(DateWheelView3 view, Calendar resultCalendar) {
            String strHour = getResources().getString(R.string.parking_time_hour_hint);
            String strmin = getResources().getString(R.string.mrcar_datewheel_min);
            timeHour = sdfHour.format(view.getCurrentCalendar().getTime());
            timeMin = sdfMin.format(view.getCurrentCalendar().getTime());
            // 转换成时间戳
            long Hourlong = Long.parseLong(sdfHour.format(view
                    .getCurrentCalendar().getTime()))
                    * 60 * 60 * 1000;
            long Minlong = Long
                    .parseLong(sdfMin.format(view
                            .getCurrentCalendar().getTime())) * 60 * 1000;
            order_time_quantum_tv.setTag(Long.valueOf(Hourlong + Minlong));
            order_time_quantum_tv.setText(timeHour + strHour + timeMin
                    + strmin);
            // Text colour depends on MyApplication.getMode(): a fixed resource colour when false,
            // the theme's dark colour when true.
            if (!MyApplication.getMode()) {
                order_time_quantum_tv.setTextColor(getResources().getColor(R.color.order_item_finish));
            }
            else {
                PluginThemeManager.setTextStyle(PluginThemeManager.DARK_COLOR,
                        order_time_quantum_tv);
            }
        }

        @Override
        public void onDateSet(DateWheelView4 view, Calendar resultCalendar) {
        }
    };

    /**
     * Views must be found in initViews before getOrderFromIntent fills them. The CityWrapper
     * listener registered here keeps city current through onChange and is removed in onDestroy;
     * the activity is likewise added to and later removed from the application's activity list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bocar_wantorder);
        // When getMode() is true the window belongs to the Plugin container activity, so the
        // soft-input mode is set there: keyboard hidden on entry and the layout panned rather than
        // resized.
        if (MyApplication.getMode()) {
            Plugin.getContainerActivity(this).getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        StrApend = getString(R.string.string_apend_addr);
        // These formats read the duration wheel as "HH" and "mm", so parsing them with
        // Long.parseLong yields plain hour and minute counts.
        sdfHour = new SimpleDateFormat("HH", Locale.getDefault());
        sdfMin = new SimpleDateFormat("mm", Locale.getDefault());
        initViews();
        getOrderFromIntent();
        CityWrapper.getInstance().addListener(this);
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * Undoes the listener and activity-list registrations made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CityWrapper.getInstance().removeListener(this);
        MyApplication.getInstance().RemoveActivity(this);
    }

    /**
     * Dismisses a visible MyAlertDialog and drops the reference when the screen stops; onResume or
     * a submit tap may create a new one later.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mdialog != null && mdialog.isShowing()) {
            mdialog.dismiss();
            mdialog = null;
        }
    }

    /**
     * 初始化界面中的重复使用的控件
     */
    private void initRepeatViews() {

        // 去程出发时间
        wantorder_start_time_go_out_tv = (TextView) findViewById(R.id.wantorder_start_time_go_out_tv);
        // Each round-trip time and place view registers the activity both as a TextWatcher, so any
        // change reruns onTextChanged, and as the click listener handled in onClick by view id.
        wantorder_start_time_go_out_tv.addTextChangedListener(this);
        // 去程时间的点击事件
        wantorder_start_time_go_out_tv.setOnClickListener(this);
        // 去程结束时间
        wantorder_end_time_go_out_tv = (TextView) findViewById(R.id.wantorder_end_time_go_out_tv);
        wantorder_end_time_go_out_tv.addTextChangedListener(this);
        // 去程结束时间点击事件
        wantorder_end_time_go_out_tv.setOnClickListener(this);

        // 去程开始地点
        wantorder_start_position_go_out_tv = (TextView) findViewById(R.id.wantorder_start_position_go_out_tv);
        wantorder_start_position_go_out_tv.addTextChangedListener(this);
        // 开始地点的点击事件
        wantorder_start_position_go_out_tv.setOnClickListener(this);
        // 去程结束地点
        wantorder_end_position_go_out_tv = (TextView) findViewById(R.id.wantorder_end_position_go_out_tv);
        wantorder_end_position_go_out_tv.addTextChangedListener(this);
        // 结束地点的点击事件
        wantorder_end_position_go_out_tv.setOnClickListener(this);
        // 去程往列表中添加结束地点
        wantorder_end_add_bt_go_out_ib = (ImageButton) findViewById(R.id.wantorder_end_add_bt_go_out_ib);
        wantorder_end_add_bt_go_out_ib.setOnClickListener(this);
        // 去程新添加站点的容器
        linlayout_content_go_out_ll = (LinearLayout) findViewById(R.id.linlayout_content_go_out_ll);

        // 得到回程的开始时间
        wantorder_start_time_back_tv = (TextView) findViewById(R.id.wantorder_start_time_back_tv);
        wantorder_start_time_back_tv.addTextChangedListener(this);
        // 回程出发时间的点击时间
        wantorder_start_time_back_tv.setOnClickListener(this);
        // 回程结束时间
        wantorder_end_time_back_tv = (TextView) findViewById(R.id.wantorder_end_time_back_tv);
        wantorder_end_time_back_tv.addTextChangedListener(this);
        // 回程结束时间的点击事件
        wantorder_end_time_back_tv.setOnClickListener(this);
        // 开始地点
        wantorder_start_position_back_tv = (TextView) findViewById(R.id.wantorder_start_position_back_tv);
        wantorder_start_position_back_tv.addTextChangedListener(this);
        wantorder_start_position_back_tv.setOnClickListener(this);
        // 结束地点
        wantorder_end_position_back_tv = (TextView) findViewById(R.id.wantorder_end_position_back_tv);
        wantorder_end_position_back_tv.addTextChangedListener(this);
        // 回程结束地点的点击事件
        wantorder_end_position_back_tv.setOnClickListener(this);
        // 回程，往回程结束地点添加站点
        wantorder_end_add_bt_back_ib = (ImageButton) findViewById(R.id.wantorder_end_add_bt_back_ib);
        wantorder_end_add_bt_back_ib.setOnClickListener(this);
        // 回程新添加站点的容器
        linlayout_content_back_ll = (LinearLayout) findViewById(R.id.linlayout_content_back_ll);
    }

    @Override
    protected void initViews() {
        // super.initViews() runs first; then every view is looked up and wired. initRepeatViews
        // must run before any text change, because onTextChanged reads all the round-trip views it
        // sets.
        super.initViews();
        
        indicatorBar = (IndicatorWant) findViewById(R.id.indicator_bar_view);
        indicatorBar.setOnIndicateListener(this);
        
        initRepeatViews();
        wantorder_end_add_bt = (ImageButton) findViewById(R.id.wantorder_end_add_bt);
        bookCarHelp = (TextView) findViewById(R.id.bookCarHelp);
        routesTv = (TextView) findViewById(R.id.routes_tv);
        nameView = (TextView) findViewById(R.id.wantorder_name);
        phoneView = (TextView) findViewById(R.id.wantorder_phone);
        /** 出发时间 */
        startTimeView = (TextView) findViewById(R.id.wantorder_start_time);
        endTimeView = (TextView) findViewById(R.id.wantorder_end_time);
        // Just below, bookCarWorkNo is preset to the logged-in passenger's work number;
        // getOrderFromIntent and the contact results may replace it.
        passengerNumView = (TextView) findViewById(R.id.wantorder_passenger_numble);
        // 初始化订车工号
        bookCarWorkNo = MyApplication.getInstance().getLoginPassenger()
                .getWorkNo();
        fromPlaceView = (TextView) findViewById(R.id.wantorder_start_position);
        toPlaceView = (TextView) findViewById(R.id.wantorder_end_position);
        purposeView = (EditText) findViewById(R.id.purpose_text);
        /** 立即用车提醒框 */
        rlImmediatelyHint = (RelativeLayout) findViewById(R.id.rl_immediately_hint);
        str_immediately_hint = (TextView) findViewById(R.id.str_immediately_hint);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        // 联系人改变按钮
        changeContact_row = (LinearLayout) findViewById(R.id.change_contact_row);
        add_passenger_bt = (ImageButton) findViewById(R.id.wantorder_add_passenger_bt);
        reduce_passenger_bt = (ImageButton) findViewById(R.id.wantorder_reduce_passenger_bt);
        back_button = (ImageButton) findViewById(R.id.btn_back);
        submit_button = (Button) findViewById(R.id.submit_button);
        guide_time_select = (ImageView) findViewById(R.id.guide_time_select);
        order_time_quantum_ll = (LinearLayout) findViewById(R.id.order_time_quantum_ll);
        order_time_quantum_tv = (TextView) findViewById(R.id.order_time_quantum_tv);
        order_time_quantum_tv.addTextChangedListener(this);
        order_time_ll = (LinearLayout) findViewById(R.id.order_time_ll);
        linlayout_content = (LinearLayout) findViewById(R.id.linlayout_content);
        msEstimateMileageLabel = getResources().getString(R.string.str_estimate_mileage);
        order_time_quantum_ll.setOnClickListener(this);

        // 我要包车,行程时间选着
        findViewById(R.id.bocar_wantorder_time_interval);

        buttonPassenger = (TextView) findViewById(R.id.button_passenger);
        buttonPassenger.setOnClickListener(this);
        wantorder_end_add_bt.setOnClickListener(this);
        purposeView.setOnClickListener(this);
        back_button.setOnClickListener(this);
        toPlaceView.setOnClickListener(this);
        fromPlaceView.setOnClickListener(this);
        // 设置控件的颜色
        PluginThemeManager.setButtonStyleColor(
                PluginThemeManager.DARK_STYLE, submit_button,
                16);
        PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR,
                startTimeView);
        PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR,
                endTimeView);

        bookCarHelp.setOnClickListener(this);
        routesTv.setOnClickListener(this);
        // routesTv is visible in both modes; the help link shows only when getMode() is true.
        if (MyApplication.getMode()) {
            routesTv.setVisibility(View.VISIBLE);
            bookCarHelp.setVisibility(View.VISIBLE);
        }
        else {
            bookCarHelp.setVisibility(View.GONE);
            routesTv.setVisibility(View.VISIBLE);
        }
        changeContact_row.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        add_passenger_bt.setOnClickListener(this);
        reduce_passenger_bt.setOnClickListener(this);
        submit_button.setOnClickListener(this);
        guide_time_select.setOnClickListener(this);
        // 监听输入变化以更新提交按钮状态
        nameView.addTextChangedListener(this);
        // Together with the views wired in initRepeatViews, these watchers make onTextChanged
        // recompute the submit button and the save-route stars after each edit.
        phoneView.addTextChangedListener(this);
        startTimeView.addTextChangedListener(this);
        endTimeView.addTextChangedListener(this);
        fromPlaceView.addTextChangedListener(this);
        toPlaceView.addTextChangedListener(this);
        purposeView.addTextChangedListener(this);
        wantorder_position_row = (LinearLayout) findViewById(R.id.wantorder_position_row);
        bocar_wantorder_time_interval = (LinearLayout) findViewById(R.id.bocar_wantorder_time_interval);

        // The time-select guide shows on a first visit because the default read here is true;
        // tapping it stores false under guide_time_select_tip, which hides it on later visits.
        pref = PreferencesWrapper.getInstance();
        boolean flag = pref.getPreferenceBooleanValue(
                "guide_time_select_tip", true);
        if (!flag) {
            guide_time_select.setVisibility(View.GONE);
        }
        buttonTv = (TextView) findViewById(R.id.passenger_edit_button_tv);
        buttonTv.setOnClickListener(this);
        /** 添加路线的组件 */
        ibAddSingleRoutes = (ImageButton) findViewById(R.id.ib_add_single_routes);
        // Star buttons that save the current single, go-out or return places as a route through
        // saveRoutes; onTextChanged enables each only when both of its place fields have text.
        ibAddItineraryGoOut = (ImageButton) findViewById(R.id.ib_add_itinerary_go_out);
        ibAddItineraryBack = (ImageButton) findViewById(R.id.ib_add_itinerary_back);
        ibAddSingleRoutes.setOnClickListener(this);
        ibAddItineraryGoOut.setOnClickListener(this);
        ibAddItineraryBack.setOnClickListener(this);
    }

    /**
     * 把站点列表加入布局中，并重新设置点击事件
     */
    private void addToView(final LinearLayout linlayout_content, final List<Addr> mlistAddr,
            final int requestCode) {
        // Rebuilds every row from the list, so each row's tags equal its current index. Redrawing
        // after any change keeps tags and list positions aligned; for example deleting row 1 of
        // three leaves two entries re-tagged 0 and 1.
        linlayout_content.removeAllViews();
        for (int position = 0; position < mlistAddr.size(); position++) {
            View item = LayoutInflater.from(WantOrderCarActivity.this)
                    .inflate(R.layout.bocar_wantorder_add_item,
                            linlayout_content, false);
            final TextView ItemText = (TextView) item
                    .findViewById(R.id.item_wantorder_end_position);
            final ImageButton ItemButton = (ImageButton) item
                    .findViewById(R.id.item_wantorder_end_reduce_bt);
            ItemButton.setTag(position);
            ItemText.setTag(position);
            ItemText.setText(mlistAddr.get(position).getName());
            // Tapping a stop opens DestinationActivity with the row index in the item extra and
            // the caller's request code (401, 402 or 403); onActivityResult puts the returned Addr
            // at that index and redraws.
            ItemText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    intent = new Intent(WantOrderCarActivity.this,
                            DestinationActivity.class);
                    if (!TextUtils.isEmpty(ItemText.getText().toString())) {
                        intent.putExtra("keyword",
                                ItemText.getText().toString());
                    }
                    intent.putExtra("item",
                            (int) ItemText.getTag());
                    intent.putExtra("address",
                            "end");
                    intent.putExtra("Longitude", currentLng);
                    intent.putExtra("Latitude", currentLat);
                    startActivityForResult(intent, requestCode); // 返回地址
                }

            });

            // Removal uses the index stored in the tag, then redraws the whole list so the
            // remaining rows get fresh indexes.
            ItemButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mlistAddr.remove((int) v.getTag());
                    linlayout_content.removeViewAt((int) v.getTag());
                    addToView(linlayout_content,mlistAddr,requestCode);
                }
            });

            linlayout_content.addView(item);
        }
    }

    /**
     * 获取重新预约数据
     */
    @SuppressLint("SimpleDateFormat")
    private void getOrderFromIntent() {
        // Prefill precedence: an order passed as re_OrderApply, else a Contacts extra, else a
        // Route extra, else the logged-in passenger with one seat. Inside the order branch the
        // route extra also decides where the destination comes from.
        Intent in = getIntent();
        OrderApply re_OrderApply = (OrderApply) in
                .getSerializableExtra("re_OrderApply");
        boolean reApply = in.getBooleanExtra("reApply", false);
        Contacts contacts = (Contacts) in.getSerializableExtra("contacts");
        Route route = (Route) in.getSerializableExtra("route");
        // The activity works on the clone; if clone throws, orderApply stays null and the contact,
        // route or default branch fills the form instead.
        if (re_OrderApply != null) {
            try {
                orderApply = re_OrderApply.clone();
            } catch (CloneNotSupportedException e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    MyLog.i("Exception", e.getMessage());
                }
            }
        }
        if (orderApply != null) {
            // For a re-application the id and work number are cleared, so submitApply treats it as
            // new and fills workNo from the logged-in passenger.
            if (reApply) {
                orderApply.setId(null);
                orderApply.setWorkNo(null);
            }
            nameView.setText(getName(orderApply.getCustName(),
                    orderApply.getWorkNo()));
            phoneView.setText(orderApply.getCustPhone());
            String timezone = CityWrapper.getInstance()
                    .getTimezoneByCityId(orderApply.getCityId());
            // Use type "0" is what submitApply writes for use-now, so such an order shows its
            // saved hour and minute as the duration; any other type shows its start and end dates.
            if ("0".equals(orderApply.getUseType())) {
                order_time_quantum_tv.setText(orderApply.getUseHour()
                        + orderApply.getUseMinute());
                order_time_quantum_tv.setTextColor(getResources()
                        .getColor(R.color.order_item_finish));
            }
            else {
                /** 单程 */
                if (orderApply.getStartDate() != null) {
                    // Dates are shown as month-day hour:minute in the timezone of the order's
                    // city.
                    @SuppressLint("SimpleDateFormat")
                    String strTime = TimeUtil.getSimpleDateFormat(
                            "MM-dd HH:mm",
                            timezone).format(orderApply.getStartDate());
                    startTimeView.setText(strTime);
                }
                if (orderApply.getEndDate() != null) {
                    @SuppressLint("SimpleDateFormat")
                    String strTime = TimeUtil.getSimpleDateFormat(
                            "MM-dd HH:mm",
                            timezone).format(orderApply.getEndDate());
                    endTimeView.setText(strTime);
                }
            }
            passengerNumView.setText(orderApply.getCustCount() + "");
            fromPlaceView.setText(orderApply.getFromPlace());
            // 订车用途
            String string;
            // An empty remark is replaced by the default purpose text, and the cursor is then
            // placed after its last character.
            if (TextUtils.isEmpty(orderApply.getRemarks())) {
                string = getResources().getString(
                        R.string.mrcar_purpose_default_reason);

            }
            else {
                string = orderApply.getRemarks();
            }
            purposeView.setText(string);
            // edittext光标的位置显示到末尾
            purposeView.setSelection(string.length());
            CharSequence csq = purposeView.getText();
            // 光标移到末尾
            if (csq != null) {
                Spannable spanText = (Spannable) csq;
                Selection.setSelection(spanText, csq.length());
            }
            // Start and end views carry Date tags; selectStartTime, selectEndTime and submitApply
            // compare and copy these Dates, not the displayed text.
            startTimeView.setTag(orderApply.getStartDate());
            endTimeView.setTag(orderApply.getEndDate());
            // 出发地
            fromAddr = orderApply.getAddrFrom();
            // 设置目的
            setOtherToAddr(route);

            // Switching the current city here matters because city is read back from CityWrapper
            // after this if-chain.
            if (orderApply.getCityId() != null) {
                // 设置城市
                CityWrapper.getInstance().setCurCity(orderApply.getCityId());
            }
            // 传工号
            bookCarWorkNo = orderApply.getCustWorkNo();
        }
        else if (contacts != null) {
            // Contact branch: name, phone and the contact number as bookCarWorkNo; the passenger
            // count view is not set here.
            nameView.setText(getName(contacts.getName(), contacts.getWorkNo()));
            phoneView.setText(contacts.getPhone());
            // 传工号
            bookCarWorkNo = contacts.getContactsNo();
        }
        else if (route != null) {
            // Route branch: the logged-in passenger with the route's start as fromAddr;
            // setOtherToAddr needs fromAddr set first for its distance query.
            nameView.setText(getName(MyApplication.getInstance()
                    .getLoginPassenger().getName(), MyApplication
                    .getInstance().getLoginPassenger().getWorkNo()));
            phoneView.setText(MyApplication.getInstance().getLoginPassenger()
                    .getPhone());
            // 设置出发地
            fromPlaceView.setText(route.getFromPlace());
            fromAddr = new Addr();
            fromAddr.setName(route.getFromPlace());
            fromAddr.setAddr(route.getFromAddr());
            fromAddr.setPosLat(route.getFromLat());
            fromAddr.setPosLon(route.getFromLon());
            // end 设置出发地 end
            // 设置目的 from route
            setOtherToAddr(route);
            // end 设置目的地 from route
        }
        else {
            // Default branch: one passenger and the logged-in passenger's name and phone.
            passengerNumView.setText("1");
            nameView.setText(getName(MyApplication.getInstance()
                    .getLoginPassenger().getName(), MyApplication
                    .getInstance().getLoginPassenger().getWorkNo()));
            phoneView.setText(MyApplication.getInstance().getLoginPassenger()
                    .getPhone());
        }

        // The current city decides through isbAtOnce whether the use-now tab is offered; only an
        // atOnce value of "1" enables it.
        city = CityWrapper.getInstance().getCurCity();
        // 根据城市判断是否支持立即用车
        isbAtOnce("1".equals(city.getAtOnce()));
        // Requests the purpose list for the city with isNightFlag "0"; on success the purpose
        // button is hidden when PurposeList is null or empty.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("cityId", CityId + "");
        param.put("isNightFlag", "0");
        initDatas(MyApplication.getInstance().getUrl(
                "app/passenger/purposeCar_list.do"), param,
                new RequestListener(this, true) {

                    @Override
                    public void onSuccess(String content) {
                        if (PurposeList == null || PurposeList.size() == 0) {
                            buttonTv.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Joins a display name and work number with one space, dropping whichever is empty: ("abc",
     * "00123") gives "abc 00123", (null, "00123") gives "00123", ("abc", null) gives "abc", and
     * both empty give "".
     */
    private String getName(String custName, String workNo) {
        String name;
        if (TextUtils.isEmpty(custName)) {
            name = "";
        }
        else {
            name = custName;
        }
        if (TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(workNo)) {
                name = workNo;
            }
        }
        else {
            if (!TextUtils.isEmpty(workNo)) {
                name = name + " " + workNo;
            }
        }
        return name;
    }

    /**
     * Both branches hide the use-now hint and duration row and show the time row; true
     * additionally adds the use-now tab. The bar is then set to tab 0.
     */
    private void isbAtOnce(boolean isbPredetermine) {
        if (isbPredetermine) {
            rlImmediatelyHint.setVisibility(View.GONE);
            order_time_ll.setVisibility(View.VISIBLE);
            order_time_quantum_ll.setVisibility(View.GONE);
            indicatorBar.indicatorAddNow();
        }
        else {
            rlImmediatelyHint.setVisibility(View.GONE);
            order_time_ll.setVisibility(View.VISIBLE);
            order_time_quantum_ll.setVisibility(View.GONE);
        }
        indicatorBar.setIndicator(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page time is reported to StatService under a fixed page name, paired with the onResume
        // call below.
        StatService.onPause(this, "我要订车页面", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this, "我要订车页面", true);
        // When getMode() is true, each resume asks MyDialogUilt.toBoEvaluated for orders in the
        // current city. A non-empty page stores its first order in MyApplication's static fields,
        // sets isbStatusFinish and shows FinishDialog; while isbStatusFinish stays true, a submit
        // tap shows that dialog instead of calling submitApply.
        if (MyApplication.getMode()) {
            MyDialogUilt.toBoEvaluated(this, city.getId() + "", new RequestListener(
                    this, false) {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            Page<OrderApply> page = new JsonParser<OrderApply>()
                                    .parserPage(content, OrderApply[].class);
                            List<OrderApply> mlist = page.getContent();
                            if (mlist.size() > 0) {
                                MyApplication.orderapply = mlist.get(0);
                                MyApplication.morderapply = mlist.get(0);
                                MyApplication.isbStatusFinish = true;
                                mdialog = MyDialogUilt.FinishDialog(WantOrderCarActivity.this);
                            }
                            else {
                                MyApplication.isbStatusFinish = false;
                            }
                        }
                    });
        }
    }

    /**
     * 设置目的
     * 
     * @param route
     */
    private void setOtherToAddr(Route route) {
        // Clears the single-trip stops and their rows first, so a route or order replaces any
        // stops already entered.
        mlistAddr.clear();
        linlayout_content.removeAllViews();
        // Order branch: the destination name may hold several places joined by StrApend. The first
        // piece becomes toAddr's name and later pieces become stops sharing the same address
        // string; i < 10 keeps at most nine stops. For example A, B and C joined by StrApend give
        // destination A and stops B and C.
        if (route == null && orderApply != null) {
            toAddr = orderApply.getAddrTo();
            // Concatenating with "" turns a null getter result into the text "null" instead of
            // throwing.
            String AddrAddr = "" + orderApply.getToAddr();
            String AddrName = "" + orderApply.getToPlace();
            if (AddrName.indexOf(StrApend) == -1) {
                toAddr.setName(AddrName);
                toAddr.setAddr(AddrAddr);
            }
            else if (AddrName.indexOf(StrApend) != -1) {
                String AddrNames[] = AddrName.split(StrApend);
                toAddr.setAddr(AddrAddr);
                toAddr.setName(AddrNames[0]);
                for (int i = 1; i < AddrNames.length; i++) {
                    if (i < 10) {
                        mlistAddr.add(new Addr(AddrNames[i], AddrAddr));
                        // add进入Layout中
                        addToView(linlayout_content, mlistAddr,401);
                    }
                }
            }
            else if (AddrName.indexOf(StrApend) != -1) {
                toAddr.setAddr(AddrAddr);
                toAddr.setName(AddrName);
            }
        }
        else if (route != null) {
            toAddr = new Addr();
            // 默认地址
            String strAddr = "" + route.getToAddr();
            // 默认地点名
            String strName = "" + route.getToPlace();
            if (strName.indexOf(StrApend) == -1) {
                toAddr.setName(strName);
                toAddr.setAddr(strAddr);
            }
            else if (strName.indexOf(StrApend) != -1) {
                String AddrNames[] = strName.split(StrApend);
                toAddr.setAddr(strAddr);
                toAddr.setName(AddrNames[0]);
                for (int i = 1; i < AddrNames.length; i++) {
                    if (i < 10) {
                        mlistAddr.add(new Addr(AddrNames[i], strAddr));
                        // add进入Layout中
                        addToView(linlayout_content, mlistAddr,401);
                    }
                }
            }
            toAddr.setPosLat(route.getToLat());
            toAddr.setPosLon(route.getToLon());
        }
        // 设置地点 from route
        toPlaceView.setText(toAddr.getName());
        // The tag keeps the address string that submitApply uses as the first destination address.
        // The distance query that follows answers asynchronously: onSuccess stores it in
        // estimateMileage, and onFail leaves the previous value, possibly still -1.
        toPlaceView.setTag(toAddr.getAddr());
        // end 设置地点 from route
        MapFactory.create().getDistance(fromAddr, toAddr, new IMap.OnGetDistanceListener() {
            
            @Override
            public void onSuccess(double distance) {
                estimateMileage = distance;
                
            }
            
            @Override
            public void onFail() {
                
            }
        });
    }

    /**
     * 结束时间选择dialog
     */
    private void openDatePickDialog1() {
        // End-time picker using the current city's timezone; its result arrives at callBack1.
        BaseDialog dialog = new BaseDialog(this,
                callBack1, CityWrapper.getInstance().getTimezoneByCurCity(),2);
        dialog.setTitleText(getString(R.string.dialog_title3));
        dialog.show();
    }

    /**
     * 开始时间选择dialog
     */
    private void openDatePickDialog() {
        // Start-time picker built the same way, reporting to callBack.
        BaseDialog dialog = new BaseDialog(this,
                callBack, CityWrapper.getInstance().getTimezoneByCurCity(),2);
        dialog.setTitleText(getString(R.string.dialog_title2));
        dialog.show();
    }

    /**
     * 选择开始时间逻辑
     * 
     * @param time
     * @param startView
     * @param endView
     * @param resultCalendar
     */
    private void selectStartTime(final long time, final TextView startView, final TextView endView,
            final Calendar resultCalendar) {
        // A start in the past only shows an alert; nothing is stored.
        if (time < System.currentTimeMillis()) {
            new MyAlertDialog(WantOrderCarActivity.this,
                    R.string.start_time_early_tip,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int button) {
                        }
                    }).show();
        }
        else {
            // If an end time is already set (a Date tag) and the new start is later, the user must
            // confirm: the positive button clears the end time and stores the start, any other
            // button keeps both as they were.
            if (endView.getTag() != null
                    && time > ((Date) endView.getTag()).getTime()) {
                new MyAlertDialog(WantOrderCarActivity.this,
                        R.string.end_early_start,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int button) {
                                if (button == DialogInterface.BUTTON_POSITIVE) {
                                    endView.setText("");
                                    endView.setTag(null);
                                    int month = resultCalendar
                                            .get(Calendar.MONTH) + 1;
                                    int day = resultCalendar
                                            .get(Calendar.DAY_OF_MONTH);
                                    int hour = resultCalendar
                                            .get(Calendar.HOUR_OF_DAY);
                                    int minute = resultCalendar
                                            .get(Calendar.MINUTE);
                                    // Confirmed branch: month, day, hour and minute joined with a
                                    // hyphen between month and day, while the direct branch below
                                    // uses a slash there.
                                    String strTime = StringUtil
                                            .parseInt2String(month)
                                            + "-"
                                            + StringUtil.parseInt2String(day)
                                            + " "
                                            + StringUtil.parseInt2String(hour)
                                            + ":"
                                            + StringUtil
                                                    .parseInt2String(minute);
                                    // The start Date is taken from the calendar before the
                                    // two-hour add, so the stored tag keeps the picked time; only
                                    // the Calendar object itself moves.
                                    startView.setTag(resultCalendar.getTime());
                                    storeStartTime(startView, time);
                                    resultCalendar.add(
                                            Calendar.HOUR,
                                            2);
                                    startView.setText(strTime);
                                }
                            }
                        }).show();
            }
            else {
                // No conflict with an end time: store the Date tag and the millis through
                // storeStartTime, then show the text.
                int month = resultCalendar.get(Calendar.MONTH) + 1;
                int day = resultCalendar.get(Calendar.DAY_OF_MONTH);
                int hour = resultCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = resultCalendar.get(Calendar.MINUTE);
                String strTime = StringUtil.parseInt2String(month)
                        + "/" + StringUtil.parseInt2String(day)
                        + " " + StringUtil.parseInt2String(hour)
                        + ":" + StringUtil.parseInt2String(minute);
                startView.setTag(resultCalendar.getTime());
                storeStartTime(startView, time);
                resultCalendar.add(Calendar.HOUR,
                        2);
                startView.setText(strTime);
            }

        }
    }

    /**
     * 选择结束时间逻辑
     * 
     * @param time
     * @param endView
     * @param resultCalendar
     */
    private void selectEndTime(long time, TextView endView,
            Calendar resultCalendar) {
        // Calendar.MONTH is zero-based, hence the +1 before the field is shown.
        int month = resultCalendar.get(Calendar.MONTH) + 1;
        int day = resultCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = resultCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = resultCalendar.get(Calendar.MINUTE);
        String strTime = StringUtil.parseInt2String(month)
                + "/" + StringUtil.parseInt2String(day)
                + " " + StringUtil.parseInt2String(hour)
                + ":" + StringUtil.parseInt2String(minute);
        // Checked only after a start has been picked (flag). An end equal to or before the start
        // is rejected: start 10:00 and end 10:00 give equal millis and the alert shows, while
        // 10:01 passes and is stored as text and Date tag.
        if (flag
                && resultCalendar.getTimeInMillis() <= time) {
            new MyAlertDialog(WantOrderCarActivity.this,
                    R.string.end_early_start,
                    new DialogInterface.OnClickListener() {
                        // 单击事件
                        public void onClick(DialogInterface dialog,
                                int button) {
                        }
                    }).show();
        }
        else {
            endView.setText(strTime);
            endView.setTag(resultCalendar.getTime());
        }
    }

    /**
     * Switches the layout for the tab: 0 single trip, 1 round trip, 2 use-now. Each switch
     * disables and greys submit, which is re-enabled only when onTextChanged next runs with the
     * new mode's fields filled.
     */
    @Override
    public void onIndicate(View v, int which) {
        // 单程
        if (which == 0) {
            selectSingleType = mSINGLE;
            routesTv.setVisibility(View.VISIBLE);
            wantorder_position_row.setVisibility(View.VISIBLE);
            order_time_ll.setVisibility(View.VISIBLE);
            bocar_wantorder_time_interval.setVisibility(View.GONE);
            rlImmediatelyHint.setVisibility(View.GONE);
            order_time_quantum_ll.setVisibility(View.GONE);
            submit_button.setEnabled(false);
            submit_button.setBackgroundResource(R.color.color_dadada);
        }
        // 双程
        else if (1 == which) {
            selectSingleType = mDOUBLE;
            submit_button.setEnabled(false);
            submit_button.setBackgroundResource(R.color.color_dadada);
            order_time_ll.setVisibility(View.GONE);
            wantorder_position_row.setVisibility(View.GONE);
            bocar_wantorder_time_interval.setVisibility(View.VISIBLE);
            routesTv.setVisibility(View.GONE);
            order_time_quantum_ll.setVisibility(View.GONE);
            rlImmediatelyHint.setVisibility(View.GONE);
        }
        // 立即用车
        else if (2 == which) {
            selectSingleType = mNOW;
            submit_button.setEnabled(false);
            submit_button.setBackgroundResource(R.color.color_dadada);
            routesTv.setVisibility(View.VISIBLE);
            wantorder_position_row.setVisibility(View.VISIBLE);
            bocar_wantorder_time_interval.setVisibility(View.GONE);
            rlImmediatelyHint.setVisibility(View.VISIBLE);
            order_time_ll.setVisibility(View.GONE);
            order_time_quantum_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a Route from a start, end and stop list and hands it to OrderUtil.commonRoutes. The
     * route name is the end name cut to 10 characters ("abcdefghijkl" becomes "abcdefghij"), taken
     * before stops are added; the place name then gains each non-empty stop name through
     * StringUtil.getAddEndStr.
     */
    private void saveRoutes(Addr startAddr, Addr endAddr, List<Addr> stops) {
        Route route = new Route();
        String endName = endAddr.getName();
        route.setName(endName.length() > 10 ? endName
                .substring(0, 10) : endName);
        for (Addr addr : stops) {
            if (!TextUtils.isEmpty(addr.getName()))
                endName += StringUtil.getAddEndStr(addr.getName());
        }
        route.setWorkNo(MyApplication.getInstance().getLoginPassenger()
                .getWorkNo());
        route.setFromPlace(startAddr.getName());
        route.setFromAddr(startAddr
                .getAddr());
        route.setFromLat(startAddr.getPosLat());
        route.setFromLon(startAddr.getPosLon());
        route.setToLat(endAddr.getPosLat());
        route.setToLon(endAddr.getPosLon());
        // 设置最新选择的路线名称
        route.setToPlace(endName);
        route.setToAddr(endAddr.getAddr());
        OrderUtil.commonRoutes(route, this, null);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first; the switch handles views by id, and the passenger add and
        // reduce buttons are matched by identity after it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bookCarHelp:
                Intent questionIt = new Intent(
                        this,
                        QuestionAndHelpActivity.class);
                questionIt.putExtra("chCloud",
                        "1");
                startActivity(questionIt);
                break;

            case R.id.submit_button:
                // Submit taps less than 1.5 s after the last accepted one are dropped; a second
                // tap 800 ms later does nothing. Only accepted taps move currentTime2.
                if (System.currentTimeMillis() - currentTime2 > 1500L) {
                    if (!MyApplication.getMode()) {
                        submitApply();
                    } else {
                        // Once onResume has set isbStatusFinish, FinishDialog is shown instead of
                        // submitting.
                        if (MyApplication.isbStatusFinish) {
                            mdialog = MyDialogUilt.FinishDialog(WantOrderCarActivity.this);
                        } else {
                            submitApply();
                        }
                    }
                    currentTime2 = System.currentTimeMillis();
                }
                break;

            case R.id.change_contact_row:
                intent = new Intent(this, ContactsListActivity.class);
                intent.putExtra("contacts1", contacts1);

                // Without a picked contact the current name and phone text are passed so the
                // contact screen can show them.
                if (contacts1 != null) {
                    intent.putExtra("contacts1", this.contacts1);
                }
                else {
                    // 如果没有联系人信息则传递乘客信息
                    intent.putExtra("username", nameView.getText()
                            .toString());
                    intent.putExtra("userphone", phoneView.getText()
                            .toString());
                }
                intent.putExtra("purpose",
                        "bookCar");
                startActivityForResult(intent,
                        10007);
                break;

            case R.id.wantorder_start_time:
                selectStartTimeType = SELECTSINGLE;
                // All six time fields share currentTime, so within 1.5 s of opening one picker no
                // other opens; the selection type is still set when the tap is dropped.
                if (System.currentTimeMillis() - currentTime > 1500L) {
                    openDatePickDialog();
                    currentTime = System.currentTimeMillis();
                }
                break;

            case R.id.wantorder_end_time:
                selectEndTimeType = SELECTSINGLE;
                if (System.currentTimeMillis() - currentTime > 1500L) {
                    openDatePickDialog1();
                    currentTime = System.currentTimeMillis();
                }
                break;

            case R.id.wantorder_start_position:
                intent = new Intent(this, DestinationActivity.class);
                // Request 4 picks the single-trip start; the current text goes as a search keyword
                // and, when fromAddr is known, its coordinates too.
                if (!TextUtils.isEmpty(fromPlaceView.getText().toString())) {
                    intent.putExtra("keyword", fromPlaceView
                            .getText().toString());
                }
                intent.putExtra("address","start");
                if (fromAddr != null) {
                    intent.putExtra("Longitude", fromAddr
                            .getPosLon());
                    intent.putExtra("Latitude", fromAddr
                            .getPosLat());
                }
                startActivityForResult(intent, 4);
                break;

            case R.id.wantorder_end_position:
                intent = new Intent(this, DestinationActivity.class);
                // Request 5 picks the single-trip destination, passing text and coordinates the
                // same way.
                if (!TextUtils.isEmpty(toPlaceView.getText().toString())) {
                    intent.putExtra("keyword", toPlaceView
                            .getText().toString());
                }
                intent.putExtra("address","end");
                if (toAddr != null) {
                    intent.putExtra("Longitude", toAddr
                            .getPosLon());
                    intent.putExtra("Latitude", toAddr
                            .getPosLat());
                }
                startActivityForResult(intent, 5);
                break;

            case R.id.wantorder_end_add_bt:
                // Up to nine stops: a blank Addr is appended and drawn, and its blank name keeps
                // submitApply from proceeding until a place is picked for it; a tenth attempt
                // shows the addr_end_max toast.
                if (mlistAddr.size() < 9) {
                    // 添加的站点保存到列表中
                    mlistAddr.add(new Addr(new String(), new String()));
                    // 添加到linelayout中
                    addToView(linlayout_content, mlistAddr,401);
                }
                else {
                    toast(R.string.addr_end_max);
                }
                break;

            case R.id.guide_time_select:
                guide_time_select.setVisibility(View.GONE);
                // Hides the guide for later visits by storing false under the key initViews reads.
                pref.setPreferenceBooleanValue(
                        "guide_time_select_tip", false);
                break;

            case R.id.routes_tv:
                // “我的路线”添加的路线
                intent = new Intent(this, RoutesActivity.class);
                // Saved routes come back as request 998, which rebuilds the start, destination and
                // stops.
                intent.putExtra("type", "WantOrderCarActivity");
                startActivityForResult(intent,
                        998);
                break;

            case R.id.iv_close:
                rlImmediatelyHint.setVisibility(View.GONE);
                break;

            case R.id.order_time_quantum_ll:
                // 立即用车时间选择
                BaseDialog dialog = new BaseDialog(this,
                        callBackTimeLong, 3);
                // The use-now duration dialog takes no timezone and reports to callBackTimeLong.
                dialog.setTitleText(getString(R.string.str_time_quantum));
                dialog.show();
                break;

            case R.id.ib_add_single_routes:
                saveRoutes(fromAddr, toAddr, mlistAddr);
                break;
            
            case R.id.passenger_edit_button_tv:
                
                // With no purpose list the button hides itself; otherwise a chooser sets the
                // purpose text from the picked item's Chinese or English name by locale and moves
                // the cursor to the end.
                if (PurposeList == null) {
                    buttonTv.setVisibility(View.GONE);
                    return;
                } else {
                    buttonTv.setVisibility(View.VISIBLE);
                }
                MyDialogUilt.selectRemarks(this, PurposeList, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        Purpose purpose = PurposeList.get(position);
                        purposeView.setText(Common.getLocaleString(
                                purpose.getNameCn(), purpose.getNameEn()));
                        CharSequence csq = purposeView.getText();
                        if (csq != null) {
                            Spannable spanText = (Spannable) csq;
                            Selection.setSelection(spanText, csq.length());
                        }
                    }
                    
                });
                break;
            case R.id.button_passenger:
                // No office: nothing happens. One office: straight to WanOrderBocarPassenger with
                // its id. Several: OfficeListActivity with the whole list.
                if (officeList.size() < 1) {
                    return;
                }
                if (officeList.size() == 1) {
                    int officeId = officeList.get(0).getId();
                    intent = new Intent(WantOrderCarActivity.this,WanOrderBocarPassenger.class);
                    intent.putExtra("officeId", officeId);
                } else {
                    intent = new Intent(WantOrderCarActivity.this,OfficeListActivity.class);
                    intent.putExtra("type", "list");
                    intent.putExtra("offices", (Serializable) officeList);
                }
                startActivity(intent);
                break;

            case R.id.wantorder_start_time_go_out_tv:
                // Round-trip time fields follow the same pattern with SELECTGOOUT or SELECTBACK
                // and the shared debounce.
                selectStartTimeType = SELECTGOOUT;
                if (System.currentTimeMillis() - currentTime > 1500L) {
                    openDatePickDialog();
                    currentTime = System.currentTimeMillis();
                }
                break;
            case R.id.wantorder_end_time_go_out_tv:
                selectEndTimeType = SELECTGOOUT;
                if (System.currentTimeMillis() - currentTime > 1500L) {
                    openDatePickDialog1();
                    currentTime = System.currentTimeMillis();
                }
                break;

            case R.id.wantorder_end_add_bt_go_out_ib:
                // Same nine-stop cap for the go-out stops, drawn with request 402.
                if (goOutListAddr.size() < 9) {
                    // 添加的站点保存到列表中
                    goOutListAddr.add(new Addr(new String(), new String()));
                    // 添加到linelayout中
                    addToView(linlayout_content_go_out_ll,goOutListAddr,402);
                }
                else {
                    toast(R.string.addr_end_max);
                }
                break;

            case R.id.wantorder_start_position_go_out_tv:
                // Request 200 picks the go-out start; its result also fills the return
                // destination.
                intent = new Intent(this, DestinationActivity.class);
                if (!TextUtils.isEmpty(wantorder_start_position_go_out_tv
                        .getText().toString())) {
                    intent.putExtra(
                            "keyword",
                            wantorder_start_position_go_out_tv.getText()
                                    .toString());
                }
                intent.putExtra("address",
                        "start");
                if (goOutFromAddr != null) {
                    intent.putExtra("Longitude",
                            goOutFromAddr
                            .getPosLon());
                    intent.putExtra("Latitude", goOutFromAddr
                            .getPosLat());
                }
                startActivityForResult(intent,
                        200);
                break;

            case R.id.ib_add_itinerary_go_out:
                // Saves the go-out places and stops as a route.
                saveRoutes(goOutFromAddr, goOutToAddr, goOutListAddr);
                break;

            case R.id.wantorder_end_position_go_out_tv:
                // Request 201 picks the go-out destination; its result also becomes the return
                // start.
                intent = new Intent(this, DestinationActivity.class);
                if (!TextUtils.isEmpty(wantorder_end_position_go_out_tv
                        .getText().toString())) {
                    intent.putExtra(
                            "keyword",
                            wantorder_end_position_go_out_tv.getText().toString());
                }
                if (goOutToAddr != null) {
                    intent.putExtra("Longitude",
                            goOutToAddr
                            .getPosLon());
                    intent.putExtra("Latitude", goOutToAddr
                            .getPosLat());
                }
                intent.putExtra("address",
                        "end");
                startActivityForResult(intent,
                        201);
                break;

            case R.id.wantorder_start_time_back_tv:
                selectStartTimeType = SELECTBACK;
                if (System.currentTimeMillis() - currentTime > 1500L) {
                    openDatePickDialog();
                    currentTime = System.currentTimeMillis();
                }
                break;
            case R.id.wantorder_end_time_back_tv:
                selectEndTimeType = SELECTBACK;
                if (System.currentTimeMillis() - currentTime > 1500L) {
                    openDatePickDialog1();
                    currentTime = System.currentTimeMillis();
                }
                break;

            case R.id.wantorder_end_add_bt_back_ib:
                // Return stops: same cap, drawn with request 403.
                if (backListAddr.size() < 9) {
                    // 添加的站点保存到列表中
                    backListAddr.add(new Addr(new String(), new String()));
                    // 添加到linelayout中
                    addToView(linlayout_content_back_ll,backListAddr,403);
                }
                else {
                    toast(R.string.addr_end_max);
                }
                break;

            case R.id.wantorder_start_position_back_tv:
                // Request 202 picks the return start; request 204 below picks the return
                // destination.
                intent = new Intent(this, DestinationActivity.class);
                if (!TextUtils.isEmpty(wantorder_start_position_back_tv
                        .getText().toString())) {
                    intent.putExtra(
                            "keyword",
                            wantorder_start_position_back_tv.getText()
                                    .toString());
                }
                intent.putExtra("address", "start");
                if (backFromAddr != null) {
                    intent.putExtra("Longitude", backFromAddr
                            .getPosLon());
                    intent.putExtra("Latitude", backFromAddr
                            .getPosLat());
                }
                startActivityForResult(intent,
                        202);
                break;

            case R.id.ib_add_itinerary_back:
                saveRoutes(backFromAddr, backToAddr, backListAddr);
                break;

            case R.id.wantorder_end_position_back_tv:
                intent = new Intent(this, DestinationActivity.class);
                if (!TextUtils.isEmpty(wantorder_end_position_back_tv
                        .getText().toString())) {
                    intent.putExtra(
                            "keyword",
                            wantorder_end_position_back_tv.getText()
                                    .toString());
                }
                intent.putExtra("address","end");
                if (backToAddr != null) {
                    intent.putExtra("Longitude", backToAddr
                            .getPosLon());
                    intent.putExtra("Latitude", backToAddr
                            .getPosLat());
                }
                startActivityForResult(intent, 204);
                break;

            default:
                break;
        }
        if (v == add_passenger_bt) {
            // Adds one passenger: "3" becomes "4"; above 1 the reduce button takes its active
            // selector.
            int passagerNum = Integer.parseInt(passengerNumView
                    .getText().toString()) + 1;
            passengerNumView.setText(String.valueOf(passagerNum));
            if (!passengerNumView.getText().toString().equals("1")) {
                reduce_passenger_bt.setBackgroundResource(R.drawable.myorder_lower_selector);
            }
        }
        else if (v == reduce_passenger_bt) {
            // Removes one passenger with a floor of 1: "2" gives "1" and "1" stays "1"; at 1 the
            // reduce button gets its inactive image.
            int passagerNum = Integer.parseInt(passengerNumView
                    .getText().toString()) - 1;
            passagerNum = Math.max(1, passagerNum);
            passengerNumView.setText(String.valueOf(passagerNum));
            if (passengerNumView.getText().toString().equals("1")) {
                reduce_passenger_bt.setBackgroundResource(R.drawable.myorder_lower);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Request codes map to the field that launched
        // the picker: 4 and 5 single-trip places, 200 to 204 round-trip places, 401 to 403 a stop
        // row, 6 the purpose, 1 and 10007 a contact, 998 a saved route.
        if (resultCode == Activity.RESULT_OK) {
            Log.i(TAG, "onActivityResult--->requestCode:" + requestCode);
            switch (requestCode) {
                case 1: {
                    // A passenger returned here also sets bookCarWorkNo from custWorkNo.
                    Bundle bundle = data.getExtras();
                    String name = bundle.getString("passenger_name");
                    String phone = bundle.getString("passenger_phone");
                    custWorkNo = bundle.getString("custWorkNo");
                    bookCarWorkNo = bundle.getString("custWorkNo");
                    nameView.setText(name);
                    phoneView.setText(phone);
                    break;
                }

                case 401:
                    Addr addr = (Addr) data
                            .getSerializableExtra("addr");
                    // The returned item index says which stop row to replace; -1 means the extra
                    // was absent and nothing changes.
                    int item = data.getIntExtra("item", -1);
                    
                    if (item != -1) {
                        mlistAddr.set(item, addr);
                        addToView(linlayout_content,mlistAddr,401);
                    }
                    break;
                case 402:
                    Addr goOutAddr = (Addr) data
                    .getSerializableExtra("addr");
                    int goOutItem = data.getIntExtra("item", -1);
                    if (goOutItem != -1) {
                        goOutListAddr.set(goOutItem, goOutAddr);
                        addToView(linlayout_content_go_out_ll,goOutListAddr,402);
                    }
                    break;
                case 403:
                    Addr backAddr = (Addr) data
                    .getSerializableExtra("addr");
                    int backItem = data.getIntExtra("item", -1);
                    if (backItem != -1) {
                        backListAddr.set(backItem, backAddr);
                        addToView(linlayout_content_back_ll,backListAddr,403);
                    }
                    break;
                case 4:
                    // New single-trip start: shown, its address kept in the tag, and the distance
                    // to toAddr queried again into estimateMileage.
                    Addr startAddr = (Addr) data.getSerializableExtra("addr");
                    fromPlaceView.setText(startAddr.getName());
                    fromPlaceView.setTag(startAddr.getAddr());
                    fromAddr = startAddr;
                    MapFactory.create().getDistance(fromAddr, toAddr,
                            new IMap.OnGetDistanceListener() {

                                @Override
                                public void onSuccess(double distance) {
                                    estimateMileage = distance;
                                }
                                @Override
                                public void onFail() {
                                }
                            });
                    break;

                case 200:
                    Addr startAddrGoout = (Addr) data
                    .getSerializableExtra("addr");
                    // The go-out start also becomes the return destination. Distance runs to the
                    // last go-out stop when stops exist, else to goOutToAddr, and the result goes
                    // to both legs' estimates.
                    wantorder_start_position_go_out_tv
                            .setText(startAddrGoout.getName());
                    wantorder_end_position_back_tv.setText(startAddrGoout
                            .getName());
                    wantorder_start_position_go_out_tv
                            .setTag(startAddrGoout.getAddr());
                    goOutFromAddr = startAddrGoout;
                    backToAddr = startAddrGoout;
                    if (goOutListAddr.size() > 0) {
                        MapFactory.create().getDistance(goOutFromAddr,
                                goOutListAddr.get(goOutListAddr.size() - 1),
                                new IMap.OnGetDistanceListener() {

                                    @Override
                                    public void onSuccess(double distance) {
                                        estimateMileage1 = distance;
                                        estimateMileage2 = distance;
                                    }

                                    @Override
                                    public void onFail() {
                                    }
                                });
                    }
                    else {
                        MapFactory.create().getDistance(goOutFromAddr,
                                goOutToAddr, new IMap.OnGetDistanceListener() {

                                    @Override
                                    public void onSuccess(double distance) {
                                        estimateMileage1 = distance;
                                        estimateMileage2 = distance;
                                    }

                                    @Override
                                    public void onFail() {
                                    }
                                });
                    }
                    break;

                case 201:
                    Addr endAddrGoOut = (Addr) data
                    .getSerializableExtra("addr");
                    // The go-out destination also becomes the return start; the distance from
                    // goOutFromAddr is written to both estimates.
                    wantorder_end_position_go_out_tv.setText(endAddrGoOut.getName());
                    wantorder_start_position_back_tv.setText(endAddrGoOut.getName());
                    wantorder_end_position_go_out_tv.setTag(endAddrGoOut.getAddr());
                    goOutToAddr = endAddrGoOut;
                    backFromAddr = endAddrGoOut;
                    MapFactory.create().getDistance(goOutFromAddr,
                            goOutToAddr, new IMap.OnGetDistanceListener() {

                                @Override
                                public void onSuccess(double distance) {
                                    estimateMileage1 = distance;
                                    estimateMileage2 = distance;
                                }

                                @Override
                                public void onFail() {
                                }
                            });
                    break;

                case 202:
                    Addr startAddrBack = (Addr) data
                    .getSerializableExtra("addr");
                    // Return start: the distance to the last return stop, or to backToAddr when
                    // there is none, goes into estimateMileage2 alone.
                    wantorder_start_position_back_tv.setText(startAddrBack
                            .getName());
                    wantorder_start_position_back_tv.setTag(startAddrBack
                            .getAddr());
                    backFromAddr = startAddrBack;
                    if (backListAddr != null && backListAddr.size() > 0) {
                        MapFactory.create().getDistance(backFromAddr,
                                backListAddr.get(backListAddr.size() - 1),
                                new IMap.OnGetDistanceListener() {

                                    @Override
                                    public void onSuccess(double distance) {
                                        estimateMileage2 = distance;
                                    }

                                    @Override
                                    public void onFail() {
                                    }
                                });
                    }
                    else {
                        MapFactory.create().getDistance(backFromAddr,
                                backToAddr, new IMap.OnGetDistanceListener() {

                                    @Override
                                    public void onSuccess(double distance) {
                                        estimateMileage2 = distance;
                                    }

                                    @Override
                                    public void onFail() {
                                    }
                                });
                    }
                    break;

                case 204:
                    Addr endAddrback = (Addr) data
                    .getSerializableExtra("addr");
                    // Return destination: distance from backFromAddr into estimateMileage2.
                    wantorder_end_position_back_tv.setText(endAddrback.getName());
                    wantorder_end_position_back_tv.setTag(endAddrback.getAddr());
                    backToAddr = endAddrback;
                    MapFactory.create().getDistance(backFromAddr,
                            backToAddr, new IMap.OnGetDistanceListener() {

                                @Override
                                public void onSuccess(double distance) {
                                    estimateMileage2 = distance;
                                }

                                @Override
                                public void onFail() {
                                }
                            });
                    break;

                case 5:
                    Addr endAddr = (Addr) data
                            .getSerializableExtra("addr");
                    // Single-trip destination: distance from fromAddr into estimateMileage.
                    toPlaceView.setText(endAddr.getName());
                    toPlaceView.setTag(endAddr.getAddr());
                    toAddr = endAddr;
                    MapFactory.create().getDistance(fromAddr, toAddr,
                            new IMap.OnGetDistanceListener() {

                                @Override
                                public void onSuccess(double distance) {
                                    estimateMileage = distance;
                                }

                                @Override
                                public void onFail() {
                                }
                            });

                    break;

                case 6:
                    // Purpose text returned by a chooser replaces the field.
                    String result = data.getExtras().getString("purpose");
                    purposeView.setText(result);
                    break;

                case 10007:
                    if (resultCode == Activity.RESULT_OK) {
                        // A picked contact fills name and phone; bookCarWorkNo ends up as the
                        // contact number, since that assignment comes after the work-number one.
                        contacts1 = (Contacts) data
                                .getExtras().get(
                                        "itBookCarContacts");
                        if (contacts1 != null) {
                            String name = contacts1.getName();
                            String phone = contacts1.getPhone();
                            nameView.setText(name);
                            phoneView.setText(phone);
                            custWorkNo = contacts1.getWorkNo();
                            bookCarWorkNo = contacts1.getWorkNo();
                            bookCarWorkNo = contacts1.getContactsNo();
                        }
                    }
                    break;

                case 998:
                    if (resultCode == Activity.RESULT_OK) {
                        // fromAddr is rebuilt from the route before setOtherToAddr, because that
                        // method measures the distance from fromAddr to the new destination.
                        Route route = (Route) data
                                .getSerializableExtra("route");
                        toAddr = new Addr();
                        toAddr.setPosLat(route.getToLat());
                        toAddr.setPosLon(route.getToLon());
                        // 设置路线出发地
                        fromPlaceView.setText(route.getFromPlace());
                        fromAddr = new Addr();
                        fromAddr.setName(route.getFromPlace());
                        fromAddr.setAddr(route.getFromAddr());
                        fromAddr.setPosLat(route.getFromLat());
                        fromAddr.setPosLon(route.getFromLon());
                        // end 设置路线出发地 end
                        setOtherToAddr(route);
                    }
                    break;
            }
        }
    }

    /**
     * Returns true when any stop is null or has an empty name; an empty list returns false, so
     * having no stops is allowed.
     */
    private boolean IsbLvItem(List<Addr> mlistAddr2) {
        // 列表中有空站点时返回true
        for (int i = 0; i < mlistAddr2.size(); i++) {
            if (mlistAddr2.get(i) == null
                    || TextUtils.isEmpty(mlistAddr2.get(i).getName()) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the field by view identity: the go-out start view writes timeGoOut, the return start
     * view timeBack, and any other view tempMillis.
     */
    private void storeStartTime(TextView startView, long time) {
        if (startView == wantorder_start_time_go_out_tv) {
            timeGoOut = time;
        }
        else if (startView == wantorder_start_time_back_tv) {
            timeBack = time;
        }
        else {
            tempMillis = time;
        }
    }

    /**
     * Returns a new Addr with the given name and address and src's coordinates; src itself is left
     * unchanged.
     */
    private Addr copyAddr(Addr src, String name, String addr) {
        Addr copy = new Addr(name, addr);
        copy.setPosLat(src.getPosLat());
        copy.setPosLon(src.getPosLon());
        return copy;
    }

    private void submitApply() {
        // A fresh order gets its source from getMode(): "301" when true, "30" when false. A
        // re-used order keeps its own source.
        if (orderApply == null) {
            orderApply = new OrderApply();
            if (MyApplication.getMode()) {
                orderApply.setSource("301");
            }
            else {
                orderApply.setSource("30");
            }
        }
        // 非双程的时候
        if (selectSingleType != mDOUBLE) {
            // 判断添加的站点不能为空
            if (IsbLvItem(mlistAddr)) {
                // Single and use-now modes check stop names, name, phone, purpose, then city; the
                // first failure shows its toast and ends the submit.
                toast(R.string.str_want_order_to_empty);
                return;
            }
            if (Common.isNull(nameView.getText().toString())) {
                toast(R.string.str_want_order_name_empty);
                return;
            }
            if (Common.isNull(phoneView.getText().toString())) {
                toast(R.string.str_want_order_phone_empty);
                return;
            }
            if (Common.isNull(purposeView.getText().toString())) {
                toast(R.string.str_want_order_purpose_empty);
                return;
            }
            if (city == null) {
                toast(R.string.str_want_order_city_empty);
                return;
            }
        }
        else {
            // Round trip requires every stop of both legs named and all four time fields filled.
            if (IsbLvItem(goOutListAddr) || IsbLvItem(backListAddr)) {
                toast(R.string.str_want_order_to_empty);
                return;
            }

            if (TextUtils.isEmpty(wantorder_end_time_back_tv.getText()
                    .toString())
                    || TextUtils.isEmpty(wantorder_end_time_go_out_tv.getText()
                            .toString())
                    || TextUtils.isEmpty(wantorder_start_time_back_tv.getText()
                            .toString())
                    || TextUtils.isEmpty(wantorder_start_time_go_out_tv
                            .getText()
                            .toString())) {
                toast(R.string.str_date_empty);
                return;
            }
        }
        if (selectSingleType == mSINGLE) {
            orderApply.setUseType("1");
            orderApply.setSinAndDou("0");
            // The start must not be a minute or more after the end: start 10:02 with end 10:00
            // gives 10:02 ≥ 10:01 and is rejected. The start must also still lie in the future at
            // submit time.
            if (((Date) startTimeView.getTag()).getTime() >= ((Date) endTimeView.getTag()).getTime() + 1000 * 60) {
                toast(R.string.end_early_start);
                return;
            }
            if (new Date().getTime() >= ((Date) startTimeView.getTag()).getTime()) {
                toast(R.string.start_time_early_tip);
                return;
            }
            // 选择去程（单程的时候）
            if (TextUtils.isEmpty(startTimeView.getText().toString())
                    || TextUtils.isEmpty(endTimeView.getText().toString())) {
                toast(R.string.str_date_empty);
                return;
            }
            // Single trip copies the two Date tags and clears the return dates.
            orderApply.setStartDate((Date) startTimeView.getTag());
            orderApply.setEndDate((Date) endTimeView.getTag());
            orderApply.setStartDateBack(null);
            orderApply.setEndDateBack(null);
            if (-1 != estimateMileage) {
                orderApply.setEstimateOdometer(estimateMileage + "");
            }
            else {
                orderApply.setEstimateOdometer("");
            }
        }
        else if (selectSingleType == mDOUBLE) {
            // Round trip: use type "1" with SinAndDou "1", outward and return dates from the four
            // Date tags, and a separate estimate per leg.
            orderApply.setUseType("1");
            orderApply.setSinAndDou("1");
            orderApply.setStartDate((Date) wantorder_start_time_go_out_tv.getTag());
            orderApply.setEndDate((Date) wantorder_end_time_go_out_tv.getTag());
            orderApply.setStartDateBack((Date) wantorder_start_time_back_tv.getTag());
            orderApply.setEndDateBack((Date) wantorder_end_time_back_tv.getTag());
            if (-1 != estimateMileage1) {
                orderApply.setEstimateOdometer(estimateMileage1 + "");
            }
            else {
                orderApply.setEstimateOdometer("");
            }
            if (-1 != estimateMileage2) {
                orderApply.setEstimateOdometerBack(estimateMileage2 + "");
            }
            else {
                orderApply.setEstimateOdometerBack("");
            }
        }
        else if (selectSingleType == mNOW) {
            // Use-now needs both the duration text and the millis tag set by callBackTimeLong.
            if (order_time_quantum_tv.getText().toString().length() < 1) {
                toast(R.string.str_order_predetermine_error);
                return;
            }
            Date date = new Date();
            if (order_time_quantum_tv.getTag() == null) {
                toast(R.string.str_order_predetermine_error);
                return;
            }
            // Start is now and end is now plus the chosen span: at 14:00 a tag of 9,000,000 ms (2
            // h 30 min) gives an end of 16:30.
            long cust = (Long) order_time_quantum_tv.getTag();
            long end = date.getTime() + cust;
            // 当前时间
            orderApply.setStartDate(date);
            // 当前时间+所选时间
            orderApply.setEndDate(new Date(end));
            orderApply.setUseType("0");
            orderApply.setSinAndDou("0");
            orderApply.setStartDateBack(null);
            orderApply.setEndDateBack(null);
            orderApply.setUseHour(timeHour);
            orderApply.setUseMinute(timeMin);
            if (-1 != estimateMileage) {
                orderApply.setEstimateOdometer(estimateMileage + "");
            }
            else {
                orderApply.setEstimateOdometer("");
            }
        }

        if (selectSingleType != mDOUBLE) {
            // 出发地名称
            orderApply.setFromPlace(fromPlaceView.getText().toString());
            // //目的地名
            orderApply.setToPlace(toPlaceView.getText().toString());
            // Destination strings are rebuilt from the view text and tag each time, then each
            // stop's name and address is appended through StringUtil.getAddEndStr, so repeated
            // submits do not pile up stops; toAddr itself receives the joined strings.
            orderApply.setAddrFrom(fromAddr);

            // 保存toaddrName和.toAddrString
            StringBuilder Namestr = new StringBuilder();
            StringBuilder Addrstr = new StringBuilder();
            Namestr.append(toPlaceView.getText().toString());
            Addrstr.append((String) toPlaceView.getTag());
            for (int i = 0; i < mlistAddr.size(); i++) {
                Namestr.append(StringUtil.getAddEndStr(mlistAddr
                        .get(i).getName()));
                Addrstr.append(StringUtil.getAddEndStr(mlistAddr
                        .get(i).getAddr()));
            }

            toAddr.setName(Namestr.toString());
            toAddr.setAddr(Addrstr.toString());
            orderApply.setAddrTo(toAddr);
            // 预估里程
            if (-1 != estimateMileage) {
                orderApply.setEstimateOdometer(estimateMileage + "");
            }
            else {
                orderApply.setEstimateOdometer("");
            }
        }
        else {
            // Round trip joins each leg the same way, but the destinations are copies made with
            // copyAddr, so goOutToAddr and backToAddr keep their own names and addresses.
            orderApply.setFromPlace(wantorder_start_position_go_out_tv
                    .getText().toString());
            orderApply.setToPlace(wantorder_end_position_go_out_tv
                    .getText().toString());
            // 去程出发地
            orderApply.setAddrFrom(goOutFromAddr);
            // 保存去程的的toaddrName和.toAddrString
            StringBuilder Namestr = new StringBuilder();
            StringBuilder Addrstr = new StringBuilder();
            Namestr.append(wantorder_end_position_go_out_tv.getText().toString());
            Addrstr.append((String) wantorder_end_position_go_out_tv.getTag());
            for (int i = 0; i < goOutListAddr.size(); i++) {
                Namestr.append(StringUtil.getAddEndStr(goOutListAddr
                        .get(i).getName()));
                Addrstr.append(StringUtil.getAddEndStr(goOutListAddr
                        .get(i).getAddr()));
            }
            // A copy of the go-out destination carries the joined names and addresses of its
            // stops and is attached to the order.
            // 保存去程目的地
            orderApply.setAddrTo(copyAddr(goOutToAddr, Namestr.toString(), Addrstr.toString()));
            // 起点名称
            orderApply.setFromPlaceBack(wantorder_start_position_back_tv
                    .getText().toString());
            // 终点名称
            orderApply.setToPlaceBack(wantorder_end_position_back_tv
                    .getText().toString());
            orderApply.setBackAddrFrom(backFromAddr);

            // 保存回程的toaddrName和.toAddrString
            StringBuilder Namestr1 = new StringBuilder();
            StringBuilder Addrstr1 = new StringBuilder();
            Namestr1.append(wantorder_end_position_back_tv.getText().toString());
            Addrstr1.append((String) wantorder_end_position_back_tv.getTag());
            for (int i = 0; i < backListAddr.size(); i++) {
                Namestr1.append(StringUtil.getAddEndStr(backListAddr
                        .get(i).getName()));
                Addrstr1.append(StringUtil.getAddEndStr(backListAddr
                        .get(i).getAddr()));
            }
            orderApply.setBackAddrTo(copyAddr(backToAddr, Namestr1.toString(), Addrstr1.toString()));
            // 去程、回程预估里程
            if (-1 != estimateMileage1) {
                orderApply.setEstimateOdometer(estimateMileage1 + "");
            }
            else {
                orderApply.setEstimateOdometer("");
            }
            if (-1 != estimateMileage2) {
                orderApply.setEstimateOdometerBack(estimateMileage2 + "");
            }
            else {
                orderApply.setEstimateOdometerBack("");
            }
        }
        // The booker's work number is appended to the name unless already present: "abc" with
        // "00123" becomes "abc 00123", while "abc 00123" stays as is.
        String custName = nameView.getText().toString();
        if(!TextUtils.isEmpty(bookCarWorkNo)) {
            if (!custName.contains(bookCarWorkNo)) {
                custName += " " + bookCarWorkNo;
            }
        }
        orderApply.setCustName(custName);
        orderApply.setCustPhone(phoneView.getText().toString());
        orderApply.setCustCount(Integer.parseInt(passengerNumView
                .getText().toString()));
        orderApply.setReason(getString(R.string.want_car_mode));
        orderApply.setRemarks(purposeView.getText().toString());
        orderApply.setStatus("N");
        orderApply.setCityId(city.getId());
        // custWorkNo falls back to the logged-in passenger's number when no booker number is
        // known.
        if (!TextUtils.isEmpty(bookCarWorkNo)) {
            // 代订人工号
            orderApply.setCustWorkNo(bookCarWorkNo);
        }
        else {
            orderApply.setCustWorkNo(MyApplication.getInstance()
                    .getLoginPassenger().getWorkNo());
        }
        orderApply.setType("0"); // 订车申请单
        // 工号的设置
        if (orderApply.getWorkNo() == null) {
            orderApply.setWorkNo(MyApplication.getInstance().getLoginPassenger()
                    .getWorkNo());
        }
        // With exactly one office: isApprove "1" leads to ApproveActivity when its approve list is
        // null or empty and to ContactsListActivity with purpose Office otherwise, and any other
        // value leads to SubmitOrderInfoActivity. With zero or several offices the list and order
        // go to OfficeListActivity.
        if (officeList.size() == 1) {
            Office office = officeList.get(0);
            orderApply.setOffice(office);
            orderApply.setOfficeId(office.getId());
            if ("1".equals(office.getIsApprove())) {
                if (office.getApproveList() == null
                        || office.getApproveList().size() <= 0) {
                    // 需审批
                    Intent intent = new Intent(this,
                            ApproveActivity.class);
                    intent.putExtra("OrderApplyParam",
                            orderApply);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(this,
                            ContactsListActivity.class);
                    intent.putExtra("orderApply",
                            orderApply);
                    intent.putExtra(
                            "purpose",
                            "Office");
                    intent.putExtra("Office", office);
                    startActivity(intent);
                }
            }
            else {
                // 不需审批
                Intent intent = new Intent(this,
                        SubmitOrderInfoActivity.class);
                intent.putExtra("OrderApplyParam",
                        orderApply);
                startActivity(intent);
            }
        }
        else {
            // 多个部门
            Intent intent = new Intent(this,
                    OfficeListActivity.class);
            Bundle bundle = new Bundle();
            // 部门列表
            bundle.putSerializable("offices",
                    (Serializable) officeList);
            // 订车信息
            bundle.putSerializable("OrderApplyParam",
                    orderApply);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onChange() {
        // Keeps city in step with CityWrapper's current city whenever it changes.
        city = CityWrapper.getInstance().getCurCity();
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Runs for every watched view and re-reads all fields, so the result does not depend on
        // which view changed.
        boolean nameFlag = nameView.getText().toString().length() > 0;
        boolean phoneFlag = phoneView.getText().toString().length() > 0;
        // 出访时间
        boolean startFlag = startTimeView.getText().toString().length() > 0;
        boolean endFlag = endTimeView.getText().toString().length() > 0;
        // 出发地
        boolean framFlag = fromPlaceView.getText().toString().length() > 0;
        boolean toFlag = toPlaceView.getText().toString().length() > 0;
        // 申请理由
        boolean purposeFlag = purposeView.getText().toString().length() > 0;
        // Now时间选择
        boolean startTimeFlag = order_time_quantum_tv.getText().toString().length() > 0;
        // 双程 (选中双程的时候) ********************************************
        // 行程结束时间
        boolean goOutEndTimeFlag = wantorder_end_time_go_out_tv.getText()
                .toString().length() > 0;
        // 行程开始时间
        boolean goOutStartTimeFlag = wantorder_start_time_go_out_tv
                .getText().toString().length() > 0;
        // 回程开始地点
        boolean backStartAddrFlag = wantorder_start_position_back_tv.getText()
                .toString().length() > 0;
        // 回程结束地点
        boolean backEndtAddrFlag = wantorder_end_position_back_tv.getText()
                .toString().length() > 0;
        // 回程结束时间
        boolean backtEndTimeFlag = wantorder_end_time_back_tv.getText()
                .toString().length() > 0;
        // 回程开始时间
        boolean backStartTimeFlag = wantorder_start_time_back_tv.getText()
                .toString().length() > 0;
        // 去程开始地点
        boolean goOutStartAddrFlag = wantorder_start_position_go_out_tv
                .getText().toString().length() > 0;
        // 去程结束地点
        boolean goOutEndtAddrFlag = wantorder_end_position_go_out_tv.getText()
                .toString().length() > 0;
        // 双程 (选中双程的时候) ********************************************
        if (selectSingleType == mDOUBLE) {
            // Round trip needs name, phone, purpose, and all four times and four places of both
            // legs.
            if (nameFlag && phoneFlag && purposeFlag && goOutEndTimeFlag
                    && goOutStartTimeFlag && backStartAddrFlag
                    && backEndtAddrFlag && backtEndTimeFlag && backStartTimeFlag
                    && goOutStartAddrFlag && goOutEndtAddrFlag) {
                setButtonEnabled(submit_button, true);
            }
            else {
                setButtonEnabled(submit_button, false);
            }
        }
        else if (selectSingleType == mSINGLE) {
            // Single trip needs name, phone, both times, both places and purpose.
            if (nameFlag && phoneFlag && startFlag && endFlag && framFlag
                    && toFlag && purposeFlag) {
                setButtonEnabled(submit_button, true);
            }
            else {
                setButtonEnabled(submit_button, false);
            }
        }
        else if (selectSingleType == mNOW) {
            // Use-now needs the duration instead of the start and end times.
            if (nameFlag && phoneFlag && framFlag
                    && toFlag && purposeFlag
                    && startTimeFlag) {
                setButtonEnabled(submit_button, true);
            }
            else {
                setButtonEnabled(submit_button, false);
            }
        }
        // Save-route stars are enabled per place pair regardless of mode.
        if (framFlag && toFlag) {
            // 设置路线添加组件可用
            setImageButtonEnabled(ibAddSingleRoutes, true);
        }
        else {
            setImageButtonEnabled(ibAddSingleRoutes, false);
        }
        if (backStartAddrFlag && backEndtAddrFlag) {
            // 设置路线添加组件可用
            setImageButtonEnabled(ibAddItineraryBack, true);
        }
        else {
            setImageButtonEnabled(ibAddItineraryBack, false);
        }
        if (goOutStartAddrFlag && goOutEndtAddrFlag) {
            // 设置路线添加组件可用
            setImageButtonEnabled(ibAddItineraryGoOut, true);
        }
        else {
            setImageButtonEnabled(ibAddItineraryGoOut, false);
        }
    }

    @SuppressWarnings("unused")
    private void setTextEnabled(TextView t, boolean b) {
        if (b) {
            t.setEnabled(true);
            t.setTextColor(getResources().getColor(R.color.order_item_alloted));
        }
        else {
            t.setEnabled(false);
            t.setTextColor(getResources().getColor(R.color.order_item_cancel));
        }
    }

    /**
     * 设置图片按钮是否可用
     * 
     * @param t
     * @param b
     */
    private void setImageButtonEnabled(ImageButton t, boolean b) {
        // Enabled buttons show the green star, disabled ones the gray star.
        if (b) {
            t.setEnabled(true);
            t.setImageResource(R.drawable.green_star);
        }
        else {
            t.setEnabled(false);
            t.setImageResource(R.drawable.gray_star);
        }
    }

    /**
     * 设置按钮是否有效
     * 
     * @param button
     * @param b
     */
    private void setButtonEnabled(Button button, boolean b) {
        // Enabled uses the login button selector; disabled uses a grey colour and then applies the
        // theme's dark button image.
        if (b) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.selector_login_btn);
        }
        else {
            button.setEnabled(false);
            button.setBackgroundResource(R.color.color_dadada);
            PluginThemeManager.setButtonImage(
                    PluginThemeManager.DARK_COLOR,
                    button, 16);
        }
    }

}
