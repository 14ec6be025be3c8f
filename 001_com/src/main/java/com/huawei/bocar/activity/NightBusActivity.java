/*
 * Lets a logged-in passenger book a night shuttle for the current city by filling in an office, a
 * start address, an area and zone, and a detail destination, then submitting the request. onCreate
 * passes this activity as the listener for the office and region request, and onSuccess parses the
 * reply as a NightBusVo. It keeps only offices whose night flag is "1" and hands them to
 * initApply, which rebuilds the form from the OrderApply held in apply. Choosing an office fills a
 * grid with up to four quarter-hour start slots, and picking a slot sets the start and end dates
 * on apply. submitApply checks the input, fills the remaining fields and posts to the add or
 * update endpoint. On success it saves apply under the work number's preference key so the next
 * visit starts pre-filled, and a duplicate-booking error offers to resubmit with confirm set to
 * "1".
 */
package com.huawei.bocar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.DialogOfficeAdapter;
import com.huawei.bocar.adapter.NightTimeAdapter;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.dialog.areaDialog.BottomDialog;
import com.huawei.bocar.dialog.areaDialog.OnAddressSelectedListener;
import com.huawei.bocar.entity.Addr;
import com.huawei.bocar.entity.AreaConfig;
import com.huawei.bocar.entity.NightBusVo;
import com.huawei.bocar.entity.Office;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.Passenger;
import com.huawei.bocar.entity.ZoneConfig;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.parser.Result;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.MyDialogUilt;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class NightBusActivity extends MyActivity {
    /**
     * Request codes that onActivityResult uses to tell the detail-destination page (ADDR_DETAIL)
     * from the start-address page (ADDR_START).
     */
    private final int ADDR_DETAIL = 1;
    private final int ADDR_START = 2;
    /**
     * Start point and detail destination chosen by the user. onClick passes them to submitApply,
     * and both duplicate-booking dialogs pass them again when resubmitting.
     */
    private Addr startAddr;
    private Addr toAddr;
    private TextView nightStartAddrTv;
    private TextView nightStartAddrHintTv;
    private TextView nightAddrDetailTv;
    private TextView nightDetailHintTv;
    private TextView nightEndAddrTv;
    private TextView nightEndHintTv;
    private TextView nightOfficeTv;
    private Button submitButton;
    private GridView nightTimeGv;
    private ImageView nightTimeDeleteIv;
    private TextView nightTimeHintTv;
    private NightTimeAdapter timeAdapter;
    private TextView bookCarHelp;
    /**
     * Selected office, set by matchOffice or selectOffice. While it is null, submitApply stops
     * with a toast and the delete-time button does nothing.
     */
    private Office office;
    /**
     * Only offices whose night flag is "1". onSuccess builds this list, and the office row opens
     * no dialog while it is null or empty.
     */
    private List<Office> mOfficeList;
    /**
     * The application being edited and submitted. initApply creates it, so it stays null until a
     * region response arrives that contains at least one night office.
     */
    private OrderApply apply;
    private List<AreaConfig> regionList;
    /**
     * zoneConfig and areaConfig are always assigned as a pair, by matchAreaConfig or by the bottom
     * area dialog.
     */
    private ZoneConfig zoneConfig;
    private AreaConfig areaConfig;
    /**
     * Suffix appended to workNo to form the preferences key, so each work number keeps its own
     * last submitted application.
     */
    private final String APPLY_DETALL = "apply_detall_";
    private MyAlertDialog confirmDialog;
    /**
     * Parses the chosen slot strings in the current city's time zone, so a picked time means that
     * time in the city rather than on the device.
     */
    private SimpleDateFormat sdf;
    private RadioButton night_choose_immediately_car;
    private RadioButton night_choose_appoint_car;
    /**
     * Whether this panel is visible is the only thing submitApply checks to choose between a
     * reserved ride and an immediate ride.
     */
    private RelativeLayout night_time_rl;
    /**
     * Slot strings in "MM-dd HH:mm" form. The list starts empty and initOfficeTime replaces it.
     */
    private List<String> mlist = new ArrayList<String>();
    /**
     * Set from the "reApply" intent extra. When it is false, initApply clears the id of the
     * restored application, so it is posted as a new one.
     */
    private boolean reApply = false;
    public String workNo;
    /**
     * Finish dialog shown when an earlier order is pending. onStop dismisses it.
     */
    private MyAlertDialog mdialog;
    public static final String FROM_ADDRESS = "_shortcut_from_addr";
    public static final String TO_ADDRESS = "_shortcut_destination_address";
    public static final String EDIT_TIME = "_shortcut_editable_time";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nightbus);
        // The pattern has a four-digit year, which the grid click handler prepends to the
        // year-less slot text.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone(CityWrapper.getInstance().getTimezoneByCurCity()));
        initViews();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("cityId", CityWrapper.getInstance().getCurCity().getId() + "");
        String timezone = CityWrapper.getInstance().getTimezoneByCityId(CityWrapper.getInstance().getCurCity().getId());
        //设置时差
        TimeUtil.getSimpleDateFormat("MM-dd HH:mm", timezone);
        // The reply to this region-list request goes to this activity's onSuccess. Until it
        // arrives, office and region are empty and the form cannot be completed.
        initDatas(getUrl("app/passenger/region_list.do"), param, this);
        // workNo forms the preference key that initApply reads, so the saved application belongs
        // to the logged-in passenger.
        workNo = MyApplication.getInstance().getLoginPassenger().getWorkNo();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The reference is dropped after dismissing so that a later onResume or submit click can
        // create a new dialog.
        if (mdialog != null && mdialog.isShowing()) {
            mdialog.dismiss();
            mdialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pending-order check runs only when MyApplication.getMode() is true. It queries for
        // the current CityId each time the page comes back to the foreground.
        if (MyApplication.getMode()) {
            MyDialogUilt.toBoEvaluated(this, CityId + "", new RequestListener(this, false) {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    JsonParser<OrderApply> parser = new JsonParser<OrderApply>();
                    Page<OrderApply> page = parser.parserPage(content, OrderApply[].class);
                    List<OrderApply> mlist = page.getContent();
                    // With at least one order in the returned page, the first one is stored in
                    // both static fields and isbStatusFinish is set. A submit click then shows the
                    // finish dialog instead of submitting. An empty page clears the flag.
                    if(mlist.size() > 0) {
                        MyApplication.orderapply = mlist.get(0);
                        MyApplication.morderapply = mlist.get(0);
                        MyApplication.isbStatusFinish = true;
                        mdialog = MyDialogUilt.FinishDialog(NightBusActivity.this);
                    } else {
                        MyApplication.isbStatusFinish = false;
                    }
                }
            });

        }
    }

    /**
     * Chooses the application to edit in this order: the "re_OrderApply" intent extra, then the
     * JSON saved under the work number, then a new OrderApply. It then fills every view that has a
     * matching value.
     */
    private void initApply(List<Office> officeList, List<AreaConfig> regionList) {
        // The adapter must exist before initOfficeTime runs below, because initOfficeTime hands
        // its slot list to timeAdapter.
        timeAdapter = new NightTimeAdapter(this, mlist);//创建日期adapter
        nightTimeGv.setAdapter(timeAdapter);
        reApply = getIntent().getBooleanExtra("reApply", false);
        // This key is written in the submit success callback, so this restores the last
        // application sent from this page.
        String applystr = PreferencesWrapper.getInstance().getPreferenceStringValue(workNo + APPLY_DETALL);
        if(!TextUtils.isEmpty(applystr)) {
            JsonParser<OrderApply> parser = new JsonParser<OrderApply>();
            apply = parser.parserEntityWithoutData(applystr, OrderApply.class);
        }
        OrderApply OrderApply1 = (OrderApply) getIntent().getSerializableExtra("re_OrderApply");
        if(OrderApply1 != null) {
            apply = OrderApply1;
        }
        if(apply == null) {
            apply = new OrderApply();
        }
        // Without reApply, the restored id is cleared, and submitApply then posts to add_apply.do
        // rather than update_apply.do.
        if(!reApply) {
            apply.setId(null);
        }
        // matchOffice stores the match in the office field as a side effect. Its ahead-time values
        // then set the slot window.
        if(matchOffice(apply, officeList)) {
            String value = Common.getLocaleString(office.getNameCn(), office.getNameEn());
            initOfficeTime(office.getAheadTimeBookStart(), office.getAheadTimeBook());
            nightOfficeTv.setText(value);
            apply.setOfficeId(office.getId());
            apply.setOffice(office);
        }
        // The area and zone are shown only when both saved ids still exist in the fresh region
        // list. Otherwise the user has to pick them again.
        if(matchAreaConfig(apply, regionList)) {
            nightEndAddrTv.setText(Common.getLocaleString(areaConfig.getNameCn(), areaConfig.getNameEn())
                    + Common.getLocaleString(zoneConfig.getNameCn(), zoneConfig.getNameEn()));
            nightEndHintTv.setVisibility(View.GONE);
            apply.setAreaId(areaConfig.getId());
            apply.setZoneId((int) zoneConfig.getId());
        }
        // The text view shows getFromPlace, while startAddr takes getAddrFrom, which is what
        // submitApply actually sends.
        if(!TextUtils.isEmpty(apply.getFromPlace())) {
            nightStartAddrTv.setText(apply.getFromPlace());
            nightStartAddrHintTv.setVisibility(View.GONE);
            startAddr = apply.getAddrFrom();
        }
        if(!TextUtils.isEmpty(apply.getToPlace())) {
            nightAddrDetailTv.setText(apply.getToPlace());
            nightAddrDetailTv.setTag(apply.getToAddr());
            nightDetailHintTv.setVisibility(View.GONE);
            toAddr = apply.getAddrTo();
        }
        // Saved dates are cleared so the user must pick a new slot for a reserved ride. Confirm is
        // cleared so an earlier "1" from the duplicate dialog is not sent again.
        apply.setStartDate(null);
        apply.setEndDate(null);
        apply.setConfirm(null);
        // Only the button colour reflects whether all four fields have text: green if they do,
        // grey if not. The button itself stays clickable either way.
        if(nightOfficeTv.getText().length()>0 && nightStartAddrTv.getText().length()>0 && nightEndAddrTv.getText().length() > 0 && nightAddrDetailTv.getText().length() > 0) {
            submitButton.setBackgroundResource(R.color.color_37c659);
        } else {
            submitButton.setBackgroundResource(R.color.color_dadada);
        }
    }

    /**
     * Looks only inside the area whose id equals the application's areaId, then for the zone with
     * the matching zoneId. It sets both fields on the first hit and returns true. It returns false
     * if either id is null or nothing matches.
     */
    private boolean matchAreaConfig(OrderApply mapply, List<AreaConfig> regionList) {
        if(mapply.getAreaId() != null && mapply.getZoneId() != null) {
            for(AreaConfig mArea : regionList) {
                if(mArea != null) {
                    if(mArea.getId() == mapply.getAreaId()) {
                        for(ZoneConfig zone : mArea.getZoneList()) {
                            if(zone != null) {
                                if(mapply.getZoneId() == zone.getId()) {
                                    zoneConfig = zone;
                                    areaConfig = mArea;
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Matches on office id with equals. The loop variable shadows the field, so the match is
     * stored through NightBusActivity.this.office.
     */
    private boolean matchOffice(OrderApply apply, List<Office> officeList) {
        if(apply.getOfficeId() != null) {
            for(Office office : officeList) {
                if(office != null) {
                    if(apply.getOfficeId().equals(office.getId())) {
                        NightBusActivity.this.office = office;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks are made in this order: office, then time, then the two addresses, then area and
     * zone. Each failure shows a toast and sends nothing.
     */
    private void submitApply(Addr startAddr, Addr endAddr) {
        Passenger passenger = MyApplication.getInstance().getLoginPassenger();
        if(office == null) {
            toast(R.string.night_office_empty);
        } else {
            if (night_time_rl.getVisibility() == View.VISIBLE) {
                //预约
                apply.setUseType("1");
                // A reserved ride needs a start date set by a grid click, and that date may not
                // already be past. For example, a 22:15 slot clicked at 22:20 is rejected.
                if (apply.getStartDate() == null) {
                    toast(R.string.str_date_empty);
                    return;
                } else if (new Date().getTime() > apply.getStartDate().getTime()) {
                    toast(R.string.start_time_early_tip);
                    return;
                }
            } else {
                //即时
                apply.setUseType("0");
                // For an immediate ride, formatting and re-parsing drops the milliseconds.
                // Example: a start of 22:10:37 gives an end of 00:10:37 on the next day, two hours
                // later.
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String msg = sdf.format(date);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date1 = simpleDateFormat.parse(msg);
                    apply.setStartDate(date1);
                    Calendar end = Calendar.getInstance();
                    end.get(Calendar.YEAR);
                    apply.setStartDate(date1);
                    end.setTime(date1);
                    end.add(Calendar.HOUR, 2);
                    apply.setEndDate(end.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (startAddr == null) {
                toast(R.string.str_want_order_from_empty);
            } else if (endAddr == null) {
                toast(R.string.str_want_order_to_empty);
            } else if (areaConfig == null && zoneConfig == null) {
                toast(getString(R.string.please_select_areaconfig));
            } else {
                // These nested objects are cleared before apply is serialized into the "param"
                // value. The office id is sent on its own instead.
                apply.setUsers(null);
                apply.setOffice(null);
                apply.setAllots(null);
                // The source code sent is "301" when MyApplication.getMode() is true and "30"
                // otherwise.
                if(MyApplication.getMode()) {
                    apply.setSource("301");
                } else {
                    apply.setSource("30");
                }
                apply.setType("0");
                apply.setWorkNo(workNo);
                // The customer name is the passenger's name and work number, joined by one space.
                apply.setCustName(passenger.getName() + " " + passenger.getWorkNo());
                apply.setCustPhone(passenger.getPhone());
                apply.setCustWorkNo(passenger.getWorkNo());
                apply.setOfficeId(office.getId());
                apply.setZoneId((int) zoneConfig.getId());
                apply.setAreaId(areaConfig.getId());
                apply.setCustCount(1);
                apply.setReason("夜间值班车");
                apply.setStatus("N");
                apply.setAddrFrom(startAddr);
                apply.setAddrTo(endAddr);
                apply.setApplyType("1");
                apply.setCityId(CityWrapper.getInstance().getCurCity().getId());
                String url = getUrl("app/passenger/add_apply.do");
                // Only a positive id leads to the update endpoint. initApply keeps the id only for
                // a re-application.
                if(apply.getId() != null && apply.getId() > 0) {
                    url = getUrl("app/passenger/update_apply.do");
                }
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("param", Common.writeValueAsString(apply));
                // The button is disabled and greyed while the request runs so it cannot be sent
                // twice. onSuccess, onComplete and onError each enable it again.
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.color.color_dadada);
                HttpUtils.getContentAsync(this, url,
                        param, new RequestListener(this, true) {
                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                submitButton.setEnabled(true);
                                submitButton.setBackgroundResource(R.color.color_37c659);
                                Intent intent = new Intent(NightBusActivity.this, NightBusSubmitSuccessActivity.class);
                                intent.putExtra("indicator", "TAB_0");
                                // The saved JSON includes dates and confirm, but initApply clears
                                // those on the next load. Only the office, places and area are
                                // effectively reused.
                                PreferencesWrapper.getInstance().setPreferenceStringValue(workNo + APPLY_DETALL, Common.writeValueAsString(apply));
                                startActivity(intent);
                                finish();
                                // Besides this page, the history and detail screens are closed, so
                                // going back does not show stale order lists.
                                MyApplication.getInstance().finishActivity(ApplyHistoryActivity.class);
                                MyApplication.getInstance().finishActivity(ApplyDetailBaseActivity.class);
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                submitButton.setEnabled(true);
                                submitButton.setBackgroundResource(R.color.color_37c659);
                            }

                            @Override
                            public void onError(String error) {
                                super.onError(error);
                                submitButton.setEnabled(true);
                                submitButton.setBackgroundResource(R.color.color_37c659);
                                // Failures from the submit request are handled by repeatApplycar,
                                // not by this activity's onError.
                                repeatApplycar(error);
                            }
                        });

            }
        }
    }

    /**
     * Handles errors for requests that use the activity itself as listener, such as the region
     * list. Only error payloads with "cn" and "en" keys are handled. A duplicate-booking message
     * in either language opens a confirm dialog, and any other message is shown as a toast.
     */
    @Override
    public void onError(String error) {
        super.onError(error);
        JsonParser<Page<OrderApply>> parser = new JsonParser<Page<OrderApply>>();
        Result result = parser.parserResult(error);
        if (result.getError() != null && (result.getError() instanceof Map)) {
            Map<String, String> map = (Map<String, String>) result.getError();
            Common.getLocaleString(map.get("cn"), map.get("en"));
            if (Common.getLocaleString(map.get("cn"), map.get("en")).
                    contains("该时间段内已有用车服务，请勿重复提交申请") ||
                    Common.getLocaleString(map.get("cn"), map.get("en")).
                            contains("Cannot submit the order. You have booked vehicle services during the period.")) {
                confirmDialog = new MyAlertDialog(this, R.string.repeat_apply, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int button) {
                        if (button == DialogInterface.BUTTON_POSITIVE) {
                            apply.setConfirm("1");
                            Log.d("nightbus", "订单" + apply.toString());
                            // The resubmit reuses the current apply, so a reserved ride keeps the
                            // start date already chosen.
                            submitApply(startAddr, toAddr);
                        }
                    }
                });
                confirmDialog.show();
            } else {
                Map<String, String> map1 = (Map<String, String>) result.getError();
                CustomToast.show(NightBusActivity.this, Common.getLocaleString(map.get("cn"), map1.get("en")));
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        bookCarHelp = (TextView) findViewById(R.id.bookCarHelp);
        bookCarHelp.setOnClickListener(this);
        findViewById(R.id.night_help_tv).setOnClickListener(this);
        findViewById(R.id.office_rl).setOnClickListener(this);
        findViewById(R.id.night_start_addr_rl).setOnClickListener(this);
        nightStartAddrTv = (TextView) findViewById(R.id.night_start_addr_tv);
        nightStartAddrHintTv = (TextView) findViewById(R.id.night_start_addr_hint_tv);
        findViewById(R.id.night_end_addr_rl).setOnClickListener(this);
        findViewById(R.id.night_addr_detail_rl).setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        nightEndAddrTv = (TextView) findViewById(R.id.night_end_addr_tv);
        nightEndHintTv = (TextView) findViewById(R.id.night_end_hint_tv);
        nightAddrDetailTv = (TextView) findViewById(R.id.night_addr_detail_tv);
        nightDetailHintTv = (TextView) findViewById(R.id.night_detail_hint_tv);
        nightOfficeTv = (TextView) findViewById(R.id.night_office_tv);
        nightTimeGv = (GridView) findViewById(R.id.night_time_gv);
        nightTimeDeleteIv = (ImageView) findViewById(R.id.night_time_delete_iv);
        nightTimeDeleteIv.setOnClickListener(this);
        // Selecting a slot only sets dates on apply. It does not change the radio buttons, so the
        // time panel's visibility still decides whether the ride is reserved.
        nightTimeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NightTimeAdapter adapter = (NightTimeAdapter) nightTimeGv.getAdapter();
                adapter.setSelectorItem(position);
                String str = (String) adapter.getItem(position);
                Calendar end = Calendar.getInstance(sdf.getTimeZone());
                int year = end.get(Calendar.YEAR);
                // The month is the text before the first "-". Example: in December, the slot
                // "01-01 00:15" gives 1, which is less than 12, so the year becomes the next year.
                if (Integer.parseInt(str.substring(0, str.indexOf("-"))) < end.get(Calendar.MONTH) + 1) {
                    year++;
                }
                try {
                    // The slot text has no year, so the current year, or the next one when the
                    // slot's month is earlier than the current month, is prepended to match the
                    // "yyyy-MM-dd HH:mm" pattern of sdf. The end of the booking is always two hours
                    // after the chosen start.
                    Date startDate = sdf.parse(year + "-" + str);
                    apply.setStartDate(startDate);
                    end.setTime(startDate);
                    end.add(Calendar.HOUR, 2);
                    apply.setEndDate(end.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        nightTimeHintTv = (TextView) findViewById(R.id.night_time_hint_tv);
        night_choose_immediately_car = (RadioButton) findViewById(R.id.night_choose_immediately_car);
        night_choose_appoint_car = (RadioButton) findViewById(R.id.night_choose_appoint_car);
        night_choose_immediately_car.setOnClickListener(this);
        night_choose_appoint_car.setOnClickListener(this);
        night_time_rl = (RelativeLayout) findViewById(R.id.night_time_rl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks are ignored, so the earlier address stays in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDR_START:
                    startAddr = (Addr) intent.getSerializableExtra("addr");
                    if(startAddr != null) {
                        nightStartAddrTv.setText(startAddr.getName());
                        nightStartAddrHintTv.setVisibility(View.GONE);
                        // Only the button colour turns green here. The other three fields may
                        // still be empty, and the submit click checks them again.
                        submitButton.setBackgroundResource(R.color.color_37c659);
                    }
                    break;
                case ADDR_DETAIL:
                    Addr addr = (Addr) intent.getSerializableExtra("addr");
                    // The text view shows the name and its tag holds the address string. The whole
                    // Addr is kept in toAddr for submission.
                    nightAddrDetailTv.setText(addr.getName());
                    nightAddrDetailTv.setTag(addr.getAddr());
                    nightDetailHintTv.setVisibility(View.GONE);
                    toAddr = addr;
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Unlisted view ids fall through to MyActivity.onClick.
        switch (v.getId()) {
            case R.id.bookCarHelp:
                Intent mintnet = new Intent(this, QuestionAndHelpActivity.class);
                mintnet.putExtra("chCloud", "1");
                startActivity(mintnet);
                break;
            case R.id.office_rl:
                // No office dialog opens until the region response has produced at least one night
                // office.
                if (mOfficeList == null || mOfficeList.size() == 0) {

                } else {
                    selectOffice(mOfficeList);
                }
                break;
            case R.id.night_start_addr_rl:
                Intent intent = new Intent(this, DestinationActivity.class);
                intent.putExtra("address", "start");
                intent.putExtra("mode", "nightBus");
                intent.putExtra("isHideSearch", true);
                startActivityForResult(intent, ADDR_START);
                break;
            case R.id.night_end_addr_rl:
                if (regionList == null || regionList.size() == 0) {

                } else {
                    // The pick is accepted only when both an area and a zone come back. It
                    // replaces any pair restored by matchAreaConfig.
                    BottomDialog.show(this, regionList, new OnAddressSelectedListener() {

                        @Override
                        public void onAddressSelected(AreaConfig areaConfig, ZoneConfig zoneConfig) {
                            if (areaConfig == null || zoneConfig == null) {
                                return;
                            } else {
                                nightEndAddrTv.setText(Common.getLocaleString(areaConfig.getNameCn(), areaConfig.getNameEn())
                                        + Common.getLocaleString(zoneConfig.getNameCn(), zoneConfig.getNameEn()));
                                nightEndHintTv.setVisibility(View.GONE);
                                NightBusActivity.this.areaConfig = areaConfig;
                                NightBusActivity.this.zoneConfig = zoneConfig;
                            }
                        }
                    });
                }
                break;
            case R.id.night_addr_detail_rl:
                Intent mintnet1 = new Intent(this, NightBusEndDestinationActivity.class);
                // The current detail text is passed as the starting search keyword.
                mintnet1.putExtra("keyword", nightAddrDetailTv.getText());
                startActivityForResult(mintnet1, ADDR_DETAIL);
                break;
            case R.id.night_choose_appoint_car:
                night_time_rl.setVisibility(View.VISIBLE);
                break;
            case R.id.night_choose_immediately_car:
                night_time_rl.setVisibility(View.GONE);
                break;
            case R.id.night_time_delete_iv:
                // Clearing throws away the selected slot and both dates, then rebuilds the slots
                // from the current time using the same office window.
                if (office != null) {
                    timeAdapter.clear();
                    apply.setEndDate(null);
                    apply.setStartDate(null);
                    initOfficeTime(office.getAheadTimeBookStart(), office.getAheadTimeBook());
                }
                break;
            case R.id.submit_button:
                // A pending order found in onResume blocks submission and shows the finish dialog
                // instead.
                if (MyApplication.isbStatusFinish) {
                    mdialog = MyDialogUilt.FinishDialog(this);
                } else if (nightOfficeTv.getText().length() > 0 && nightStartAddrTv.getText().length() > 0 &&
                        nightEndAddrTv.getText().length() > 0 && nightAddrDetailTv.getText().length() > 0) {
                    submitButton.setBackgroundResource(R.color.color_37c659);
                    submitApply(startAddr, toAddr);
                } else {
                    submitButton.setBackgroundResource(R.color.color_dadada);
                    Toast.makeText(getApplicationContext(), getString(R.string.please_completed_your_applying), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.night_help_tv:
                Intent mintnet2 = new Intent(this, QuestionAndHelpActivity.class);
                mintnet2.putExtra("chCloud", "4");
                startActivity(mintnet2);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Position of the last office picked in the dialog, or -1 for none. The adapter receives it,
     * so the previous choice can be marked when the dialog reopens.
     */
    private int officeIndex = -1;

    /**
     * Picking an office resets the slot grid and both dates, so a slot from another office's
     * window cannot be submitted. submitApply copies this office's id into apply.
     */
    private void selectOffice(final List<Office> mList) {
        View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.dialog_night_office, null);
        final MyAlertDialog Dialog = new MyAlertDialog(view, this, true, R.style.my_dialog_theme);
        DialogOfficeAdapter adapter = new DialogOfficeAdapter(this, mList, officeIndex);
        ListView office_list = (ListView) view.findViewById(R.id.office_list);
        office_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = Common.getLocaleString(mList.get(position).getNameCn(), mList.get(position).getNameEn());
                officeIndex = position;
                office = mList.get(position);
                nightTimeDeleteIv.setImageResource(R.drawable.night_time_delete_selector);
                timeAdapter.clear();
                apply.setStartDate(null);
                apply.setEndDate(null);
                initOfficeTime(office.getAheadTimeBookStart(), office.getAheadTimeBook());
                nightOfficeTv.setText(value);
                Dialog.dismiss();
            }
        });
        office_list.setAdapter(adapter);
        Dialog.show();
    }

    /**
     * The two values are minutes ahead of now. Example: 30 and 120 give a window from now+30 min
     * to now+2 h in the city's time zone. The offsets are added as int milliseconds, which limits
     * them to about 596 hours.
     */
    private void initOfficeTime(Float startTime, Float endTime) {
        long start = (long) (startTime * 60 * 1000);
        long end = (long) (endTime * 60 * 1000);
        TimeZone tz = TimeZone.getTimeZone(CityWrapper.getInstance().getTimezoneByCurCity());
        Calendar mCalendar = java.util.Calendar.getInstance(tz);
        mCalendar.add(java.util.Calendar.MILLISECOND, (int) start);
        Calendar endCalendar = java.util.Calendar.getInstance(tz);
        endCalendar.add(java.util.Calendar.MILLISECOND, (int) end);
        mlist = initListTime(mCalendar, endCalendar);
        timeAdapter.setData(mlist);
        nightTimeGv.setVisibility(View.VISIBLE);
        nightTimeHintTv.setVisibility(View.GONE);
    }

    /**
     * Rounds the start up to the next quarter hour, leaving minute 0 unchanged. Example: 22:07
     * becomes 22:15, and 22:50 becomes 23:00 in the next hour.
     */
    private List<String> initListTime(Calendar startCalendar, Calendar endCalendar) {
        int minute = startCalendar.get(Calendar.MINUTE);
        int newMinute = 0;
        if (0 < minute && minute <= 15) {
            newMinute = 15;
        } else if (15 < minute && minute <= 30) {
            newMinute = 30;
        } else if (30 < minute && minute <= 45) {
            newMinute = 45;
        } else if (minute > 45) {
            newMinute = 0;
            startCalendar.add(Calendar.HOUR, 1);
        }
        startCalendar.set(Calendar.MINUTE, newMinute);
        List<String> timeList = new ArrayList<String>();
        // Adds slots 15 minutes apart while they are before the end, stopping at four. Example:
        // start 22:15 and end 23:10 give 22:15, 22:30, 22:45 and 23:00. With an end of 22:40, only
        // 22:15 and 22:30 are produced.
        while (startCalendar.before(endCalendar) && timeList.size() != 4) {
            addTimeList(timeList, startCalendar);
            startCalendar.add(Calendar.MINUTE, 15);
        }
        return timeList;
    }

    private void addTimeList(List<String> timeList, Calendar startCalendar) {
        // Calendar.MONTH counts from zero, so 1 is added to get the calendar month that the click
        // handler compares against.
        int month = startCalendar.get(Calendar.MONTH) + 1;
        int day = startCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = startCalendar.get(Calendar.MINUTE);
        // The year is omitted. The grid click handler adds the year back before parsing.
        String strTime = TimeUtil.parseInt2String(month) + "-" + TimeUtil.parseInt2String(day) + " " +
                TimeUtil.parseInt2String(hour) + ":" + TimeUtil.parseInt2String(minute);
        timeList.add(strTime);
    }

    /**
     * Parses the office and region reply. Offices with a night flag other than "1" are dropped.
     */
    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        JsonParser<NightBusVo> parser = new JsonParser<NightBusVo>();
        NightBusVo nightvo = parser.parserEntity(content, NightBusVo.class);
        List<Office> offices = nightvo.getOfficeList();
        mOfficeList = new ArrayList<Office>();
        // regionList and initApply are set up only when the reply has at least one office.
        // Otherwise apply stays unset and the form remains empty.
        if(offices != null && offices.size()>0) {
            for (Office moffice : offices) {
                if(moffice.getNight().equalsIgnoreCase("1")) {
                    mOfficeList.add(moffice);
                }
            }
            regionList = nightvo.getAreaList();
            initApply(mOfficeList, regionList);
        }
    }

    /**
     * Handles failures of the submit request. A message containing the duplicate-booking text in
     * Chinese or English asks the user to confirm, and every other message is shown as a toast.
     */
    public void repeatApplycar(String erro) {
        JsonParser<Page<OrderApply>> parser = new JsonParser<Page<OrderApply>>();
        Result result = parser.parserResult(erro);
        if (result.getError() != null && (result.getError() instanceof Map)) {
            Map<String, String> map = (Map<String, String>) result.getError();
            Common.getLocaleString(map.get("cn"), map.get("en"));
            if (Common.getLocaleString(map.get("cn"), map.get("en")).
                    contains("该时间段内已有用车服务，请勿重复提交申请") ||
                    Common.getLocaleString(map.get("cn"), map.get("en")).
                            contains("Cannot submit the order. You have booked vehicle services during the period.")) {
                confirmDialog = new MyAlertDialog(this, R.string.repeat_apply, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int button) {
                        if (button == DialogInterface.BUTTON_POSITIVE) {
                            // Confirm "1" goes with the resubmitted request. For an immediate
                            // ride, submitApply recomputes the start and end from the current
                            // time.
                            apply.setConfirm("1");
                            Log.d("nightbus", "订单" + apply.toString());
                            submitApply(startAddr, toAddr);
                        }
                    }
                });
                confirmDialog.show();
            } else {
                Map<String, String> map1 = (Map<String, String>) result.getError();
                CustomToast.show(NightBusActivity.this, Common.getLocaleString(map.get("cn"), map1.get("en")));
            }
        }
    }
}
