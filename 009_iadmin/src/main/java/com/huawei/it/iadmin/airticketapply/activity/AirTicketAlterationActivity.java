/*
 * Screen for requesting a change to a booked air ticket. On creation it reads the application
 * number from the intent and loads that application's flights and prefilled change details,
 * showing a loading layout, then a content or failure layout. The user can select flights, pick a
 * new departure date for each one, and choose a change reason; the last reason in the list reveals
 * a free-text box. On submit, four checks run in order, then the request is posted. On success the
 * screen opens the success page and finishes. The adapter and this activity share the mFlights
 * list, and selection and date edits are stored on the Flight objects themselves, so submission
 * reads them back from that list.
 */
package com.huawei.it.iadmin.airticketapply.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pelvenor.libs.custem.DateDialog;
import cn.pelvenor.libs.custem.DatePicker;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.adapter.WaitForAlterTicketsAdapter;
import com.huawei.it.iadmin.airticketapply.util.ActivityCollector;
import com.huawei.it.iadmin.airticketapply.util.IUrlUtil;
import com.huawei.it.iadmin.airticketapply.util.ToastUtils;
import com.huawei.it.iadmin.airticketapply.vo.ChangeFlightVo;
import com.huawei.it.iadmin.airticketapply.vo.ChangeInfo;
import com.huawei.it.iadmin.airticketapply.vo.Flight;
import com.huawei.it.iadmin.airticketapply.widget.IAlertDialog;
import com.huawei.it.iadmin.widget.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title:AirTicketAlterationActivity.java
 * Description: 机票变更申请页面.
 *
 */
