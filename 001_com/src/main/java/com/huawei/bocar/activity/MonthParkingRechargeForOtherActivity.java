/*
 * Lets the user pay a monthly parking fee for another vehicle. The user finds the vehicle by plate
 * number, or it is restored from saved preferences. The user picks a month count in a grid, and
 * the amount is months × monthly price. After a balance-cap check, the pay button first fetches
 * the payment accounts for the selected park, then shows a bottom sheet to choose Alipay or
 * WeChat. The chosen channel creates a charge order on the server before the matching SDK is
 * launched. The click handlers and async callbacks share state through fields: carInfo,
 * moneyValue, currentPositon, payChannel and parkingAccount. Alipay results come back from a
 * worker thread through the handler.
 */
package com.huawei.bocar.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.CarNoAdapter;
import com.huawei.bocar.adapter.PervalueAdapter;
import com.huawei.bocar.bundle.BundleUtils;
import com.huawei.bocar.core.SafeHandler;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.entity.AllCarInfo;
import com.huawei.bocar.entity.ParkAllAccounInfo;
import com.huawei.bocar.entity.ParkingRechargeInfo;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.AlipayResult;
import com.huawei.bocar.util.AlipayUtils;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpAsyncTask;
import com.huawei.bocar.util.InputLowerToUpper;
import com.huawei.bocar.util.ParkingPayUtil;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.StringUtil;
import com.huawei.bocar.util.WeChatUtils;
import com.huawei.bocar.view.MyGridView;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 为其他车辆购买月票减免包月停车费
 * 
 * 
 */
public class MonthParkingRechargeForOtherActivity extends MyActivity {

