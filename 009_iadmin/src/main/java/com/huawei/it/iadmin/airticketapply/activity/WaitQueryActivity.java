/*
 * Screen for confirming a pending air ticket change. It is opened through newIntent with an air
 * number and a change code, and it finishes at once if either is empty. It loads the change by its
 * code and fills in the expenses, reason, feedback and a flight list, moving between the loading,
 * content and load-fail layouts. The user picks an idea from a dialog, and the last option reveals
 * a reject-reason field. Submit checks the input, then posts the code, an approve flag, a remark
 * and the employee number. On success it opens the success screen, sets RESULT_CLOSE and finishes.
 */
package com.huawei.it.iadmin.airticketapply.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.adapter.AirTicketWaitQueryAdapter;
import com.huawei.it.iadmin.airticketapply.bean.AirTicketWaitQuery;
import com.huawei.it.iadmin.airticketapply.bean.AirTicketWaitQueryFlightList;
import com.huawei.it.iadmin.airticketapply.util.ActivityCollector;
import com.huawei.it.iadmin.airticketapply.util.IUrlUtil;
import com.huawei.it.iadmin.airticketapply.util.ToastUtils;
import com.huawei.it.iadmin.airticketapply.vo.WaitQueryVo;
import com.huawei.it.iadmin.airticketapply.widget.IAlertDialog;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.StringUtils;
import com.huawei.it.iadmin.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WaitQueryActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = WaitQueryActivity.class.getSimpleName();

    /**
     * Intent extra keys written by newIntent and read back in onCreate.
     */
    private static final String EXTRAS_CHANGE_CODE = "extras_change_code";
    private static final String EXTRAS_AIR_NO = "extras_air_no";
    // Approve flag sent for each idea option, by its index
    private static final String[] CONFIRM_IDREA_CODE = new String[]{"Y", "N"};

    /**
     * The same list instance is given to the adapter in initView. Items appended here show up
     * after notifyDataSetChanged.
     */
    private List<AirTicketWaitQueryFlightList> mFlights = new ArrayList<>();

    private AirTicketWaitQueryAdapter mAdapter;
    private String mChangeCode;
    private String mAirNo;
    private TextView mTicketExpensesView;
    private TextView mTicketChangeReasonView;
    private TextView mTicketCommissionerFeedBackView;
    private NoScrollListView mFlightListView;
    private TextView mIdeaView;
    private EditText mRejectEdit;
    private LinearLayout mRejectLayout;
    private Button mSubmitBtn;
    /**
     * -1 until an idea is picked. It is set together with mIdeaView's text, which is what
     * verifyIdea checks before this value is used as an index.
     */
    private int mSelectedIdeaIndex = -1;

    public static Intent newIntent(Context context, String airNo, String changeCode){
        Intent intent = new Intent(context, WaitQueryActivity.class);
        intent.putExtra(EXTRAS_AIR_NO, airNo);
        intent.putExtra(EXTRAS_CHANGE_CODE, changeCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_query);
        ActivityCollector.addActivity(this);

        mChangeCode = getIntent().getStringExtra(EXTRAS_CHANGE_CODE);
        mAirNo = getIntent().getStringExtra(EXTRAS_AIR_NO);
        // The return keeps initView and getNetData from running on a screen that is already
        // finishing.
        if(TextUtils.isEmpty(mChangeCode) || TextUtils.isEmpty(mAirNo)){
            ToastUtils.show(this, "ChangeCode or AirNo is empty");
            finish();
            return;
        }

        initView();
        getNetData();
    }

    private void initView() {
        setTitleText(R.string.ticket_wait_query_title);
        setTitleBackButtonEnable(true);
        mTicketExpensesView = (TextView) findViewById(R.id.ticket_expenses_tv);
        mTicketChangeReasonView = (TextView) findViewById(R.id.ticket_change_cause_tv);
        mTicketCommissionerFeedBackView = (TextView) findViewById(R.id.ticket_commissioner_feedback_tv);
        mIdeaView = (TextView) findViewById(R.id.ticket_idea_tv);
        mIdeaView.setOnClickListener(this);
        mRejectLayout = (LinearLayout) findViewById(R.id.ticket_reject_layout);
        mRejectLayout.setVisibility(View.GONE);
        mRejectEdit = (EditText) findViewById(R.id.ticket_reject_cause_edit);
        mSubmitBtn = (Button) findViewById(R.id.ticket_submit_btn);
        mSubmitBtn.setOnClickListener(this);

        mFlightListView = (NoScrollListView) findViewById(R.id.ticket_wait_query_lv);
        mAdapter = new AirTicketWaitQueryAdapter(this, mFlights);
        mFlightListView.setAdapter(mAdapter);
    }

    private void getNetData() {
        RequestParams params = new RequestParams().add("changeCode", mChangeCode);
        // The loading layout stays up until the callback picks the content or load-fail layout.
        showLoadingLayout();
        HttpUtils.create(this).setUrl(IUrlUtil.GET_TICKET_WAIT_QUERY).setExpired(0L).setParams(params)
                .setCallback(new ObjectCallback<WaitQueryVo>() {

                    @Override
                    public void onResponse(int errorCode, String reason, WaitQueryVo waitQueryVo) {
                        // A non-zero errorCode is shown with its reason. A returnCode other than
                        // "100" shows the server's own code and message. Only "100" with a
                        // non-null changeInfo reaches the content layout.
                        if(errorCode != 0){
                            showLoadFailLayout();
                            showErrorDialog(String.valueOf(errorCode), reason);
                        }else if(!"100".equalsIgnoreCase(waitQueryVo.returnCode)){
                            showLoadFailLayout();
                            showErrorDialog(waitQueryVo.returnCode, waitQueryVo.returnMessage);
                        }else {
                            AirTicketWaitQuery airTicketChange = waitQueryVo.changeInfo;
                            if(airTicketChange != null){
                                showContentLayout();
                                // For example, amount "1200" and currency "CNY" give "1200 CNY".
                                String expenses = StringUtils.getNullToString(airTicketChange.amount) + " "
                                        + StringUtils.getNullToString(airTicketChange.currency);
                                mTicketExpensesView.setText(expenses);
                                mTicketChangeReasonView.setText(StringUtils.getNullToString(airTicketChange.changeReason));
                                mTicketCommissionerFeedBackView.setText(StringUtils.getNullToString(airTicketChange.remark));
                                // Flights are appended to the existing list rather than replacing
                                // it, and only when the response has at least one.
                                if(airTicketChange.changeFlightList != null && !airTicketChange.changeFlightList.isEmpty()){
                                    mFlights.addAll(airTicketChange.changeFlightList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }else {
                                showLoadFailLayout();
                            }
                        }
                    }
                }).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ticket_idea_tv:
                showIdeaOptions();
                break;
            case R.id.ticket_submit_btn:
                submitChangeConfirmClick();
                break;
            default:break;
        }
    }

    private void showIdeaOptions(){
        final CharSequence[] ideas = getResources().getTextArray(R.array.ticket_change_confirm_ideas);
        IAlertDialog.Builder builder = new IAlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_select_idea)
                .setItems(ideas, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The chosen index is kept so submit can map it to an approve flag.
                        mIdeaView.setText(ideas[which]);
                        mSelectedIdeaIndex = which;
                        // Only the last option opens the reject field. Every other choice hides
                        // it, which also leaves the remark empty on submit.
                        if(which == ideas.length - 1){
                            showRejectEdit();
                        }else {
                            hideRejectEdit();
                        }
                    }
                });
        IAlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showRejectEdit(){
        mRejectLayout.setVisibility(View.VISIBLE);
        mRejectEdit.requestFocus();
    }

    private void hideRejectEdit(){
        mRejectLayout.setVisibility(View.GONE);
    }

    private void submitChangeConfirmClick(){
        if(!verifyIdea()){
            return;
        }

        // Index 0 maps to "Y" and index 1 to "N".
        final String approveFlag = CONFIRM_IDREA_CODE[mSelectedIdeaIndex];
        String remark = "";
        // A remark is sent only while the reject field is visible. Otherwise "" is sent.
        if(mRejectLayout.getVisibility() == View.VISIBLE){
            remark = mRejectEdit.getText().toString().trim();
        }

        RequestParams params = new RequestParams();
        params.add("changeCode", mChangeCode);
        params.add("approveFlag", approveFlag);
        params.add("remark", remark);
        params.add("empNo", IPreferences.getJobNumber());

        HttpUtils.create(this).setUrl(IUrlUtil.SUBMIT_TICKET_CHANGE_CONFIRM).setMethod(HttpRequest.Method.POST)
                .setParams(params).setCallback(new JSONCallback() {

            @Override
            public void onResponse(int errorCode, String reason, JSONObject jsonObject) {
                // Called first on every response; with no dialog shown it does nothing.
                dismissProgressDialog();
                if(errorCode != 0){
                    showErrorDialog(String.valueOf(errorCode), reason);
                }else if(!"100".equalsIgnoreCase(jsonObject.optString("returnCode"))){
                    showErrorDialog(jsonObject.optString("returnCode"), jsonObject.optString("returnMessage"));
                }else {
                    // On success it opens the success screen, reports RESULT_CLOSE to the caller
                    // and closes this screen.
                    Intent intent = AirTicketSuccessActivity.newIntent(WaitQueryActivity.this, mAirNo, mChangeCode);
                    startActivity(intent);
                    setResult(RESULT_CLOSE);
                    finish();
                }
            }
        }).execute();
    }

    private boolean verifyIdea() {
        // Empty idea text means no option has been picked yet.
        if(TextUtils.isEmpty(mIdeaView.getText())){
            ToastUtils.show(this, R.string.error_confirm_idea_is_empty);
            return false;
        }
        // When the reject field is shown, a blank reason stops the submit and moves focus to the
        // field.
        if(mRejectLayout.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(mRejectEdit.getText().toString().trim())){
            ToastUtils.show(this, R.string.error_reject_idea_is_empty);
            mRejectEdit.requestFocus();
            return false;
        }
        return true;
    }
}
