/*
 * Lets the user top up the parking account of one of their bound plates, either as a stored-value
 * amount or as a number of months, and pay through Alipay or WeChat. On create it loads the bound
 * plates and the Alipay notify URL. When getMode is false and the user has not yet agreed to the
 * statement, the plate load waits until the statement screen returns. Choosing a plate switches
 * the option grid between amounts (setMoneyView) and months (setDayView). Paying runs toPayBtn
 * checks, then the showToPay sheet, then a channel tap that sets payChannel, then
 * getCollectionAccountInfo, then parkingRecharge, then either parkingAliPay (result delivered
 * through MyHandler) or genPayReq. Those steps share carInfo, moneyValue, type, currentPositon and
 * payChannel, and one dialog field serves both the pay sheet and the plate sheet.
 */
package com.huawei.bocar.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.CarNoAdapter;
import com.huawei.bocar.adapter.PervalueAdapter;
import com.huawei.bocar.bundle.BundleUtils;
import com.huawei.bocar.core.SafeHandler;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.AllCarInfo;
import com.huawei.bocar.entity.ParkAllAccounInfo;
import com.huawei.bocar.entity.ParkingAccountInfo;
import com.huawei.bocar.entity.ParkingRechargeInfo;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.AlipayResult;
import com.huawei.bocar.util.AlipayUtils;
import com.huawei.bocar.util.DateUtils;
import com.huawei.bocar.util.HttpAsyncTask;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.ParkingPayUtil;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.WeChatUtils;
import com.huawei.bocar.view.MyGridView;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.mjet.utility.LogTools;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车卡充值
 */
public class ParkingFareActivity extends MyActivity {

    /**
     * Monthly unit price, 120 until getPerMonthMoney replaces it with the server's feeMoney. It is
     * also handed to the recharge-for-other screen.
     */
    private int MONEY_PER_MONKEY = 120;

    /**
     * Month counts offered in month mode, in grid order. currentPositon indexes this array when
     * the order is created.
     */
    private static final int[] month_keys = {1, 2, 3, 6, 8, 12};

    /**
     * Request code of the statement screen; onActivityResult only loads plates when both this code
     * and RESULT_OK come back.
     */
    private static final int requestCode = 1000;

    private TextView account_days, account_date, parkTv;
    private ListView carNoLv;
    private TextView parkingQA, parkingRemainderRl, accountBalance, balanceInsufficientTv, rechargeOtherTv;
    private View lizhi_account_info, huawei_account_info;
    private Button toPayBtn;
    private MyGridView parkingPerValueGv;
    private PervalueAdapter mPervalueAdapter;
    /**
     * Plates returned by the server. When getMode is false, getAllCarNo keeps only those with
     * paymentMode "0".
     */
    private List<AllCarInfo> remoteBindCarNoList = new ArrayList<>();
    /**
     * Deduplicated plates backing the plate sheet; carInfo is always taken from here. The list is
     * final, so it is cleared and refilled in place.
     */
    private final List<AllCarInfo> allCarNoList = new ArrayList<>();
    private CarNoAdapter groupAdapter;
    /**
     * Plate being paid for. It stays null until a plate load succeeds or the user picks one, and
     * the pay button refuses to go on while it is null.
     */
    private AllCarInfo carInfo;
    /**
     * Amount to charge, kept as a decimal string. An empty value means nothing is selected and
     * stops every pay path.
     */
    private String moneyValue = "";
    /**
     * Index in allCarNoList of the plate the user picked. -1 makes setNewData fall back to the
     * first plate after a reload.
     */
    private int mposition = -1;
    /**
     * Remaining sum of the chosen plate, used by the channel taps for the 5000 limit check.
     */
    private float currentCarNoBalance = 0f;

    private View payContentView = null;
    /**
     * Holds whichever sheet is open, the pay options or the plate list. Each open dismisses the
     * one before it.
     */
    private Dialog payTypeDialog = null;
    private TextView tv_charge_title;

    private LayoutInflater inflater;

    private ParkingAccountInfo parkingAccount = null;
    /**
     * Merchant accounts for the chosen park; parkingRecharge keeps one per pay way.
     */
    private ParkAllAccounInfo[] ParkAllAccoun = null;

    /**
     * Message codes handled by MyHandler; SDK_PAY_FLAG carries the raw Alipay result string.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Created without an app id; genPayReq registers the account's app id right before each send.
     */
    private final IWXAPI wechatPayApi = WXAPIFactory.createWXAPI(BundleUtils.getCurrentContext(this), null);

    /**
     * Time of the last tap, read and updated by isRepeatClick.
     */
    private long currentTime;
    /**
     * Set when the monthly price lookup fails; while true, month-mode plates cannot be paid.
     */
    private boolean noPrice = false;

    /**
     * Receives the Alipay result that the pay thread posts.
     */
    private final Handler mHandler = new MyHandler(this);

    /**
     * Labels currently shown in the grid, either amounts or formatted month counts.
     */
    private ArrayList<String> perValueList;
    /**
     * Selected month index. setDayView resets it to 0, and parkingRecharge reads it in both modes.
     */
    private int currentPositon = 0;
    /**
     * Screen opened by the balance row; setMoneyView and setDayView each point it at their own
     * detail screen.
     */
    private Intent parkDetailIntent;

