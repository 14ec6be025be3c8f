/*
 * Reworks an air-ticket change request that was rejected. On create, it reads changeCode and airNo
 * from the launching intent and fetches the rejected request. It then fills the flight list, the
 * approver and the reason from the response. Adapter callbacks record which tickets are selected
 * and the new date for each, and the reason dialog can reveal an animated free-text box. Submit
 * validates everything and POSTs the selected flights, while close asks for confirmation and posts
 * a close request. Both requests end in parseResult, which on success notifies local receivers,
 * opens the success screen and finishes this one.
 */
package com.huawei.it.iadmin.airticketapply.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.huawei.it.iadmin.airticketapply.adapter.AirTicketRejectedChangeAdapter;
import com.huawei.it.iadmin.airticketapply.bean.AirTicketChangAndRefundSolutionInfo;
import com.huawei.it.iadmin.airticketapply.util.ActivityCollector;
import com.huawei.it.iadmin.airticketapply.util.IUrlUtil;
import com.huawei.it.iadmin.airticketapply.util.TAUtility;
import com.huawei.it.iadmin.airticketapply.util.ToastUtils;
import com.huawei.it.iadmin.airticketapply.vo.RejectChangeSolutionVo;
import com.huawei.it.iadmin.airticketapply.vo.RejectedChangeInfo;
import com.huawei.it.iadmin.airticketapply.widget.IAlertDialog;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机票变更被驳回后的处理页面
 */
