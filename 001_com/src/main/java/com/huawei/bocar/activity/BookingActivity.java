/*
 * Collects a car booking and hands it on as an OrderApply: start and end time, a start point, a
 * main end point with up to nine extra end points, the passenger contact, the passenger count and
 * remarks. onCreate reads an optional OrderApply from the intent, binds the views, requests the
 * city's remaining booking count and then fills the form, either from that order or from the
 * logged-in passenger. Each chosen value is kept twice, as display text and as a view tag (Date on
 * the time fields, Addr on the address fields, Contacts on the name, Integer on the count), and
 * next() builds the order from the tags. Address and contact pickers report back through
 * onActivityResult, told apart by the request codes. The two date-wheel listeners feed
 * selectStartTime and selectEndTime, which are linked through tempSinge.
 */
package com.huawei.bocar.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.DateWheel.listener.BaseDialog;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.Addr;
import com.huawei.bocar.entity.Contacts;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.Passenger;
import com.huawei.bocar.entity.Purpose;
import com.huawei.bocar.entity.Route;
import com.huawei.bocar.map.IMap;
import com.huawei.bocar.map.MapFactory;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.parser.Result;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.MyDialogUilt;
import com.huawei.bocar.util.OrderUtil;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.StringUtil;
import com.huawei.bocar.util.TimeUtil;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约派车
 */

public class BookingActivity extends MyActivity {

    private ImageView addrChangeIv;
    private ImageView addrStartAdd;
    private LinearLayout addrDeletell;
    private TextView addrEndTv;
    private TextView addrStartAddTv;
    private ImageView addrCollectionIv;
    private TextView passangerStartTime;
    private TextView passangerEndTime;
    private TextView passengerName;
    private TextView passengerNumber;
    private ImageView passengerNumberAddIv;
    private ImageView passengerNumberDeleteIv;
    private EditText passengerEditEt;
    private TextView editButtonTv;
    private TextView bocarResource;
    private TextView nextBt;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell start
     * point, main end point, contact and extra end point results apart. PASSENGERNUMBERCODE brings
     * back a Contacts object, not a number.
     */
    private static final int STARTCODE = 1;
    private static final int ENDCODE = 2;
    private static final int PASSENGERNUMBERCODE = 3;
    private static final int ADDCODE = 4;
    /**
     * Start time in epoch milliseconds, as last picked in the start wheel; selectEndTime compares
     * the picked end against it. It stays 0 until a start is picked, so before that any end time
     * passes that check.
     */
    private long tempSinge = 0;
    /**
     * Chosen start and main end points, also held as tags on addrStartAddTv and addrEndTv; next()
     * refuses to continue while either is null.
     */
    private Addr fromAddr;
    private Addr toAddr;
    private List<Addr> mEndAddr = new ArrayList<Addr>();//追加的终点列表
    /**
     * Order being built: from the intent when editing or re-applying, otherwise created in
     * initData. next() fills it and passes it on serialized.
     */
    private OrderApply apply;
    /**
     * Shows the remaining booking count; its tag holds that count as a String, written by
     * setbookingNumberTextType and parsed in next().
     */
    private TextView bookingNumberTv;
    private TextView bookCarHelp;

    /**
     * Listener for the end-time wheel. Only the DateWheelView2 overload does anything: it checks a
     * non-null pick against tempSinge.
     */
    private BaseDialog.OnDateSetListener callBack1 = new BaseDialog.OnDateSetListener() {

        @Override
        public void onDateSet(com.huawei.bocar.DateWheel.listener.DateWheelView2 view, Calendar resultCalendar) {
            if (resultCalendar != null) {
                selectEndTime(tempSinge, passangerEndTime, resultCalendar);
            }
        }

        @Override
        public void onDateSet(com.huawei.bocar.DateWheel.listener.DateWheelView4 view, Calendar resultCalendar) {
        }

        @Override
        public void onDateSet(com.huawei.bocar.DateWheel.listener.DateWheelView view, int year, int monthOfYear, int dayOfMonth) {
        }

        @Override
        public void onDateSet(com.huawei.bocar.DateWheel.listener.DateWheelView3 view, Calendar resultCalendar) {

        }
    };