    /**
     * Static values shared with other classes: genPayReq writes the WeChat app id, and getPayURL
     * fills the Alipay notify URL. A null URL blocks Alipay.
     */
    public static String WXAPP_ID;
    public static String PARKING_ALI_CALLBACK_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_fare);
        MyApplication.getInstance().addActivity(this);

        // Views must exist before getPayURL, because its callback and the plate load both end in
        // view updates.
        initViews();
        getPayURL();
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_charge_title = (TextView) findViewById(R.id.tv_charge_title);
        huawei_account_info = findViewById(R.id.huawei_account_info);
        lizhi_account_info = findViewById(R.id.lizhi_account_info);
        account_days = (TextView) findViewById(R.id.account_days);
        account_date = (TextView) findViewById(R.id.account_date);
        rechargeOtherTv = (TextView) findViewById(R.id.park_recharge_other);
        rechargeOtherTv.setOnClickListener(this);

        toPayBtn = (Button) findViewById(R.id.toPayBtn);
        parkingRemainderRl = (TextView) findViewById(R.id.parkingRemainderRl);
        accountBalance = (TextView) findViewById(R.id.accountBalance);
        balanceInsufficientTv = (TextView) findViewById(R.id.balanceInsufficientTv);
        parkingQA = (TextView) findViewById(R.id.parkingQA);
        parkTv = (TextView) findViewById(R.id.park_Tv);
        parkTv.setOnClickListener(this);

        balanceInsufficientTv.setOnClickListener(this);
        toPayBtn.setOnClickListener(this);
        parkingRemainderRl.setOnClickListener(this);

        parkingQA.setOnClickListener(this);

        // Created once and reused every time a pay or plate sheet is inflated.
        if (inflater == null)
            inflater = LayoutInflater.from(this);

        parkingPerValueGv = (MyGridView) findViewById(R.id.parkingPerValueGv);
        // Shows the amount options straight away, so the grid has content before any plate has
        // loaded.
        setMoneyView();
        boolean isAgreeParkingStatement = PreferencesWrapper.getInstance().getPreferenceBooleanValue("isAgreeParkingStatement", false);
        // When getMode is true the statement is skipped. Otherwise the statement screen opens once
        // until the user agrees, and onActivityResult starts the plate load.
        if (MyApplication.getMode()) {
            getAllCarNo();
        } else {
            if (!isAgreeParkingStatement) {
                Intent it = new Intent(this, ParkingUseOfStatement.class);
                startActivityForResult(it, requestCode);
            } else {
                getAllCarNo();
            }
        }

    }

    /**
     * Switches the grid to the stored-value amounts (type "1"). It restores the last saved index,
     * but the button label stays generic because the amount is already shown in the grid cell.
     */
    private void setMoneyView() {
        type = "1";
        perValueList = new ArrayList<>();
        perValueList.add("30");
        perValueList.add("100");
        perValueList.add("300");
        perValueList.add("600");
        perValueList.add("1500");
        perValueList.add("3000");
        parkDetailIntent = new Intent(ParkingFareActivity.this, ParkingAccountBalanceDetailActivity.class);
        mPervalueAdapter = new PervalueAdapter(ParkingFareActivity.this, perValueList);
        parkingPerValueGv.setAdapter(mPervalueAdapter);
        parkingPerValueGv.setSelector(new ColorDrawable(0));
        tv_charge_title.setText(getApplicationContext().getString(R.string.park_other_money));

        // A missing preference comes back as Integer.MIN_VALUE and is treated as index 0. Both
        // grids save under the same key, and both lists have six entries, so any saved index from
        // 0 to 5 fits.
        int i = PreferencesWrapper.getInstance().getPreferenceIntegerValue("moneyValue");
        if (i == Integer.MIN_VALUE) {
            i = 0;
        }
        mPervalueAdapter.setItemSelected(i);
        moneyValue = perValueList.get(i);
        toPayBtn.setText(R.string.pay_btn_text);
        parkingPerValueGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mPervalueAdapter.setItemSelected(position);
                mPervalueAdapter.notifyDataSetChanged();

                // The adapter's own selection is read back after the tap. A negative value means
                // nothing is selected any more.
                int selectedItem = mPervalueAdapter.getItemSelected();
                if (selectedItem < 0) {
                    moneyValue = "";
                    // Storing MIN_VALUE makes the next setMoneyView fall back to the first amount.
                    position = Integer.MIN_VALUE;
                    toPayBtn.setBackgroundColor(getResources().getColor(R.color.color_dadada));
                    toPayBtn.setText(R.string.pay_btn_text);
                    toPayBtn.setEnabled(false);
                } else {
                    // For example, tapping the fourth cell (position 3) charges "600".
                    moneyValue = perValueList.get(position);
                    toPayBtn.setBackgroundColor(getResources().getColor(R.color.color_16c04e));
                    toPayBtn.setText(R.string.pay_btn_text);
                    toPayBtn.setEnabled(true);
                }

                // Saves the tap so the choice survives the next visit to this screen.
                PreferencesWrapper.getInstance().setPreferenceIntegerValue("moneyValue", position);
            }
        });
    }

    /**
     * Card state that allows a recharge; every other state gets the rechargeable-error dialog.
     */
    private static final String CARDSTATE_NORMAL = "0";
    private static final String KEY_GOTO_NEW_PARKING = "com.huawei.it.iadmin.goto_new_parking";
    /**
     * "1" is Alipay and "2" is WeChat. It is set on the channel tap and read again inside the
     * async callback of parkingRecharge.
     */
    private String payChannel;
    /**
     * "1" means amount mode and "2" means month mode; it is sent with the charge request.
     */
    private String type = "1";

    /**
     * Switches the grid to month options (type "2"). Labels are formatted from month_keys, the
     * first entry is preselected and the price comes from MONEY_PER_MONKEY. getPerMonthMoney calls
     * this again once a new price arrives, which resets the selection to one month.
     */
    private void setDayView() {
        type = "2";
        currentPositon = 0;
        perValueList = new ArrayList<>();

        for (int month_key : month_keys) {
            perValueList.add(String.format(getApplicationContext().getString(R.string.month), month_key));
        }

        parkDetailIntent = new Intent(ParkingFareActivity.this, MonthParkingDetailActivity.class);
        tv_charge_title.setText(getApplicationContext().getString(R.string.park_month));

        mPervalueAdapter = new PervalueAdapter(ParkingFareActivity.this, perValueList);
        parkingPerValueGv.setAdapter(mPervalueAdapter);
        parkingPerValueGv.setSelector(new ColorDrawable(0));
        mPervalueAdapter.setItemSelected(0);
        // With the first cell preselected the charge is one month, so it equals the unit price.
        moneyValue = MONEY_PER_MONKEY + "";
        toPayBtn.setText(String.format(MyApplication.getInstance().getApplicationContext().getString(R.string.to_pay_text),
                moneyValue));

        parkingPerValueGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mPervalueAdapter.setItemSelected(position);
                mPervalueAdapter.notifyDataSetChanged();
                int selectedItem = mPervalueAdapter.getItemSelected();
                if (selectedItem < 0) {
                    moneyValue = "";
                    position = Integer.MIN_VALUE;
                    toPayBtn.setBackgroundColor(getResources().getColor(R.color.color_dadada));
                    toPayBtn.setText(R.string.pay_btn_text);
                    toPayBtn.setEnabled(false);
                } else {
                    // The charge is price times months. For example, at 120 a tap on position 3
                    // gives 120 × 6 = 720.
                    moneyValue = MONEY_PER_MONKEY * month_keys[position] + "";
                    toPayBtn.setBackgroundColor(getResources().getColor(R.color.color_16c04e));
                    toPayBtn.setText(String.format(MyApplication.getInstance().getApplicationContext().getString(R.string.to_pay_text),
                            moneyValue));
                    toPayBtn.setEnabled(true);
                }
                // On deselection this holds MIN_VALUE, but moneyValue is empty then, so
                // parkingRecharge returns before it indexes month_keys.
                currentPositon = position;
                PreferencesWrapper.getInstance().setPreferenceIntegerValue("moneyValue", position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-time statistics are paired between onResume and onPause under the same page name.
        StatService.onResume(this, "停车卡充值(为自己充值)", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(ParkingFareActivity.this, "停车卡充值(为自己充值)", true);
    }

    /** A tap within a second of the one before is a repeat; either way this tap's time is kept. */
    private boolean isRepeatClick() {
        long now = System.currentTimeMillis();
        boolean repeat = now - currentTime < 1000;
        currentTime = now;
        return repeat;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toPayBtn:
                // Each guarded tap goes through the one-second repeat filter, which also stamps
                // this tap's time.
                if (isRepeatClick()) {
                    return;
                }
                if (carInfo == null) {
                    Toast.makeText(ParkingFareActivity.this, R.string.parking_unbund_car_no_hint, Toast.LENGTH_SHORT).show();
                    return;
                } else if ("1".equals(carInfo.getPaymentMode()) && noPrice) {
                    Toast.makeText(ParkingFareActivity.this, R.string.str_opt_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(moneyValue)) {
                    toast(getString(R.string.park_no_select));
                    return;
                }

                // The balance after top-up may not exceed 5000. For example, 4800 + 300 = 5100
                // shows the limit toast with the current balance 4800.
                if ((Float.parseFloat(carInfo.getRemainingSum()) + Float.parseFloat(moneyValue)) > 5000) {
                    CustomToast.show(ParkingFareActivity.this, R.string.parking_account_balance_exceed, String
                            .valueOf(Float.parseFloat(carInfo.getRemainingSum())));
                } else if (carInfo != null && !"0".equalsIgnoreCase(carInfo.getCardState())) {
                    MyAlertDialog myCustomDialog = new MyAlertDialog(ParkingFareActivity.this,
                            R.string.str_parking_rechargeable_error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                    myCustomDialog.show();
                } else {
                    showToPay();
                }


                break;
            case R.id.parkingRemainderRl:
                if (isRepeatClick()) {
                    return;
                }
                // The plate and park extras are added only once a plate is known; otherwise the
                // detail screen opens without them.
                if (carInfo != null) {
                    parkDetailIntent.putExtra("carNo", carInfo.getPlateNum());
                    parkDetailIntent.putExtra("parkID", carInfo.getParkId());
                }
                startActivity(parkDetailIntent);
                break;

            case R.id.parkingQA:
                if (isRepeatClick()) {
                    return;
                }
                Intent questionIt = new Intent(ParkingFareActivity.this, QuestionAndHelpActivity.class);
                questionIt.putExtra("webHTML", "file:///android_asset/Parking_Help_CN.html");
                startActivity(questionIt);
                break;

            case R.id.park_Tv:
            // Both the park label and the plate label open the plate chooser.
            case R.id.balanceInsufficientTv:
                if (isRepeatClick()) {
                    return;
                }
                showCarNo();
                break;

            case R.id.park_recharge_other:
                Intent otherIntent = new Intent(ParkingFareActivity.this, ParkingRechargeForOtherActivity.class);
                // Passes the account field and the current monthly price to the screen that
                // recharges for another person.
                otherIntent.putExtra("ParkingAccountInfo", parkingAccount);
                otherIntent.putExtra("MONEY_PER_MONKEY", MONEY_PER_MONKEY);
                startActivity(otherIntent);
                break;
            case R.id.payAliTv:
                if (payTypeDialog != null && payTypeDialog.isShowing()) {
                    payTypeDialog.dismiss();
                }

                // An empty amount makes this tap do nothing apart from closing the sheet.
                if (!TextUtils.isEmpty(moneyValue)) {
                    payChannel = "1";
                    if (carInfo != null && !CARDSTATE_NORMAL.equals(carInfo.getCardState())) {
                        MyAlertDialog myCustomDialog = new MyAlertDialog(ParkingFareActivity.this,
                                R.string.str_parking_rechargeable_error, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
                        myCustomDialog.show();

                    } else if (currentCarNoBalance + Float.parseFloat(moneyValue) > 5000) {
                        CustomToast.show(ParkingFareActivity.this, R.string.parking_account_balance_exceed,
                                String.valueOf(currentCarNoBalance));
                    } else if (balanceInsufficientTv.getText().toString().equalsIgnoreCase(getString(R.string.parking_unbund_car_no))
                            || balanceInsufficientTv.getText().toString().equalsIgnoreCase(getString(R.string.bookcar_manager_car_no))) {
                        Toast.makeText(ParkingFareActivity.this, R.string.parking_unbund_car_no_hint, Toast.LENGTH_SHORT).show();
                    } else {
                        // The label's tag holds the park id, written whenever a plate becomes
                        // current.
                        getCollectionAccountInfo((String) balanceInsufficientTv.getTag());
                    }
                }
                break;
            case R.id.payWechatTv:
                if (payTypeDialog != null && payTypeDialog.isShowing()) {
                    payTypeDialog.dismiss();
                }

                if (!TextUtils.isEmpty(moneyValue)) {
                    if ((currentCarNoBalance + Float.parseFloat(moneyValue)) > 5000) {
                        String hint = String.format(getString(R.string.parking_account_balance_exceed), String.valueOf(currentCarNoBalance));
                        toast(hint);
                    } else {
                        // Three gates run in order: WeChat is installed, it supports the pay API,
                        // and its reported API level is not below the threshold checked next.
                        if (!wechatPayApi.isWXAppInstalled()) {
                            toast(R.string.parking_pay_wechat_not_install);
                        } else if (!wechatPayApi.isWXAppSupportAPI()) {
                            toast(R.string.parking_pay_wechat_unsupport);
                        } else {
                            payChannel = "2";
                            // Apps reporting a support level below this threshold are refused with
                            // the unsupported toast.
                            if (wechatPayApi.getWXAppSupportAPI() < 570425345) {
                                Toast.makeText(ParkingFareActivity.this, R.string.parking_pay_wechat_unsupport, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The plate label must hold a real plate, meaning it is neither empty
                            // nor a placeholder.
                            if (!TextUtils.isEmpty(balanceInsufficientTv.getText().toString())
                                    && !balanceInsufficientTv.getText().toString().equalsIgnoreCase(getString(R.string.parking_unbund_car_no))
                                    && !balanceInsufficientTv.getText().toString().equalsIgnoreCase(getString(R.string.bookcar_manager_car_no))) {
                                getCollectionAccountInfo((String) balanceInsufficientTv.getTag());
                            } else {
                                Toast.makeText(ParkingFareActivity.this, R.string.parking_unbund_car_no_hint, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            // The cancel button exists in both sheets, so this closes whichever one is open.
            case R.id.payCancelBtn:
                if (payTypeDialog != null && payTypeDialog.isShowing()) {
                    payTypeDialog.dismiss();
                }
                break;
            // Header row of the plate sheet. The container service call runs on its own thread,
            // off the UI thread.
            case R.id.huaweitong_card:
                if (payTypeDialog != null && payTypeDialog.isShowing()) {
                    payTypeDialog.dismiss();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        IContainerBundleService.Proxy.asInterface().startNewParkingActivity(getApplicationContext());
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the pay-option sheet at full screen width and anchors it to the bottom left. The
     * Alipay row is shown only for paymentMode "0", so month-mode plates can pay only through
     * WeChat.
     */
    private void showToPay() {
        payContentView = inflater.inflate(R.layout.pay_option_popup_menu, null);
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        mDisplay.getMetrics(dm);
        payContentView.setMinimumWidth(dm.widthPixels);
        View payAliTv = payContentView.findViewById(R.id.payAliTv);
        if (carInfo != null && "0".equals(carInfo.getPaymentMode())) {
            payAliTv.setVisibility(View.VISIBLE);
            payAliTv.setOnClickListener(this);
        } else {
            payAliTv.setVisibility(View.GONE);
        }
        payContentView.findViewById(R.id.payWechatTv).setOnClickListener(this);
        payContentView.findViewById(R.id.payCancelBtn).setOnClickListener(this);

        // The dialog field is shared with the plate sheet, so whatever is open is closed before it
        // is replaced.
        if (payTypeDialog != null && payTypeDialog.isShowing()) {
            payTypeDialog.dismiss();
        }
        payTypeDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        Window dialogWindow = payTypeDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);

            payTypeDialog.setContentView(payContentView);
            payTypeDialog.show();
        }
    }


    /**
     * Fetches the merchant accounts for a park. It sends the current city id, the park id and
     * mold, which is "1" when getMode is true. An empty park id only logs, and a response that
     * cannot be parsed stops the flow silently.
     */
    private void getCollectionAccountInfo(String ParkId) {
        if (ParkId.isEmpty()) {
            Log.i("ParkId", "ParkId为空");
        } else {
            String mold = MyApplication.getMode() ? "1" : "0";
            final HashMap<String, String> param = new HashMap<>();
            param.put("cityId", CityWrapper.getInstance().getCurCity().getId() + "");
            param.put("parkId", ParkId + "");
            param.put("mold", mold);
            HttpUtils.getContentAsync(this, getUrl("app/passenger/get_account_info_by_parkid.do"), param,
                    new RequestListener(this, false) {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            ParkAllAccoun = new JsonParser<ParkAllAccounInfo[]>().parserEntity(content, ParkAllAccounInfo[].class);
                            if (ParkAllAccoun != null) {
                                parkingRecharge(ParkAllAccoun);
                            }
                        }
                    });
        }
    }

    /**
     * Creates the order on the server and then starts the chosen SDK. It returns early when the
     * accounts, channel or amount are missing, or when the plate label is empty or a placeholder.
     * For each pay way the last matching account in the array is kept.
     */
    private void parkingRecharge(final ParkAllAccounInfo[] parkingAccount) {
        if (null == parkingAccount || TextUtils.isEmpty(payChannel)
                || TextUtils.isEmpty(moneyValue)) {
            return;
        }
        if (TextUtils.isEmpty(balanceInsufficientTv.getText().toString())
                || balanceInsufficientTv.getText().toString().equalsIgnoreCase(getString(R.string.bookcar_manager_car_no))) {
            toast(R.string.str_parking_carno_empty);
            return;
        }

        ParkAllAccounInfo aliPay = null;
        ParkAllAccounInfo wxpay = null;
        for (ParkAllAccounInfo account : parkingAccount) {
            if ("1".equals(account.getPayWay())) {
                aliPay = account;
            } else if ("2".equals(account.getPayWay())) {
                wxpay = account;
            }
        }
        final ParkAllAccounInfo finalAliPay = aliPay;
        final ParkAllAccounInfo finalWxpay = wxpay;
        // Marks the recharge as being for the user's own account before the order is created.
        MyApplication.isParkingRechargeForOther = false;
        // The month count is sent in both modes alongside type. For example, currentPositon 0
        // sends "1".
        ParkingPayUtil.getParkCharge(ParkingFareActivity.this, moneyValue, payChannel, carInfo.getPlateNum(), carInfo.getParkId(), month_keys[currentPositon] + "",
                type, new RequestListener(this, true) {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        // payChannel is read when the response arrives, so it is whatever the last
                        // channel tap set.
                        if ("1".equalsIgnoreCase(payChannel)) {
                            ParkingRechargeInfo mInfo = new JsonParser<ParkingRechargeInfo>().parserEntity(content, ParkingRechargeInfo.class);
                            if (mInfo != null) {
                                obtainEventCount("1");
                                parkingAliPay(finalAliPay, mInfo, moneyValue);
                            }
                        } else if ("2".equalsIgnoreCase(payChannel)) {
                            try {
                                JSONObject obj = new JSONObject(content);
                                // Only result 0 with a non-empty data string counts as a prepay
                                // id; anything else stops without a message.
                                if (obj.getInt("result") == 0) {
                                    String prePayId = obj.getString("data");
                                    Log.e("微信支付", prePayId);
                                    if (!TextUtils.isEmpty(prePayId)) {
                                        obtainEventCount("2");
                                        genPayReq(prePayId, finalWxpay);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ParkingFareActivity.this, R.string.parking_pay_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Counts the channel choice: "1" is recorded as Alipay, and any other value as WeChat.
     */
    private void obtainEventCount(String type) {
        if (TextUtils.equals(type, "1")) {
            StatService.onEvent(Plugin.getApplication(ParkingFareActivity.this), "X048", "停车卡充值-选择支付宝充值", true);
        } else {
            StatService.onEvent(Plugin.getApplication(ParkingFareActivity.this), "X049", "停车卡充值-选择微信充值", true);
        }
    }

    /**
     * Shows the outcome of an Alipay payment. "9000" reloads the plates so the new balance shows
     * and opens a confirmation dialog. "8000" reports that the result is still being confirmed,
     * and any other status reports failure. SDK_CHECK_FLAG shows its payload as a toast.
     */
    private static final class MyHandler extends SafeHandler<ParkingFareActivity> {
        public MyHandler(ParkingFareActivity parkingFareActivity) {
            super(parkingFareActivity);
        }

        @Override
        protected void handleMessage(ParkingFareActivity activity, Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    AlipayResult resultObj = new AlipayResult((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        activity.getAllCarNo();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        final AlertDialog dialog = builder.create();
                        dialog.setTitle(activity.getString(R.string.str_tip));
                        dialog.setMessage(activity.getString(R.string.parking_recharge_confirm_hint));
                        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialog.show();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            CustomToast.show(activity, "支付结果确认中");
                        } else {
                            CustomToast.show(activity, "支付失败");
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    CustomToast.show(activity, "检查结果为：" + msg.obj);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Builds the signed Alipay order and runs the payment. It needs the recharge serial number and
     * the account's partner, seller id and private key, and returns silently if any is missing. A
     * null notify URL asks the user to retry later.
     */
    private void parkingAliPay(final ParkAllAccounInfo parkingAccount, ParkingRechargeInfo parkingRechargeInfo, String moneyValue) {
        if (null == parkingAccount || null == parkingRechargeInfo
                || TextUtils.isEmpty(parkingRechargeInfo.getSerialNumber()) || TextUtils.isEmpty(parkingAccount.getAliPartner())
                || TextUtils.isEmpty(parkingAccount.getAliSellerId()) || TextUtils.isEmpty(parkingAccount.getAliPrivateKey())) {
            return;
        }

        if (PARKING_ALI_CALLBACK_URL == null) {
            toast("参数未获取到!请稍后重试");
        } else {
            String orderInfo = AlipayUtils.getOrderInfo(parkingAccount.getAliPartner(), parkingAccount.getAliSellerId(), "富士停车场充值",
                    "富士停车场充值", String.valueOf(moneyValue), parkingRechargeInfo.getSerialNumber(), PARKING_ALI_CALLBACK_URL);
            MyLog.i("支付宝订单", orderInfo + "");

            // The order string is signed with the account's private key, then the signature is
            // URL-encoded and wrapped in quotes together with the sign type.
            String sign = AlipayUtils.sign(orderInfo, parkingAccount.getAliPrivateKey());

            try {
                // UTF-8 is a charset every Java platform must support, so the catch only logs. If
                // it ever ran, the unencoded signature would be used.
                sign = URLEncoder.encode(sign, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    MyLog.i("Exception", e.getMessage());
                }
            }

            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayUtils.getSignType();

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(ParkingFareActivity.this);
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on this thread,
                    // and the result string is handed to mHandler.
                    String result = alipay.pay(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Opens the plate chooser. It rebuilds allCarNoList from the server list, skipping entries
     * that equals already finds in the list. A header row is added on top and holds the
     * new-parking entry.
     */
    private void showCarNo() {
        System.currentTimeMillis();
        allCarNoList.clear();
        if ((remoteBindCarNoList != null) && (remoteBindCarNoList.size() > 0)) {
            for (int i = 0; i < remoteBindCarNoList.size(); i++) {
                if (!allCarNoList.contains(remoteBindCarNoList.get(i))) {
                    allCarNoList.add(remoteBindCarNoList.get(i));
                }
            }
        }
        View carNoView = inflater.inflate(R.layout.selector_car_menu, null);
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        mDisplay.getMetrics(dm);
        carNoView.setMinimumWidth(dm.widthPixels);
        carNoLv = (ListView) carNoView.findViewById(R.id.carNoLv);
        View view = View.inflate(this, R.layout.selector_car_head, null);
        carNoLv.addHeaderView(view);
        carNoView.findViewById(R.id.payCancelBtn).setOnClickListener(this);
        view.findViewById(R.id.huaweitong_card).setOnClickListener(this);
        groupAdapter = new CarNoAdapter(ParkingFareActivity.this, allCarNoList);
        carNoLv.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
        if (payTypeDialog != null && payTypeDialog.isShowing()) {
            payTypeDialog.dismiss();
        }
        payTypeDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        Window dialogWindow = payTypeDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            payTypeDialog.setContentView(carNoView);
            payTypeDialog.show();
            carNoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 第0项是列表头，不对应车牌
                    if (position < 1) {
                        return;
                    }
                    // Row positions include the header, so position 2 selects list index 1.
                    mposition = position - 1;
                    carInfo = allCarNoList.get(mposition);
                    // The grid and panels switch to the plate's mode before the plate, park and
                    // tag labels are updated.
                    setInfosView();
                    balanceInsufficientTv.setText(carInfo.getPlateNum());
                    parkTv.setText(" • " + carInfo.getParkName());
                    balanceInsufficientTv.setTag(carInfo.getParkId());
                    // The remaining sum must parse as a float, because Float.parseFloat throws on
                    // anything else.
                    currentCarNoBalance = Float.parseFloat(carInfo.getRemainingSum());
                    if (payTypeDialog != null && payTypeDialog.isShowing()) {
                        payTypeDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Matches the panels and grid to the plate's payment mode. "0" shows the amount grid and the
     * balance, and "1" shows the month grid and the end date. Any other mode leaves the views
     * unchanged.
     */
    private void setInfosView() {
        String paymentMode = carInfo.getPaymentMode();
        if ("0".equals(paymentMode)) {
            setMoneyView();
            huawei_account_info.setVisibility(View.VISIBLE);
            lizhi_account_info.setVisibility(View.GONE);
            accountBalance.setText(String.valueOf(carInfo.getRemainingSum()));
        } else if ("1".equals(paymentMode)) {
            setDayView();
            huawei_account_info.setVisibility(View.GONE);
            lizhi_account_info.setVisibility(View.VISIBLE);
            String endDate = carInfo.getEndDate();
            if (!TextUtils.isEmpty(endDate)) {
                // Only the text before the first space is used. When it contains dashes it is
                // shown as the end date, and with the dashes removed it is passed to DateUtils to
                // count the remaining days.
                String[] ss = endDate.split(" ");
                if (ss.length > 0) {
                    if (ss[0].contains("-")) {
                        account_date.setText(String.format(getApplicationContext().getString(R.string.end_date), ss[0]));

                        int days = DateUtils.getDaysFromTwoDate(System.currentTimeMillis(), ss[0].replaceAll("-", ""));
                        account_days.setText(String.valueOf(days));
                    }
                }
            }
        }
    }

    /**
     * Looks up the monthly price using the first month-mode plate in allCarNoList and returns if
     * there is none. A failed request, an errno other than 0 or unparsable JSON sets noPrice.
     */
    private void getPerMonthMoney() {
        String parkId = "";
        String plateNum = "";
        for (int i = 0; i < allCarNoList.size(); i++) {
            AllCarInfo info = allCarNoList.get(i);
            String paymentMode = info.getPaymentMode();
            if ("1".equals(paymentMode)) {
                parkId = info.getParkId();
                plateNum = info.getPlateNum();
                break;
            }
        }
        if (TextUtils.isEmpty(parkId) || TextUtils.isEmpty(plateNum)) {
            return;
        }

        ParkingPayUtil.getDelayMoney(ParkingFareActivity.this, plateNum, parkId, "1", new HttpAsyncTask.Request() {
            @Override
            public void onError() {
                noPrice = true;
            }

            @Override
            public void onSuccess(String content) {
                LogTools.i(content);
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject jb = new JSONObject(content);
                        if (jb.has("errno") && jb.getInt("errno") == 0) {
                            String data = jb.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject jb1 = new JSONObject(data);
                                // The price is truncated to an int, so for example a feeMoney of
                                // 150.8 becomes 150.
                                MONEY_PER_MONKEY = (int) jb1.getDouble("feeMoney");
                                // The month grid is rebuilt only when the current plate is in
                                // month mode, so the button shows the new price.
                                if (carInfo != null && "1".equals(carInfo.getPaymentMode())) {
                                    setDayView();
                                }
                            }
                        } else {
                            LogTools.e("获取每月单价失败" + content);
                            noPrice = true;
                        }
                    } catch (JSONException e) {
                        LogTools.e("获取每月单价失败" + content + "   e=" + e.toString());
                        noPrice = true;
                    }

                }
            }
        });
    }

    /**
     * Loads the bound plates. On failure the plate label shows the unbound text and is disabled,
     * and the balance is zeroed. On success the list is parsed and, when getMode is false,
     * narrowed to paymentMode "0". checkResult runs before and after that filter, because the
     * filter can empty the list.
     */
    private void getAllCarNo() {
        ParkingPayUtil.getRemoteBindCarNoData(ParkingFareActivity.this, new HttpAsyncTask.Request() {
            @Override
            public void onError() {
                balanceInsufficientTv.setText(R.string.parking_unbund_car_no);
                // Zero bounds give the arrow no drawn size, so the label shows only its text.
                Drawable d = getResources().getDrawable(R.drawable.arrow_down);
                if (d != null) {
                    d.setBounds(0, 0, 0, 0);
                }
                balanceInsufficientTv.setCompoundDrawables(d, null, null, null);
                balanceInsufficientTv.setCompoundDrawablePadding(31);
                balanceInsufficientTv.setEnabled(false);
                accountBalance.setText("0");
                parkTv.setText("");
            }

            @Override
            public void onSuccess(String content) {
                remoteBindCarNoList = new JsonParser<AllCarInfo>().parserFSList(content, AllCarInfo[].class);

                if (!checkResult()) {
                    if (!MyApplication.getMode()) {
                        List<AllCarInfo> tempList = new ArrayList<>();
                        for (int i = 0; i < remoteBindCarNoList.size(); i++) {
                            AllCarInfo allCarInfo = remoteBindCarNoList.get(i);
                            if ("0".equals(allCarInfo.getPaymentMode())) {
                                tempList.add(allCarInfo);
                            }
                        }
                        remoteBindCarNoList = tempList;
                    }
                    if (!checkResult()) {
                        // Passing mposition keeps the user's earlier choice across reloads, for
                        // example after an Alipay success.
                        setNewData(remoteBindCarNoList, mposition);
                    }
                }

            }
        });
    }

    // 没有绑定车牌时重置车牌显示并返回 true
    private boolean checkResult() {
        boolean result = false;
        if ((remoteBindCarNoList == null) || (remoteBindCarNoList.size() == 0)) {
            balanceInsufficientTv.setText(R.string.parking_unbund_car_no);
            Drawable d = getResources().getDrawable(R.drawable.arrow_down);
            if (d != null) {
                d.setBounds(0, 0, 0, 0);
            }
            balanceInsufficientTv.setCompoundDrawables(d, null, null, null);
            balanceInsufficientTv.setCompoundDrawablePadding(62);
            balanceInsufficientTv.setEnabled(false);
            accountBalance.setText("0");
            parkTv.setText("");
            result = true;
        }
        return result;
    }

    /**
     * Copies the plates into allCarNoList, skipping duplicates, or shows the unbound placeholder
     * when there are none. When plates exist it fetches the monthly price and makes the plate at
     * item current (the first one when item is -1). It then updates panels, labels, tag and
     * balance.
     */
    private void setNewData(List<AllCarInfo> CarNoList, int item) {
        allCarNoList.clear();
        if ((CarNoList != null) && (CarNoList.size() > 0)) {
            for (int i = 0; i < CarNoList.size(); i++) {
                if (!allCarNoList.contains(CarNoList.get(i))) {
                    allCarNoList.add(CarNoList.get(i));
                }
            }
        } else {
            balanceInsufficientTv.setText(R.string.parking_unbund_car_no);
            Drawable d = getResources().getDrawable(R.drawable.arrow_down);
            if (d != null) {
                d.setBounds(0, 0, 0, 0);
            }
            balanceInsufficientTv.setCompoundDrawables(d, null, null, null);
            balanceInsufficientTv.setCompoundDrawablePadding(62);
            balanceInsufficientTv.setEnabled(false);
            accountBalance.setText("0");
            parkTv.setText("");
        }

        if (allCarNoList.size() > 0) {
            getPerMonthMoney();
            if (item == -1) {
                carInfo = allCarNoList.get(0);
            } else if (allCarNoList.size() > 0) {
                // item is the index the user picked earlier, so the same position is chosen again
                // after a reload.
                carInfo = allCarNoList.get(item);

                // A plate whose card state is not normal becomes carInfo, but the labels keep
                // their previous values.
                if (!CARDSTATE_NORMAL.equals(carInfo.getCardState())) {
                    return;
                }
            } else {
                accountBalance.setText("0");
                parkingRemainderRl.setBackgroundColor(getResources().getColor(R.color.color_balance_deficiency));
                return;
            }

            setInfosView();
            balanceInsufficientTv.setText(carInfo.getPlateNum());
            parkTv.setText(" • " + carInfo.getParkName());
            balanceInsufficientTv.setTag(carInfo.getParkId());
            currentCarNoBalance = Float.parseFloat(carInfo.getRemainingSum());
        }

        allCarNoList.add(carInfo);
    }

    /**
     * Only an OK from the statement screen loads the plates. Every other request or result,
     * including resultCode 1, closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ParkingFareActivity.requestCode && resultCode == RESULT_OK) {
            getAllCarNo();
        } else if (requestCode == ParkingFareActivity.requestCode && resultCode == 1) {
            Log.i("lolin", resultCode + "1返回");
            finish();
        } else {
            Log.i("lolin", resultCode + "0返回");
            finish();
        }
    }

    /**
     * Builds and sends the WeChat pay request from the account's app id, partner and key plus the
     * server's prepay id. It uses a fixed package value, a new nonce and a timestamp. A null
     * account shows the pay-error toast.
     */
    private void genPayReq(String prePayId, ParkAllAccounInfo parkingAccountInfo) {
        if (parkingAccountInfo == null) {
            toast(R.string.parking_pay_error);
            return;
        }
        final PayReq req = new PayReq();
        req.appId = parkingAccountInfo.getWxAppId();
        WXAPP_ID = parkingAccountInfo.getWxAppId();
        req.partnerId = parkingAccountInfo.getWxPartner();
        req.prepayId = prePayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = WeChatUtils.genNonceStr();
        req.timeStamp = String.valueOf(WeChatUtils.genTimeStamp());
        Log.e("微信支付参数", "req.appId-->key---" + parkingAccountInfo.getWxAppId() + "---" +
                "req.partnerI-->合作者账号---" + parkingAccountInfo.getWxPartner() + "---" +
                "req.prepayId-->预支付ID---" + prePayId + "---" +
                "req.packageValue-->Sign=WXPay---" +
                "req.nonceStr-->流水号---" + WeChatUtils.genNonceStr() + "---" +
                "req.timeStamp-->时间戳---" + req.timeStamp);

        // The six signed fields are added in ascending key order, and their values must match the
        // ones set on req.
        List<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = WeChatUtils.genPackageSign(signParams, parkingAccountInfo.getWxPrivateKey());
        // The app id comes from the server account, so it is registered right before the request
        // is sent.
        wechatPayApi.registerApp(parkingAccountInfo.getWxAppId());
        wechatPayApi.sendReq(req);
    }

    /**
     * Fetches the Alipay notify URL. Only result 0 stores it, and until then parkingAliPay refuses
     * to run.
     */
    private void getPayURL() {
        HttpUtils.getContentAsync(this, getUrl("app/passenger/get_pay_notify_url.do"), null,
                new RequestListener(this, false) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            if (obj.getInt("result") == 0) {
                                PARKING_ALI_CALLBACK_URL = obj.getString("payNotifyUrl");
                                Log.i("回调URL", "" + PARKING_ALI_CALLBACK_URL);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
