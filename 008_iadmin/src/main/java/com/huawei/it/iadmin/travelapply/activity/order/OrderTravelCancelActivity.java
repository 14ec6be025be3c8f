/*
 * Lets the user enter a reason and cancel the travel request whose trNo came in the launching
 * intent. A successful POST posts 120 to MyHandler. Any failure posts 110, which starts a second
 * request for the failure reason, and that request ends in 122 (show the reason) or 123 (show a
 * generic failure toast). On success the activity broadcasts the cancel action with trNo so the
 * order list marks that row, opens the request's detail through the travel service, and finishes.
 * A progress dialog is shown before each request, and MyHandler dismisses it when any result
 * arrives.
 */
package com.huawei.it.iadmin.travelapply.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.midl.ITravelService;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.activity.BaseBizActivity;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.travelapply.utils.TAUtility;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OrderTravelCancelActivity extends BaseBizActivity {

    private String trNo;

    private EditText travelCancel;

    private TextView travelCancelTextNum;

    private TextView trCancelHintEn;

    private Button trCancelOk;

    private MyHandler myHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created before any request can start, because both network callbacks post
        // to it.
        myHandler = new MyHandler(this);
        setContentView(R.layout.travel_cancel_order);
        // Registers this activity with the plugin app, which clearAllData(true) later relies on
        // when the flow ends.
        TravelPluginApp.getInstance().addActivity(this, false);
        initView();
        initData();
    }

    private void initView() {
        setTitle(getString(R.string.tr_cancel_cause));
        travelCancel = (EditText) findViewById(R.id.travel_cancel_et);
        travelCancelTextNum = (TextView) findViewById(R.id.travel_cancel_text_num);
        trCancelHintEn = (TextView) findViewById(R.id.tr_cancel_hint_en);
        trCancelOk = (Button) findViewById(R.id.tr_cancel_ok);
        travelCancel.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the typed length against 500; for example, 12 characters
                // display "12/500".
                travelCancelTextNum.setText(s.length() + "/500");
                // The hint is shown only while the reason box is empty.
                if (s.length() > 0) {
                    trCancelHintEn.setVisibility(View.GONE);
                } else {
                    trCancelHintEn.setVisibility(View.VISIBLE);
                }
            }
        });
        trCancelOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The network check comes first; with no network, or with an empty reason, no
                // request is sent and only a toast appears.
                if (!IUtility.isNetworkAvailable(OrderTravelCancelActivity.this)) {
                    ToastUtil.showMessage(OrderTravelCancelActivity.this, getString(R.string.lbl_netWorkError),
                            Toast.LENGTH_SHORT);
                } else {
                    if (!TextUtils.isEmpty(travelCancel.getText())) {
                        trCancelNet();
                    } else {
                        Toast.makeText(OrderTravelCancelActivity.this, getString(R.string.tr_input_cancel_cause),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void initData() {
        trNo = getIntent().getStringExtra("trNo");
        // Without a trNo there is nothing to cancel, so the activity closes at once.
        if (TextUtils.isEmpty(trNo)) {
            finish();
            clearAllData(true);
        }
    }

    private void trCancelNet() {
        showTrPDialog();
        RequestParams params = new RequestParams();
        params.add("trNo", trNo);
        params.add("reason", travelCancel.getText().toString());
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.CARCELTR);
        task.setMethod(HttpRequest.Method.POST);
        task.setParams(params);
        task.setCallback(new JSONCallback() {
            @Override
            public void onResponse(int code, String msg, JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        String returnCode = jsonObject.getString("returnCode");
                        String returnMessage = jsonObject.getString("returnMessage");
                        String messageCode = jsonObject.getString("messageCode");
                        // All three conditions must hold for success. A missing key makes
                        // getString throw, and the catch turns that into the same 110 failure
                        // path.
                        if (code == 0 && returnCode.equals("100") && messageCode.equals("1204")) {
                            myHandler.obtainMessage(120, returnMessage).sendToTarget();
                        } else {
                            // Code 110 does not show an error itself; MyHandler answers it by
                            // asking the server why the cancel failed.
                            myHandler.obtainMessage(110, returnMessage).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(110);
                    }
                } else {
                    myHandler.sendEmptyMessage(110);
                }
            }
        });
        task.execute();
    }

    /**
     * Fetches the server's failure reason: returnCode "100" posts 122 with failedReason, and
     * anything else posts 123 with returnMessage.
     */
    private void getFailDelayCause() {
        showTrPDialog();
        HttpRequest client = HttpUtils.create(this);
        client.setUrl(IUrlUtil.ADD_DELAY_CANCEL_CAUSE);
        client.setParams(new RequestParams());
        client.setCallback(new JSONCallback() {

            @Override
            public void onResponse(int code, String msg, JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        String returnMessage = jsonObject.getString("returnMessage");
                        // Both fields are read before returnCode is checked, so a response lacking
                        // either one goes through the catch to 123 even when returnCode is "100".
                        String failedReason = jsonObject.getString("failedReason");
                        if (code == 0 && jsonObject != null
                                && jsonObject.getString("returnCode").equalsIgnoreCase("100")) {
                            myHandler.obtainMessage(122, failedReason).sendToTarget();
                        } else {
                            myHandler.obtainMessage(123, returnMessage).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(123);
                    }
                } else {
                    myHandler.sendEmptyMessage(123);
                }
            }

        });
        client.execute();
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive; if the activity has been collected, the message is dropped.
     */
    public static class MyHandler extends Handler {
        WeakReference<OrderTravelCancelActivity> mActivity;

        MyHandler(OrderTravelCancelActivity activity) {
            mActivity = new WeakReference<OrderTravelCancelActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderTravelCancelActivity theActivity = mActivity.get();
            if (theActivity != null) {
                // The dialog is dismissed for every code. For 110 the failure-reason request then
                // shows it again.
                theActivity.dismissTrPDialog();
                switch (msg.what) {
                    case 110:
                        theActivity.getFailDelayCause();
                        break;
                    case 122:
                        // Only a non-null reason is passed on; a 122 message without one does
                        // nothing further.
                        if (msg.obj != null)
                            theActivity.onCauseHint(String.valueOf(msg.obj));
                        break;
                    case 123:
                        Toast.makeText(theActivity, theActivity.getString(R.string.tr_cancel_fail), Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 120:
                        Toast
                                .makeText(theActivity, theActivity.getString(R.string.tr_cancel_success),
                                        Toast.LENGTH_SHORT).show();
                        // Picked up by the order list's receiver, which sets statusCode "1" on the
                        // row with this trNo.
                        Intent mIntent = new Intent("com.huawei.iadmin.BROAD_CAST_CANCEL_MEMBER");
                        mIntent.putExtra("trNo", theActivity.trNo);
                        TAUtility.sendBroadcast(theActivity, mIntent);
                        theActivity.clearAllData(true);
                        Bundle bundle = new Bundle();
                        bundle.putString("trNo", theActivity.trNo);
                        // Records a usage statistic for the cancel function, tagged with trNo.
                        BuriedStatistics.saveFunctionInfo(theActivity, "TR撤销", theActivity.trNo);
                        // Asks the travel service to open the detail of the cancelled request,
                        // then closes this screen.
                        ITravelService.Proxy.asInterface().toTrDetailByTrNoAsync(null, bundle);
                        theActivity.finish();
                        break;
                }
            }
        }
    }

}
