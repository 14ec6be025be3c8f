/*
 * Runs the charter-booking form. It pre-fills the customer, times, start place and purpose from
 * the launching Intent, or else from the logged-in passenger, and lets the user pick start and end
 * times through wheel dialogs. On submit it checks the fields and packs them into an OrderApply.
 * Start and end times are stored as Date tags on their TextViews, and those tags, not the shown
 * text, drive the checks and the submitted dates; tempMillis carries the last picked start into
 * the end-time check. The submitted order then goes to a screen chosen by how many entries
 * officeList holds.
 */
package com.huawei.bocar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.DateWheel.listener.BaseDialog;
import com.huawei.bocar.DateWheel.listener.DateWheelView;
import com.huawei.bocar.DateWheel.listener.DateWheelView2;
import com.huawei.bocar.DateWheel.listener.DateWheelView3;
import com.huawei.bocar.DateWheel.listener.DateWheelView4;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.Addr;
import com.huawei.bocar.entity.City;
import com.huawei.bocar.entity.Contacts;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.Purpose;
import com.huawei.bocar.entity.Route;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.MyDialogUilt;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.TimeUtil;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements TextWatcher itself so that one onTextChanged can recompute the submit button state
 * for every field it is registered on.
 */
public class HireTimeActivity extends MyActivity implements TextWatcher {

    /**
     * Reused by several onClick branches to build whichever screen is opened next.
     */
    private Intent intent;
    /**
     * Order being edited: a clone of the re_OrderApply extra when one is given, otherwise created
     * in submitApply and then reused on later submits.
     */
    private OrderApply orderApply;
    /**
     * Contact passed in by the launcher; with no order it becomes the booked-for person, and it is
     * forwarded when the user changes contact.
     */
    private Contacts contacts1;
    /**
     * Set from the chosen contact's work number in onActivityResult.
     */
    public String custWorkNo;
    private TextView nameView;// 用户名
    private TextView phoneView;// 手机
    private TextView startTimeView;// 开始时间
    private TextView fromPlaceView;// 出发地点
    private TextView endTimeView;// 结束时间
    private EditText purposeView;// 事由
    private LinearLayout changeContact_row;// 更换联系人按钮
    private ImageButton add_passenger_bt;
    private ImageButton reduce_passenger_bt;
    /**
     * Year-less pattern matching the text written by selectStartTime and selectEndTime; used only
     * to parse those texts back to work out the hire duration.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private TextView passengerNumView;
    private Button submit_button;
    private TextView bookCarHelp;
    private TextView bocarResource;
    /**
     * Number of the person the car is for; on submit it becomes the order's custWorkNo and is
     * appended to the customer name, falling back to the login passenger's work number when empty.
     */
    private String bookCarWorkNo;
    private TextView text_number_hint_tv;
    /**
     * Only formatted into the purpose character-counter hint.
     */
    private static final int MAX_WORD = 500;
    private TextView button_tv;
    /**
     * Row that stays hidden until a valid end time is picked; hire_time then shows the duration.
     */
    private LinearLayout hire_time_long;
    private TextView hire_time;
    /**
     * Start address; submitApply also sends it as the destination address.
     */
    private Addr fromAddr;
    /**
     * City whose id goes into the order; when it is null submitApply refuses with a city-empty
     * toast.
     */
    private City city;
    /**
     * Finish dialog shown while MyApplication.isbStatusFinish is set; onStop dismisses and clears
     * it.
     */
    private MyAlertDialog mdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In this mode the soft-input setting goes on the window of the activity given by
        // Plugin.getContainerActivity, so the keyboard pans rather than resizing and starts
        // hidden.
        if (MyApplication.getMode()) {
            Plugin.getContainerActivity(this).getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        setContentView(R.layout.hire_activity);
        // Must run before the setText calls below, because it fills every view field they use.
        initViews();


        MyApplication.getInstance().addActivity(this);
        // Defaults for a plain booking: one passenger, a counter of "0" for the empty purpose, and
        // the login passenger's details; getOrderFromIntent may overwrite all of these.
        passengerNumView.setText("1");
        text_number_hint_tv.setText("0" + getResources().getString(R.string.et_max_length_hint, MAX_WORD));
        nameView.setText(MyApplication.getInstance().getLoginPassenger().getName() + " "
                + MyApplication.getInstance().getLoginPassenger().getWorkNo());
        phoneView.setText(MyApplication.getInstance().getLoginPassenger().getPhone());

        // Current city as default; the Intent branches may replace it.
        city = CityWrapper.getInstance().getCurCity();
        getOrderFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application's activity list drops this screen.
        MyApplication.getInstance().RemoveActivity(this);

    }