    /**
     * Listener for the start-time wheel. The DateWheelView2 overload stores the pick in tempSinge
     * before selectStartTime validates it, so a later end pick is compared with this value even
     * when the start was rejected as past.
     */
    private BaseDialog.OnDateSetListener callBack = new BaseDialog.OnDateSetListener() {
        @Override
        public void onDateSet(com.huawei.bocar.DateWheel.listener.DateWheelView2 view, Calendar resultCalendar) {
            if (resultCalendar != null) {
                tempSinge = resultCalendar.getTimeInMillis();
                selectStartTime(tempSinge, passangerStartTime, passangerEndTime, resultCalendar);
            }
        }

        @Override
        public void onDateSet(com.huawei.bocar.DateWheel.listener.DateWheelView4 view, Calendar resultCalendar) {
        }

        @Override
        public void onDateSet(com.huawei.bocar.DateWheel.listener.DateWheelView view, int year, int monthOfYear, int dayOfMonth) {

        }

        @Override
        public void onDateSet(com.huawei.bocar.DateWheel.listener.DateWheelView3 view, Calendar resultCalendar) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When getMode is true the soft-input mode goes on the window of the plugin container
        // activity, not on this activity's own window.
        if (MyApplication.getMode()) {
            Plugin.getContainerActivity(this).getWindow().setSoftInputMode(32 | 2);
        }
        setContentView(R.layout.activity_booking);

        // Present when an existing order is edited or re-applied; null for a fresh booking, which
        // initData handles by creating a new OrderApply.
        apply = (OrderApply) getIntent().getSerializableExtra("re_OrderApply");
        // City for the request: the order's own city when the order has a positive id, otherwise
        // the activity's current city. This local hides the inherited CityId field for the rest of
        // onCreate.
        int CityId = 0;
        if (apply != null && apply.getId() > 0) {
            CityId = apply.getCityId();
        } else {
            CityId = super.CityId;
        }
        // Views must be bound before initData and the request callbacks write to them.
        initViews();
        HashMap<String, String> param = new HashMap<String, String>();

        param.put("cityId", CityId + "");
        param.put("isNightFlag", "0");

        param.put("workNo", MyApplication.getInstance().getLoginPassenger().getWorkNo());

        super.initDatas(MyApplication.getInstance().getUrl("app/passenger/find_life_car_data.do")
                , param, new RequestListener(BookingActivity.this, true) {
                    // Hides the purpose-picker button when the inherited PurposeList is null or
                    // empty, then reads data.times as a String and renders it. A JSONException
                    // leaves the count text and its tag unset, and next() then reports a load
                    // error.
                    @SuppressLint("NewApi")
                    @Override
                    public void onSuccess(String content) {

                        try {
                            if (PurposeList == null || PurposeList.size() == 0) {
                                editButtonTv.setVisibility(View.GONE);
                            }
                            JSONObject json = new JSONObject(content);
                            JSONObject dataJson = json.getJSONObject("data");
                            String times = (String) dataJson.get("times");
                            setbookingNumberTextType(times);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        // The error body is parsed as a Result. Its message is shown in the
                        // network-error area only when both the result and its error are non-null.
                        Result result = new JsonParser<Result>().parserResult(error);
                        if (result != null && result.getError() != null) {
                            setNetworkErrorText(result.getError().toString());
                        }
                    }

                });
        // Fills the form from apply or from the logged-in passenger; it also decides whether the
        // next button starts out green or grey.
        initData();
        // Registers the screen in the application's activity list; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * 页面停止，如果dialog显示着，关掉dialog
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
     * mcloud版本执行业务流程
     */
    @Override
    protected void onResume() {
        super.onResume();
        // In plugin mode, every resume calls MyDialogUilt.toBoEvaluated with the inherited CityId
        // and reads the reply as a page of OrderApply. A non-empty page puts its first order into
        // both MyApplication.orderapply and morderapply, sets isbStatusFinish (which blocks the
        // next button) and shows the finish dialog; an empty page clears the flag.
        if (MyApplication.getMode()) {
            MyDialogUilt.toBoEvaluated(BookingActivity.this, CityId + "", new RequestListener(BookingActivity.this, false) {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    Page<OrderApply> page = new JsonParser<OrderApply>().parserPage(content, OrderApply[].class);
                    List<OrderApply> mlist = page.getContent();
                    if (mlist.size() > 0) {    // 菜单可以切换,需要做全局变量是否弹出下一个页面dialog
                        MyApplication.orderapply = mlist.get(0);
                        MyApplication.morderapply = mlist.get(0);
                        MyApplication.isbStatusFinish = true;
                        mdialog = MyDialogUilt.FinishDialog(BookingActivity.this);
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
        switch (v.getId()) {
            case R.id.bookCarHelp:
                Intent intent = new Intent(this, QuestionAndHelpActivity.class);
                intent.putExtra("chCloud", "1");
                startActivity(intent);
                break;
            case R.id.passanger_start_time:
                // Both time fields share currentTime as a 1500 ms tap guard. Example: a tap at 0 s
                // opens a wheel, taps on either field at 1.0 s are ignored, and a tap at 1.6 s
                // opens again. currentTime starts at 0, so the first tap always passes.
                if (System.currentTimeMillis() - currentTime > 1500L) {
                    openDatePickDialog();
                    currentTime = System.currentTimeMillis();
                }
                break;
            case R.id.passanger_end_time:
                if (System.currentTimeMillis() - currentTime > 1500L) {
                    openDatePickDialog1();
                    currentTime = System.currentTimeMillis();
                }
                break;
            case R.id.next_bt:
                // 如果存在未结束的预约流程,不在能操作
                if (MyApplication.isbStatusFinish) {
                    mdialog = MyDialogUilt.FinishDialog(BookingActivity.this);
                } else {
                    // Only the four display texts are checked here, and the button colour follows
                    // the result. next() then checks the tag values in detail.
                    if (passangerStartTime.getText().length() > 0
                            && passangerEndTime.getText().length() > 0
                            && addrStartAddTv.getText().length() > 0
                            && addrEndTv.getText().length() > 0) {
                        nextBt.setBackgroundResource(R.color.color_37c659);
                        next();
                    } else {
                        nextBt.setBackgroundResource(R.color.color_dadada);
                        Toast.makeText(getApplicationContext(), getString(R.string.please_completed_your_apply), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.bocar_resource:
                // A null office list shows a toast and stops. An empty list only hides the button.
                // With one office its id goes straight to WanOrderBocarPassenger; with more, the
                // whole list goes to OfficeListActivity.
                if (officeList == null) {
                    toast(R.string.this_city_no_office);
                    return;
                } else if (officeList.size() < 1) {
                    bocarResource.setVisibility(View.GONE);
                } else {
                    bocarResource.setVisibility(View.VISIBLE);
                    if (officeList.size() == 1) {
                        int officeId = officeList.get(0).getId();
                        Intent officeIntent = new Intent(this, WanOrderBocarPassenger.class);
                        officeIntent.putExtra("officeId", officeId);
                        startActivity(officeIntent);
                    } else {
                        Intent officeIntent = new Intent(this, OfficeListActivity.class);
                        officeIntent.putExtra("type", "list");
                        officeIntent.putExtra("offices", (Serializable) officeList);
                        startActivity(officeIntent);
                    }
                }
                break;
            case R.id.passenger_edit_button_tv:
                // Picking a purpose replaces the remark with its name in the current locale,
                // chosen by Common.getLocaleString, and puts the cursor at the length of the
                // trimmed text.
                if (PurposeList == null || PurposeList.size() == 0) {
                    editButtonTv.setVisibility(View.GONE);
                } else {
                    MyDialogUilt.selectRemarks(this, PurposeList, new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            Purpose purpose = PurposeList.get(position);
                            passengerEditEt.setText(Common.getLocaleString(purpose.getNameCn(), purpose.getNameEn()));
                            String desc = StringUtil.getTrimedText(passengerEditEt);
                            passengerEditEt.setSelection(desc.length());
                        }
                    });
                }

                break;
            case R.id.addr_change_iv:
                // Swaps the start and main end points, updating both the texts and the tags. A
                // null side shows an empty text, and the collection icon goes back to uncollected.
                Addr addr = fromAddr;
                fromAddr = toAddr;
                toAddr = addr;
                addrStartAddTv.setText(fromAddr == null ? "" : fromAddr.getName());
                addrStartAddTv.setTag(fromAddr);
                addrEndTv.setText(toAddr == null ? "" : toAddr.getName());
                addrEndTv.setTag(toAddr);
                addrCollectionIv.setImageResource(R.drawable.uncollection);
                break;
            case R.id.addr_start_add:
                // Caps extra end points at nine: the add is allowed only while the list holds
                // fewer than nine. The new row is a blank Addr that the user fills by tapping it,
                // and the result returns through ADDCODE.
                if (mEndAddr.size() < 9) {
                    mEndAddr.add(new Addr(new String(), new String()));
                    addToView(addrDeletell, mEndAddr, ADDCODE);
                } else {
                    toast(R.string.addr_end_max);
                }
                break;
            case R.id.addr_start_tv:
                // Opens the destination search for the start point, seeded with the current text
                // as keyword and with the current coordinates when a start point exists.
                Intent startAddressIntent = new Intent(this, DestinationActivity.class);
                if (!TextUtils.isEmpty(StringUtil.getTrimedText(addrStartAddTv))) {
                    startAddressIntent.putExtra("keyword", StringUtil.getTrimedText(addrStartAddTv));
                }
                startAddressIntent.putExtra("address", "start");
                if (fromAddr != null) {
                    startAddressIntent.putExtra("Longitude", fromAddr.getPosLon());
                    startAddressIntent.putExtra("Latitude", fromAddr.getPosLat());
                }
                startActivityForResult(startAddressIntent, STARTCODE);
                break;
            case R.id.addr_collection_iv:
                // Does nothing unless both ends are set; on success the icon switches to
                // collected.
                saveRoutes(fromAddr, toAddr);
                break;
            case R.id.addr_end_tv:
                // Same as the start search, but marked "end" and answered with ENDCODE.
                Intent endAddressIntent = new Intent(this, DestinationActivity.class);
                if (!TextUtils.isEmpty(StringUtil.getTrimedText(addrEndTv))) {
                    endAddressIntent.putExtra("keyword", StringUtil.getTrimedText(addrEndTv));
                }
                endAddressIntent.putExtra("address", "end");
                if (toAddr != null) {
                    endAddressIntent.putExtra("Longitude", toAddr.getPosLon());
                    endAddressIntent.putExtra("Latitude", toAddr.getPosLat());
                }
                startActivityForResult(endAddressIntent, ENDCODE);
                break;
            case R.id.passenger_name:
                // Opens the contact list with purpose "life". The chosen Contacts comes back under
                // PASSENGERNUMBERCODE and becomes the tag of passengerName.
                Intent contactsintent = new Intent(this, ContactsListActivity.class);
                contactsintent.putExtra("purpose", "life");
                startActivityForResult(contactsintent, PASSENGERNUMBERCODE);
                break;
            case R.id.passenger_number_add_iv:
                // The count tag is always an Integer, set by setPassengerNumber. Incrementing has
                // no upper limit.
                int addNumber = ((Integer) passengerNumber.getTag()).intValue();
                addNumber++;
                setPassengerNumber(addNumber);
                break;
            case R.id.passenger_number_delete_iv:
                // Decrementing stops at 1: from 2 the count becomes 1 and is shown, from 1 the
                // result would be 0 and nothing changes.
                int deleteNumber = ((Integer) passengerNumber.getTag()).intValue();
                if (--deleteNumber != 0) {
                    setPassengerNumber(deleteNumber);
                }
                break;
            default:
                break;
        }
    }

    private void next() {
        // Dates come from the view tags, not the texts. The tags are set by the pickers or by
        // initData, and cleared when a start later than the end forces the end to reset.
        apply.setStartDate((Date) passangerStartTime.getTag());
        apply.setEndDate((Date) passangerEndTime.getTag());

        if (apply.getStartDate() == null || apply.getEndDate() == null) {
            toast(R.string.str_date_empty);
            return;
        }

        try {
            // The remaining-booking check applies only to new orders, where id is null. If the tag
            // is missing or not a number, parsing throws and the method says that the data failed
            // to load.
            if (apply.getId() == null && Integer.parseInt((String) bookingNumberTv.getTag()) < 1) {
                toast(getString(R.string.no_to_lifecar));
                return;
            }
        } catch (Exception e) {
            toast(R.string.str_load_error);
            return;
        }

        // Offices come from the inherited officeList; without at least one office the order cannot
        // be placed.
        if (officeList == null || officeList.size() < 1) {
            toast(R.string.this_city_no_office);
            return;
        }

        // Checks run in this order: start already in the past, then start point, then main end
        // point, then contact; the first failure shows its toast and ends the method. A start that
        // was in the future when picked can have passed by now.
        if (new Date().getTime() > apply.getStartDate().getTime()) {
            toast(R.string.start_time_early_tip);
        } else if (fromAddr == null) {
            toast(R.string.str_want_order_from_empty);
        } else if (toAddr == null) {
            toast(R.string.str_want_order_to_empty);
        } else {
            // Users, office and allots are cleared before the order goes on; the office is set
            // again below when exactly one exists.
            apply.setUsers(null);
            apply.setOffice(null);
            apply.setAllots(null);
            // The source code depends on the run mode; the type and the "N" status are fixed for
            // every order from this screen.
            if (MyApplication.getMode()) {
                apply.setSource("301");
            } else {
                apply.setSource("30");
            }
            apply.setType("7");
            // The contact tag set by initData or by the contact picker; without it the order stops
            // with a toast.
            Contacts contacts = (Contacts) passengerName.getTag();
            if (contacts == null) {
                toast(R.string.str_want_order_name_empty);
            } else {
                apply.setWorkNo(contacts.getWorkNo());
                apply.setCustName(contacts.getName());
                apply.setCustPhone(contacts.getPhone());
                apply.setCustWorkNo(contacts.getContactsNo());
                apply.setCustCount((Integer) passengerNumber.getTag());
                apply.setReason(getString(R.string.module_life));
                apply.setRemarks(passengerEditEt.getText().toString());
                apply.setStatus("N");
                apply.setAddrFrom(fromAddr);

                // The main end name and address are joined with the piece that
                // StringUtil.getAddEndStr returns for each extra end point. Example: main "A" and
                // extras "B", "C" give "A" + getAddEndStr("B") + getAddEndStr("C").
                StringBuilder Namestr = new StringBuilder();
                StringBuilder Addrstr = new StringBuilder();

                Namestr.append(addrEndTv.getText().toString());
                String endAddrStr = ((Addr) (addrEndTv.getTag())).getAddr();
                Addrstr.append(endAddrStr);
                // The end field's tag is replaced by a fresh Addr holding only the single name and
                // address before toAddr is overwritten with the joined text, so a second press
                // joins from the plain values again.
                addrEndTv.setTag(new Addr(addrEndTv.getText().toString(), endAddrStr));
                for (int i = 0; i < mEndAddr.size(); i++) {
                    Namestr.append(StringUtil.getAddEndStr(mEndAddr.get(i).getName()));
                    Addrstr.append(StringUtil.getAddEndStr(mEndAddr.get(i).getAddr()));
                }

                toAddr.setName(Namestr.toString());
                toAddr.setAddr(Addrstr.toString());

                apply.setAddrTo(toAddr);
                // With one office the order gets that office and its id and goes straight to
                // SubmitOrderInfoActivity. With several, the office list and the order go to
                // OfficeListActivity, together with an "Approve" value of "1".
                if (officeList.size() == 1) {
                    Intent intent = new Intent(this, SubmitOrderInfoActivity.class);
                    Bundle bundle = new Bundle();
                    apply.setOffice(officeList.get(0));
                    apply.setOfficeId(officeList.get(0).getId());
                    bundle.putSerializable("OrderApplyParam", apply);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, OfficeListActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putSerializable("offices", (Serializable) officeList);
                    bundle.putSerializable("OrderApplyParam", apply);
                    bundle.putSerializable("Approve", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(resultCode, resultCode, data);
        // Only RESULT_OK with non-null data is handled; a cancelled picker leaves the form as it
        // was.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case STARTCODE:
                        fromAddr = ((Addr) data.getSerializableExtra("addr"));
                        // Only a change of the main end point recolours the next button; a new
                        // start point does not.
                        setAddr(fromAddr, addrStartAddTv);
                        break;
                    case ENDCODE:
                        toAddr = (Addr) data.getSerializableExtra("addr");
                        setAddr(toAddr, addrEndTv);
                        if (passangerStartTime.getText().length() > 0
                                && passangerEndTime.getText().length() > 0
                                && addrStartAddTv.getText().length() > 0
                                && addrEndTv.getText().length() > 0) {
                            nextBt.setBackgroundResource(R.color.color_37c659);
                        } else {
                            nextBt.setBackgroundResource(R.color.color_dadada);
                        }
                        break;
                    case PASSENGERNUMBERCODE:
                        try {
                            // A missing extras bundle or contact raises NullPointerException,
                            // which is caught, leaving the old contact in place.
                            Contacts contacts = (Contacts) data.getExtras().get("contacts");
                            String name = contacts.getName();
                            String phone = contacts.getPhone();
                            passengerName.setText(name + " " + contacts.getWorkNo() + " " + phone);
                            passengerName.setTag(contacts);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case ADDCODE:
                        Addr addr = (Addr) data.getSerializableExtra("addr");
                        // The row index comes back as "item"; -1 means it was absent and the
                        // result is dropped. Otherwise the placeholder at that index is replaced
                        // and the rows are rebuilt.
                        int item = data.getIntExtra("item", -1);
                        if (item != -1) {
                            mEndAddr.set(item, addr);
                            addToView(addrDeletell, mEndAddr, ADDCODE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows the point and tags the view with it, then asks the map from MapFactory for the
     * distance between fromAddr and toAddr as they stand now. A success stores the distance as
     * text in the order's estimate odometer; a failure leaves the previous estimate.
     */
    private void setAddr(Addr addr, TextView tv) {
        tv.setText(addr.getName());
        tv.setTag(addr);
        MapFactory.create().getDistance(fromAddr, toAddr, new IMap.OnGetDistanceListener() {

            @Override
            public void onSuccess(double distance) {
                Log.i("distance", distance + "");
                String value = distance + "";
                apply.setEstimateOdometer(value);
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void initData() {
        // A re-apply clears the id and work number, so the order counts as new and next() applies
        // the remaining-booking check.
        boolean reApply = getIntent().getBooleanExtra("reApply", false);
        if (apply != null) {
            if (reApply) {
                apply.setId(null);
                apply.setWorkNo(null);
            }
            apply.setCityId(apply.getCityId());
            apply.setCity(apply.getCity());
            // The contact built here takes its work number from the logged-in passenger, not from
            // the order.
            passengerName.setText(apply.getCustName() + " " + apply.getWorkNo() + " " + apply.getCustPhone());
            Contacts contacts = new Contacts();
            contacts.setPhone(apply.getCustPhone());
            contacts.setName(apply.getCustName());
            contacts.setContactsNo(apply.getCustWorkNo());
            contacts.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
            passengerName.setTag(contacts);
            // Times are shown in the order's city time zone, so they match the zone the order was
            // made in.
            String timezone = CityWrapper.getInstance().getTimezoneByCityId(apply.getCityId());
            addrStartAddTv.setText(apply.getFromPlace());
            addrStartAddTv.setTag(apply.getAddrFrom());
            // Splits the stored destination back into the main end point and the extra rows.
            setToAddr();
            passengerEditEt.setText(TextUtils.isEmpty(apply.getRemarks()) ? "" : apply.getRemarks());
            CharSequence text = passengerEditEt.getText();

            // Puts the cursor at the end of the restored remark.
            if (text != null) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }

            fromAddr = apply.getAddrFrom();
            // A non-zero city becomes the current city in CityWrapper, and the date wheels take
            // their time zone from that current city.
            if (apply.getCityId() != null) {
                super.CityId = apply.getCityId();
                if (super.CityId != 0) {
                    CityWrapper.getInstance().setCurCity(apply.getCityId());
                }
            }

            // Shown as MM-dd HH:mm; the Date objects go into the tags, where next() reads them.
            passangerStartTime.setText(TimeUtil.getSimpleDateFormat("MM-dd HH:mm", timezone).format(apply.getStartDate()));
            passangerStartTime.setTag(apply.getStartDate());

            passangerEndTime.setText(TimeUtil.getSimpleDateFormat("MM-dd HH:mm", timezone).format(apply.getEndDate()));
            passangerEndTime.setTag(apply.getEndDate());
        } else {
            // A fresh booking: a new order in the activity's city, with the logged-in passenger as
            // the contact. The contact's name includes the work number.
            apply = new OrderApply();
            apply.setCityId(CityId);
            Passenger passenger = MyApplication.getInstance().getLoginPassenger();
            passengerName.setText(passenger.getName() + " " + passenger.getWorkNo() + " " + passenger.getPhone());
            Contacts contacts = new Contacts();
            contacts.setPhone(passenger.getPhone());
            contacts.setName(passenger.getName() + " " + passenger.getWorkNo());
            contacts.setContactsNo(passenger.getWorkNo());
            contacts.setWorkNo(passenger.getWorkNo());
            passengerName.setTag(contacts);
        }
        // The count defaults to 1 when the order has none.
        setPassengerNumber(apply.getCustCount() == null ? 1 : apply.getCustCount());
        if (passangerStartTime.getText().length() > 0
                && passangerEndTime.getText().length() > 0
                && addrStartAddTv.getText().length() > 0
                && addrEndTv.getText().length() > 0) {
            nextBt.setBackgroundResource(R.color.color_37c659);
        } else {
            nextBt.setBackgroundResource(R.color.color_dadada);
        }
    }

    /**
     * Rebuilds the main end point and the extra rows from the order's joined toPlace and toAddr
     * texts, split on the string_apend_addr resource. String.split reads that resource as a
     * regular expression.
     */
    private void setToAddr() {
        String addrName;
        String Addr;
        mEndAddr.clear();
        addrDeletell.removeAllViews();
        toAddr = apply.getAddrTo();
        Addr = "" + apply.getToAddr();
        addrName = "" + apply.getToPlace();
        // Without the separator in the name, both texts are used whole for the main end point.
        if (addrName.indexOf(getString(R.string.string_apend_addr)) == -1) {
            toAddr.setName(addrName);
            toAddr.setAddr(Addr);
        } else if (addrName.indexOf(getString(R.string.string_apend_addr)) != -1 && Addr.indexOf(getString(R.string.string_apend_addr)) != -1) {
            // When both texts contain the separator, names and addresses are paired by index, and
            // missing address parts fall back to the whole address text. Example: names
            // "A","B","C" with addresses "a","b" give main A/a, then B/b, then C with the full
            // address text.
            String[] AddrNames = addrName.split(getString(R.string.string_apend_addr));
            String[] AddrAddrs = Addr.split(getString(R.string.string_apend_addr));

            toAddr.setAddr(AddrAddrs.length > 0 ? AddrAddrs[0] : Addr);
            toAddr.setName(AddrNames[0]);

            // The bound i < 10 keeps at most nine extra rows (i from 1 to 9), matching the add
            // limit. Each call to addToView clears and rebuilds the panel, so after the loop it
            // shows the whole list.
            for (int i = 1; i < AddrNames.length && i < 10; i++) {
                mEndAddr.add(new Addr(AddrNames[i], i < AddrAddrs.length ? AddrAddrs[i] : Addr));
                addToView(addrDeletell, mEndAddr, ADDCODE);
            }
        } else if (addrName.indexOf(getString(R.string.string_apend_addr)) != -1) {
            String[] AddrNames = addrName.split(getString(R.string.string_apend_addr));

            toAddr.setName(AddrNames[0]);

            for (int i = 1; i < AddrNames.length && i < 10; i++) {
                mEndAddr.add(new Addr(AddrNames[i], Addr));
                addToView(addrDeletell, mEndAddr, ADDCODE);
            }
            toAddr.setAddr(Addr);
        }
        // The tag and text are updated last, after toAddr holds its final name and address.
        addrEndTv.setTag(toAddr);
        addrEndTv.setText(toAddr.getName());
    }

    /**
     * The undelete image marks 1 as the floor that the delete button stops at. The tag keeps the
     * raw Integer for onClick and next().
     */
    private void setPassengerNumber(int number) {
        if (number == 1) {
            passengerNumberDeleteIv.setImageDrawable(getResources().getDrawable(R.drawable.passenger_number_undelete));
        } else {
            passengerNumberDeleteIv.setImageDrawable(getResources().getDrawable(R.drawable.passenger_number_delete));
        }
        String text = String.format(getString(R.string.passenger_number), number + "");
        passengerNumber.setText(text);
        passengerNumber.setTag(number);
    }

    /**
     * Saves the current route as a common route for the logged-in passenger; it runs only when
     * both ends are set.
     */
    private void saveRoutes(Addr from_addr, Addr to_addr) {
        String source_number = "";//上车人员编号
        if (to_addr != null && from_addr != null) {
            Route route = new Route();
            String route_name = to_addr.getName();
            // The route name is the main end name cut to ten characters. Example: a 14-character
            // name keeps its first ten.
            route.setName(route_name.length() > 10 ? route_name.substring(0, 10) : route_name);
            String addendstr;
            String source_route_name = route_name;
            //遍历得到所有终点集合中的点
            for (Addr endAddr : mEndAddr) {
                // Extra end points with empty names, such as blank placeholders, are left out of
                // the stored destination.
                addendstr = endAddr.getName();
                if (!TextUtils.isEmpty(addendstr)) {
                    source_route_name += StringUtil.getAddEndStr(addendstr);
                }

            }
            source_number = MyApplication.getInstance().getLoginPassenger().getWorkNo();
            route.setWorkNo(source_number);
            route.setFromPlace(from_addr.getName());
            route.setFromAddr(from_addr.getAddr());
            route.setFromLat(from_addr.getPosLat());
            route.setFromLon(from_addr.getPosLon());
            route.setToLat(to_addr.getPosLat());
            route.setToLon(to_addr.getPosLon());
            route.setToPlace(source_route_name);
            route.setToAddr(to_addr.getAddr());
            // OrderUtil.commonRoutes sends the route; only a success switches the icon to
            // collected.
            OrderUtil.commonRoutes(route, this, new OrderUtil.RouteListener() {

                @Override
                public void onSuccess() {
                    addrCollectionIv.setImageResource(R.drawable.collection);
                }
            });

        }
    }

    /***
     * 添加到填充到view里面
     */
    @SuppressLint("InflateParams")
    public void addToView(final LinearLayout linlayout_content, final List<Addr> mlistAddr,
                          final int requestCode) {
        //先在面板中移除所有view
        linlayout_content.removeAllViews();
        // Each row's text and remove button carry its list index as their tag. The panel is always
        // rebuilt from the list, so the indexes stay equal to list positions.
        for (int i = 0; i < mlistAddr.size(); i++) {
            View ChildView = LayoutInflater.from(this).inflate(
                    R.layout.project_add_item, linlayout_content, false);
            final TextView ItemText = (TextView) ChildView.findViewById(R.id.item_wantorder_end_position);
            ImageView ItemButton = (ImageView) ChildView.findViewById(R.id.item_wantorder_end_reduce_bt);
            ItemButton.setTag(i);
            ItemText.setTag(i);
            ItemText.setText(mlistAddr.get(i).getName());
            ItemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BookingActivity.this, DestinationActivity.class);
                    if (!TextUtils.isEmpty(ItemText.getText().toString())) {
                        intent.putExtra("keyword", ItemText.getText().toString());
                    }
                    // The row index goes out as "item" and comes back in onActivityResult under
                    // requestCode (ADDCODE), where it picks the entry to replace.
                    intent.putExtra("item", ((Integer) ItemText.getTag()).intValue());
                    intent.putExtra("address", "end");
                    startActivityForResult(intent, requestCode);
                }
            });
            ItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list entry is removed first and the panel is then rebuilt, which
                    // renumbers the tags of the rows after it.
                    mlistAddr.remove(((Integer) v.getTag()).intValue());//从集合中移除这个点

                    linlayout_content.removeViewAt(((Integer) v.getTag()).intValue());//通过下标移除这个view
                    addToView(linlayout_content, mlistAddr, requestCode);//刷新集合中的view
                }
            });
            linlayout_content.addView(ChildView);//添加view到面板中
        }
    }


    /**
     * Rejects a start already in the past with an alert and leaves both fields as they were. The
     * comparison with the end is strict, so a start equal to the current end is accepted.
     */
    private void selectStartTime(long timeInMillis, final TextView startView, final TextView endView, final Calendar calendar) {

        if (timeInMillis < System.currentTimeMillis()) {

            new MyAlertDialog(BookingActivity.this, R.string.start_time_early_tip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
            return;

        }
        // If an end is set and the new start is after it, the alert's positive button clears the
        // end and then sets the start; any other button keeps the old values.
        if (endView.getTag() != null && timeInMillis
                > ((Date) endView.getTag()).getTime()) {
            new MyAlertDialog(this, R.string.end_early_start, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        endView.setText("");
                        endView.setTag(null);
                        // Calendar.MONTH is zero-based, so one is added. Example: 5 March 09:07
                        // gives month 2+1=3, and each part goes through StringUtil.parseInt2String
                        // to build "month-day hour:minute".
                        int month = calendar.get(java.util.Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        String strTime = (StringUtil.parseInt2String(month) + "-" + StringUtil.parseInt2String(day)
                                + " " + StringUtil.parseInt2String(hour) + ":" + StringUtil.parseInt2String(minute));
                        startView.setTag(calendar.getTime());
                        calendar.add(Calendar.HOUR, 2);
                        startView.setText(strTime);

                    }
                }
            }).show();
        } else {
            int month = calendar.get(java.util.Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String strTime = (StringUtil.parseInt2String(month) + "-" + StringUtil.parseInt2String(day)
                    + " " + StringUtil.parseInt2String(hour) + ":" + StringUtil.parseInt2String(minute));
            startView.setTag(calendar.getTime());
            calendar.add(Calendar.HOUR, 2);
            startView.setText(strTime);
        }
    }

    /**
     * Builds the display text first, then sets it only when the pick is strictly after tempSinge.
     * An equal or earlier end gets an alert and changes nothing.
     */
    private void selectEndTime(long timeInMillis, final TextView endView, Calendar calendar) {
        int month = calendar.get(java.util.Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String strTime = (StringUtil.parseInt2String(month) + "-" + StringUtil.parseInt2String(day)
                + " " + StringUtil.parseInt2String(hour) + ":" + StringUtil.parseInt2String(minute));
        if (calendar.getTimeInMillis() <= timeInMillis) {
            new MyAlertDialog(this, R.string.end_early_start, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        } else {
            endView.setText(strTime);
            endView.setTag(calendar.getTime());
        }
    }

    /**
     * The end-time wheel uses callBack1 and the current city's time zone; openDatePickDialog
     * differs only in its listener and title.
     */
    private void openDatePickDialog1() {

        BaseDialog dateWheelDialog = new BaseDialog(this,
                callBack1, CityWrapper.getInstance().getTimezoneByCurCity(), 2);

        dateWheelDialog.setTitleText(getString(R.string.dialog_title3));
        dateWheelDialog.show();
    }


    private void openDatePickDialog() {
        BaseDialog dateWheelDialog = new BaseDialog(this,
                callBack, CityWrapper.getInstance().getTimezoneByCurCity(), 2);

        dateWheelDialog.setTitleText(getString(R.string.dialog_title2));
        dateWheelDialog.show();
    }

    /**
     * Time of the last accepted tap on either time field, for the 1500 ms guard in onClick.
     */
    private long currentTime;
    /**
     * The finish dialog shown by onResume or the next button; onStop dismisses it and clears the
     * field.
     */
    private MyAlertDialog mdialog;

    /**
     * Binds the views and sets this activity as their click listener, including the inherited
     * network-error layout. The address panel, count text, name and remark field get no listener
     * here.
     */
    @Override
    protected void initViews() {
        super.initViews();
        networkErrorRl = (RelativeLayout) findViewById(R.id.network_error_rl);
        networkErrorRl.setOnClickListener(this);
        bookingNumberTv = (TextView) findViewById(R.id.booking_number_tv);
        bookCarHelp = (TextView) findViewById(R.id.bookCarHelp);
        bookCarHelp.setOnClickListener(this);
        passangerStartTime = (TextView) findViewById(R.id.passanger_start_time);
        passangerStartTime.setOnClickListener(this);
        passangerEndTime = (TextView) findViewById(R.id.passanger_end_time);
        passangerEndTime.setOnClickListener(this);
        addrChangeIv = (ImageView) findViewById(R.id.addr_change_iv);
        addrChangeIv.setOnClickListener(this);
        addrStartAddTv = (TextView) findViewById(R.id.addr_start_tv);
        addrStartAddTv.setOnClickListener(this);
        addrStartAdd = (ImageView) findViewById(R.id.addr_start_add);
        addrStartAdd.setOnClickListener(this);
        addrDeletell = (LinearLayout) findViewById(R.id.addr_delete_ll);
        addrCollectionIv = (ImageView) findViewById(R.id.addr_collection_iv);
        addrCollectionIv.setOnClickListener(this);
        addrEndTv = (TextView) findViewById(R.id.addr_end_tv);
        addrEndTv.setOnClickListener(this);
        passengerName = (TextView) findViewById(R.id.passenger_name);
        passengerNumber = (TextView) findViewById(R.id.passenger_number);
        passengerNumberAddIv = (ImageView) findViewById(R.id.passenger_number_add_iv);
        passengerNumberAddIv.setOnClickListener(this);
        passengerNumberDeleteIv = (ImageView) findViewById(R.id.passenger_number_delete_iv);
        passengerNumberDeleteIv.setOnClickListener(this);
        passengerEditEt = (EditText) findViewById(R.id.passenger_edit_et);
        editButtonTv = (TextView) findViewById(R.id.passenger_edit_button_tv);
        editButtonTv.setOnClickListener(this);
        bocarResource = (TextView) findViewById(R.id.bocar_resource);
        bocarResource.setOnClickListener(this);
        nextBt = (TextView) findViewById(R.id.next_bt);
        nextBt.setOnClickListener(this);
    }

    /**
     * 设置可预约次数控件文字与样式
     */
    private void setbookingNumberTextType(String str) {
        // A count that is negative or cannot be parsed, including null, becomes "0". Because
        // whitespace also fails to parse, str needs no trimming afterwards.
        try {
            if (Integer.parseInt(str) < 0) {
                str = "0";
            }
        } catch (Exception e) {
            str = "0";
        }
        String text = String.format(getString(R.string.booking_nuber_tip), str.trim());
        // Colour and a 16dp size cover the first occurrence of the count in the formatted text.
        // Example: count "3" styles the first "3" of the tip.
        int start = text.indexOf(str);
        int end = start + str.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_37c659)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(16, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bookingNumberTv.setText(style);
        // Stores the cleaned count for the check in next().
        bookingNumberTv.setTag(str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().RemoveActivity(this);
    }
}
