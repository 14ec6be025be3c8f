/*
 * Runs the screen for extending an existing travel request. The request detail arrives in the
 * launching intent. The first trip's end date becomes the fixed start of the extension, and the
 * user picks a later end date. The user also enters five budget amounts, which MyTextWatcher
 * totals live, plus a reason, a purpose type and optionally a currency. Preview and Submit both
 * validate, fill the budget objects and post message 3 to budgetHandler. That starts a budget
 * check whose reply either shows a dialog or reaches intentAction, which opens the preview screen
 * or confirms and posts the extension through delayApply. Network replies are turned into
 * uiHandler messages that handleMessage acts on.
 */
package com.huawei.it.iadmin.travelapply.activity.order;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvenor.libs.custem.DateDialog;
import cn.pelvenor.libs.custem.DatePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.activity.BaseBizActivity;
import com.huawei.it.iadmin.travelapply.activity.TravelSelectCurrencyActivity;
import com.huawei.it.iadmin.travelapply.bean.TravelBudgetType;
import com.huawei.it.iadmin.travelapply.bean.TravelCurrencyInfo;
import com.huawei.it.iadmin.travelapply.bean.TravelDpBenefiting;
import com.huawei.it.iadmin.travelapply.bean.TravelIsBenefitLimitVO;
import com.huawei.it.iadmin.travelapply.bean.TravelPurposeType;
import com.huawei.it.iadmin.travelapply.bean.TravelPurposeTypeList;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveBudgetInfo;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveBudgetType;
import com.huawei.it.iadmin.travelapply.bean.TravelSavePersonalInfo;
import com.huawei.it.iadmin.travelapply.bean.detaile.BenefitInfoList;
import com.huawei.it.iadmin.travelapply.bean.detaile.TrDetailInfoVO;
import com.huawei.it.iadmin.travelapply.bean.detaile.TripInfoList;
import com.huawei.it.iadmin.travelapply.utils.DateUtil;
import com.huawei.it.iadmin.travelapply.utils.DialogUtil;
import com.huawei.it.iadmin.travelapply.utils.IHandlerDialogClick;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.travelapply.utils.ShowTRDialog;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.travelapply.widget.OptionDialog;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.StringUtils;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UIUtils;
import com.huawei.it.iadmin.util.UtilsStatistics;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so uiHandler can route network results back to handleMessage on the
 * main thread, and View.OnClickListener for the date, currency, preview and submit views wired in
 * initView.
 */