    /**
     * 获取Order数据
     */
    private void getOrderFromIntent() {
        // Pre-fill sources are tried in priority order: a re-apply order, then a contact, then a
        // route, then the login passenger; after that the purpose list is requested.
        Intent in = getIntent();
        OrderApply re_OrderApply = (OrderApply) in.getSerializableExtra("re_OrderApply");
        boolean reApply = in.getBooleanExtra("reApply", false);
        contacts1 = (Contacts) in.getSerializableExtra("contacts");
        Route route = (Route) in.getSerializableExtra("route");
        if(re_OrderApply != null){
            try {
                // Works on a clone so that the setters here and in submitApply leave the extra's
                // object untouched; if cloning throws, orderApply stays null and the later
                // branches are used instead.
                orderApply = re_OrderApply.clone();
            } catch (CloneNotSupportedException e) {
                if(!TextUtils.isEmpty(e.getMessage())){
                    MyLog.i("Exception", e.getMessage());
                }
            }

        }
        if (orderApply != null) {
            if(reApply){   //再次申请
                // Clearing id and workNo makes the order count as new; submitApply then fills
                // workNo from the login passenger because it is empty.
                orderApply.setId(null);
                orderApply.setWorkNo(null);
            }
            nameView.setText(orderApply.getCustName());
            phoneView.setText(orderApply.getCustPhone());
            // Times are shown in the order's own city timezone, not the device's.
            String timezone = CityWrapper.getInstance().getTimezoneByCityId(orderApply.getCityId());
            // 预约时间信息
            startTimeView.setText(TimeUtil.getSimpleDateFormat(
                    "MM-dd HH:mm", timezone).format(orderApply.getStartDate()));
            endTimeView.setText(TimeUtil.getSimpleDateFormat(
                    "MM-dd HH:mm", timezone).format(orderApply.getEndDate()));
            passengerNumView.setText(String.valueOf(orderApply.getCustCount()));
            fromPlaceView.setText(orderApply.getFromPlace());
            purposeView.setText(TextUtils.isEmpty(orderApply.getReason())? getResources().getString(R.string.mrcar_purpose_default_reason)
                    :orderApply.getReason());
            // Moves the cursor to the end of the pre-filled reason; an EditText's text is an
            // Editable, which is Spannable, so the cast holds.
            CharSequence csq = purposeView.getText();
            if (csq != null) {
                Spannable spanText = (Spannable) csq;
                Selection.setSelection(spanText, csq.length());
            }
            // These tags, not the displayed text, are what submitApply checks and sends.
            startTimeView.setTag(orderApply.getStartDate());
            endTimeView.setTag(orderApply.getEndDate());
            fromAddr = orderApply.getAddrFrom();
            if (orderApply.getCityId() != null) {
                // If the order's city id is not found, city becomes null and a later submit is
                // refused with the city-empty toast.
                city = CityWrapper.getInstance().getCityById(orderApply.getCityId());
                if (city != null) {
                    CityWrapper.getInstance().setCurCity(orderApply.getCityId());
                }
            }
            bookCarWorkNo = orderApply.getCustWorkNo();
        } else if(contacts1 != null){//从联系人乘车跳转过来的， 预约人就是该联系人
            nameView.setText(contacts1.getName() + " " + contacts1.getWorkNo());
            phoneView.setText(contacts1.getPhone());
            // The booked-for number is the contact's contactsNo, while the displayed name carries
            // its workNo.
            bookCarWorkNo = contacts1.getContactsNo();
            city = CityWrapper.getInstance().getCurCity();
        } else if (route != null) {
            nameView.setText(MyApplication.getInstance().getLoginPassenger().getName() + " "
                    + MyApplication.getInstance().getLoginPassenger().getWorkNo());
            phoneView.setText(MyApplication.getInstance().getLoginPassenger().getPhone());
            fromPlaceView.setText(route.getFromPlace());
            // Builds the start address from the route's start fields so that it can be submitted
            // without opening the place picker.
            fromAddr = new Addr();
            fromAddr.setName(route.getFromPlace());
            fromAddr.setAddr(route.getFromAddr());
            fromAddr.setPosLat(route.getFromLat());
            fromAddr.setPosLon(route.getFromLon());
            city = CityWrapper.getInstance().getCurCity();
        } else {  //一般乘车申请
            passengerNumView.setText("1");
            nameView.setText(MyApplication.getInstance().getLoginPassenger().getName() + " "
                    + MyApplication.getInstance().getLoginPassenger().getWorkNo());
            phoneView.setText(MyApplication.getInstance().getLoginPassenger().getPhone());
            city = CityWrapper.getInstance().getCurCity();
        }
        MyLog.i("hirecity",city + "");
        // The purpose-list request uses CityId, not the local city field, and sends night flag
        // "0".
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("cityId", CityId + "");
        param.put("isNightFlag", "0");
        initDatas(MyApplication.getInstance().getUrl("app/passenger/purposeCar_list.do"), param, new RequestListener(HireTimeActivity.this, true) {
            @Override
            public void onSuccess(String content) {
                // Hides the purpose edit button when PurposeList is null or empty after the
                // response.
                if (PurposeList == null || PurposeList.size() == 0) {
                    button_tv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        nameView = (TextView) findViewById(R.id.wantorder_name);
        phoneView = (TextView) findViewById(R.id.wantorder_phone);
        fromPlaceView = (TextView) findViewById(R.id.wantorder_start_position);
        purposeView = (EditText) findViewById(R.id.purpose_text);
        changeContact_row = (LinearLayout) findViewById(R.id.change_contact_row);
        passengerNumView = (TextView) findViewById(R.id.wantorder_passenger_numble);
        add_passenger_bt = (ImageButton) findViewById(R.id.add_passenger_bt);
        reduce_passenger_bt = (ImageButton) findViewById(R.id.reduce_passenger_bt);
        text_number_hint_tv = (TextView) findViewById(R.id.text_number_hint_tv);
        hire_time_long = (LinearLayout) findViewById(R.id.hire_time_long);
        hire_time = (TextView) findViewById(R.id.hire_time);
        // All clicks go to onClick, which switches on the view id.
        reduce_passenger_bt.setOnClickListener(this);
        add_passenger_bt.setOnClickListener(this);
        changeContact_row.setOnClickListener(this);
        bookCarHelp = (TextView) findViewById(R.id.bookCarHelp);

        bocarResource = (TextView) findViewById(R.id.bocar_resource);
        bocarResource.setOnClickListener(this);
        bookCarHelp.setOnClickListener(this);
        // The help link is shown only in this mode.
        if (MyApplication.getMode()) {
            bookCarHelp.setVisibility(View.VISIBLE);
        } else {
            bookCarHelp.setVisibility(View.GONE);
        }
        submit_button = (Button) findViewById(R.id.submit_button);
        PluginThemeManager.setButtonStyleColor(PluginThemeManager.DARK_STYLE, submit_button, 16);
        startTimeView = (TextView) findViewById(R.id.wantorder_start_time);
        endTimeView = (TextView) findViewById(R.id.wantorder_end_time);
        button_tv = (TextView) findViewById(R.id.passenger_edit_button_tv);
        button_tv.setOnClickListener(this);
        PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, startTimeView);
        PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, endTimeView);
        submit_button.setOnClickListener(this);
        fromPlaceView.setOnClickListener(this);
        // This activity watches name, phone, start, end, start place and purpose, the six fields
        // that gate the submit button.
        nameView.addTextChangedListener(this);
        phoneView.addTextChangedListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        startTimeView.addTextChangedListener(this);
        endTimeView.addTextChangedListener(this);
        fromPlaceView.addTextChangedListener(this);
        purposeView.addTextChangedListener(this);
        // Second watcher that keeps the counter in step; typing 12 characters shows "12" followed
        // by the max-length hint.
        purposeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int min = s.length();
                text_number_hint_tv.setText(min + HireTimeActivity.this.getResources().getString(R.string.et_max_length_hint, MAX_WORD));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the finish dialog once the activity stops and drops the reference; a new one
        // comes from the next onResume result or submit.
        if (mdialog != null && mdialog.isShowing()) {
            mdialog.dismiss();
            mdialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.getMode()) {
            // Asks for an order awaiting evaluation in CityId; if any exists, the first one is
            // stored in both MyApplication.orderapply and morderapply, isbStatusFinish is set and
            // the finish dialog opens; an empty result clears the flag so submitting works again.
            MyDialogUilt.toBoEvaluated(this, CityId + "", new RequestListener(this, false) {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    JsonParser<OrderApply> json = new JsonParser<>();
                    Page<OrderApply> page = json.parserPage(content,
                            OrderApply[].class);
                    List<OrderApply> mlist = page.getContent();
                    if (mlist.size() > 0) {
                        MyApplication.orderapply = mlist.get(0);
                        MyApplication.morderapply = mlist.get(0);
                        MyApplication.isbStatusFinish = true;
                        mdialog = MyDialogUilt.FinishDialog(HireTimeActivity.this);
                    } else {
                        MyApplication.isbStatusFinish = false;
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The submit, start-time and end-time cases share currentTime for a 1500 ms guard, and
        // currentTime moves only when an action runs.
        switch (v.getId()) {
            // 预约包车点击后，进入问题与反馈界面
            case R.id.bookCarHelp:
                Intent questionIt = new Intent(this, QuestionAndHelpActivity.class);
                questionIt.putExtra("chCloud", "1");
                startActivity(questionIt);
                break;
            // 车辆资源
            case R.id.bocar_resource:
                // Null officeList gives a toast; an empty list hides the resource link; one office
                // opens its passenger view by id; several open the office list.
                if (officeList == null) {
                    toast(R.string.this_city_no_office);
                } else {
                    if (officeList.size() < 1) {
                        bocarResource.setVisibility(View.GONE);
                    } else {
                        bocarResource.setVisibility(View.VISIBLE);
                        if (officeList.size() == 1) {
                            int officeId = officeList.get(0).getId();
                            this.intent = new Intent(this, WanOrderBocarPassenger.class);
                            this.intent.putExtra("officeId", officeId);
                        } else {
                            this.intent = new Intent(this, OfficeListActivity.class);
                            this.intent.putExtra("type", "list");
                            this.intent.putExtra("offices", (Serializable) officeList);
                        }
                        startActivity(this.intent);
                    }
                }
                break;
            // 提交按钮
            case R.id.submit_button:
                // While an evaluation is pending, submitting only shows the finish dialog again.
                if (MyApplication.isbStatusFinish) {
                    mdialog = MyDialogUilt.FinishDialog(HireTimeActivity.this);
                } else {
                    // Example: opening the start picker at t and tapping submit at t+1000 ms
                    // ignores the submit, since 1000 is not above 1500.
                    if (System.currentTimeMillis() - currentTime > 1500) {
                        submitApply();
                        currentTime = System.currentTimeMillis();
                    }
                }
                break;
            // 更换联系人
            case R.id.change_contact_row:
                // The result comes back to onActivityResult under request 10007; without contacts1
                // the current name and phone are sent instead.
                this.intent = new Intent(this, ContactsListActivity.class);
                this.intent.putExtra("contacts1", contacts1);
                if (contacts1 != null) {
                    this.intent.putExtra("contacts1", contacts1);
                } else {
                    this.intent.putExtra("username", nameView.getText().toString());
                    this.intent.putExtra("userphone", phoneView.getText().toString());
                }
                this.intent.putExtra("purpose", "hiretime");
                startActivityForResult(intent, 10007);
                break;
            // 用车时间
            case R.id.wantorder_start_time:
                if (System.currentTimeMillis() - currentTime > 1500) {
                    openDatePickDialog();
                    currentTime = System.currentTimeMillis();
                }
                break;
            case R.id.wantorder_end_time:
                if (System.currentTimeMillis() - currentTime > 1500) {
                    openDatePickDialog1();
                    currentTime = System.currentTimeMillis();
                }
                break;
            // 出发地点
            case R.id.wantorder_start_position:
                // The result comes back under request 43; the current place text is sent as a
                // search keyword when it is not empty.
                this.intent = new Intent(this, DestinationActivity.class);
                if (!TextUtils.isEmpty(fromPlaceView.getText().toString())) {
                    this.intent.putExtra("keyword", fromPlaceView.getText().toString());
                }
                this.intent.putExtra("address", "start");
                this.intent.putExtra("Longitude", currentLng);
                this.intent.putExtra("Latitude", currentLat);
                startActivityForResult(intent, 43);
                break;
            //编辑事由
            case R.id.passenger_edit_button_tv:
                // Picking an item puts its locale-chosen name into the purpose field and moves the
                // cursor to the end.
                if (PurposeList == null || PurposeList.size() == 0) {
                    button_tv.setVisibility(View.GONE);
                } else {
                    button_tv.setVisibility(View.VISIBLE);
                    MyDialogUilt.selectRemarks(HireTimeActivity.this, PurposeList, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Purpose purpose = PurposeList.get(position);
                            purposeView.setText(Common.getLocaleString(purpose.getNameCn(), purpose.getNameEn()));
                            CharSequence csq = purposeView.getText();
                            if (csq != null) {
                                Spannable spanText = (Spannable) csq;
                                Selection.setSelection(spanText, csq.length());
                            }
                        }
                    });
                }
                break;
            // 选择乘车人数
            case R.id.reduce_passenger_bt:
                // Never goes below one: "1" gives 0, and Math.max brings it back to 1; at 1 the
                // minus button shows its plain lower background.
                int passagerNum = Integer.parseInt(passengerNumView.getText().toString()) - 1;
                passagerNum = Math.max(1, passagerNum);
                passengerNumView.setText(String.valueOf(passagerNum));
                if (passengerNumView.getText().toString().equals("1")) {
                    reduce_passenger_bt.setBackgroundResource(R.drawable.myorder_lower);
                }
                break;
            case R.id.add_passenger_bt:
                // No upper limit; once the count is above 1 the minus button gets its selector
                // background back.
                int addedNum = Integer.parseInt(passengerNumView.getText().toString()) + 1;
                passengerNumView.setText(String.valueOf(addedNum));
                if (!passengerNumView.getText().toString().equals("1")) {
                    reduce_passenger_bt.setBackgroundResource(R.drawable.myorder_lower_selector);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If data, its extras or the contact is null, the NullPointerException is caught before
        // any field changes.
        if (requestCode == 10007 && resultCode == RESULT_OK) {
            Bundle extras;
            try {
                extras = data.getExtras();
                Contacts contacts = (Contacts) extras.get("contacts");
                String name = contacts.getName();
                String phone = contacts.getPhone();
                custWorkNo = contacts.getWorkNo();
                bookCarWorkNo = contacts.getWorkNo();
                // bookCarWorkNo ends up as contactsNo, overriding the workNo just set, the same as
                // in the contacts1 branch; custWorkNo keeps the workNo.
                bookCarWorkNo = contacts.getContactsNo();
                nameView.setText(name);
                phoneView.setText(phone);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // 出发地点
        if (requestCode == 43 && resultCode == RESULT_OK) {
            // The place name is shown, the full address string is kept as the view's tag, and the
            // Addr object is kept for the order.
            Addr addr = (Addr) data.getSerializableExtra("addr");
            fromPlaceView.setText(addr.getName());
            fromPlaceView.setTag(addr.getAddr());
            fromAddr = addr;
        }

    }

    /**
     * 提交包车单
     */
    private void submitApply() {
        // A new order is created only when none exists yet; its source code depends on the mode.
        if (orderApply == null) {
            orderApply = new OrderApply();
            if (MyApplication.getMode()) {
                orderApply.setSource("301");
            } else {
                orderApply.setSource("30");
            }

        }

        // Checks stop at the first failure, so only one toast is shown.
        if (Common.isNull(nameView.getText().toString())) {
            toast(R.string.str_want_order_name_empty);
        } else if (Common.isNull(phoneView.getText().toString())) {
            toast(R.string.str_want_order_phone_empty);
        } else if (Common.isNull(purposeView.getText().toString())) {
            toast(R.string.str_want_order_purpose_empty);
        } else if (city == null) {
            toast(R.string.str_want_order_city_empty);
        } else if (((Date) startTimeView.getTag()).getTime() >= ((Date) endTimeView.getTag()).getTime() + 60 * 1000) {
            toast(R.string.end_early_start);
        } else if (new Date().getTime() >= ((Date) startTimeView.getTag()).getTime()) {
            toast(R.string.start_time_early_tip);
        } else if (TextUtils.isEmpty(startTimeView.getText().toString())
                || TextUtils.isEmpty(endTimeView.getText().toString())) {
            toast(R.string.str_date_empty);
        } else {
            if (startTimeView != null && endTimeView != null) {
                orderApply.setStartDate((Date) startTimeView.getTag());
                orderApply.setEndDate((Date) endTimeView.getTag());
                orderApply.setFromPlace(fromPlaceView.getText().toString());
                // The destination reuses the start place and address, so the order starts and ends
                // at the same place.
                orderApply.setToPlace(fromPlaceView.getText().toString());
                orderApply.setAddrFrom(fromAddr);
                orderApply.setAddrTo(fromAddr);
                orderApply.setCustPhone(phoneView.getText().toString());
                // Parsing is based on the passenger-count text, which only the plus and minus
                // buttons and the pre-fill set.
                orderApply.setCustCount(Integer.parseInt(passengerNumView.getText().toString()));
                orderApply.setRemarks(getString(R.string.str_hire_title));
                orderApply.setReason(purposeView.getText().toString());
                orderApply.setStatus("N");
                orderApply.setCityId(city.getId());
                if (!TextUtils.isEmpty(bookCarWorkNo)) {
                    orderApply.setCustWorkNo(bookCarWorkNo);
                } else {
                    orderApply.setCustWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
                    bookCarWorkNo = MyApplication.getInstance().getLoginPassenger().getWorkNo();
                }
                // The applicant work number is filled only when empty, so a re-apply order whose
                // workNo was cleared gets the login passenger's.
                if(TextUtils.isEmpty(orderApply.getWorkNo())){
                    orderApply.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
                }
                String name = nameView.getText().toString();
                // Example: name "Name" with bookCarWorkNo "12345" becomes "Name 12345"; a name
                // that already contains the number stays as it is.
                if (!TextUtils.isEmpty(bookCarWorkNo) && !name.contains(bookCarWorkNo)) {
                    name += " " + bookCarWorkNo;
                }
                orderApply.setCustName(name);
                orderApply.setIsHire("1");
                // 包车类型
                orderApply.setType("5");
                // One office with isApprove "1" sends the order to ApproveActivity without an
                // office attached; any other single office is attached and SubmitOrderInfoActivity
                // opens; otherwise OfficeListActivity gets both the list and the order.
                if (officeList == null) {
                    toast(R.string.this_city_no_office);
                } else if (officeList.size() == 1) {
                    if (officeList.get(0).getIsApprove().equals("1")) {
                        Intent intent = new Intent(this, ApproveActivity.class);
                        intent.putExtra("OrderApplyParam", orderApply);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, SubmitOrderInfoActivity.class);
                        Bundle bundle = new Bundle();
                        orderApply.setOffice(officeList.get(0));
                        orderApply.setOfficeId(officeList.get(0).getId());
                        bundle.putSerializable("OrderApplyParam", orderApply);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, OfficeListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("offices", (Serializable) officeList);
                    bundle.putSerializable("OrderApplyParam", orderApply);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                toast(R.string.end_early_start);
            }
        }
    }

    /**
     * End-time picker in the current city's timezone; its result goes to callBack1 and then
     * selectEndTime.
     */
    private void openDatePickDialog1() {
        BaseDialog dialog = new BaseDialog(this, this.callBack1, CityWrapper.getInstance().getTimezoneByCurCity(), 2);
        dialog.setTitleText(getString(R.string.dialog_title3));
        dialog.show();
    }

    /**
     * Start-time picker in the current city's timezone; its result goes to callBack and then
     * selectStartTime.
     */
    private void openDatePickDialog() {
        BaseDialog dialog = new BaseDialog(this, this.callBack, CityWrapper.getInstance().getTimezoneByCurCity(), 2);
        dialog.setTitleText(getString(R.string.dialog_title2));
        dialog.show();
    }

    /**
     * Time of the last guarded click; starting at 0 lets the first tap through.
     */
    private long currentTime = 0;
    /**
     * Start time last picked in the start dialog, saved before selectStartTime checks it; 0 until
     * a start is picked.
     */
    private long tempMillis = 0;
    /**
     * Sent as the Longitude and Latitude extras to DestinationActivity.
     */
    private double currentLng = 0;
    private double currentLat = 0;

    /**
     * Only the DateWheelView2 overload acts; the other overloads are left empty.
     */
    private BaseDialog.OnDateSetListener callBack = new BaseDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DateWheelView view, int year, int monthOfYear, int dayOfMonth) {

        }

        @Override
        public void onDateSet(DateWheelView2 view, final Calendar resultCalendar) {
            if (resultCalendar != null) {
                // Saved before the check, so the end-time comparison uses this value even when
                // selectStartTime rejects it.
                tempMillis = resultCalendar.getTimeInMillis();
                selectStartTime(tempMillis, startTimeView, endTimeView, resultCalendar);
            }
        }

        @Override
        public void onDateSet(DateWheelView3 view, final Calendar resultCalendar) {

        }

        @Override
        public void onDateSet(DateWheelView4 view, final Calendar resultCalendar) {

        }
    };
    private BaseDialog.OnDateSetListener callBack1 = new BaseDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DateWheelView view, int year, int monthOfYear, int dayOfMonth) {

        }

        @Override
        public void onDateSet(DateWheelView2 view, final Calendar resultCalendar) {
            if (resultCalendar != null) {
                // The end is compared against tempMillis, not against the start view's tag.
                selectEndTime(tempMillis, endTimeView, resultCalendar);
            }
        }

        @Override
        public void onDateSet(DateWheelView3 view, final Calendar resultCalendar) {

        }

        @Override
        public void onDateSet(DateWheelView4 view, final Calendar resultCalendar) {

        }
    };


    private void selectStartTime(long time, final TextView startView, final TextView endView, final Calendar resultCalendar) {
        // Past start: only an alert is shown and nothing is stored. Start after an existing end: a
        // confirm dialog whose positive button clears the end and stores the start. Otherwise the
        // start is stored at once.
        if (time < System.currentTimeMillis()) {
            new MyAlertDialog(this, R.string.start_time_early_tip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        } else if (endView.getTag() != null && time > ((Date) endView.getTag()).getTime()) {
            new MyAlertDialog(this, R.string.end_early_start, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        endView.setText("");
                        endView.setTag(null);
                        // Calendar.MONTH counts from zero, hence the +1; March 5 at 9:07 becomes
                        // "03-05 09:07".
                        int month = resultCalendar.get(Calendar.MONTH) + 1;
                        int day = resultCalendar.get(Calendar.DAY_OF_MONTH);
                        int hour = resultCalendar.get(GregorianCalendar.HOUR_OF_DAY);
                        int minute = resultCalendar.get(GregorianCalendar.MINUTE);
                        String strTime = parseInt2String(month) + "-" + parseInt2String(day) + " " + parseInt2String(hour) + ":" + parseInt2String(minute);
                        // getTime() is read before the two-hour add, so the stored start is
                        // exactly the picked time.
                        startView.setTag(resultCalendar.getTime());
                        resultCalendar.add(Calendar.HOUR, 2);   //终点加2小时
                        startView.setText(strTime);


                    }

                }
            }).show();
        } else {
            int month = resultCalendar.get(Calendar.MONTH) + 1;
            int day = resultCalendar.get(Calendar.DAY_OF_MONTH);
            int hour = resultCalendar.get(GregorianCalendar.HOUR_OF_DAY);
            int minute = resultCalendar.get(GregorianCalendar.MINUTE);
            String strTime = parseInt2String(month) + "-" + parseInt2String(day) + " " + parseInt2String(hour) + ":" + parseInt2String(minute);
            startView.setTag(resultCalendar.getTime());
            resultCalendar.add(Calendar.HOUR, 2);   //终点加2小时
            startView.setText(strTime);
        }
    }

    private void selectEndTime(long time, final TextView endView, final Calendar resultCalendar) {
        // Formats the picked end the same way as the start text, so that sdf can parse both.
        int month = resultCalendar.get(Calendar.MONTH) + 1;
        int day = resultCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = resultCalendar.get(GregorianCalendar.HOUR_OF_DAY);
        int minute = resultCalendar.get(GregorianCalendar.MINUTE);
        String strTime = parseInt2String(month) + "-" + parseInt2String(day) + " " + parseInt2String(hour) + ":" + parseInt2String(minute);
        // The end must be strictly after the picked start; an equal time is refused. With no start
        // picked, tempMillis is 0 and any end passes.
        if (resultCalendar.getTimeInMillis() <= time) {
            new MyAlertDialog(this, R.string.end_early_start, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();

        } else {
            try {
                // An empty or unreadable start text throws ParseException before the end is shown
                // or tagged, so the end field and duration row stay as they were.
                Date startDate = sdf.parse(startTimeView.getText().toString());
                Date endDate = sdf.parse(strTime);
                endView.setText(strTime);
                endView.setTag(resultCalendar.getTime());
                // Example: "03-01 09:00" to "03-01 11:30" gives 9,000,000 ms, which
                // TimeUtil.TimeTohour turns into the duration text.
                hire_time.setText(TimeUtil.TimeTohour(this, endDate.getTime() - startDate.getTime()));
                hire_time_long.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 个位数的前边加0
     */
    public String parseInt2String(int num) {
        // Pads single characters only: 7 gives "07", while 12 and -5 stay unchanged.
        String string = "" + num;
        if (string.length() == 1) {
            string = 0 + string;
        }
        return string;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on a change in any of the six watched fields; the button is enabled only when all
        // six are non-empty, and the passenger count is not checked.
        boolean nameFlag = nameView.getText().toString().length() > 0;
        boolean phoneFlag = phoneView.getText().toString().length() > 0;
        boolean startFlag = startTimeView.getText().toString().length() > 0;
        boolean endFlag = endTimeView.getText().toString().length() > 0;
        boolean framFlag = fromPlaceView.getText().toString().length() > 0;
        boolean purposeFlag = purposeView.getText().toString().length() > 0;
        if (nameFlag && phoneFlag && startFlag && endFlag && framFlag && purposeFlag) {
            submit_button.setEnabled(true);
            submit_button.setBackgroundResource(R.drawable.selector_login_btn);
        } else {
            submit_button.setEnabled(false);
            // Disabled state also swaps to the grey background so the button looks inactive.
            submit_button.setBackgroundResource(R.drawable.selector_grey_btn);
        }
    }
}
