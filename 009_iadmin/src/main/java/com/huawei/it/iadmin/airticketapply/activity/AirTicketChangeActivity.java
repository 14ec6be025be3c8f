/*
 * Shows the change and refund records for the ticket number passed in the launching intent.
 * onCreate reads that number, binds the list and adapter, sends one request and registers a local
 * close receiver. The request callback passes its outcome as a Message to MyHandler, which refills
 * the shared airTicketChangeList on the UI thread and refreshes the adapter, or shows the no-data
 * view. A status-button tap is routed by statusCode, dataSource and changeType to an external app,
 * a waiting screen started for result, or a rejected-change screen, and a row tap opens a detail
 * screen. The screen finishes when the waiting screen returns RESULT_CLOSE or when the close
 * broadcast arrives.
 */
package com.huawei.it.iadmin.airticketapply.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.adapter.AirTicketChangeAdapter;
import com.huawei.it.iadmin.airticketapply.bean.AirTicketChange;
import com.huawei.it.iadmin.airticketapply.bean.AirTicketChangeList;
import com.huawei.it.iadmin.airticketapply.util.IUrlUtil;
import com.huawei.it.iadmin.airticketapply.widget.IAlertDialog;
import com.huawei.it.iadmin.util.IPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AirTicketChangeActivity extends BaseActivity
        implements AirTicketChangeAdapter.OnStatusButtonClickListener, AdapterView.OnItemClickListener {

    /**
     * Extra key for the ticket number: newIntent writes it and onCreate reads it, falling back to
     * "".
     */
    private static final String EXTRAS_AIR_NO = "extras_air_no";
    /**
     * Message codes that sendToUIHandler posts and MyHandler switches on.
     */
    private static final int SHOW_DATA = 1;
    private static final int SHOW_ERROR_MSG = 2;
    /**
     * Any in-process sender that posts this action through LocalBroadcastManager makes
     * ClosedRequestReceiver finish this screen.
     */
    private static final String CLOSED_REQUEST_RECEIVER_ACTION = "closed_request_receiver_action";
    /**
     * Compared case-insensitively with a row's dataSource in onStatusButtonClick to choose between
     * the external app and WaitQueryActivity.
     */
    private static final String DATA_SOURCE_FROM_I_TRAVEL = "I";
    private static final String DATA_SOURCE_FROM_E_TRAVEL = "E";

    private ListView ticketLv;
    private AirTicketChangeAdapter adapter;
    /**
     * MyHandler clears and refills this same instance, and onStatusButtonClick reads rows from it
     * by the position the adapter reports.
     */
    private List<AirTicketChangeList> airTicketChangeList = new ArrayList<>();

    private MyHandler myHandle;
    /**
     * Stays "" when the activity starts without extras, and is still sent as the airNo parameter.
     */
    private String airNo = "";
    private RelativeLayout mLoading;
    private RelativeLayout mNoData;
    private ClosedRequestReceiver closedRequestReceiver;
    /**
     * Request code for WaitQueryActivity; onActivityResult closes this screen only when this code
     * comes back with RESULT_CLOSE.
     */
    private static final int REQUEST_CODE_CONFIRM_SUCCESS = 5;

    public static Intent newIntent(Context context, String airNo) {
        Intent intent = new Intent(context, AirTicketChangeActivity.class);
        intent.putExtra(EXTRAS_AIR_NO, airNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before getNetData so the response callback always has a handler to post to.
        myHandle = new MyHandler(this);
        setContentView(R.layout.activity_air_ticket_change);
        setTitleText(R.string.ticket_change_title);
        setTitleBackButtonEnable(true);

        if (null != getIntent() && null != getIntent().getExtras()) {
            airNo = getIntent().getExtras().getString(EXTRAS_AIR_NO, "");
        }
        // Views and the adapter must exist before the response is handled, because MyHandler
        // touches mLoading, ticketLv, mNoData and adapter.
        initDate();
        getNetData();
        registerCloseTrReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONFIRM_SUCCESS && resultCode == RESULT_CLOSE) {
            finish();
        }
    }

    /**
     * The list starts hidden behind the loading view; MyHandler makes it visible for both
     * outcomes.
     */
    private void initDate() {
        ticketLv = (ListView) findViewById(R.id.ticket_lv);
        mLoading = (RelativeLayout) findViewById(R.id.ticket_loading_rl);
        mNoData = (RelativeLayout) findViewById(R.id.ticket_change_noData_rl);

        ticketLv.setVisibility(View.GONE);
        adapter = new AirTicketChangeAdapter(this, airTicketChangeList);
        adapter.setOnStatusButtonClickListener(this);
        ticketLv.setAdapter(adapter);
        ticketLv.setOnItemClickListener(this);
    }

    private void getNetData() {
        RequestParams params = new RequestParams();
        params.add("airNo", airNo);
        // The callback does not touch views; every outcome is relayed through sendToUIHandler.
        HttpUtils.create(this).setUrl(IUrlUtil.GET_TICKET_CHANGE).setExpired(0L).setParams(params)
                .setCallback(new ObjectCallback<AirTicketChange>() {
                    @Override
                    public void onResponse(int status, String errorMsg, AirTicketChange airTicketChange) {
                        // A response with an empty changeAndRefundList counts as a failure, so the
                        // user sees the no-data view rather than an empty list.
                        if (status == SUCCESS && airTicketChange != null
                                && !airTicketChange.changeAndRefundList.isEmpty()) {
                            sendToUIHandler(SHOW_DATA, airTicketChange);
                        } else {
                            sendToUIHandler(SHOW_ERROR_MSG, null);
                        }
                    }
                }).execute();
    }

    /**
     * obtainMessage reuses a pooled Message already targeted at myHandle, so sendMessage queues it
     * for handleMessage.
     */
    private void sendToUIHandler(int waht, Object object) {
        Message msg = myHandle.obtainMessage();
        msg.what = waht;
        msg.obj = object;
        myHandle.sendMessage(msg);
    }

    @Override
    public void onStatusButtonClick(View v, int position) {
        AirTicketChangeList airTicket = airTicketChangeList.get(position);
        // Example: statusCode "1002" with dataSource "e" opens WaitQueryActivity, because both
        // comparisons ignore case. changeType "1" with statusCode "0" opens the rejected-change
        // screen. Any other combination does nothing.
        if("1002".equalsIgnoreCase(airTicket.statusCode)){
            if(DATA_SOURCE_FROM_I_TRAVEL.equalsIgnoreCase(airTicket.dataSource)){
                // The type 2 is sent as the string "2" in the TargetPage extra.
                openITravel(2, airTicket.trNo);
            }else if(DATA_SOURCE_FROM_E_TRAVEL.equalsIgnoreCase(airTicket.dataSource)){
                Intent intent = WaitQueryActivity.newIntent(this, airNo, airTicket.changeCode);
                startActivityForResult(intent, REQUEST_CODE_CONFIRM_SUCCESS);
            }
        }else if("1".equalsIgnoreCase(airTicket.changeType)&&"0".equalsIgnoreCase(airTicket.statusCode)){
            Intent it = new Intent(this,AirTicketRejectedChangeActivity.class);
            it.putExtra("changeCode", airTicket.changeCode);
            it.putExtra("airNo", airNo);
            this.startActivity(it);
        }
    }

    private void registerCloseTrReceiver() {
        closedRequestReceiver = new ClosedRequestReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CLOSED_REQUEST_RECEIVER_ACTION);
        // Only broadcasts sent within this app process reach the receiver; onDestroy unregisters
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(closedRequestReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null let a second call do nothing instead of
        // unregistering twice.
        if (null != closedRequestReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(closedRequestReceiver);
            closedRequestReceiver = null;
        }
    }

    private class ClosedRequestReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is matched ignoring case, and a null or empty action is ignored.
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(CLOSED_REQUEST_RECEIVER_ACTION)) {
                finish();
            }
        }
    }

    /**
     * Builds an implicit intent from a custom-scheme URI that carries the target page, the login
     * name from IPreferences and trNo. If startActivity throws, for example with
     * ActivityNotFoundException when no installed app handles the scheme, a dialog offers to open
     * the download page instead.
     */
    private void openITravel(int type, String trNo) {
        try {
            Uri uri = Uri.parse("openitravel://booking.example");
            Intent invokeIntent = new Intent(null, uri);
            invokeIntent.putExtra("TargetPage", String.valueOf(type));
            invokeIntent.putExtra("LoginName", IPreferences.getW3Account());
            // FLAG_ACTIVITY_NEW_TASK starts the external app in its own task rather than on top of
            // this screen.
            invokeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            invokeIntent.putExtra("trNO", trNo);

            startActivity(invokeIntent);
        } catch (Exception e) {
            IAlertDialog.Builder builder = new IAlertDialog.Builder(AirTicketChangeActivity.this)
                    .setTitle(R.string.dialog_title_download_i_travel)
                    .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Uri uri = Uri.parse("http://booking.example/client/download/android");
                            Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
                            downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AirTicketChangeActivity.this.startActivity(downloadIntent);
                        }
                    }, R.color.font_color_3, R.drawable.background_0_selector)
                    .setNegativeButton(R.string.cancel);
            IAlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The row comes from the adapter's getItemAtPosition, not from airTicketChangeList.
            AirTicketChangeList changeInfo = (AirTicketChangeList) parent.getItemAtPosition(position);
            if (null != changeInfo) {
                Intent it = new Intent(this, AirTicketEndorseUnsubscribeDetailsActivity.class);
                it.putExtra("changeCode", changeInfo.changeCode);
                // The extra is true only when changeType equals "1" ignoring case; the detail
                // screen uses this flag to choose between rescheduling and refund content.
                if(!TextUtils.isEmpty(changeInfo.changeType)&&changeInfo.changeType.equalsIgnoreCase("1")){
                    it.putExtra("changeType", true);
                }else{
                    it.putExtra("changeType", false);
                }
                startActivity(it);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep a finished activity
     * reachable; once the activity is collected, messages are dropped.
     */
    public static class MyHandler extends Handler {

        WeakReference<AirTicketChangeActivity> airTicketChangeActivity;

        MyHandler(AirTicketChangeActivity activity) {
            this.airTicketChangeActivity = new WeakReference<AirTicketChangeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AirTicketChangeActivity activity = airTicketChangeActivity.get();
            if (null != activity) {
                // Both outcomes hide the loading view and show the list; the error case also shows
                // the no-data view.
                activity.mLoading.setVisibility(View.GONE);
                activity.ticketLv.setVisibility(View.VISIBLE);

                AirTicketChange airTicketChange = (AirTicketChange) msg.obj;
                switch (msg.what) {
                    case SHOW_DATA:
                        // clear then addAll replaces the rows instead of appending them;
                        // notifyDataSetChanged runs even when the payload adds nothing.
                        if (null != airTicketChange && !airTicketChange.changeAndRefundList.isEmpty()) {
                            if (activity.airTicketChangeList.size() > 0) {
                                activity.airTicketChangeList.clear();
                            }
                            activity.airTicketChangeList.addAll(airTicketChange.changeAndRefundList);
                        }
                        activity.adapter.notifyDataSetChanged();
                        break;
                    case SHOW_ERROR_MSG:
                        activity.mNoData.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
