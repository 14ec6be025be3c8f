/*
 * Shows the calendar for declaring night snack subsidy days. It loads records through
 * MidnightService, sorts them by month into three day-status lists, and hands one month at a time
 * to MonthDateView; the two arrow icons switch between those months. The date sent by the server
 * replaces the device date, and whether that day number is above 7 decides whether the screen
 * works on the current and previous month or on the previous two. Submitting checks the VO held by
 * the view, adds the supervisor and the SMS choice, and on success saves the entered name and
 * restarts the activity to reload. The SMS area shows one of three layouts, chosen by a checkbox
 * and the user's phone number.
 */
package com.huawei.it.iadmin.midnight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.DateUtils;
import com.huawei.it.iadmin.utils.IDialogUtilNew;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.vo.MothDataBead;
import com.huawei.it.iadmin.widget.common.CommonDialog;
import com.huawei.it.iadmin.widget.date.MonthDateView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MidnightActivity extends Activity implements View.OnClickListener, MidnightService.OnResponseListener,
        MidnightService.OnSubmitListener, MidnightService.OnPersonInfoListener {

    //以下变量为当前日期
    private int mCurrYear;
    /**
     * Holds a 0-based month while getTodayDate has set it, and a 1-based month once setCurrentTime
     * has parsed the server date; setMidnightDay compares it with the 1-based month of each record
     * date.
     */
    private int mCurrMonth;
    private int mCurrDay;
    /**
     * Day-of-month threshold: on day 8 or later the newer calendar page is the current month,
     * while on days 1 to 7 it is the previous month.
     */
    private static final int currentDateOver = 7;

    private TextView tv_date;//当前日期
    private TextView notDeclareTv;
    private TextView alreadyDeclareTv;
    private TextView totalMoneyTv;//夜餐补证总金额
    private TextView smsWarnTv;//短信提醒

    private EditText jobNumberEt;
    private Button submitBtn;
    private MonthDateView monthDateView;
    private ImageView dateIconLeft;
    private ImageView dateIconRight;

    private LinearLayout layoutContent;
    private LinearLayout netWorkErrorLl;

    /**
     * Filled by setMidnightDay from record dates. Which two of these lists sit on the left and
     * right calendar pages depends on currentDateOver, as setDayData shows.
     */
    private List<MidnightDayStatus> dayStatusList = new ArrayList();//当前月
    private List<MidnightDayStatus> lastDayStatusList = new ArrayList();//上个月
    private List<MidnightDayStatus> lastLastDayStatusList = new ArrayList();//上上个月

    private MidnightService mService;
    /**
     * Manager picked on the search screen, or null if none has been picked yet. When set, it
     * supplies the supervisor number on submit and is saved after a successful submit.
     */
    private MidnightDirectManager bean;
    private ProgressDialog progressDialog;

    /**
     * True only after a load whose record list was not empty; submitting is refused while it is
     * false.
     */
    private boolean isSubmitClickable = false;
    /**
     * Mirrors the SMS checkbox and is sent as isReceiveSms "1" or "0"; OnSuccess sets it from the
     * server value.
     */
    private boolean smsWarnControl = false;
    /**
     * Preference keys: the saved job-number text is restored into the field at start, and the
     * saved employee number is the fallback supervisor when no manager was picked.
     */
    private static final String MIDNIGHT_JOB_NUMBER = "midnight_job_number";
    private static final String EMPLOYEE_NUMBER = "employee_Number";
    private static final int DIRECT_MANAGER_SELECT = 1;
    /**
     * Last known phone number; getPersonInfo may fill it later, after getUserPhone has already
     * returned.
     */
    private String mobliePhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.midnight_activity);
        // Views must exist before loadData starts, since its callbacks write to them.
        initView();
        mService = new MidnightService();
        mService.loadData(this, this);
    }

    private void initView() {
        getTodayDate();
        layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        netWorkErrorLl = (LinearLayout) findViewById(R.id.midnight_network_error_ll);
        netWorkErrorLl.setOnClickListener(this);
        Button netWorkErrorBt = (Button) findViewById(R.id.common_network_error_bt);
        netWorkErrorBt.setOnClickListener(this);
        TextView backTv = (TextView) findViewById(R.id.back_tv);
        backTv.setOnClickListener(this);

        jobNumberEt = (EditText) findViewById(R.id.job_number_et);
        dateIconLeft = (ImageView) findViewById(R.id.date_icon_left);
        dateIconLeft.setOnClickListener(this);
        dateIconRight = (ImageView) findViewById(R.id.date_icon_right);
        dateIconRight.setOnClickListener(this);
        monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
        notDeclareTv = (TextView) findViewById(R.id.not_declare_tv);
        alreadyDeclareTv = (TextView) findViewById(R.id.already_declared_tv);
        totalMoneyTv = (TextView) findViewById(R.id.total_money_tv);
        smsWarnTv = (TextView) findViewById(R.id.sms_warn_tv);
        smsWarnTv.setOnClickListener(this);
        submitBtn = (Button) findViewById(R.id.submit_night_snack_subsidy_btn);
        submitBtn.setOnClickListener(this);
        jobNumberEt.setOnClickListener(this);
        TextView declareGuideTv = (TextView)findViewById(R.id.declare_guide_tv);
        declareGuideTv.setOnClickListener(this);

        tv_date = (TextView) findViewById(R.id.date_text);
        monthDateView.setTextView(tv_date);
        monthDateView.setTextView(notDeclareTv, alreadyDeclareTv, totalMoneyTv);
        // Starts on the newer page, so only the left arrow is enabled; leftOnclick and
        // rightOnclick swap this state, which allows a single step back.
        dateIconRight.setImageResource(R.drawable.midnight_right_no_focus);
        dateIconLeft.setImageResource(R.drawable.midnight_left_focus);
        dateIconRight.setEnabled(false);
        dateIconLeft.setEnabled(true);
        monthDateView.setLeftAndRightView(dateIconLeft, dateIconRight);

        // Prefills the field with the text saved after the last successful submit, or with an
        // empty string.
        jobNumberEt.setText(SharedPreferencesUtil.read(MIDNIGHT_JOB_NUMBER, ""));
        //短信
        llSMSNormal = (LinearLayout) this.findViewById(R.id.ll_sms_remind_normal);
        llSMSNoPhone = (LinearLayout) this.findViewById(R.id.ll_sms_remind_no_data);
        llSMSCancel = (LinearLayout) this.findViewById(R.id.ll_sms_remind_cancel);
        tvSMSRemind = (TextView) this.findViewById(R.id.tv_sms_remind);
        cbSMSRemind = (CheckBox) this.findViewById(R.id.cb_sms_remind);
        cbSMSRemind.setOnCheckedChangeListener(SMSCheckedChangeListener);
        // All three SMS layouts start hidden until the checkbox changes or data loads.
        initNormalSMSRemind();
        cbSMSRemind.setChecked(false);
    }

    private void initNormalSMSRemind() {
        llSMSNormal.setVisibility(View.GONE);
        llSMSNoPhone.setVisibility(View.GONE);
        llSMSCancel.setVisibility(View.GONE);
    }

    private void showNormalSMSRemind() {
        String phone = getUserPhone();
        // optString can return the text "null" for a JSON null value, so that text is also treated
        // as no phone.
        if (!TextUtils.isEmpty(phone) && !phone.equalsIgnoreCase("null")) {
            llSMSNormal.setVisibility(View.VISIBLE);
            llSMSNoPhone.setVisibility(View.GONE);
            llSMSCancel.setVisibility(View.GONE);
            tvSMSRemind.setText(phone);
        } else {//未录入手机号
            showNoPhoneSMSRemind();
        }
    }

    private LinearLayout llSMSNormal = null;
    private LinearLayout llSMSNoPhone = null;
    private LinearLayout llSMSCancel = null;
    private TextView tvSMSRemind = null;
    private CheckBox cbSMSRemind = null;

    private void showNoPhoneSMSRemind() {
        llSMSNormal.setVisibility(View.GONE);
        llSMSNoPhone.setVisibility(View.VISIBLE);
        llSMSCancel.setVisibility(View.GONE);
    }

    private void showCancelSMSRemind() {
        llSMSNormal.setVisibility(View.GONE);
        llSMSNoPhone.setVisibility(View.GONE);
        llSMSCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Checking shows the phone layout, or the no-phone layout when no number is known; unchecking
     * shows the cancel layout. Either way the choice is stored for submit.
     */
    private CompoundButton.OnCheckedChangeListener SMSCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            smsWarnControl = isChecked;
            if (isChecked) {
                showNormalSMSRemind();
            } else {
                showCancelSMSRemind();
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent it) {
        super.onActivityResult(requestCode, resultCode, it);
        if (requestCode == DIRECT_MANAGER_SELECT && resultCode == RESULT_OK) {
            if (it != null) {
                // The search screen returns the chosen person as a serializable "managerInfo"
                // extra.
                bean = (MidnightDirectManager) it.getSerializableExtra("managerInfo");
                String englishName = bean.getEnglish_name();
                if (!TextUtils.isEmpty(englishName))
                {
                    // The pattern removes every whitespace character, so "Li Ming" plus number 123
                    // is shown as "LiMing 123". If the English name is empty, the field is left
                    // unchanged but the manager is still kept for submit.
                    englishName = englishName.replaceAll("\\s*","");
                    jobNumberEt.setText(englishName + " "+bean.getEmployee_Number());
                }
            }
        }
    }

    /**
     * Moves the cursor to the end of the text; null or empty text puts it at position 0.
     */
    private void setEdtSelection(String str)
    {
        int len = TextUtils.isEmpty(str) ? 0 : str.length();
        jobNumberEt.setSelection(len);
    }

    private void getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DATE);
    }

    /**
     * Loads the older month's list into the view first, then flips the arrow icons and enabled
     * state before the view moves to the left page.
     */
    public void leftOnclick() {
        setDayData(true);
        monthDateView.setMidnightText();
        dateIconRight.setImageResource(R.drawable.midnight_right_focus);
        dateIconLeft.setImageResource(R.drawable.midnight_left_no_focus);
        dateIconRight.setEnabled(true);
        dateIconLeft.setEnabled(false);
        monthDateView.onLeftClick();
    }

    public void rightOnclick() {
        setDayData(false);
        dateIconRight.setImageResource(R.drawable.midnight_right_no_focus);
        dateIconLeft.setImageResource(R.drawable.midnight_left_focus);
        dateIconRight.setEnabled(false);
        dateIconLeft.setEnabled(true);
        monthDateView.onRightClick();
    }

    /**
     * Picks the list for the page being opened. For example, on day 10 the left page gets
     * lastDayStatusList and the right page gets dayStatusList; on day 5 each page shifts one month
     * back.
     */
    private void setDayData(boolean isLeft){
        if (mCurrDay > currentDateOver) {
            if (isLeft) {
                monthDateView.setLastDaysHasThingList(lastDayStatusList);
            } else {
                monthDateView.setDaysHasThingList(dayStatusList);
            }
        } else {
            if (isLeft) {
                monthDateView.setLastDaysHasThingList(lastLastDayStatusList);
            } else {
                monthDateView.setDaysHasThingList(lastDayStatusList);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_network_error_bt:
                mService.loadData(this, this);
                break;

            case R.id.back_tv:
                finish();
                break;

            case R.id.declare_guide_tv:
                showDialog();
                break;

            case R.id.job_number_et:
                try {
                    // TYPE_NULL keeps the soft keyboard from editing the field, so the value comes
                    // only from the search screen result.
                    jobNumberEt.setInputType(InputType.TYPE_NULL);
                    Intent it = new Intent(MidnightActivity.this, MidnightSearchActivity.class);
                    startActivityForResult(it, DIRECT_MANAGER_SELECT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.submit_night_snack_subsidy_btn:
                // Checks run in this order: data loaded, job number present, at least one day
                // changed, a selectable record left; only then is the request sent.
                if (!isSubmitClickable) {
                    ToastUtil.show(MidnightActivity.this, getString(R.string.midnight_no_declare_hint));
                    break;
                }
                if (TextUtils.isEmpty(jobNumberEt.getText().toString())) {
                    ToastUtil.show(MidnightActivity.this, getString(R.string.midnight_please_input_job_number));
                    break;
                }
                // A change means that a record's saved choosed value differs from its current
                // isChoose value.
                boolean isChoose = false;
                MidnightVO vo = monthDateView.getMidnightVO();
                int len = vo.records.size();
                for (int i = 0; i < len; i++) {
                    if (!vo.records.get(i).choosed.equals(vo.records.get(i).isChoose)) {
                        isChoose = true;
                        break;
                    }
                }
                // isOverDue also narrows vo.records to selectable entries, and it does so before
                // the no-change check below.
                if (isOverDue(vo))
                {
                    ToastUtil.showToast(this, getString(R.string.midnight_submit_is_over_due));
                    break;
                }
                if (!isChoose) {
                    ToastUtil.show(MidnightActivity.this, getString(R.string.midnight_no_declare_hint2));
                    break;
                }
                obtainEventCount();
                // Prefers the manager picked in this session, otherwise the employee number saved
                // after an earlier submit, which may be empty.
                if (bean != null) {
                    vo.supervisor = bean.getEmployee_Number();
                } else {
                    vo.supervisor = SharedPreferencesUtil.read(EMPLOYEE_NUMBER, "");
                }
                if (smsWarnControl) {
                    vo.isReceiveSms = "1";
                } else {
                    vo.isReceiveSms = "0";
                }
                mService.submitNightSnackSubsidy(getApplicationContext(), vo, this);
                break;

            case R.id.date_icon_left:
                leftOnclick();
                break;
            case R.id.date_icon_right:
                rightOnclick();
                break;

            default:
                break;
        }
    }

    /**
     * Parses the phone from cached user info. When there is no cache it starts an async request
     * and returns the current value at once, which may still be empty.
     */
    private String getUserPhone() {
        String uerInfo = IPreferences.getUserInfo();
        if (TextUtils.isEmpty(uerInfo)) {
            getPersonInfo();
        } else {
            try {
                JSONObject json = new JSONObject(uerInfo);
                mobliePhone = json.optString("person_Mobile_Code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mobliePhone;
    }

    /**
     * 获取手机号码
     */
    private void getPersonInfo() {
        try {
            String empNo = IPreferences.getJobNumber();
            JSONObject allParams = new JSONObject();
            allParams.put("empNo", empNo);
            allParams.put("lang", IUtility.isChinese() ? "zh" : "en");

            RequestParams params = new RequestParams();
            params.setAllParams(allParams);
            // The request posts the employee number and "zh" or "en"; only a response with code 0
            // and a body updates mobliePhone.
            HttpUtils.create(this).setUrl(IUrlUtil.GET_PERSONAL_INFO).setParams(params).setCallback(new JSONCallback() {
                @Override
                public void onResponse(int code, String error, JSONObject response) {
                    if (code == 0 && response != null) {
                        mobliePhone = response.optString("person_Mobile_Code");
                    }
                }
            }).execute();
        } catch (Exception e) {
            LogTool.e(e);
        }
    }

    /**
     * Keeps only records whose canChoose is "0" and writes that list back into vo.records. It
     * returns true, leaving the records untouched, when no such record exists.
     */
    private boolean isOverDue(MidnightVO vo)
    {
        List<MidnightVO.RecordEntity> tempList = new ArrayList<>();
        List<MidnightVO.RecordEntity> records = vo.records;
        for (MidnightVO.RecordEntity entity : records)
        {
            if (TextUtils.equals("0", entity.canChoose))
            {
                tempList.add(entity);
            }
        }
        if (tempList.isEmpty())
        {
            return  true;
        }
        vo.records = tempList;
        return false;
    }

    private void obtainEventCount() {
        StatServiceProxy.onEvent(this, AnalyseEvent.NIGHT_SNACK_SUBSIDY_SUBMIT);
    }

    private String tips;
    private void showDialog() {
        final CommonDialog dialog = new CommonDialog(this, R.style.CustomDialog);
        dialog.setTitleView(getString(R.string.midnight_declare_guide));
        dialog.setTitleVisiable(true);
        dialog.setMsgText(getString(tips));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setRightBtnText(getResources().getString(R.string.midnight_ok));
        dialog.setOnBtnClickListener(new CommonDialog.OnBtnClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void OnSuccess(MidnightVO vo) {
        // The server's SMS setting overrides any choice made before the load.
        if (vo.isReceiveSms.equals("1")) {
            smsWarnControl = true;
        } else {
            smsWarnControl = false;
        }

        initNormalSMSRemind();
        // Detaching the listener lets the checkbox change without switching layouts, so the SMS
        // area stays hidden after a load until the user taps it.
        cbSMSRemind.setOnCheckedChangeListener(null);
        cbSMSRemind.setChecked(smsWarnControl);
        cbSMSRemind.setOnCheckedChangeListener(SMSCheckedChangeListener);

        monthDateView.setMidnightVO(vo);
        netWorkErrorLl.setVisibility(View.GONE);
        layoutContent.setVisibility(View.VISIBLE);
        this.tips = vo.tips;
        // Must run before setMidnightDay, which needs the 1-based server month in mCurrMonth.
        setCurrentTime(vo);
        dayStatusList.clear();
        lastDayStatusList.clear();
        List<MidnightVO.RecordEntity> recordsList = vo.records;
        // An empty record list leaves nothing to declare, so submitting is blocked.
        if (recordsList.isEmpty()) {
            isSubmitClickable = false;
        } else {
            isSubmitClickable = true;
        }
        setMidnightDay(recordsList);
        DateUtils.curMonthSubsidy = vo.curMonthSubsidy;
        DateUtils.preMonthSubsidy = vo.preMonthSubsidy;
        // From day 8 on, the current month is shown with both arrows; on days 1 to 7 the previous
        // month is shown and the arrows are hidden.
        if (mCurrDay > currentDateOver) {
            monthDateView.setDaysHasThingList(dayStatusList);
            dateIconLeft.setVisibility(View.VISIBLE);
            dateIconRight.setVisibility(View.VISIBLE);
            MothDataBead.setIsSliding(true);
        } else {
            monthDateView.setDaysHasThingList(lastDayStatusList);
            dateIconLeft.setVisibility(View.GONE);
            dateIconRight.setVisibility(View.GONE);
            MothDataBead.setIsSliding(false);
        }
    }

    private void setMidnightDay(List<MidnightVO.RecordEntity> recordsList) {
        for (int i = 0; i < recordsList.size(); i++) {
            // Dates are split as year-month-day, so index 1 is the 1-based month and index 2 is
            // the day.
            String[] dateStr = recordsList.get(i).date.split("-");
            if ((mCurrMonth - Integer.parseInt(dateStr[1])) == 0) {
                dayStatusList.add(addMidnightDayStatus(dateStr, recordsList.get(i)));
            } else if ((mCurrMonth - Integer.parseInt(dateStr[1]) == 1) || (mCurrMonth == 1 && (Integer.parseInt(dateStr[1]) == 12))) {
                lastDayStatusList.add(addMidnightDayStatus(dateStr, recordsList.get(i)));
            } else if (((mCurrMonth - Integer.parseInt(dateStr[1])) == 2) || (mCurrMonth == 1 && (Integer.parseInt(dateStr[1]) == 11))
                    || (mCurrMonth == 2 && (Integer.parseInt(dateStr[1]) == 12))) {
                lastLastDayStatusList.add(addMidnightDayStatus(dateStr, recordsList.get(i)));
            }
        }
    }

    private MidnightDayStatus addMidnightDayStatus(String[] dateStr, MidnightVO.RecordEntity recordsList) {
        MidnightDayStatus midnightDayStatus = new MidnightDayStatus();
        midnightDayStatus.dateDay = Integer.parseInt(dateStr[2]);
        midnightDayStatus.deteMonth = Integer.parseInt(dateStr[1]);
        midnightDayStatus.choosed = recordsList.choosed;
        midnightDayStatus.canChoose = recordsList.canChoose;
        return midnightDayStatus;
    }

    /**
     * 服务器日期
     */
    private void setCurrentTime(MidnightVO vo) {
        try {
            // Takes the date part before the space. For example, month 3 and day 5 give mCurrMonth
            // 3 and mCurrDay 5.
            String[] currentTime = vo.currentDate.split(" ")[0].split("-");
            mCurrYear = Integer.parseInt(currentTime[0]);
            mCurrMonth = Integer.parseInt(currentTime[1]);
            mCurrDay = Integer.parseInt(currentTime[2]);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, mCurrYear);
            calendar.set(Calendar.MONTH, mCurrMonth - 1);
            calendar.set(Calendar.DATE, mCurrDay);
            // After setting the 0-based month to mCurrMonth - 1, get returns that same number,
            // which read as 1-based is the previous month: 2 when mCurrMonth is 3.
            int lastMonth = calendar.get(Calendar.MONTH);
            int lastMonthYear = calendar.get(Calendar.YEAR);
            if (mCurrDay > currentDateOver) {
                monthDateView.setCurrentDate(mCurrYear, mCurrMonth, mCurrDay);
            } else {
                monthDateView.setCurrentDate(lastMonthYear, lastMonth, mCurrDay);
            }
            // Steps back once more. Calendar is lenient, so month 0 minus 1 rolls to 11 of the
            // prior year, and lastLastMonthYear follows that roll.
            calendar.set(Calendar.MONTH, lastMonth - 1);
            int lastLastMonth = calendar.get(Calendar.MONTH);
            int lastLastMonthYear = calendar.get(Calendar.YEAR);
            if (mCurrDay > currentDateOver) {
                monthDateView.setSelectYearMonth(lastMonthYear, lastMonth, mCurrDay);
            } else {
                monthDateView.setSelectYearMonth(lastLastMonthYear, lastLastMonth, mCurrDay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnFailed() {
        netWorkErrorLl.setVisibility(View.VISIBLE);
        layoutContent.setVisibility(View.GONE);
    }

    @Override
    public void OnNetWorkError() {
        netWorkErrorLl.setVisibility(View.VISIBLE);
        layoutContent.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = IDialogUtilNew.showProgress(this, false, true);
        } else {
            progressDialog.show();
        }
    }

    /**
     * Falls back to the no-data string when tips is null or empty, for example before any load has
     * finished.
     */
    private String getString(String str) {
        if (TextUtils.isEmpty(str)) {
            str = getString(R.string.iadmin_no_data);
        }
        return str;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction()== MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Hides the keyboard only on a press that starts outside the focused EditText.
            if (isShouldHideInput(v, ev)) {
                IUtility.hideIMM(this, jobNumberEt);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds use strict comparisons, so a press exactly on an edge counts as outside. For
            // example, left 100 and width 200 give right 300, and x = 300 is outside.
            boolean isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            return !isInEt;
        }
        return false;
    }

    @Override
    public void OnSubmitSuccess() {
        String jobNumberStr = jobNumberEt.getText().toString();
        // The stored employee number is only replaced when a manager was picked in this session.
        SharedPreferencesUtil.save(MIDNIGHT_JOB_NUMBER, jobNumberStr);
        if (bean != null) {
            SharedPreferencesUtil.save(EMPLOYEE_NUMBER, bean.getEmployee_Number());
        }
        // Finishing and starting a fresh instance reloads the data from the server.
        finish();
        Intent intent = new Intent(MidnightActivity.this,MidnightActivity.class);
        startActivity(intent);
    }

    @Override
    public void OnPersonInfo(String personNoteCN, String supervisor) {
        // Fills the field and puts the cursor after the text.
        jobNumberEt.setText(personNoteCN);
        setEdtSelection(personNoteCN);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