    /**
     * Message code the Alipay worker thread posts with the raw pay result string; MyHandler parses
     * it on the main thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message code MyHandler answers by toasting the message object as a check result.
     */
    private static final int SDK_CHECK_FLAG = 2;
    private EditText recharge4OtherEt;
    /**
     * Amount to charge, as a decimal string; empty means no month option is selected, which blocks
     * both the pay button and parkingRecharge.
     */
    protected String moneyValue = "";
    private Button toPayBtn;
    private TextView carno_tv;
    public final static int requestCode = 1000;
    private MyGridView parkingPerValueGv;
    private ArrayList<String> perValueList;
    /**
     * When set with card state "1", the Alipay option is refused with an error toast instead of
     * creating a charge.
     */
    private AllCarInfo mParkingBalance;
    private PervalueAdapter mPervalueAdapter;// 月票列表适配器
    private LayoutInflater inflater;
    private ListView carNoLv;
    private CheckBox saveTempCarNoCb;// 保存临时车牌
    /**
     * Vehicle currently being paid for; it is set from the cached preference JSON, a plate search,
     * or a pick in the car list, and its plate and remaining sum are read when paying.
     */
    private AllCarInfo carInfo;
    private LinearLayout searchLL;
    private TextView chageBtn, btn_search;
    private TextView parkTv;
    private View view;
    private CarNoAdapter groupAdapter;
    private float remainingSum;// 当前剩余金额
    /**
     * Set by the pay sheet just before parkingRecharge runs, and read in its response callback to
     * choose the Alipay or WeChat branch.
     */
    private String payChannel;// 支付类型：1支付宝，2微信
    public Map<String, String> resultunifiedorder;
    private View payContentView = null;
    /**
     * Single reference reused by both bottom sheets (car list and payment options); each builder
     * dismisses whatever is showing before replacing it, so only one sheet is on screen.
     */
    private Dialog payTypeDialog = null;
    /**
     * Payment accounts for the selected park, loaded when the pay sheet is opened; each entry's
     * pay way ("1" or "2") tells which SDK it configures.
     */
    private ParkAllAccounInfo[] parkingAccount;
    /***** 微信支付 ******/
    private IWXAPI wechatPayApi = WXAPIFactory.createWXAPI(
            BundleUtils.getCurrentContext(this), null);
    /**
     * Month counts offered; grid position i corresponds to month_keys[i], and that count is sent
     * with the charge.
     */
    private int[] month_keys = { 1, 2, 3, 6, 8, 12 };
    /**
     * Price of one month; defaults to 120 unless the launching intent supplies another value.
     */
    private int MONEY_PER_MONKEY = 120;
    /**
     * Vehicles returned by the last plate search; the car-list sheet's adapter is built on this
     * list.
     */
    private List<AllCarInfo> allparkList = new ArrayList<AllCarInfo>();
    private final String other = "other";
    /**
     * Grid index of the chosen month option, used by parkingRecharge to look up the month count.
     */
    private int currentPositon = 0;
    /**
     * Receives Alipay results on the main thread; MyHandler reaches the activity through
     * SafeHandler rather than as an inner class.
     */
    private final Handler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_park_fare_month);
        // Read before initViews because setDayView computes the default amount from this price.
        MONEY_PER_MONKEY = getIntent().getIntExtra("MONEY_PER_MONKEY", 120);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        toPayBtn = (Button) findViewById(R.id.toPayBtn);
        searchLL = (LinearLayout) findViewById(R.id.search_ll);
        searchLL.setOnClickListener(this);
        chageBtn = (TextView) findViewById(R.id.chage_btn);
        chageBtn.setOnClickListener(this);
        btn_search = (TextView) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        carno_tv = (TextView) findViewById(R.id.carno_tv);
        parkingPerValueGv = (MyGridView) findViewById(R.id.parkingPerValueGv);
        recharge4OtherEt = (EditText) findViewById(R.id.recharge4OtherEt);
        // Displays typed letters in upper case; the search step also upper-cases the text itself
        // before querying.
        recharge4OtherEt.setTransformationMethod(new InputLowerToUpper());
        if (inflater == null) {
            inflater = LayoutInflater.from(this);
        }
        parkTv = (TextView) findViewById(R.id.park_tv);
        // Restores the plate last sent to payment (stored in the pay branch of onClick) into the
        // input field.
        if (MyApplication.currentOtherCarNo != null) {
            recharge4OtherEt.setText(MyApplication.currentOtherCarNo);
        }
        saveTempCarNoCb = (CheckBox) findViewById(R.id.saveTempCarNoCb);
        toPayBtn.setOnClickListener(this);

        // Must run after toPayBtn is found, since it writes the default amount into the button
        // text.
        setDayView();
        // The cached JSON is written by getBalanceByCarNo only when the save checkbox is ticked; a
        // parse failure leaves carInfo null and falls through to the search UI.
        String carInfoJson = PreferencesWrapper.getInstance()
                .getPreferenceStringValue("carInfo");
        try {
            if (!TextUtils.isEmpty(carInfoJson)) {
                carInfo = objectMapper.readValue(carInfoJson, AllCarInfo.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (carInfo != null) {
            carno_tv.setText(" • " + carInfo.getPlateNum());
            parkTv.setText(carInfo.getParkName());
            // The park id travels in the tag and is read back as a String for both the account
            // lookup and the charge request.
            carno_tv.setTag(carInfo.getParkId());
            searchLL.setVisibility(View.GONE);
        } else {
            searchLL.setVisibility(View.VISIBLE);
            carno_tv.setVisibility(View.VISIBLE);
            parkTv.setText(getString(R.string.parking_carno_hint));
            // 搜索车牌提示文字处理
            Drawable d = getResources().getDrawable(R.drawable.arrow_down);
            if (d != null) {
                // Zero bounds keep the arrow invisible while no vehicle is chosen; a successful
                // search later gives it real bounds.
                d.setBounds(0, 0, 0, 0);
            }
            parkTv.setCompoundDrawables(d, null, null, null);
            parkTv.setCompoundDrawablePadding(0);
            chageBtn.setText(getString(R.string.str_search));
            recharge4OtherEt.setFocusable(true);
            recharge4OtherEt.setFocusableInTouchMode(true);
            recharge4OtherEt.requestFocus();
            showSoftInputMethoh();
        }

    }

    private void setDayView() {
        // One label per entry of month_keys, formatted from the month string resource, so the grid
        // and month_keys stay index-aligned.
        perValueList = new ArrayList<String>();
        for (int i = 0; i < month_keys.length; i++) {
            perValueList
                    .add(String.format(
                            getApplicationContext().getString(R.string.month),
                            month_keys[i]));
        }
        mPervalueAdapter = new PervalueAdapter(this, perValueList);
        parkingPerValueGv.setAdapter(mPervalueAdapter);
        parkingPerValueGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The first option is preselected, so the default amount is one month: with price 120,
        // moneyValue is "120".
        mPervalueAdapter.setItemSelected(0);
        currentPositon = 0;
        moneyValue = MONEY_PER_MONKEY + "";
        toPayBtn.setText(String.format(MyApplication.getInstance()
                .getApplicationContext().getString(R.string.to_pay_text),
                moneyValue));
        parkingPerValueGv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        mPervalueAdapter.setItemSelected(position);
                        mPervalueAdapter.notifyDataSetChanged();
                        // The selection is read back from the adapter; a negative value means the
                        // adapter reports nothing selected, which disables the button.
                        int selected = mPervalueAdapter.getItemSelected();

                        if (selected >= 0) {
                            // Amount is month count × monthly price; for example position 4 gives
                            // 8 × 120 = 960.
                            moneyValue = month_keys[position]
                                    * MONEY_PER_MONKEY + "";
                            toPayBtn.setBackgroundColor(getResources()
                                    .getColor(R.color.color_16c04e));
                            toPayBtn.setText(String.format(MyApplication
                                    .getInstance().getApplicationContext()
                                    .getString(R.string.to_pay_text),
                                    moneyValue));
                            toPayBtn.setEnabled(true);
                        } else {
                            // Emptying moneyValue makes the pay button and parkingRecharge return
                            // early, so the sentinel position below is never used to index
                            // month_keys there.
                            moneyValue = "";
                            position = Integer.MIN_VALUE;
                            toPayBtn.setBackgroundColor(getResources()
                                    .getColor(R.color.color_dadada));
                            toPayBtn.setText(R.string.str_metro_tranship_topup);
                            toPayBtn.setEnabled(false);
                        }
                        currentPositon = position;
                        // The chosen grid index is persisted under the preference key
                        // "moneyValue".
                        PreferencesWrapper.getInstance()
                                .setPreferenceIntegerValue("moneyValue",
                                        position);
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view statistics for this screen; paired with the matching StatService.onPause call.
        StatService.onResume(this, "停车卡充值(为他人充值)", true);

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this, "停车卡充值(为他人充值)", true);
    }

    /**
     * Shows the search results as a full-width bottom sheet; picking a row makes that vehicle
     * current and refreshes the plate and park labels.
     */
    private void showParkList() {
        View carNoView = inflater.inflate(R.layout.selector_car_menu, null);
        WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        mDisplay.getMetrics(dm);
        carNoView.setMinimumWidth(dm.widthPixels);
        carNoLv = (ListView) carNoView.findViewById(R.id.carNoLv);

        // Cancel dismisses payTypeDialog, which at that moment holds this car-list sheet.
        carNoView.findViewById(R.id.payCancelBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (payTypeDialog != null && payTypeDialog.isShowing()) {
                            payTypeDialog.dismiss();
                        }
                    }
                });
        groupAdapter = new CarNoAdapter(
                MonthParkingRechargeForOtherActivity.this, allparkList);
        carNoLv.setAdapter(groupAdapter);

        groupAdapter.notifyDataSetChanged();

        // Any sheet already showing is closed before the reference is replaced, so it is not left
        // on screen without a handle.
        if (payTypeDialog != null && payTypeDialog.isShowing()) {
            payTypeDialog.dismiss();
        }
        payTypeDialog = new Dialog(this,
                R.style.ActionSheetDialogStyle);

        Window dialogWindow = payTypeDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        payTypeDialog.setContentView(carNoView);
        payTypeDialog.show();
        carNoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Replacing carInfo means the later pay step uses this row's plate, park id and
                // remaining sum.
                carInfo = allparkList.get(position);
                carno_tv.setText(" • " + carInfo.getPlateNum());
                parkTv.setText(carInfo.getParkName());
                carno_tv.setTag(carInfo.getParkId());

                if (payTypeDialog != null && payTypeDialog.isShowing()) {
                    payTypeDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Brings back the search row and focuses the plate input so a different vehicle can be
            // looked up.
            case R.id.chage_btn:// 切换车牌
                searchLL.setVisibility(View.VISIBLE);
                recharge4OtherEt.setFocusable(true);
                recharge4OtherEt.setFocusableInTouchMode(true);
                recharge4OtherEt.requestFocus();
                showSoftInputMethoh();
                break;
            // This listener is only attached to the park label after a successful plate search.
            case R.id.park_tv:
                showParkList();
                break;
            case R.id.toPayBtn:// 跳转支付页
                // A missing carInfo is treated the same as an empty plate.
                String carNo = carInfo == null ? null : carInfo.getPlateNum();
                if (TextUtils.isEmpty(carNo)) {
                    toast(R.string.parking_carno_hint);
                } else if (TextUtils.isEmpty(moneyValue)) {
                    toast(getString(R.string.park_no_select));

                } else if ((Float.parseFloat(carInfo.getRemainingSum())
                        + Float.parseFloat(moneyValue) > 5000)) {
                    String hint = String.format(
                            getString(R.string.parking_account_balance_exceed),
                            String.valueOf(Float.parseFloat(carInfo
                                    .getRemainingSum())));
                    CustomToast.show(MonthParkingRechargeForOtherActivity.this,
                            hint);
                } else {
                    // Remembered so initViews can prefill this plate next time the screen opens.
                    MyApplication.currentOtherCarNo = carInfo.getPlateNum();
                    payContentView = inflater.inflate(
                            R.layout.pay_option_popup_menu, null);
                    WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    Display mDisplay = mWindowManager.getDefaultDisplay();
                    DisplayMetrics dm = new DisplayMetrics();
                    mDisplay.getMetrics(dm);
                    payContentView.setMinimumWidth(dm.widthPixels);

                    // Alipay option: closes the sheet, sets channel "1", and creates the charge
                    // using the accounts loaded before the sheet was shown.
                    payContentView.findViewById(R.id.payAliTv)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (payTypeDialog != null
                                            && payTypeDialog.isShowing()) {
                                        payTypeDialog.dismiss();
                                    }
                                    if (!TextUtils.isEmpty(moneyValue)) {
                                        payChannel = "1";
                                        if (mParkingBalance != null
                                                && "1".equals(mParkingBalance
                                                .getCardState())) {
                                            toast(R.string.str_parking_rechargeable_error);

                                        } else {
                                            parkingRecharge(parkingAccount);
                                        }
                                    }

                                }
                            });
                    payContentView.findViewById(R.id.payWechatTv)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (payTypeDialog != null
                                            && payTypeDialog.isShowing()) {
                                        payTypeDialog.dismiss();
                                    }
                                    if (!TextUtils.isEmpty(moneyValue)) {
                                        // WeChat needs the app installed, its API supported, and a
                                        // reported API level not below the fixed threshold;
                                        // otherwise only a toast is shown.
                                        if (!wechatPayApi.isWXAppInstalled()) {
                                            toast(R.string.parking_pay_wechat_not_install);
                                            return;
                                        } else if (!wechatPayApi
                                                .isWXAppSupportAPI()) {
                                            toast(R.string.parking_pay_wechat_unsupport);
                                            return;
                                        }
                                        payChannel = "2";
                                        if (wechatPayApi.getWXAppSupportAPI() < 0x22000001) {
                                            toast(R.string.parking_pay_wechat_unsupport);
                                        } else {
                                            parkingRecharge(parkingAccount);
                                        }
                                    }

                                }
                            });
                    payContentView.findViewById(R.id.payCancelBtn)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (payTypeDialog != null
                                            && payTypeDialog.isShowing()) {
                                        payTypeDialog.dismiss();
                                    }
                                }
                            });
                    // Closes any sheet already showing before a new payment sheet replaces the
                    // shared reference.
                    if (payTypeDialog != null && payTypeDialog.isShowing()) {
                        payTypeDialog.dismiss();
                    }
                    payTypeDialog = null;
                    payTypeDialog = new Dialog(this,
                            R.style.ActionSheetDialogStyle);
                    Window dialogWindow = payTypeDialog.getWindow();
                    // Anchored bottom-left with zero offsets so the full-width content sits along
                    // the bottom edge.
                    dialogWindow.setGravity(Gravity.BOTTOM | Gravity.START);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.x = 0;
                    lp.y = 0;
                    dialogWindow.setAttributes(lp);
                    payTypeDialog.setContentView(payContentView);

                    // The sheet is shown only after the park's payment accounts load; if parsing
                    // yields null the sheet stays hidden, so no channel can start without
                    // accounts.
                    ParkingPayUtil.getPay_info(this, new RequestListener(this,
                            true) {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            parkingAccount = new JsonParser<ParkAllAccounInfo[]>()
                                    .parserEntity(content,
                                            ParkAllAccounInfo[].class);
                            if (parkingAccount != null) {
                                payTypeDialog.show();
                            }
                        }
                    }, (String) carno_tv.getTag());
                }
                break;
            case R.id.search_ll:
                // Tapping the search row hides it again.
                searchLL.setVisibility(View.GONE);
                break;
            case R.id.btn_search:// 根据车牌查询
                // Searches with the trimmed input, upper-cased so the query matches the displayed
                // form.
                getBalanceByCarNo(
                        StringUtil.getTrimedText(recharge4OtherEt)
                                .toUpperCase(), "");
                break;
            default:
                break;
        }
    }

    /**
     * Requests a charge order for the current vehicle, amount, channel, park id and month count.
     * On success it finds the Alipay and WeChat accounts in the loaded array and hands the server
     * reply to the matching SDK step. The flag set on the application object marks the recharge as
     * one for another vehicle.
     */
    @SuppressLint("DefaultLocale")
    private void parkingRecharge(final ParkAllAccounInfo[] parkingAccount) {
        if (parkingAccount == null || TextUtils.isEmpty(moneyValue)
                || TextUtils.isEmpty(carno_tv.getText().toString())) {
            // 数据异常，不可充值
            return;
        }
        MyApplication.isParkingRechargeForOther = true;
        ParkingPayUtil.getParkCharge(this, moneyValue, payChannel,
                carInfo.getPlateNum(), (String) carno_tv.getTag(), month_keys[currentPositon] + "", "2",
                new RequestListener(this, true) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        ParkAllAccounInfo aliPay = null;
                        ParkAllAccounInfo wxpay = null;
                        // Accounts are matched by pay way; if several share a pay way, the last
                        // one in the array wins.
                        for (ParkAllAccounInfo account : parkingAccount) {
                            if ("1".equals(account.getPayWay())) {
                                aliPay = account;
                            } else if ("2".equals(account.getPayWay())) {
                                wxpay = account;
                            }
                        }
                        if (payChannel.equalsIgnoreCase("1")) {
                            // For Alipay the reply is parsed into a recharge record whose serial
                            // number becomes the order number.
                            ParkingRechargeInfo mInfo = new JsonParser<ParkingRechargeInfo>()
                                    .parserEntity(content,
                                            ParkingRechargeInfo.class);

                            if (mInfo != null) {
                                obtainEventCount("1");
                                parkingAliPay(aliPay, mInfo, moneyValue);
                            }
                        } else if (payChannel.equalsIgnoreCase("2")) {

                            JSONObject obj;
                            try {
                                obj = new JSONObject(content);
                                // For WeChat a result of 0 means "data" holds the prepay id;
                                // payment is only started if that id is non-empty and a WeChat
                                // account was found.
                                if (obj.getInt("result") == 0) {
                                    String prePayId = obj.getString("data");
                                    if (!TextUtils.isEmpty(prePayId) && wxpay != null) {
                                        obtainEventCount("2");
                                        genPayReq(prePayId, wxpay);
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed reply only produces an error toast; no payment is
                                // started.
                                e.printStackTrace();
                                toast(R.string.parking_pay_error);
                            }

                        }
                    }
                });
    }

    private void obtainEventCount(String type) {
        // Type "1" logs the Alipay event; any other value, not just "2", is counted as WeChat.
        if (TextUtils.equals(type, "1")) { // 支付宝支付
            StatService
                    .onEvent(Plugin
                            .getApplication(MonthParkingRechargeForOtherActivity.this), "X048",
                            "停车卡充值-选择支付宝充值", true);
        } else { // 微信支付
            StatService
                    .onEvent(Plugin
                            .getApplication(MonthParkingRechargeForOtherActivity.this), "X049",
                            "停车卡充值-选择微信充值", true);
        }

    }

    /**
     * Builds and signs an Alipay order from the account's partner, seller and private key plus the
     * server's serial number. It then runs the blocking pay call off the main thread. If any
     * required field is missing it returns silently; if the callback URL held by
     * ParkingFareActivity is null, it toasts and returns.
     */
    private void parkingAliPay(ParkAllAccounInfo parkingAccount,
                               final ParkingRechargeInfo parkingRechargeInfo, String moneyValue) {
        if (parkingAccount == null || parkingRechargeInfo == null
                || TextUtils.isEmpty(parkingRechargeInfo.getSerialNumber())
                || TextUtils.isEmpty(parkingAccount.getAliPartner())
                || TextUtils.isEmpty(parkingAccount.getAliSellerId())
                || TextUtils.isEmpty(parkingAccount.getAliPrivateKey())) {
            return;
        }
        if (ParkingFareActivity.PARKING_ALI_CALLBACK_URL == null) {
            toast("参数未获取到!请退出界面重试");
            return;
        }
        // 订单
        String orderInfo = AlipayUtils.getOrderInfo(
                parkingAccount.getAliPartner(), parkingAccount.getAliSellerId(),
                "富士停车场充值", "富士停车场充值", String.valueOf(moneyValue),
                parkingRechargeInfo.getSerialNumber(),
                ParkingFareActivity.PARKING_ALI_CALLBACK_URL);
        // 对订单做签名
        String sign = AlipayUtils.sign(orderInfo,
                parkingAccount.getAliPrivateKey());
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the exception is only logged and the unencoded signature is still
            // appended below.
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.e("Exception", e.getMessage());
            }
        }

        // Final pay string is the order, then sign="..." with the encoded signature, then the
        // sign-type parameter.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + AlipayUtils.getSignType();

        // PayTask.pay blocks until the user finishes, so it runs on a new thread and returns its
        // result to the main thread as an SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(MonthParkingRechargeForOtherActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 启动支付线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Static handler so the message queue does not hold the activity directly; SafeHandler
     * supplies the activity to handleMessage.
     */
    private static final class MyHandler extends
            SafeHandler<MonthParkingRechargeForOtherActivity> {
        public MyHandler(MonthParkingRechargeForOtherActivity monthparkingRechargeForOtherActivity) {
            super(monthparkingRechargeForOtherActivity);
        }

        @Override
        protected void handleMessage(MonthParkingRechargeForOtherActivity activity,
                Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The raw result string is parsed into its status; a success status shows
                    // nothing here, and only pending or failed outcomes toast.
                    AlipayResult resultObj = new AlipayResult((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    // resultStatus 为“9000”则代表支付成功
                    if (!TextUtils.equals(resultStatus, "9000")) {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils
                                .equals(resultStatus, "8000")) {
                            activity.toast("支付结果确认中");
                        } else {
                            // 其他状态代表支付失败
                            activity.toast("支付失败");
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    activity.toast("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Looks up a plate on the server. Errno 2, an empty list or a network error shows the
     * not-registered dialog. Errno 0 with results makes the first vehicle current, stores the
     * whole list for the car-list sheet and opens that sheet. Other errno values change nothing,
     * and a JSON error is only logged.
     */
    private void getBalanceByCarNo(String carNo, String newMothed) {
        // An empty plate shows a hint instead of querying.
        if (TextUtils.isEmpty(carNo)) {
            toast(R.string.str_input_correct_parking_carno);
        } else {
            searchLL.setVisibility(View.GONE);
            ParkingPayUtil.getCardInfoByPlate(this, carNo,
                    new HttpAsyncTask.Request() {

                        @Override
                        public void onSuccess(String content) {
                            try {
                                JSONObject json = new JSONObject(content);
                                if (json.getInt("errno") == 2) {
                                    showCarNoError(getString(R.string.parking_carno_not_register2));
                                    return;
                                } else if (json.getInt("errno") == 0) {

                                    List<AllCarInfo> parkingBalanceList = new JsonParser<AllCarInfo>()
                                            .parserFSList(content,
                                                    AllCarInfo[].class);

                                    if (parkingBalanceList != null
                                            && parkingBalanceList.size() > 0) {

                                        // The first match becomes current until the user picks
                                        // another row from the sheet.
                                        carInfo = parkingBalanceList.get(0);
                                        carno_tv.setText(" • " + carInfo.getPlateNum());
                                        parkTv.setText(carInfo.getParkName());
                                        carno_tv.setTag(carInfo.getParkId());
                                        chageBtn.setText(getString(R.string.park_other_chage));
                                        // 停车场箭头颜色处理
                                        Drawable d = getResources()
                                                .getDrawable(R.drawable.arrow_down);
                                        // Real bounds now make the arrow visible beside the park
                                        // name, showing the label can be tapped to choose among
                                        // results.
                                        if (d != null) {
                                            d.setBounds(0, 0,
                                                    d.getMinimumWidth(),
                                                    d.getMinimumHeight());
                                        }
                                        parkTv.setCompoundDrawables(d, null,
                                                null, null);
                                        parkTv.setCompoundDrawablePadding(10);
                                        // The list must be replaced before showParkList, which
                                        // builds its adapter from allparkList.
                                        allparkList = parkingBalanceList;
                                        parkTv.setVisibility(View.VISIBLE);
                                        parkTv.setOnClickListener(MonthParkingRechargeForOtherActivity.this);
                                        showParkList();
                                        // Only when the checkbox is ticked are the plate and the
                                        // full vehicle JSON saved; the "carInfo" entry is what
                                        // initViews restores on the next launch.
                                        if (saveTempCarNoCb.isChecked()) {
                                            PreferencesWrapper
                                                    .getInstance()
                                                    .setPreferenceStringValue(
                                                            "recharge4OtherCarNo",
                                                            carInfo.getPlateNum());
                                            PreferencesWrapper
                                                    .getInstance()
                                                    .setPreferenceStringValue(
                                                            "carInfo",
                                                            Common.writeValueAsString(carInfo));
                                        }

                                    } else {
                                        showCarNoError(getString(R.string.parking_carno_not_register2));
                                    }

                                }

                            } catch (JSONException e) {
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    MyLog.i("Exception", e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            // A failed request is reported with the same not-registered message as
                            // an unknown plate.
                            showCarNoError(getString(R.string.parking_carno_not_register2));
                        }

                    }
            );

        }
    }

    /**
     * Simple tip dialog whose single neutral button does nothing beyond closing it; it can also be
     * dismissed by back or an outside touch.
     */
    private void showCarNoError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        dialog.setTitle(getString(R.string.str_tip));
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                getString(R.string.str_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Builds a WeChat pay request from the prepay id and the park's WeChat account. It signs the
     * six standard fields with the account key, registers the app id, and sends the request to the
     * WeChat app.
     */
    private void genPayReq(String prePayId,
                           ParkAllAccounInfo parkingAccountInfo) {

        PayReq req = new PayReq();
        req.appId = parkingAccountInfo.getWxAppId();
        // 微信当前支付所需APPID
        ParkingFareActivity.WXAPP_ID = parkingAccountInfo.getWxAppId();
        req.partnerId = parkingAccountInfo.getWxPartner();
        req.prepayId = prePayId;
        req.packageValue = "Sign=WXPay";
        // A fresh nonce and current timestamp are generated per request and are part of the signed
        // fields.
        req.nonceStr = WeChatUtils.genNonceStr();
        req.timeStamp = String.valueOf(WeChatUtils.genTimeStamp());

        // Parameters are added in ascending key order, which the signature computed from them
        // relies on.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = WeChatUtils.genPackageSign(signParams,
                parkingAccountInfo.getWxPrivateKey());
        // The app is registered with this park's app id right before sending, since the account,
        // and so the app id, can differ per park.
        wechatPayApi.registerApp(parkingAccountInfo.getWxAppId());
        wechatPayApi.sendReq(req);
    }
}