public class AirTicketAlterationActivity extends BaseActivity implements WaitForAlterTicketsAdapter.OnDepartureTimeClickListener,
        WaitForAlterTicketsAdapter.OnTicketSelectedListener,
        View.OnClickListener {
    /**
     * Tag for the log line written when a submission succeeds.
     */
    private static final String TAG = AirTicketAlterationActivity.class.getSimpleName();
    /**
     * Intent extra key: newIntent writes it and onCreate reads it.
     */
    private static final String EXTRAS_AIR_NO = "extras_air_no"; // 机票申请的申请流程号
    /**
     * Used here only as the denominator of the counter text, so 12 typed characters show as
     * "12/1000".
     */
    private static final int REASON_INPUT_MAX_LENGTH = 1000; // 修改变更原因输入框最大长度
    private ScrollView mContentScrollView; // 内容滚动页
    private EditText mAirTicketCodeEdit; // 机票系统编码输入框
    private TextView mModifyReasonView; // 机票变更变更原因控件
    private LinearLayout mOtherReasonLayout; // 机票变更变更原因为“其他”时需要输入内容的控件
    private TextView mOtherReasonFlagView; // 机票变更原因其他对应的输入控件后面的文本数字标识控件
    private EditText mOtherReasonEdit; // 机票变更原因其他相应的输入框
    private TextView mBeneApproverView; // 受益人直接主管控件
    private Button mSubmitBtn; // 提交申请按钮
    private NoScrollListView mTicketListView; // 行程列表控件
    /**
     * The adapter is built with this same list object, so adding to it and calling
     * notifyDataSetChanged is enough to refresh the list view.
     */
    private List<Flight> mFlights = new ArrayList<>(); // 行程列表实体集合
    private WaitForAlterTicketsAdapter mAdapter;
    /**
     * -1 means no reason has been picked yet. Otherwise it holds the dialog item index, which
     * verifyReason compares with the last index to decide whether free text is required.
     */
    private int mModifyReasonIndex = -1; // 行程变更原因索引,用于标记用户选择的是哪个原因
    private String mAirNo; // 申请流程号
    /**
     * Set only from the load response, and only when both the approver number and name are
     * present; it is sent as beneApproverNo on submit.
     */
    private String mApproverNo; // 受益人直接主管工号,需要提交到后端
    
    /**
     * 获取当前页面intent.
     * 
     * @param context 当前环境
     * @param airNo 机票单号
     * @return 当前页面的Intent
     */
    public static Intent newIntent(Context context, String airNo) {
        Intent intent = new Intent(context, AirTicketAlterationActivity.class);
        intent.putExtra(EXTRAS_AIR_NO, airNo);
        return intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_ticket_alteration);
        // Read before initData, whose request sends it as airNo; an empty string is used when the
        // extra is absent.
        mAirNo = getIntent().getExtras().getString(EXTRAS_AIR_NO, "");
        ActivityCollector.addActivity(this);
        // Views and the adapter must exist before initData, because its callback writes into them.
        initViews();
        initData();
    }
    
    private void initViews() {
        setTitleText(R.string.title_select_modify_ticket);
        setTitleBackButtonEnable(true);
        mContentScrollView = (ScrollView) findViewById(R.id.content_scroll_view);
        mAirTicketCodeEdit = (EditText) findViewById(R.id.air_ticket_code_edit);
        mModifyReasonView = (TextView) findViewById(R.id.reason_view);
        mModifyReasonView.setOnClickListener(this);
        mOtherReasonLayout = (LinearLayout) findViewById(R.id.other_reason_layout);
        mOtherReasonFlagView = (TextView) findViewById(R.id.text_number_flag_view);
        mOtherReasonEdit = (EditText) findViewById(R.id.other_reason_edit);
        // Refreshes the character counter on every text change, including programmatic ones.
        mOtherReasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {
                updateOtherReasonTextNumberFlag();
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        mBeneApproverView = (TextView) findViewById(R.id.bene_approve_view);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);
        mTicketListView = (NoScrollListView) findViewById(R.id.air_ticket_list_view);
        // The activity registers itself for both adapter callbacks: date clicks and selection
        // changes.
        mAdapter = new WaitForAlterTicketsAdapter(this, mFlights);
        mAdapter.setOnDepartureTimeClickListener(this);
        mAdapter.setOnTicketSelectedListener(this);
        mTicketListView.setAdapter(mAdapter);
    }
    
    /**
     * Fetches the change info for mAirNo. The callback treats a nonzero statusCode as a request
     * failure, and returnCode "100" as the only backend success; every other case shows an error
     * dialog and the failure layout.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.add("airNo", mAirNo);
        ObjectCallback<ChangeFlightVo> callback =
            new ObjectCallback<ChangeFlightVo>() {
                @Override
                public void onResponse(int statusCode,
                                       String msg,
                                       ChangeFlightVo changeFlightVo) {
                    if (statusCode != 0) {
                        showErrorDialog(String.valueOf(statusCode), msg);
                        showLoadFailLayout();
                    } else {
                        if (!"100"
                            .equalsIgnoreCase(changeFlightVo.returnCode)) {
                            // 后端返回错误
                            showErrorDialog(changeFlightVo.returnCode,
                                changeFlightVo.returnMessage);
                            showLoadFailLayout();
                        } else {
                            // The content layout is shown even when changeInfo is null, leaving
                            // the form at its layout defaults.
                            showContentLayout();
                            // 填充相应的数据
                            if (changeFlightVo.changeInfo != null) {
                                ChangeInfo changeInfo =
                                    changeFlightVo.changeInfo;
                                // Fields are only overwritten when the response carries a
                                // non-empty value.
                                if (!TextUtils.isEmpty(changeInfo.getFlightCode())) {
                                    mAirTicketCodeEdit.setText(changeInfo.getFlightCode());
                                }
                                // Both parts are required. For example, name X with number 00123
                                // is shown as "X 00123", and only the number is kept for
                                // submission. If either is missing, the view keeps its layout
                                // text.
                                if (!TextUtils.isEmpty(changeInfo.getBeneApproverNo()) && !TextUtils
                                    .isEmpty(changeInfo.getBeneApproverName())) {
                                    mBeneApproverView.setText(changeInfo.getBeneApproverName() + " " + changeInfo
                                        .getBeneApproverNo());
                                    mApproverNo = changeInfo.getBeneApproverNo();
                                }
                                if (changeInfo.getFlightList() != null
                                    && changeInfo.getFlightList()
                                    .size() >= 0) {
                                    // Appends to the list; initData runs once from onCreate, so
                                    // the list starts empty.
                                    mFlights.addAll(changeInfo.getFlightList());
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            };
        
        // The callback replaces this loading layout with either the content or the failure layout.
        showLoadingLayout();
        HttpUtils.create(this)
            .setUrl(IUrlUtil.GET_CHANGE_FLIGHT)
            .setExpired(0L)
            .setParams(params)
            .setCallback(callback)
            .execute();
    }
    
    @Override
    public void onDepartureTimeClick(final TextView view, int position) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        final Flight flight = mFlights.get(position);
        String departureTime = "";
        if (TextUtils.isEmpty(flight.getDepartureDate())) {
            departureTime = formatter.format(new Date());
        } else {
            departureTime = flight.getDepartureDate();
        }
        String[] dates;
        // The dash is tried first and the slash is the fallback. A value with neither separator
        // splits into one part, so the length check below sends it to the error toast.
        if ((departureTime.indexOf("-") != -1)) {
            dates = departureTime.split("-");
        } else {
            dates = departureTime.split("/");
        }
        
        // Only a year-month-day triple is accepted; the three parts are parsed as integers to
        // preselect the dialog.
        if (dates != null && dates.length == 3) {
            int year = Integer.parseInt(dates[0]);
            int month = Integer.parseInt(dates[1]);
            int day = Integer.parseInt(dates[2]);
            DateDialog datePicker =
                new DateDialog(AirTicketAlterationActivity.this, DatePicker.YEAR_MONTH_DAY);
            datePicker.setTitleText(R.string.dialog_title_select_departure_new_time);
            datePicker.setSelectedItem(year, month, day);
            datePicker.setSubmitText(R.string.certain);
            datePicker.setCancelText(R.string.cancel);
            datePicker.setLabel("", "", "");
            datePicker.setTextColor(getResources().getColor(R.color.font_color_0),
                getResources().getColor(R.color.font_color_2));
            datePicker
                .setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Picked parts are always joined with "-", whatever separator the original
                        // date used. Storing the date on the Flight is what makes it the
                        // changeDate sent on submit.
                        String departureDate = year + "-" + month + "-" + day;
                        flight.setDepartureDate(departureDate);
                        view.setText(departureDate);
                        view.setHint(departureDate);
                    }
                });
            datePicker.show();
        } else {
            ToastUtils.show(AirTicketAlterationActivity.this, "Time's format error!");
        }
    }
    
    @Override
    public void onTicketSelected(int position, boolean state) {
        // The flag is stored on the Flight, then every flight is recounted. For example, two
        // selected flights give the numbered submit label with "2", and zero selected flights
        // restore the plain label.
        Flight f = mFlights.get(position);
        f.setSelected(state);
        int count = 0;
        for (Flight ff : mFlights) {
            if (ff.isSelected()) {
                count++;
            }
        }
        if (count > 0) {
            mSubmitBtn.setText(getString(R.string.ticket_submit_with_number, String.valueOf(count)));
        } else {
            mSubmitBtn.setText(R.string.ticket_submit);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reason_view:
                // The last entry of this array is treated as the "other" reason, which needs free
                // text.
                final CharSequence[] items = getResources().getTextArray(R.array.ticket_modify_reasons);
                IAlertDialog.Builder builder = new IAlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_title_select_modify_reason)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The chosen text and its index are stored together, so verifyReason
                            // can check both.
                            mModifyReasonView.setText(items[which]);
                            mModifyReasonIndex = which;
                            if (which == items.length - 1) {
                                // 显示“其他”对应的输入框
                                showOtherEditText();
                            } else {
                                hideOtherEditText();
                            }
                        }
                    });
                IAlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.submit_btn:
                submitClick();
                break;
        }
    }
    
    /**
     * The visibility guard stops a second animation when the box is already shown. Measuring the
     * parent with an UNSPECIFIED spec gives the edit box its natural height while it is still
     * hidden. The box then grows from 0 to that height over 300 ms.
     */
    private void showOtherEditText() {
        if (mOtherReasonLayout.getVisibility() != View.VISIBLE) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mOtherReasonLayout.measure(w, h);
            int height = mOtherReasonEdit.getMeasuredHeight();
            ObjectAnimator animator = ObjectAnimator.ofInt(mOtherReasonEdit, "height", 0, height).setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The layout becomes visible at the start of the animation so that the growth
                    // can be seen.
                    mOtherReasonLayout.setVisibility(View.VISIBLE);
                }
                
                @Override
                public void onAnimationEnd(Animator animation) {
                    mOtherReasonEdit.requestFocus();
                    // After the box is shown, it gets focus and the scroll view moves to the top
                    // of the layout; the cancel path does the same.
                    mContentScrollView.scrollTo(0, mOtherReasonLayout.getTop());
                }
                
                @Override
                public void onAnimationCancel(Animator animation) {
                    mOtherReasonLayout.setVisibility(View.VISIBLE);
                    mOtherReasonEdit.requestFocus();
                    mContentScrollView.scrollTo(0, mOtherReasonLayout.getTop());
                }
                
                @Override
                public void onAnimationRepeat(Animator animation) {
                    
                }
            });
            animator.start();
        }
    }
    
    private void hideOtherEditText() {
        if (mOtherReasonLayout.getVisibility() != View.GONE) {
            // The current height is captured before shrinking to 0. It is restored once the layout
            // is gone, so the box is not left at zero height when it is shown again.
            final int height = mOtherReasonEdit.getHeight();
            ObjectAnimator animator = ObjectAnimator.ofInt(mOtherReasonEdit, "height", height, 0).setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }
                
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The layout is hidden only when the animation ends or is cancelled, so it
                    // still counts as visible while it shrinks.
                    mOtherReasonLayout.setVisibility(View.GONE);
                    mOtherReasonEdit.setHeight(height);
                }
                
                @Override
                public void onAnimationCancel(Animator animation) {
                    mOtherReasonLayout.setVisibility(View.GONE);
                    mOtherReasonEdit.setHeight(height);
                }
                
                @Override
                public void onAnimationRepeat(Animator animation) {
                    
                }
            });
            animator.start();
        }
    }
    
    private void updateOtherReasonTextNumberFlag() {
        // Counts characters currently in the box, not bytes.
        int curLength = mOtherReasonEdit.length();
        mOtherReasonFlagView.setText(curLength + "/" + REASON_INPUT_MAX_LENGTH);
    }
    
    /**
     * The checks run in this order: tickets, ticket code, reason, approver. Because &&
     * short-circuits, only the first failing check shows its toast.
     */
    private void submitClick() {
        if (verifyAirTickets() && verifyAirTicketCode() && verifyReason() && verifyBeneApprover()) {
            String airticket = mAirTicketCodeEdit.getText().toString();
            List<Flight> selectedFlights = getSelectedTickets();
            String changeReason = mModifyReasonView.getText().toString();
            // The choice is made by the layout's visibility, not by mModifyReasonIndex: when the
            // box is shown, its typed text replaces the chosen reason label.
            if (mOtherReasonLayout.getVisibility() == View.VISIBLE) {
                changeReason = mOtherReasonEdit.getText().toString();
            }
            RequestParams params = new RequestParams();
            params.add("airCode", mAirNo);
            // Sent as fixed values on every submission.
            params.add("changeCode", ""); // 机票变更号
            params.add("submitFlag", "0");
            params.add("flightCode", airticket); // 机票系统编号
            params.add("changeReason", changeReason);
            params.add("beneApproverNo", mApproverNo); // 受益人直线主管工号
            // Each selected flight becomes an object with "id" and "changeDate", where changeDate
            // is the date loaded or picked in the dialog.
            JSONArray array = new JSONArray();
            for (Flight f : selectedFlights) {
                JSONObject o = new JSONObject();
                try {
                    o.put("id", f.getId());
                    o.put("changeDate", f.getDepartureDate());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(o);
            }
            params.add("flightList", array);
            
            JSONCallback callback = new JSONCallback() {
                @Override
                public void onResponse(int statusCode, String msg, JSONObject response) {
                    // The progress dialog is dismissed first, so it closes on every outcome.
                    dismissProgressDialog();
                    
                    if (statusCode == 0) {
                        // The same "100" success code as the load request. The returned changeCode
                        // is passed to the success page together with the application number.
                        if ("100".equalsIgnoreCase(response.optString("returnCode"))) {
                            // 这里成功跳转到提交成功页
                            String returnActuralCode = response.optString("changeCode");
                            Log.w(TAG, "statusCode:" + response.optString("returnCode") + ";msg:" + response
                                .optString("returnMessage") + "; changeCode:" + returnActuralCode);
                            Intent intent = AirTicketSuccessActivity.newIntent(AirTicketAlterationActivity.this, mAirNo, returnActuralCode);
                            startActivity(intent);
                            // Finishing removes this form, so back navigation from the success
                            // page does not return to it.
                            finish();
                        } else {
                            showErrorDialog(response.optString("returnCode"), response.optString("returnMessage"));
                        }
                    } else {
                        showErrorDialog(String.valueOf(statusCode), msg);
                    }
                }
            };
            // Shown before the request starts; the callback dismisses it.
            showProgressDialog();
            HttpUtils.create(this).setUrl(IUrlUtil.SUBMIT_CHANGE_TICKET).setMethod(HttpRequest.Method.POST).setParams(params)
                .setCallback(callback).execute();
        }
    }
    
    /**
     * On an empty code, the check focuses the field and opens the keyboard so the user can type
     * straight away.
     */
    private boolean verifyAirTicketCode() {
        boolean isVerified = true;
        String airCode = mAirTicketCodeEdit.getText().toString();
        if (TextUtils.isEmpty(airCode)) {
            ToastUtils.show(this, R.string.error_air_ticket_number_is_empty);
            mAirTicketCodeEdit.requestFocus();
            isVerified = false;
            showInputMethod(mAirTicketCodeEdit);
        }
        return isVerified;
    }
    
    private boolean verifyAirTickets() {
        List<Flight> selectedFlights = getSelectedTickets();
        // getSelectedTickets always returns a new list, so in practice only the size check decides
        // the result.
        if (selectedFlights == null || selectedFlights.size() == 0) {
            ToastUtils.show(this, R.string.error_air_ticket_not_selected);
            return false;
        } else {
            return true;
        }
    }
    
    private boolean verifyReason() {
        // Fails when no reason has been picked, or when the reason view's text is empty.
        if (mModifyReasonIndex == -1 || TextUtils.isEmpty(mModifyReasonView.getText())) {
            ToastUtils.show(this, R.string.error_ticker_modify_reason_not_selected);
            return false;
        }
        CharSequence[] reasons = getResources().getTextArray(R.array.ticket_modify_reasons);
        
        // Only the last, "other", reason requires text in the free-text box; it then focuses the
        // box and opens the keyboard.
        if (mModifyReasonIndex == reasons.length - 1 && TextUtils.isEmpty(mOtherReasonEdit.getText())) {
            ToastUtils.show(this, R.string.error_other_reason_is_empty);
            mOtherReasonEdit.requestFocus();
            showInputMethod(mOtherReasonEdit);
            return false;
        }
        return true;
    }
    
    private boolean verifyBeneApprover() {
        boolean isVerified = true;
        // The approver text comes only from the load response, or from the layout when the
        // response lacked it.
        if (TextUtils.isEmpty(mBeneApproverView.getText())) {
            ToastUtils.show(this, R.string.error_bene_approver_is_empty);
            isVerified = false;
        }
        return isVerified;
        
    }
    
    /**
     * 获取选中的机票
     * 
     * @return 选中的机票列表
     */
    private List<Flight> getSelectedTickets() {
        // A new list is built on every call; it holds the same Flight objects in display order, so
        // edits to them affect mFlights.
        List<Flight> selectedTicket = new ArrayList<>();
        for (Flight f : mFlights) {
            if (f.isSelected()) {
                selectedTicket.add(f);
            }
        }
        return selectedTicket;
    }
}