public class OrderTravelDelayActivity extends BaseBizActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Request code passed to startActivityForResult for the currency picker and checked again in
     * onActivityResult.
     */
    private static final int TRAVEL_SELECT_CURRENCY = 1;
    private EditText travelDelayOtherMoney;
    private TextView delayStartDate;
    private TextView delayEndDate;
    private TextView travelDelayCny;
    private EditText travelPlaneMoney;
    private EditText travelDelayStayMoney;
    private EditText travelDelaySubsidyMoney;
    private EditText travelDelayFriendsMoney;
    private EditText travelDelayCauseEt;
    private TextView travelDelayTextNum;
    /**
     * Whole days between the extension's start date and the picked end date, set only when a valid
     * date is picked. It stays 0 until then, and onDelaySubmit rejects negative values.
     */
    private long dayCount;
    /**
     * Travel request being extended, decoded in onCreate. Nearly every method reads it, and
     * delayApply rewrites its trip and benefit lists in place before serializing them.
     */
    private TrDetailInfoVO mVO;
    private TextView trDelayHint;
    private Button travelDelayPreview;
    private Button travelDelaySubmit;
    /**
     * Working budget: the currency chosen in onActivityResult, the running total from
     * MyTextWatcher and the five expense lines from setBudgetTypeAndMoney.
     */
    private TravelSaveBudgetInfo budgetInfo = new TravelSaveBudgetInfo();
    /**
     * Request number returned by a successful delay POST. handleMessage passes it to the success
     * screen and the statistics call.
     */
    private String delayTrNo = "";
    /**
     * Budget object actually sent by delayApply and handed to the preview screen.
     * setBudgetTypeAndMoney fills it from travelBudgetType and budgetInfo.
     */
    private TravelSaveBudgetInfo budget = new TravelSaveBudgetInfo();
    /**
     * Starts as the first trip's end date, which onSelectDate uses to preselect the picker. After
     * a valid pick it holds the new end date, which onDelaySubmit writes into the first trip.
     */
    private String mEndDate;
    /**
     * Per-category amounts and totals kept up to date by MyTextWatcher. setBudgetTypeAndMoney
     * reads it for the total and the fallback currency.
     */
    private TravelBudgetType travelBudgetType;
    /**
     * Purpose type id, set only by onTypeSelectListener. delayApply sends it as purposeType, and
     * the preview screen receives it too.
     */
    private String typeID;
    /**
     * Purpose types loaded by getTravelPurposeType. onTypeSelectListener indexes into this list by
     * the selected position.
     */
    private ArrayList<TravelPurposeType> travelTypes = new ArrayList<>();
    /**
     * True when the flow was started by the Preview button. intentAction reads it to choose the
     * preview screen over submission, then resets it, as does the cancel action of dialog 300.
     */
    private boolean previewBtnAction;
    /**
     * Set once a currency is picked. setBudgetTypeAndMoney then takes the currency code from
     * budgetInfo instead of travelBudgetType.
     */
    private boolean selectedCurrency;

    /**
     * Posted when the purpose type list cannot be loaded, so handleMessage shows
     * showTravelTypeDialog.
     */
    private static final int WHAT_BUSINESS_TYPE_ERROR = 0x11;
    private Handler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created with this activity as its callback on the main thread, so messages posted from
        // network callbacks are handled by handleMessage on the UI thread.
        uiHandler = new Handler(this);

        setContentView(R.layout.travel_delay_order);
        // Registers the activity with the plugin application object. The false flag's meaning is
        // defined there.
        TravelPluginApp.getInstance().addActivity(this, false);
        setTitle(getString(R.string.tr_delay_title));
        try {
            Intent it = this.getIntent();
            if (it != null) {

                // With both the trNewScheme and TrDetailInfoVO extras present, the detail arrives
                // as a JSON string decoded with Gson. Otherwise it is read as a Serializable extra
                // under the same key. Any decoding exception is only printed, leaving mVO as it
                // was.
                if (it.hasExtra("trNewScheme") && it.hasExtra("TrDetailInfoVO")) {
                    String detailInfo = it.getStringExtra("TrDetailInfoVO");
                    if (!TextUtils.isEmpty(detailInfo)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<TrDetailInfoVO>() {
                        }.getType();
                        mVO = gson.fromJson(detailInfo, type);
                    }
                } else {
                    mVO = (TrDetailInfoVO) it.getSerializableExtra("TrDetailInfoVO");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Views must be bound before initData writes the start date. The purpose type request is
        // started last, once the screen exists to show its progress dialog.
        initView();
        initData();
        getTravelPurposeType();
    }

    /**
     * Binds the form views and attaches listeners. Each of the five amount fields gets its own
     * MyTextWatcher, so editing any of them recomputes the total.
     */
    private void initView() {
        delayStartDate = findViewById(R.id.travel_delay_start_date);
        delayEndDate = findViewById(R.id.travel_delay_end_date);
        travelDelayCny = findViewById(R.id.travel_delay_cny);
        travelPlaneMoney = findViewById(R.id.travel_plane_money);
        travelDelayStayMoney = findViewById(R.id.travel_delay_stay_money);
        travelDelaySubsidyMoney = findViewById(R.id.travel_delay_subsidy_money);
        travelDelayFriendsMoney = findViewById(R.id.travel_delay_friends_money);
        travelDelayOtherMoney = findViewById(R.id.travel_delay_other_money);
        trDelayHint = findViewById(R.id.tr_delay_hint);
        travelDelayTextNum = findViewById(R.id.travel_delay_text_num);
        travelDelayCauseEt = findViewById(R.id.travel_delay_cause_et);
        travelDelayPreview = findViewById(R.id.travel_delay_preview);
        travelDelaySubmit = findViewById(R.id.travel_delay_submit);

        delayEndDate.setOnClickListener(this);
        travelDelayPreview.setOnClickListener(this);
        travelDelaySubmit.setOnClickListener(this);
        travelDelayCny.setOnClickListener(this);

        travelPlaneMoney.addTextChangedListener(new MyTextWatcher(travelPlaneMoney));
        travelDelayStayMoney.addTextChangedListener(new MyTextWatcher(travelDelayStayMoney));
        travelDelaySubsidyMoney.addTextChangedListener(new MyTextWatcher(travelDelaySubsidyMoney));
        travelDelayFriendsMoney.addTextChangedListener(new MyTextWatcher(travelDelayFriendsMoney));
        travelDelayOtherMoney.addTextChangedListener(new MyTextWatcher(travelDelayOtherMoney));
        travelBudgetType = new TravelBudgetType();

        // Keeps the reason counter current as "length/1000" and hides the placeholder hint while
        // any text is present. For example, typing 12 characters shows "12/1000" and hides the
        // hint.
        travelDelayCauseEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                travelDelayTextNum.setText(s.length() + "/1000");
                if (s.length() > 0) {
                    trDelayHint.setVisibility(View.GONE);
                } else {
                    trDelayHint.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Uses the first trip's end date as both the shown extension start date and the picker's
     * initial date. If tripInfoList is null, both stay unset.
     */
    private void initData() {
        if (mVO.tripInfoList != null) {
            TripInfoList vo = mVO.tripInfoList.get(0);
            mEndDate = vo.tripEndDate;
            delayStartDate.setText(mEndDate);
        }
    }

    /**
     * Checks the extension reason and shows a toast for the first problem found. An empty reason
     * fails at once. Otherwise, if the source country or any destination country with a non-empty
     * code makes chinaOrAbroad return 3, the reason must not contain characters in the range
     * U+4E00 to U+9FA5. The destination loop stops at the first failure. Returns true only when no
     * check failed.
     */
    private boolean causeDelay() {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");// 匹配汉字
        boolean causeDelayFlag = true;
        String countryCode = mVO.sourCountryCode;
        String travelReason = travelDelayCauseEt.getText().toString();

        if (StringUtils.isEmpty(travelReason)) {
            ToastUtil.showMessage(this, getString(R.string.delay_cause_no_null), Toast.LENGTH_SHORT);
            causeDelayFlag = false;
        } else {
            if (!TextUtils.isEmpty(countryCode)) {
                // 境内或者境外校验不能输入中文
                if (chinaOrAbroad(countryCode) == 3) {//不能输入中文
                    if (p.matcher(travelReason).find()) {
                        ToastUtil.showMessage(this, getString(R.string.lbl_businessObjectLanguage), Toast.LENGTH_SHORT);
                        causeDelayFlag = false;
                    }
                }
            }
            if (causeDelayFlag && mVO.tripInfoList.size() > 0) {
                for (TripInfoList destination : mVO.tripInfoList) {
                    String destCountryCode = destination.destCountryCode;
                    if (TextUtils.isEmpty(destCountryCode)) {
                        continue;
                    }
                    if (chinaOrAbroad(destCountryCode) == 3) {//不能输入中文
                        if (p.matcher(travelReason).find()) {
                            ToastUtil.showMessage(this, getString(R.string.lbl_businessObjectLanguage), Toast.LENGTH_SHORT);
                            causeDelayFlag = false;
                            break;
                        }
                    }

                }
            }
        }
        return causeDelayFlag;
    }

    /**
     * Opens a year-month-day picker titled with the given string resource. It preselects the date
     * in mEndDate, which must split on "-" into year, month and day. Years run from one before to
     * one after the current year. A parse failure or other exception is printed and no picker is
     * shown.
     */
    private void onSelectDate(final int id) {

        try {
            String[] strDates = mEndDate.split("-");

            Calendar cldar = Calendar.getInstance();

            int year = Integer.parseInt(strDates[0]);
            int month = Integer.parseInt(strDates[1]);
            int day = Integer.parseInt(strDates[2]);

            DateDialog delayPicker = new DateDialog(instance, DatePicker.YEAR_MONTH_DAY);
            Resources res = getResources();

            delayPicker.setTopBackgroundColor(res.getColor(R.color.oranges));
            delayPicker.setTitleText(id);
            delayPicker.setSubmitTextColor(Color.BLACK);
            delayPicker.setCancelTextColor(R.color.gray_a4);
            delayPicker.setCancelTextColor(res.getColor(R.color.white));
            delayPicker.setTitleTextColor(res.getColor(R.color.white));
            delayPicker.setSubmitTextColor(res.getColor(R.color.white));

            delayPicker.setLineColor(res.getColor(R.color.gray_e6));
            delayPicker.setTextColor(res.getColor(R.color.gray_62));


            delayPicker.setLabel("", "", "");

            // Clearing and then setting the calendar to the current time gives the current year
            // used to bound the picker range.
            cldar.clear();
            cldar.setTime(new Date());
            delayPicker.setRange(cldar.get(Calendar.YEAR) - 1, cldar.get(Calendar.YEAR) + 1);
            delayPicker.setSelectedItem(year, month, day);

            delayPicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {

                    String strTime = year + "-" + month + "-" + day;

                    mEndDate = delayStartDate.getText().toString();
                    long oldDate = getStringToDate(mEndDate);
                    long newDate = getStringToDate(strTime);

                    if (oldDate > newDate) {
                        Toast.makeText(OrderTravelDelayActivity.this, R.string.tao_delay_selectdate_toast,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The difference in milliseconds is integer-divided down to seconds, then
                        // divided by 1000 as a float and rounded up. For example, a pick two days
                        // later gives 172,800,000 ms, then 2000 after the integer divisions, then
                        // 2.0 days, so dayCount is 2. The same day gives 0.
                        dayCount = (long) Math.ceil((newDate - oldDate) / 24 / 60 / 60 / 1000f);
                        mEndDate = strTime;
                        delayEndDate.setText(mEndDate);
                    }

                }
            });
            delayPicker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a date string with TRUtil.df_ds and returns epoch milliseconds. If parsing fails, the
     * exception is printed and the current time is returned instead.
     */
    private long getStringToDate(String time) {
        Date date = new Date();
        try {
            date = TRUtil.df_ds.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Proceeds only when the request has exactly one trip and the reason is non-empty. It rejects
     * a negative dayCount, writes the first trip's dates with "/" in place of "-", and asks for
     * confirmation before delayApply runs.
     */
    private void onDelaySubmit() {
        if (mVO.tripInfoList != null && mVO.tripInfoList.size() == 1) {
            String input = travelDelayCauseEt.getText().toString();
            if (TextUtils.isEmpty(input)) {
                Toast.makeText(this, R.string.tao_delay_rt_input, Toast.LENGTH_SHORT).show();
            } else {

                int n = (int) dayCount;
                if (n < 0) {
                    Toast.makeText(this, R.string.tao_delay_rt_toast, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    TripInfoList vo = mVO.tripInfoList.get(0);
                    vo.tripStartDate = vo.tripStartDate.replace("-", "/");
                    vo.tripEndDate = mEndDate.replace("-", "/");

                    DialogUtil.getInstance().showConfirmDialog(this, 0, false, false,
                            getString(R.string.tao_delay_rt_title),
                            "", getString(R.string.tao_detaile_close_rt_no),
                            getString(R.string.tao_detaile_close_rt_ok), "", new IHandlerDialogClick() {
                                @Override
                                public void leftBtnClick(int actionType, Object data) {
                                    DialogUtil.getInstance().dismissDialog();
                                }

                                @Override
                                public void rightBtnClick(int actionType, Object data) {
                                    if (!IUtility.isNetworkAvailable(OrderTravelDelayActivity.this)) {
                                        ToastUtil.showMessage(OrderTravelDelayActivity.this, getString(R.string.lbl_netWorkError), Toast.LENGTH_SHORT);
                                    } else {
                                        delayApply();
                                        DialogUtil.getInstance().dismissDialog();
                                    }
                                }
                            });
                }
            }
        }

    }


    /**
     * Builds five expense lines in a fixed order, each read by its view name. Each has an expense
     * type code of "1", "4", "5", "6" or "7". An empty field becomes "0.0", and a filled one is
     * passed through TRUtil.getDouble and turned back into a string.
     */
    private void setBudgetTypeAndMoney() {
        ArrayList<TravelSaveBudgetType> budgetTypeList = new ArrayList<>();

        for (int i = 0; i < 5; i++) {

            TravelSaveBudgetType budgetType = new TravelSaveBudgetType();
            if (i == 0) {
                String ticketBudget = UIUtils.getControlsEText(this, "travel_plane_money");

                if (!TextUtils.isEmpty(ticketBudget)) {
                    budgetType.setBudgetAmount(TRUtil.getDouble(ticketBudget) + "");
                } else {
                    budgetType.setBudgetAmount("0.0");
                }
                budgetType.setExpenseType("1");
            } else if (i == 1) {
                String accommodationBudget = UIUtils.getControlsEText(this, "travel_delay_stay_money");

                if (!TextUtils.isEmpty(accommodationBudget)) {
                    budgetType.setBudgetAmount(TRUtil.getDouble(accommodationBudget) + "");
                } else {
                    budgetType.setBudgetAmount("0.0");
                }
                budgetType.setExpenseType("4");
            } else if (i == 2) {
                String transactionFee = UIUtils.getControlsEText(this, "travel_delay_subsidy_money");

                if (!TextUtils.isEmpty(transactionFee)) {
                    budgetType.setBudgetAmount(TRUtil.getDouble(transactionFee) + "");
                } else {
                    budgetType.setBudgetAmount("0.0");
                }
                budgetType.setExpenseType("5");
            } else if (i == 3) {

                String travelAllowance = UIUtils.getControlsEText(this, "travel_delay_friends_money");
                if (!TextUtils.isEmpty(travelAllowance)) {
                    budgetType.setBudgetAmount(TRUtil.getDouble(travelAllowance) + "");
                } else {
                    budgetType.setBudgetAmount("0.0");
                }
                budgetType.setExpenseType("6");
            } else if (i == 4) {

                String otherllowance = UIUtils.getControlsEText(this, "travel_delay_other_money");
                if (!TextUtils.isEmpty(otherllowance)) {
                    budgetType.setBudgetAmount(TRUtil.getDouble(otherllowance) + "");
                } else {
                    budgetType.setBudgetAmount("0.0");
                }
                budgetType.setExpenseType("7");
            }
            budgetTypeList.add(budgetType);
            budgetInfo.setBudgetInfoList(budgetTypeList);
        }

        // The total comes from travelBudgetType, which MyTextWatcher keeps current, rather than
        // being re-added from the five lines.
        budget.setFtaSum(travelBudgetType.getTotalMoney() + "");

        // Without a picked currency, the code falls back to travelBudgetType's value.
        // MyTextWatcher copies that value from budgetInfo on each edit.
        budget.setExpenseCurrency(selectedCurrency ? budgetInfo.getExpenseCurrency() : travelBudgetType.getTvDetailCny());
        budget.setExpenseCurrencyName(travelBudgetType.getTvDetailCnyName());

        // Copies the lines into a fresh list, so budget and budgetInfo hold separate list objects
        // that share the same entries.
        ArrayList<TravelSaveBudgetType> budgetInfoList = new ArrayList<>();
        for (int k = 0; k < budgetInfo.getBudgetInfoList().size(); k++) {
            TravelSaveBudgetType v = budgetInfo.getBudgetInfoList().get(k);
            budgetInfoList.add(v);
        }
        budget.setBudgetInfoList(budgetInfoList);
    }

    /**
     * Builds and POSTs the delay request from mVO, the shown dates, the reason, typeID and budget.
     * The progress dialog is shown first. Every outcome, including an exception while building the
     * request, is posted to uiHandler, and handleMessage dismisses the dialog.
     */
    private void delayApply() {
        try {
            showTrPDialog();

            Gson gson = new Gson();
            RequestParams params = new RequestParams();
            params.add("trNo", mVO.trNo);
            params.add("optType", "3");

            params.add("traveler", IPreferences.getJobNumber());
            params.add("travelerName", IPreferences.getUserNameEN());
            params.add("appObj", "10");
            params.add("appType", "10");
            if (mVO != null) {
                // The scope flags are "0" only when both helpers return 1, one for the source
                // country and one for the first trip's destination country. Otherwise both flags
                // are "1".
                if (isChinaBySourCountry(mVO.sourCountryCode) == 1 && strokeJudgment(mVO.tripInfoList.get(0).destCountryCode) == 1) {
                    params.add("tripScope", "0");
                    params.add("travelCNDomstic", "0");
                } else {
                    params.add("tripScope", "1");
                    params.add("travelCNDomstic", "1");
                }
            }
            params.add("startDate", DateUtil.getDateFomat(delayStartDate.getText().toString()));
            params.add("minTrDate", DateUtil.getDateFomat(delayStartDate.getText().toString()));
            params.add("sourCountry", mVO.sourCountry);
            params.add("sourCountryCH", mVO.sourCountryNameCH);
            params.add("sourCountryCode", mVO.sourCountryCode);
            params.add("sourCountryShort", mVO.sourCountryShort);
            params.add("sourCity", mVO.sourCity);
            params.add("sourCityEN", mVO.sourCity);
            params.add("sourCityCode", mVO.sourCityCode);
            // Rewrites every trip in mVO in place with the shown start and end dates. An empty
            // Chinese destination name is replaced by the literal "NULL", and an empty English
            // city falls back to destCity, before the list is serialized.
            for (int i = 0; i < mVO.tripInfoList.size(); i++) {
                mVO.tripInfoList.get(i).tripStartDate = DateUtil.getDateFomat(delayStartDate.getText().toString());
                mVO.tripInfoList.get(i).tripEndDate = DateUtil.getDateFomat(delayEndDate.getText().toString());

                String desCountryNameCH = mVO.tripInfoList.get(i).desCountryNameCH;
                if (!TextUtils.isEmpty(desCountryNameCH)) {
                    mVO.tripInfoList.get(i).destCountryCH = desCountryNameCH;
                } else {
                    mVO.tripInfoList.get(i).destCountryCH = "NULL";
                }
                if (TextUtils.isEmpty(mVO.tripInfoList.get(i).destCityEN)) {
                    mVO.tripInfoList.get(i).destCityEN = mVO.tripInfoList.get(i).destCity;
                }
            }
            JSONArray tripListJa = new JSONArray(gson.toJson(mVO.tripInfoList));
            params.add("tripList", tripListJa);
            params.add("purpose", UIUtils.getControlsEText(this, "travel_delay_cause_et"));
            params.add("purposeType", typeID);
            params.add("directSupervisor", mVO.directSupervisorName);
            params.add("directSupervisorNo", mVO.directSupervisorNo);
            params.add("projectCode", mVO.projectCode);
            params.add("productCode", mVO.productCode);
            params.add("productName", mVO.productName);

            // Copies each benefit's approverNo into approver before serialization, so the request
            // carries the number in both fields.
            for (int i = 0; i < mVO.benefitInfoList.size(); i++) {
                mVO.benefitInfoList.get(i).approver = mVO.benefitInfoList.get(i).approverNo;
            }
            JSONArray benefitInfoJa = new JSONArray(gson.toJson(mVO.benefitInfoList));
            params.add("benefitInfoList", benefitInfoJa);
            // This local name hides the budgetInfo field. The request carries the budget object
            // built by setBudgetTypeAndMoney.
            JSONObject budgetInfo = new JSONObject(gson.toJson(budget));
            params.add("budgetInfo", budgetInfo);

            TravelSavePersonalInfo info = new TravelSavePersonalInfo();
            info.setCertificateType(mVO.certificateType);
            info.setCertificateNo(mVO.certificateNo);

            // Certificate type "1" and "2" map to fixed display names, and every other value,
            // including null, gets the third name.
            if ("1".equals(mVO.certificateType)) {
                info.setCertificateName("身份证");
            } else if ("2".equals(mVO.certificateType)) {
                info.setCertificateName("护照");
            } else {
                info.setCertificateName("其他");
            }
            info.setSurnameEN(mVO.surnameEn);
            info.setSurnameCN(mVO.surnameCn);
            info.setGivenNameCN(mVO.givenNameCn);
            info.setGivenNameEN(mVO.givenNameEn);
            info.setNationality(mVO.nationality);
            info.setNationalityCode(mVO.nationalityCode);
            info.setGender(mVO.gender);
            info.setPosition(mVO.position);
            info.setTel(mVO.tel);
            info.setEmail(mVO.email);
            // Requires a non-null birthday and sends it with "/" in place of "-". An exception
            // here is caught below and reported as message 123.
            info.setBirthday(mVO.birthday.replace("-","/"));

            // Empty optional personal fields are sent as the literal "NULL". A missing passport
            // issue date is replaced with today's date formatted by TRUtil.df_ds.
            if (!TextUtils.isEmpty(mVO.birthPlace)) {
                info.setBirthPlace(mVO.birthPlace);
            } else {
                info.setBirthPlace("NULL");
            }
            if (!TextUtils.isEmpty(mVO.hukouLocation)) {
                info.setHukouLocation(mVO.hukouLocation);
            } else {
                info.setHukouLocation("NULL");
            }
            if (!TextUtils.isEmpty(mVO.nationalityShort)) {
                info.setCountryShort(mVO.nationalityShort);
            } else {
                info.setCountryShort("NULL");
            }
            if (!TextUtils.isEmpty(mVO.passportIssueDate)) {
                info.setPassportIssueDate(mVO.passportIssueDate);
            } else {
                info.setPassportIssueDate(TRUtil.df_ds.format(new Date()));
            }

            JSONObject personalInfo = new JSONObject(gson.toJson(info));
            params.add("personalInfo", personalInfo);

            HttpRequest task = HttpUtils.create(this);
            task.setUrl(IUrlUtil.DELAYTRAPPLY);
            task.setMethod(HttpRequest.Method.POST);
            task.setParams(params);
            task.setCallback(new JSONCallback() {
                @Override
                public void onResponse(int status, String msg, JSONObject baseJsonObj) {
                    // Closes the timing started by the Submit click under the same
                    // "travel_delay_direct" key, whatever the reply.
                    UtilsStatistics.getInstance().setEndEvent("travel_delay_direct", "travel_submit");

                    try {
                        // A null body posts the generic failure message.
                        if (baseJsonObj != null) {
                            // Each reply field is optional and defaults to an empty string, so the
                            // comparisons below never see null.
                            String resReturnCode = "";
                            String resReturnEnMsg = "";
                            String resReturnCnMsg = "";
                            String returnMessage = "";

                            if (baseJsonObj.has("returnMessage")) {
                                returnMessage = baseJsonObj.getString("returnMessage");
                            }
                            if (baseJsonObj.has("returnCode")) {
                                resReturnCode = baseJsonObj.getString("returnCode");
                            }
                            if (baseJsonObj.has("returnMessageEN")) {
                                resReturnEnMsg = baseJsonObj.getString("returnMessageEN");
                            }
                            if (baseJsonObj.has("returnMessageCN")) {
                                resReturnCnMsg = baseJsonObj.getString("returnMessageCN");
                            }

                            if (baseJsonObj.has("trNo")) {
                                delayTrNo = baseJsonObj.getString("trNo");
                            }
                            // Success needs a SUCCESS status, returnCode "100" and a non-empty
                            // trNo. Code "601" shows the server's Chinese or English message
                            // depending on the device language. Any other reply goes to message
                            // 110 with returnMessage.
                            if (status == SUCCESS && resReturnCode.equals("100") && !TextUtils.isEmpty(delayTrNo)) {
                                uiHandler.obtainMessage(120, returnMessage).sendToTarget();
                            } else if(resReturnCode.equals("601")){
                                if (IUtility.isChinese()) {
                                    returnMessage = resReturnCnMsg;
                                } else {
                                    returnMessage = resReturnEnMsg;
                                }
                                uiHandler.obtainMessage(601, returnMessage).sendToTarget();
                            } else {
                                uiHandler.obtainMessage(110, returnMessage).sendToTarget();
                            }
                        } else {
                            uiHandler.obtainMessage(123).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
            uiHandler.obtainMessage(123).sendToTarget();
        }

    }

    /**
     * Handles all uiHandler messages on the main thread and dismisses the progress dialog first
     * for every code. Returns false for every message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        dismissTrPDialog();
        switch (msg.what) {

            case WHAT_BUSINESS_TYPE_ERROR:
                showTravelTypeDialog();
                break;
            case 110:
                getFailDelayCause(uiHandler);
                break;
            // After a successful extension, notifies the container service, refreshes request
            // data, opens the success screen with the new request number, clears the stored data
            // and records a usage event.
            case 120:
                IContainerBundleService.Proxy.asInterface().updateTrOrderActionAsync(null);
                refreshTrNewData();

                Intent intent = new Intent(this, OrderTravelDelaySuccessActivity.class);
                intent.putExtra("trNo", delayTrNo);
                startActivity(intent);
                clearAllData(true);
                // 数据埋点
                BuriedStatistics.saveFunctionInfo(this, "TR延期", delayTrNo);
                break;
            case 119:
                Toast.makeText(this, R.string.tao_detaile_close_tr, Toast.LENGTH_SHORT).show();
                break;
            case 123:
                Toast.makeText(this, R.string.tr_delay_fail, Toast.LENGTH_SHORT).show();
                break;
            // A non-null payload is shown through onCauseHint. A null one is ignored.
            case 122:
                if (msg.obj != null) {
                    String hint = String.valueOf(msg.obj);
                    onCauseHint(hint);
                }
                break;
            case 601:
                Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }


    /**
     * Maps each benefit of mVO to a limit entry carrying its type, names, code, approver name and
     * percentage, all under mVO's project code. It is used as the benefit list in
     * judgeBenefitLimit.
     */
    private ArrayList<TravelIsBenefitLimitVO> setBenefitLimit() {
        ArrayList<TravelIsBenefitLimitVO> limitList = new ArrayList<>();
        for (int i = 0; i < mVO.benefitInfoList.size(); i++) {
            TravelIsBenefitLimitVO travelIsBenefitLimitVO = new TravelIsBenefitLimitVO();
            travelIsBenefitLimitVO.setBenifitType(mVO.benefitInfoList.get(i).benifitType);
            travelIsBenefitLimitVO.setBenifitDPCnName(mVO.benefitInfoList.get(i).benifitNameCn);
            travelIsBenefitLimitVO.setBenifitDPEnName(mVO.benefitInfoList.get(i).benifitNameEn);
            travelIsBenefitLimitVO.setBenifitDPCode(mVO.benefitInfoList.get(i).benifitCode);
            travelIsBenefitLimitVO.setBeneficialApprover(mVO.benefitInfoList.get(i).approverName);
            travelIsBenefitLimitVO.setPercentage(mVO.benefitInfoList.get(i).percentage);
            travelIsBenefitLimitVO.setParentProjectCode(mVO.projectCode);
            limitList.add(travelIsBenefitLimitVO);
        }
        return limitList;
    }


    /**
     * Validates the form in order and reports only the first problem. First, no amount may contain
     * two or more "." as counted by TRUtil.jCount. Next, the total must be present and above zero.
     * Then a purpose type must be chosen and an end date picked. A positive total is also stored
     * as budgetInfo's sum.
     */
    private boolean checkTextValue() {
        boolean dataFull = true;
        try {

            String six = getString(R.string.lbl_numberError);
            String ticketBudget = UIUtils.getControlsEText(this, "travel_plane_money");
            String accommodationBudget = UIUtils.getControlsEText(this, "travel_delay_stay_money");
            String transactionFee = UIUtils.getControlsEText(this, "travel_delay_subsidy_money");
            String travelAllowance = UIUtils.getControlsEText(this, "travel_delay_friends_money");
            String otherllowance = UIUtils.getControlsEText(this, "travel_delay_other_money");

            if (!TextUtils.isEmpty(ticketBudget) && TRUtil.jCount(ticketBudget, ".") >= 2) {
                ToastUtil.showMessage(this, getString(R.string.lbl_airlineTicketBudget) + six, Toast.LENGTH_SHORT);
                dataFull = false;
            } else if (!TextUtils.isEmpty(accommodationBudget) && TRUtil.jCount(accommodationBudget, ".") >= 2) {
                ToastUtil.showMessage(this, getString(R.string.lbl_accommodationBudget) + six, Toast.LENGTH_SHORT);
                dataFull = false;
            } else if (!TextUtils.isEmpty(transactionFee) && TRUtil.jCount(transactionFee, ".") >= 2) {
                ToastUtil.showMessage(this, getString(R.string.lbl_transactionFee) + six, Toast.LENGTH_SHORT);
                dataFull = false;
            } else if (!TextUtils.isEmpty(travelAllowance) && TRUtil.jCount(travelAllowance, ".") >= 2) {
                ToastUtil.showMessage(this, getString(R.string.lbl_travelAllowance) + six, Toast.LENGTH_SHORT);
                dataFull = false;
            } else if (!TextUtils.isEmpty(otherllowance) && TRUtil.jCount(otherllowance, ".") >= 2) {
                ToastUtil.showMessage(this, getString(R.string.lbl_otherllowance) + six, Toast.LENGTH_SHORT);
                dataFull = false;
            } else {
                String budgetTotal = UIUtils.getControlsEText(this, "travel_delay_total_money");
                if (TextUtils.isEmpty(budgetTotal)) {
                    ToastUtil.showMessage(this, getString(R.string.lbl_budgetTotal) + getString(R.string.lbl_isNotNull), Toast.LENGTH_SHORT);
                    dataFull = false;
                } else {
                    // Keeps the text after the first space, dropping any prefix such as a currency
                    // code. When there is no space, indexOf gives -1 and the whole string is kept.
                    // For example, "CNY 155.50" becomes "155.50", and "155.50" stays as it is.
                    budgetTotal = budgetTotal.substring(budgetTotal.indexOf(" ") + 1, budgetTotal.length());
                    if (!TextUtils.isEmpty(budgetTotal)) {
                        // A total of zero or less returns straight away. The other failures set
                        // dataFull and fall through to the final return.
                        if (Double.parseDouble(budgetTotal) <= 0) {
                            ToastUtil.showMessage(this, getString(R.string.lbl_budgetTotal) + getString(R.string.lbl_isNotZero), Toast.LENGTH_SHORT);
                            return false;
                        } else if (dataFull) {
                            budgetInfo.setFtaSum(budgetTotal);
                        }
                    }
                    String travelObjectType = UIUtils.getControlsEText(instance, "travelObjectType");
                    if (TextUtils.isEmpty(travelObjectType)) {
                        ToastUtil.showMessage(this, getString(R.string.select_travel_type_hint),Toast.LENGTH_SHORT);
                        dataFull = false;
                    }else {
                        String travelEndDate = UIUtils.getControlsEText(instance, "travel_delay_end_date");
                        if (TextUtils.isEmpty(travelEndDate)) {
                            ToastUtil.showMessage(this, getString(R.string.tr_delay_end_date_select),Toast.LENGTH_SHORT);
                            dataFull = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataFull;
    }


    /**
     * POSTs budgetInfo's total and currency with the benefit limit list. The reply's isLimit value
     * is turned into budgetHandler messages: "1" gives 4, "0" gives 3, and a missing field gives
     * 2. An empty value sends uiHandler message 110. A failed reply sends 2 with a no-data text.
     */
    private void judgeBenefitLimit() {
        try {
            showTrPDialog();

            RequestParams params = new RequestParams();

            params.add("optType", TRUtil.trAllData.getOptType());
            params.add("ftaSum", budgetInfo.getFtaSum());
            params.add("expenseCurrency", budgetInfo.getExpenseCurrency());
            params.add("expenseCurrencyName", budgetInfo.getExpenseCurrencyName());
            Gson gson = new Gson();
            JSONArray benefitInfo = new JSONArray(gson.toJson(setBenefitLimit()));
            params.add("benefitInfoList", benefitInfo);

            HttpRequest benefitTask = HttpUtils.create(this);
            benefitTask.setUrl(IUrlUtil.JUDGE_BENEFIT_LIMIT);
            benefitTask.setMethod(HttpRequest.Method.POST);
            benefitTask.setParams(params);
            benefitTask.setCallback(new JSONCallback() {
                @Override
                public void onResponse(int status, String msg, JSONObject jsonObj) {
                    try {
                        if (status == SUCCESS && jsonObj != null && jsonObj.getString("returnCode").equalsIgnoreCase("100")) {

                            if (jsonObj != null && jsonObj.has("isLimit")) {
                                String limit = jsonObj.getString("isLimit");
                                if (!TextUtils.isEmpty(limit) && limit.equalsIgnoreCase("1")) {
                                    budgetHandler.obtainMessage(4).sendToTarget();
                                } else if (!TextUtils.isEmpty(limit) && limit.equalsIgnoreCase("0")) {
                                    budgetHandler.obtainMessage(3).sendToTarget();
                                } else if (TextUtils.isEmpty(limit)) {
                                    uiHandler.obtainMessage(110, msg).sendToTarget();
                                }
                            } else {
                                budgetHandler.obtainMessage(2).sendToTarget();
                            }

                        } else {
                            budgetHandler.obtainMessage(2, getString(R.string.lbl_noData)).sendToTarget();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            benefitTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created on the main thread during construction, so it handles budget-flow messages on the UI
     * thread. It dismisses the progress dialog after each message unless an exception stops it
     * first.
     */
    private Handler budgetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Message 3 starts the budget sufficiency check over each benefit's type and code,
                // passing this handler so the result returns here. If there are no benefits,
                // nothing further happens.
                if (msg.what == 3) {

                    if (mVO != null && mVO.benefitInfoList.size() > 0) {
                        ArrayList<TravelDpBenefiting> list = new ArrayList<>();
                        for (BenefitInfoList bean : mVO.benefitInfoList) {
                            TravelDpBenefiting dpBenefit = new TravelDpBenefiting(bean.benifitType, bean.benifitCode);
                            list.add(dpBenefit);
                        }

                        checkBudgetIsEnough(budgetHandler, list);
                    }
                } else if (msg.what == 4) {
                    ToastUtil.showMessage(instance,getString(R.string.lbl_ftasumOverLimit), Toast.LENGTH_SHORT);
                } else if (msg.what == 2) {

                    if (msg.obj != null) {
                        ToastUtil.showMessage(instance,msg.obj.toString(), Toast.LENGTH_SHORT);
                    } else {
                        String otherllowance = UIUtils.getControlsEText(instance, "otherllowance");
                        if (!TextUtils.isEmpty(otherllowance)) {
                            budgetInfo.setFtaSum("" + Double.parseDouble(otherllowance));
                        }
                        UIUtils.setEText(instance, "budgetTotal", budgetInfo.getExpenseCurrency() + " " + budgetInfo.getFtaSum());
                    }

                }else if(msg.what == HANDLE_CALLBACK_MSG){
                    if (msg.obj != null) {
                        JSONObject jsonObj =(JSONObject) msg.obj;
                        if (jsonObj != null && jsonObj.has("isShowBudgetNotEnoughMessage")) {
                            String isShowBudgetMsg = jsonObj.getString("isShowBudgetNotEnoughMessage");
                            if (!TextUtils.isEmpty(isShowBudgetMsg) && isShowBudgetMsg.equalsIgnoreCase("true")) {
                                showDPBudgetDialog(true, IUtility.isChinese()?jsonObj.getString("MessageZH"):jsonObj.getString("MessageEN"));
                            } else {
                                intentAction() ;
                            }
                        }
                    }
                }
                dismissTrPDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Preview validates, fills the budget objects and marks the flow as a preview before
            // starting the budget check. intentAction later reads that flag.
            case R.id.travel_delay_preview:
                if (checkTextValue() && causeDelay()) {
                    setBudgetTypeAndMoney();
                    previewBtnAction=true ;
                    budgetHandler.obtainMessage(3).sendToTarget();
                }
                break;
            case R.id.travel_delay_submit:
                if (!IUtility.isNetworkAvailable(this)) {
                    ToastUtil.showMessage(this, getString(R.string.lbl_netWorkError), Toast.LENGTH_SHORT);
                } else {
                    // The budget check message is queued on the main looper and handled only after
                    // this click returns, so setBudgetTypeAndMoney has already filled budget
                    // before any later step reads it.
                    if (checkTextValue() && causeDelay()) {
                        UtilsStatistics.getInstance().setStartTime("travel_delay_direct");
                        budgetHandler.obtainMessage(3).sendToTarget();
                        setBudgetTypeAndMoney();
                    }
                }
                break;
            case R.id.travel_delay_cny:
                selectBudgetTotal(v);
                break;
            case R.id.travel_delay_end_date:
                onSelectDate(R.string.tr_delay_end_date_select);
                break;
            default:
                break;
        }

    }

    /**
     * Opens the preview screen with the request detail, both budget objects, the shown dates, the
     * reason, dayCount and the purpose type's label and id, all as intent extras.
     */
    private void jumpToPreviewUI() {
        Intent intent = new Intent(this, OrderTravelPreviewActivity.class);
        intent.putExtra("TrDetailInfoVO", mVO);
        intent.putExtra("travelBudgetType", travelBudgetType);
        intent.putExtra("budget", budget);
        intent.putExtra("budgetInfo", budgetInfo);
        intent.putExtra("delayEndDate", delayEndDate.getText().toString());
        intent.putExtra("delayStartDate", delayStartDate.getText().toString());
        intent.putExtra("travelDelayCause", travelDelayCauseEt.getText().toString());
        intent.putExtra("dayCount", dayCount);
        intent.putExtra("causeDelay", UIUtils.getControlsEText(this, "travel_delay_cause_et"));
        intent.putExtra("purposeType", UIUtils.getControlsEText(this, "travelObjectType"));
        intent.putExtra("typeID", typeID);
        startActivity(intent);
    }


    /**
     * Ignores positions outside travelTypes. For a valid entry, it shows the Chinese or English
     * name, keeps the id in typeID and stores the entry in TRUtil.trAllData.
     */
    private OptionDialog.OnItemSelectListener onTypeSelectListener = new OptionDialog.OnItemSelectListener() {
        @Override
        public void onItemSelected(String tagId, int position, OptionDialog.DataItem item) {
            if (travelTypes.size() > position) {
                TravelPurposeType bean = travelTypes.get(position);
                if (bean != null) {
                    UIUtils.setEText(instance, "travelObjectType", (IUtility.isChinese() ? bean.getTypeName() : bean.getTypeNameEN()));
                    typeID = bean.getTypeId();
                    TRUtil.trAllData.setPurposeTypeBean(bean);
                }
            }
        }
    };

    /**
     * Opens the shared option selection over the loaded purpose types, with onTypeSelectListener
     * receiving the choice.
     */
    public void selectBusinessObjectType(View view) {
        selectBusinessObjectType(travelTypes, onTypeSelectListener);
    }

    /**
     * Loads the purpose types, replacing the list only on a SUCCESS status with returnCode "100"
     * and a non-empty list. Any other reply posts WHAT_BUSINESS_TYPE_ERROR, which leaves the
     * previous list untouched.
     */
    private void getTravelPurposeType() {
        showTrPDialog();
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_TRAVELPURPOSE_TYPE);
        task.setParams(new RequestParams());
        task.setCallback(new ObjectCallback<TravelPurposeTypeList>() {
            @Override
            public void onResponse(int status, String msg, TravelPurposeTypeList result) {
                dismissTrPDialog();
                if (status == SUCCESS && result != null && !TextUtils.isEmpty(result.returnCode)
                        && result.returnCode.equalsIgnoreCase("100")
                        && result.purposeTypeList != null && result.purposeTypeList.size() > 0) {
                    travelTypes.clear();
                    travelTypes.addAll(result.purposeTypeList);
                } else {
                    uiHandler.obtainMessage(WHAT_BUSINESS_TYPE_ERROR).sendToTarget();
                }
            }
        });
        task.execute();
    }

    /**
     * Opens the currency picker, whose result returns to onActivityResult under
     * TRAVEL_SELECT_CURRENCY.
     */
    public void selectBudgetTotal(View view) {
        Intent it = new Intent(this, TravelSelectCurrencyActivity.class);
        startActivityForResult(it, TRAVEL_SELECT_CURRENCY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent it) {
        super.onActivityResult(requestCode, resultCode, it);
        try {
            // Any result carrying a purposeType extra is handled here, whatever its request code.
            // It updates the label and TRUtil.trAllData. Only onTypeSelectListener sets the typeID
            // field.
            if (it != null && it.hasExtra("purposeType")) {
                TravelPurposeType bean = (TravelPurposeType) it.getSerializableExtra("purposeType");

                UIUtils.setEText(instance, "travelObjectType", (IUtility.isChinese() ? bean.getTypeName() : bean.getTypeNameEN()));

                TRUtil.trAllData.setPurposeType(bean.getTypeId());
                TRUtil.trAllData.setPurposeTypeBean(bean);
            } else {
                // A currency result is taken only with the picker's request code, RESULT_OK and a
                // currencyInfo extra. The shown name and stored name prefer the V2 name when it is
                // non-empty.
                if (requestCode == TRAVEL_SELECT_CURRENCY && resultCode == RESULT_OK && it != null
                        && it.hasExtra("currencyInfo")) {
                    TravelCurrencyInfo info = (TravelCurrencyInfo) it.getSerializableExtra("currencyInfo");
                    if (info != null) {
                        UIUtils.setEText(this, "travel_delay_cny", (!TextUtils.isEmpty(info.getCurrencyNameV2()) ? info.getCurrencyNameV2() : info.getCurrencyName()));
                        budgetInfo.setExpenseCurrency(info.getCurrency());
                        budgetInfo.setExpenseCurrencyName((!TextUtils.isEmpty(info.getCurrencyNameV2()) ? info.getCurrencyNameV2() : info.getCurrencyName()));
                        // Records the shown currency name in travelBudgetType. selectedCurrency
                        // then makes setBudgetTypeAndMoney send budgetInfo's currency code.
                        travelBudgetType.setTvDetailCny(travelDelayCny.getText().toString());

                        selectedCurrency = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Watches one amount field but recomputes from all five on each change, so editing any field
     * refreshes the total shown in the form, budgetInfo's sum and travelBudgetType's values.
     */
    private class MyTextWatcher implements TextWatcher {
        private EditText editText;

        public MyTextWatcher(EditText et) {
            editText = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                String travelPlaneMoneyStr = UIUtils.getControlsEText(instance, "travel_plane_money");
                String travelDelayStayMoneyStr = UIUtils.getControlsEText(instance, "travel_delay_stay_money");
                String travelDelaySubsidyMoneyStr = UIUtils.getControlsEText(instance, "travel_delay_subsidy_money");
                String travelDelayFriendsMoneyStr = UIUtils.getControlsEText(instance, "travel_delay_friends_money");
                String travelDelayOtherMoneyStr = UIUtils.getControlsEText(instance, "travel_delay_other_money");
                // Empty fields count as zero. Text that does not parse as a number throws, and the
                // exception is only printed, leaving the previous total in place.
                if (TextUtils.isEmpty(travelPlaneMoneyStr)) {
                    travelPlaneMoneyStr = "0";
                }
                if (TextUtils.isEmpty(travelDelayStayMoneyStr)) {
                    travelDelayStayMoneyStr = "0";
                }
                if (TextUtils.isEmpty(travelDelaySubsidyMoneyStr)) {
                    travelDelaySubsidyMoneyStr = "0";
                }
                if (TextUtils.isEmpty(travelDelayFriendsMoneyStr)) {
                    travelDelayFriendsMoneyStr = "0";
                }
                if (TextUtils.isEmpty(travelDelayOtherMoneyStr)) {
                    travelDelayOtherMoneyStr = "0";
                }
                double ticketBudgetValue = Double.parseDouble(travelPlaneMoneyStr);
                double accommodationBudgetValue = Double.parseDouble(travelDelayStayMoneyStr);
                double transactionFeeValue = Double.parseDouble(travelDelaySubsidyMoneyStr);
                double travelAllowanceValue = Double.parseDouble(travelDelayFriendsMoneyStr);
                double otherllowanceValue = Double.parseDouble(travelDelayOtherMoneyStr);
                double sum = ticketBudgetValue + accommodationBudgetValue + transactionFeeValue + travelAllowanceValue + otherllowanceValue;
                // Rounds half up to two decimals. For example, 120 and 35.5 entered in two fields
                // give 155.5, shown as "155.50".
                BigDecimal bigDecimal = new BigDecimal(sum);
                String totalSum = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                UIUtils.setEText(instance, "travel_delay_total_money", totalSum);
                budgetInfo.setFtaSum(totalSum);

                travelBudgetType.setTicketBudget(ticketBudgetValue);
                travelBudgetType.setAccommodationBudget(accommodationBudgetValue);
                travelBudgetType.setTransactionFee(transactionFeeValue);
                travelBudgetType.setTravelAllowance(travelAllowanceValue);
                travelBudgetType.setOtherllowance(otherllowanceValue);
                travelBudgetType.setTotalMoney(sum);
                travelBudgetType.setTvDetailCny(budgetInfo.getExpenseCurrency());
                travelBudgetType.setTvDetailCnyName(budgetInfo.getExpenseCurrencyName());

                // Replaces the raw double total set above with the rounded value, so the stored
                // total matches the shown one.
                travelBudgetType.setTotalMoney(Double.parseDouble(totalSum));

                // Moves the caret of the edited field to the end. Changing the selection does not
                // change the text, so this watcher is not triggered again.
                CharSequence csq = editText.getText();
                if (csq instanceof Spannable) {
                    Spannable spanText = (Spannable) csq;
                    Selection.setSelection(spanText, csq.length());
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Cancel on dialog action 300 clears the preview flag, so the next flow starts as a submission
     * unless Preview is pressed again.
     */
    @Override
    public void leftBtnClick(int actionType, Object data) {
        if(actionType==300){
            previewBtnAction=false ;
            ShowTRDialog.getInstance().dismissDialog();
        }
    }

    /**
     * Confirm on dialog action 300 closes the dialog and continues the flow that the budget check
     * paused.
     */
    @Override
    public void rightBtnClick(int actionType, Object data) {
        if(actionType==300){

            ShowTRDialog.getInstance().dismissDialog();
            intentAction() ;
        }

    }

    /**
     * Final branch of both button flows. A pending preview opens the preview screen and clears the
     * flag, and otherwise the delay is submitted through onDelaySubmit's confirmation.
     */
    private void intentAction() {
        if(previewBtnAction){
            previewBtnAction=false ;
            jumpToPreviewUI();
        }else {
            onDelaySubmit();
        }
    }


}
