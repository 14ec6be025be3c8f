/*
 * Shows the details of one change or refund solution, identified by the changeCode extra. onCreate
 * reads the extras, chooses the title from the changeType flag and starts the request before
 * binding views. This order works because replies reach the views only through the handler, whose
 * queued messages run after onCreate returns. The callback posts NETWORK_DATA_SUCCESS with the
 * detail, or ERROR. The handler then fills the list and labelled fields or shows the no-data view,
 * and always hides the progress view.
 */
package com.huawei.it.iadmin.airticketapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.adapter.PlaneTicketOrderDetailAdapter;
import com.huawei.it.iadmin.airticketapply.bean.AirTicketChangAndRefundSolutionInfo;
import com.huawei.it.iadmin.airticketapply.bean.AirTicketChangeInfoDetail;
import com.huawei.it.iadmin.airticketapply.util.ActivityCollector;
import com.huawei.it.iadmin.airticketapply.util.IUrlUtil;
import com.huawei.it.iadmin.airticketapply.vo.ChangeAndRefInfoVo;

import java.util.ArrayList;

public class AirTicketEndorseUnsubscribeDetailsActivity extends BaseActivity{
    /**
     * Message codes that the request callback posts and the handler checks.
     */
    private static final int ERROR = 110;
    private static final int NETWORK_DATA_SUCCESS = 200;
    /**
     * Passed to the adapter; showDetailsInfo fills it.
     */
    private ArrayList<AirTicketChangAndRefundSolutionInfo> data = new ArrayList<AirTicketChangAndRefundSolutionInfo>();
    private RelativeLayout noDataView;
    private RelativeLayout progressBarView;
    private PlaneTicketOrderDetailAdapter adapter;
    private ListView listView;
    /**
     * True means rescheduling and false means refund. It sets the title and the adapter mode and
     * decides whether the supervisor rows are shown.
     */
    private boolean changeType = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_ticket_endorse_unsubscribe_details);
        ActivityCollector.addActivity(this);
        setTitleBackButtonEnable(true);

        Intent it = this.getIntent();
        // Without an intent, no request is sent and the progress view stays visible.
        if (null != it) {
            String changeCode = it.getStringExtra("changeCode");
            changeType = it.getBooleanExtra("changeType", false);
            if(changeType){
                setTitleText(R.string.rescheduling_details);
            }else{
                setTitleText(R.string.refunding_details);
            }
            getTicketOrderDetail(changeCode);
        }
        noDataView = (RelativeLayout) findViewById(R.id.ticketOrderDetailNoData);
        progressBarView = (RelativeLayout) findViewById(R.id.progressBarView);
        listView = (ListView) findViewById(R.id.endorseUnsubscribeListView);
        adapter = new PlaneTicketOrderDetailAdapter(this, data, changeType);
        listView.setAdapter(adapter);
    }
    /**
     * Sends changeCode as solutionNo. The reply counts as data only when the status is SUCCESS,
     * the body is non-null, returnCode equals "100" ignoring case and changeInfo is non-null;
     * every other case posts ERROR.
     */
    private void getTicketOrderDetail(String changeCode) {
        RequestParams params = new RequestParams();
        params.add("solutionNo",changeCode);
        HttpUtils.create(this).setUrl(IUrlUtil.GET_CHANG_AND_REFUNDSOLUTION_INFO).setParams(params).setExpired(0L)
                .setCallback(new ObjectCallback<ChangeAndRefInfoVo>() {
                    @Override
                    public void onResponse(int status, String errorMsg, ChangeAndRefInfoVo changeAndRefInfoVo) {
                        if(status != SUCCESS){
                            handler.obtainMessage(ERROR).sendToTarget();
                        }else{
                            if (null != changeAndRefInfoVo) {
                                if ("100".equalsIgnoreCase(changeAndRefInfoVo.returnCode)
                                        && null != changeAndRefInfoVo.changeInfo) {
                                    AirTicketChangeInfoDetail changeInfo = changeAndRefInfoVo.changeInfo;
                                    handler.obtainMessage(NETWORK_DATA_SUCCESS, changeInfo).sendToTarget();
                                } else {
                                    handler.obtainMessage(ERROR).sendToTarget();
                                }
                            } else {
                                handler.obtainMessage(ERROR).sendToTarget();
                            }
                        }
                    }
                }).execute();
    }

    /**
     * Created with the activity on its thread. A NETWORK_DATA_SUCCESS message with a null payload
     * only hides the progress view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int id = msg.what;
            if (id == NETWORK_DATA_SUCCESS) {
                AirTicketChangeInfoDetail info = (AirTicketChangeInfoDetail) msg.obj;
                if (null != info) {
                    showDetailsInfo(info);
                }
            } else if (id == ERROR) {
                showNoDataView();
            }
            progressBarView.setVisibility(View.GONE);
        }

    };

    /**
     * addAll appends to data, so each new detail adds rows rather than replacing them. An empty or
     * null changeFlightList switches to the no-data view, but the text fields are still filled.
     */
    private void showDetailsInfo(AirTicketChangeInfoDetail info) {
        try {
            if (null != info.changeFlightList && info.changeFlightList.size()>0) {
                data.addAll(info.changeFlightList);
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            } else {
                showNoDataView();
            }
            // The ticket-number row is shown only when flightCode is non-empty.
            if(!TextUtils.isEmpty(info.flightCode)){
                setVisibility("airTicketNumberBaseView", View.VISIBLE);
                setEText(this, "airTicketNumber", info.flightCode);
            }else{
                setVisibility("airTicketNumberBaseView",View.GONE);
            }

            setEText(this, "airTicketRefundCause", info.changeReason);
            // For rescheduling, the manager row and its top line are hidden and the text is
            // cleared. For refund they are shown with the supervisor's name and number joined by a
            // space.
            if(changeType){
                setEText(this,"lbl_airTicketRefundCause",getString(R.string.ticket_change_cause));
                setVisibility("airTicketManagerBaseView", View.GONE);
                setVisibility("airTicketManagerTopLine", View.GONE);
                setEText(this, "airTicketManager", "");
            }else{
                setEText(this,"lbl_airTicketRefundCause",getString(R.string.ticket_refund_cause));
                setVisibility("airTicketManagerBaseView", View.VISIBLE);
                setVisibility("airTicketManagerTopLine", View.VISIBLE);
                setEText(this, "airTicketManager", info.directSupervisorName+" "+info.directSupervisorNo);
            }

            setEText(this, "airTicketBeneApprover", info.approverName+" "+info.approverNo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used both for an ERROR message and for a detail without flights.
     */
    private void showNoDataView() {
        listView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

}