public class AirTicketRejectedChangeActivity extends BaseActivity
        implements AirTicketRejectedChangeAdapter.OnDepartureTimeClickListener, AirTicketRejectedChangeAdapter.OnTicketSelectedListener {
    /**
     * Request id passed to TAUtility.showDialog and matched again in processDialogOK, so only this
     * confirmation leads to closing the request.
     */
    private static final int SHOW_CLOSE_RESCHEDULING_DIALOG = 101;
    /**
     * Used only as the denominator of the character counter built in updateOtherReasonTextNumber.
     */
    private static final int REASON_INPUT_MAX_LENGTH = 1000;
    /**
     * Shared by reference with the adapter and filled once from the server response. The callbacks
     * edit each entry's selected and changeDate fields in place, and submitClick reads them
     * straight from this list.
     */
    private ArrayList<AirTicketChangAndRefundSolutionInfo> data = new ArrayList<AirTicketChangAndRefundSolutionInfo>();
    private NoScrollListView listView;
    private AirTicketRejectedChangeAdapter adapter;
    private ScrollView mContentScrollView;
    private LinearLayout mOtherReasonLayout;
    private EditText mOtherReasonEdit;
    private String airNo;
    private String changeCode;
    /**
     * Index into ticket_modify_reasons of the reason last picked in the dialog; -1 means none was
     * picked or validation reset it. The last index marks the free-text case checked in
     * submitClick.
     */
    private int mModifyReasonIndex = -1;


    /**
     * 被驳回的变更申请信息
     */
    private RejectedChangeInfo changeInfo;


    /**
     * initViews must run before the request, because it reads changeCode from the intent and
     * creates the adapter that the response callback notifies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_ticket_alteration);
        ActivityCollector.addActivity(this);
        setTitleBackButtonEnable(true);

        initViews();

        getRejectChangeSolutionInfo();
    }

    private void initViews() {
        // Without an intent, changeCode and airNo stay null, and the fetch and later requests go
        // out with those nulls.
        final Intent it = this.getIntent();
        if (it != null) {
            changeCode = it.getStringExtra("changeCode");
            airNo = it.getStringExtra("airNo");
        }
        // Views here are addressed by string keys through helpers this class inherits. The
        // rejected flow hides the ticket-number row and shows the close button.
        setVisibility("airTicketNumberView", View.GONE);
        setVisibility("closeBtn", View.VISIBLE);

        setTitleText(R.string.ticket_change);
        setTitleBackButtonEnable(true);

        mContentScrollView = (ScrollView) findViewById(R.id.content_scroll_view);

        mOtherReasonLayout = (LinearLayout) findViewById(R.id.other_reason_layout);
        mOtherReasonEdit = (EditText) findViewById(R.id.other_reason_edit);
        // Refreshes the counter on every edit, deletions included, so the label always matches the
        // current length.
        mOtherReasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateOtherReasonTextNumber();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView = (NoScrollListView) findViewById(R.id.air_ticket_list_view);
        // The adapter holds this same list instance, so a later addAll followed by
        // notifyDataSetChanged is enough to show the rows.
        adapter = new AirTicketRejectedChangeAdapter(this, data);
        adapter.setOnDepartureTimeClickListener(this);
        adapter.setOnTicketSelectedListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Copies the entries whose selected flag is set, keeping list order; it returns an empty list,
     * not null, when nothing is selected.
     */
    private ArrayList<AirTicketChangAndRefundSolutionInfo> getSelectedTickets() {
        ArrayList<AirTicketChangAndRefundSolutionInfo> selectedTickets = new ArrayList<AirTicketChangAndRefundSolutionInfo>();
        for (AirTicketChangAndRefundSolutionInfo ticket : data) {
            if (ticket.selected) {
                selectedTickets.add(ticket);
            }
        }
        return selectedTickets;
    }

    /**
     * Seeds a year-month-day dialog from the flight's changeDate, or from today formatted as
     * yyyy-MM-dd when that is empty. The tapped row view is captured so the picked date can be
     * written back to it.
     */
    @Override
    public void onDepartureTimeClick(final TextView view, int position) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final AirTicketChangAndRefundSolutionInfo flight = data.get(position);

        String oldDate;
        if (TextUtils.isEmpty(flight.changeDate)) {
            oldDate = dateFormat.format(new Date());
        } else {
            oldDate = flight.changeDate;
        }

        String[] oldDateArr;
        // A value containing no dash is split on "/" instead, so both separator styles are
        // accepted.
        if (oldDate.indexOf("-") != -1) {
            oldDateArr = oldDate.split("-");
        } else {
            oldDateArr = oldDate.split("/");
        }
        // Exactly three parts are required, parsed as year, month and day; any other shape only
        // shows the format-error toast.
        if (oldDateArr != null && oldDateArr.length == 3) {
            int year = Integer.parseInt(oldDateArr[0]);
            int month = Integer.parseInt(oldDateArr[1]);
            int day = Integer.parseInt(oldDateArr[2]);
            DateDialog datePicker = new DateDialog(this, DatePicker.YEAR_MONTH_DAY);
            datePicker.setTitleText(R.string.title_select_new_setout_date);
            datePicker.setSelectedItem(year, month, day);
            datePicker.setSubmitText(R.string.certain);
            datePicker.setCancelText(R.string.cancel);
            datePicker.setLabel("", "", "");
            datePicker.setTextColor(getResources().getColor(
                    R.color.font_color_0), getResources().getColor(
                    R.color.font_color_2));
            datePicker
                    .setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                        @Override
                        public void onDatePicked(String year, String month,
                                                 String day) {

                            // The picker's parts are joined with dashes. The result is stored on
                            // the flight entry, which submitClick sends, and is shown as both text
                            // and hint on the tapped row.
                            String newDate = year + "-" + month + "-" + day;
                            flight.changeDate = newDate;

                            view.setText(newDate);
                            view.setHint(newDate);

                        }
                    });

            datePicker.show();
        } else {
            ToastUtils.show(this, "Time's format error!");

        }
    }

    /**
     * Stores the flag on the shared entry, then recounts all entries instead of adjusting a
     * running total. With two tickets checked, the button shows the numbered label with "2"; with
     * none, it falls back to the plain submit label.
     */
    @Override
    public void onTicketSelected(final int position, boolean isSelected) {
        final AirTicketChangAndRefundSolutionInfo ticket = data.get(position);
        ticket.selected = isSelected;
        int i = 0;
        for (AirTicketChangAndRefundSolutionInfo t : data) {
            if (t.selected) {
                i++;
            }
        }
        if (i > 0) {
            setEText(this, "submit_btn",
                    getString(R.string.ticket_submit_with_number, String.valueOf(i)));
        } else {
            setEText(this, "submit_btn", getString(R.string.ticket_submit));
        }
    }

    /**
     * Click handler that lists ticket_modify_reasons. Picking one writes its text into reason_view
     * and records its index for the free-text check at submit time.
     */
    public void rescheduledReason(View view) {
        CharSequence[] items = getResources().getTextArray(R.array.ticket_modify_reasons);
        final CharSequence[] finalItems = items;
        IAlertDialog.Builder builder = new IAlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_select_modify_reason);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setEText(instance,
                        "reason_view", finalItems[which]);
                mModifyReasonIndex = which;
                // With five reasons, for example, which == 4 reveals the free-text box and any
                // lower index collapses it.
                if (which == finalItems.length - 1) {//最后一项是"其他"
                    showOtherEditText();
                } else {
                    hideOtherEditText();
                }

            }
        });
        IAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns early when the box is already gone, so a repeated pick doesn't replay the animation.
     * It shrinks the edit's height to 0 over 300 ms.
     */
    private void hideOtherEditText() {
        if (mOtherReasonLayout.getVisibility() == View.GONE) {
            return;
        }
        final int sourceHeight = mOtherReasonEdit.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofInt(mOtherReasonEdit, "height", sourceHeight, 0).setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restoring the original height after hiding lets a later showOtherEditText
                // measure the full size again. Cancel does the same, so the box is never left at a
                // partial height.
                mOtherReasonLayout.setVisibility(View.GONE);
                mOtherReasonEdit.setHeight(sourceHeight);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mOtherReasonLayout.setVisibility(View.GONE);
                mOtherReasonEdit.setHeight(sourceHeight);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Twelve characters, for example, give the text "12/1000".
     */
    private void updateOtherReasonTextNumber() {
        int curLength = mOtherReasonEdit.length();
        String txt = "" + curLength + "/" + REASON_INPUT_MAX_LENGTH;
        setEText(this, "text_number_flag_view", txt);
    }

    /**
     * 关闭当前被驳回的改签申请
     */
    public void close(View view) {
        // The confirmation's OK comes back through processDialogOK with this flag.
        TAUtility.showDialog(this, SHOW_CLOSE_RESCHEDULING_DIALOG, "", "", "");
    }

    @Override
    public void processDialogOK(int flag, Object parm) {
        // Other flags are handled only by the superclass; parm is cast to Dialog only for the
        // close flag.
        super.processDialogOK(flag, parm);
        if (flag == SHOW_CLOSE_RESCHEDULING_DIALOG) {
            // The close request is started first, and the confirmation dialog is dismissed in the
            // same call.
            closeRejectChangeSolution();
            ((Dialog) parm).dismiss();
        }
    }

    /**
     * 关闭被驳回的改签申请
     */
    private void closeRejectChangeSolution() {
        // Sends the changeCode and the current job number. Transport code 0 goes to parseResult
        // with changeTitle true; otherwise the progress is hidden here and the transport error is
        // shown.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.add("changeCode", changeCode);
        params.add("empNo", IPreferences.getJobNumber());
        HttpUtils.create(this).setUrl(IUrlUtil.CLOSE_REJECT_CHANGE_SOLUTION)
                .setParams(params).setCallback(new JSONCallback() {
            @Override
            public void onResponse(int code, String error, JSONObject response) {
                if (code == 0) {
                    parseResult(response, response.optString("returnCode"),
                            response.optString("returnMessage"), true);
                } else {
                    dismissProgressDialog();
                    showErrorDialog(String.valueOf(code), error);
                }
            }
        }).execute();
    }

    /**
     * Shared by close (changeTitle true) and submit (false), and hides the progress dialog in both
     * branches. Success needs a non-null response with returnCode "100" and returnMessage
     * "success", compared ignoring case; anything else shows those two values in an error dialog.
     */
    private void parseResult(JSONObject response, String code, String msg, boolean changeTitle) {
        dismissProgressDialog();
        if (response != null && !TextUtils.isEmpty(code) && code.equalsIgnoreCase("100")
                && !TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("success")) {
            Intent intent = new Intent("closed_request_receiver_action");
            // Notifies any local receiver registered for "closed_request_receiver_action" before
            // leaving this screen.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            // This local shadows the field: the success screen gets the changeCode returned by the
            // server, not the one that was sent.
            String changeCode = response.optString("changeCode");
            Intent it = AirTicketSuccessActivity.newIntent(instance, airNo, changeCode);
            it.putExtra("changeTitle", changeTitle);
            it.putExtra("rejectedChange", true);
            startActivity(it);
            // Finishing removes this screen, so Back from the success screen won't come back to
            // the rejected form.
            finish();
        } else {
            showErrorDialog(code, msg);
        }
    }

    /**
     * 提交变更申请
     */
    public void submit(View view) {
        // Click entry point only; all checks and the request live in submitClick.
        submitClick();
    }

    /**
     * 从服务器请求一个被驳回的改签申请详细信息
     */
    private void getRejectChangeSolutionInfo() {
        // Sends only changeCode. The loading layout stays until the callback switches to content
        // or to the failure layout.
        RequestParams params = new RequestParams();
        params.add("changeCode", changeCode);
        showLoadingLayout();
        HttpUtils.create(this).setUrl(IUrlUtil.GET_REJECT_CHANGESOLUTION_INFO)
                .setParams(params).setExpired(0).setCallback(new ObjectCallback<RejectChangeSolutionVo>() {
            @Override
            public void onResponse(int code, String error,
                                   RejectChangeSolutionVo rejectChangeSolutionVo) {
                // Success needs transport code 0, a parsed object and returnCode "100" ignoring
                // case.
                if (code == 0 && rejectChangeSolutionVo != null && "100".equalsIgnoreCase(rejectChangeSolutionVo.returnCode)) {
                    showContentLayout();
                    changeInfo = rejectChangeSolutionVo.changeInfo;
                    if (changeInfo.changeFlightList != null && changeInfo.changeFlightList.size() >= 0) {
                        // Appends rather than replaces; this runs once from onCreate, so the list
                        // starts empty.
                        data.addAll(changeInfo.changeFlightList);
                        adapter.notifyDataSetChanged();
                    }


                    // The approver is shown as "name number" only when both are present.
                    // submitClick still sends changeInfo.approverNo and only checks that this text
                    // is non-empty.
                    if (!TextUtils.isEmpty(changeInfo.approverNo) &&
                            !TextUtils.isEmpty(changeInfo.approverName)) {
                        setEText(instance, "bene_approve_view", changeInfo.approverName + " " + changeInfo.approverNo);
                    }

                    if (!TextUtils.isEmpty(changeInfo.changeReason)) {
                        // A prefilled reason leaves mModifyReasonIndex at -1, so the free-text
                        // requirement applies only after the user picks the last reason in the
                        // dialog.
                        setEText(instance, "reason_view", changeInfo.changeReason);

                    }
                } else {
                    // Shows the server's returnCode and returnMessage when a body was parsed,
                    // otherwise the transport code and error text.
                    showErrorDialog(code == 0 && rejectChangeSolutionVo != null ? rejectChangeSolutionVo.returnCode : String.valueOf(code),
                            (code == 0 && rejectChangeSolutionVo != null ? rejectChangeSolutionVo.returnMessage : error));
                    showLoadFailLayout();
                }
            }
        }).execute();
    }

    /**
     * Returns early if the box is already visible. Measuring with UNSPECIFIED specs yields the
     * edit's natural height even while the layout is gone. The height then animates from 0 to that
     * value over 300 ms.
     */
    private void showOtherEditText() {
        if (mOtherReasonLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        int measureWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mOtherReasonLayout.measure(measureWidth, measureHeight);
        final int targetHeight = mOtherReasonEdit.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofInt(mOtherReasonEdit, "height", 0, targetHeight).setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at start so the growth is seen. At the end, or on cancel, the edit
                // takes focus and the scroll view jumps to the box's top.
                mOtherReasonLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mOtherReasonEdit.requestFocus();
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

    /**
     * 检查以及提交各项信息
     */
    private void submitClick() {
        // Checks run in this order: at least one ticket, a date on each selected ticket, a chosen
        // reason, text when the reason is the last one, and approver text. The first failure shows
        // a toast and returns before any request is made.
        ArrayList<AirTicketChangAndRefundSolutionInfo> selectedTickets = getSelectedTickets();
        if (selectedTickets == null || selectedTickets.size() == 0) {
            ToastUtils.show(this, R.string.error_air_ticket_not_selected);
            return;
        }
        //检查选中的机票是否填写了新的乘机日期
        Iterator<AirTicketChangAndRefundSolutionInfo> iterator = selectedTickets.iterator();
        while (iterator.hasNext()) {
            AirTicketChangAndRefundSolutionInfo ticket = iterator.next();
            if (ticket.selected) {
                if (TextUtils.isEmpty(ticket.changeDate)) {
                    ToastUtils.show(this, R.string.hint_air_add_new_setout_date);
                    return;
                }
            }
        }
        //检查是否填写了改签原因
        String changeReason = getEText(this, "reason_view");
        // If reason_view still shows the placeholder string, no reason counts as chosen, and the
        // index is reset as well.
        if (TextUtils.isEmpty(changeReason) ||
                changeReason.equalsIgnoreCase(getString(R.string.hint_choice_alter_date_reason))) {
            ToastUtils.show(this, R.string.error_ticker_modify_reason_not_selected);
            mModifyReasonIndex = -1;
            return;
        }

        CharSequence[] reasons = getResources().getTextArray(R.array.ticket_modify_reasons);
        // Required only when the picked index is the last entry; focus and the keyboard are moved
        // to the box.
        if (mModifyReasonIndex == reasons.length - 1 && TextUtils.isEmpty(mOtherReasonEdit.getText())) {
            ToastUtils.show(this, R.string.error_other_reason_is_empty);
            mOtherReasonEdit.requestFocus();
            showInputMethod(mOtherReasonEdit);
            return;
        }

        if (TextUtils.isEmpty(getEText(this, "bene_approve_view"))) {
            ToastUtils.show(this, R.string.error_bene_approver_is_empty);
            return;
        }
        // While the free-text box is showing, its text replaces the reason label that gets sent.
        if (mOtherReasonLayout.getVisibility() == View.VISIBLE) {
            changeReason = mOtherReasonEdit.getText().toString();
        }


        RequestParams params = new RequestParams();
        params.add("airCode", airNo);
        params.add("empNo", IPreferences.getJobNumber());
        // Uses the changeCode from the fetched changeInfo rather than the intent extra.
        params.add("changeCode", changeInfo.changeCode);
        params.add("submitFlag", "1");
        params.add("flightCode", getEText(this, "air_ticket_code_edit"));  //机票号
        params.add("changeReason", changeReason); //改签原因
        params.add("beneApproverNo", changeInfo.approverNo);
        JSONArray flightArray = new JSONArray();

        // Each selected flight becomes an object holding id and changeDate; a JSONException drops
        // only that flight from flightArray.
        for (AirTicketChangAndRefundSolutionInfo flight : selectedTickets) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", flight.id);
                jsonObject.put("changeDate", flight.changeDate);
                flightArray.put(jsonObject);
            } catch (JSONException ignore) {
            }
        }
        params.add("flightList", flightArray);

        // The request is POSTed, and a transport code of 0 is handed to parseResult with
        // changeTitle false.
        showProgressDialog();
        HttpUtils.create(this).setUrl(IUrlUtil.SUBMIT_CHANGE_TICKET)
                .setMethod(HttpRequest.Method.POST).setParams(params)
                .setCallback(new JSONCallback() {
                    @Override
                    public void onResponse(int code, String error, JSONObject response) {
                        if (code == 0) {
                            parseResult(response, response.optString("returnCode"),
                                    response.optString("returnMessage"), false);
                        } else {
                            dismissProgressDialog();
                            showErrorDialog(String.valueOf(code), error);
                        }
                    }
                }).execute();
    }


}
