/*
 * Shows the detail rows of one dorm order, chosen by the extras in the intent that opened it. If
 * the accommodation type or order number is missing, the screen shows a toast and closes before
 * any request is made. Otherwise a GET request with those two values plus the user's job number
 * and w3Account goes out. Its result comes back through a Handler that holds the activity only
 * weakly. On a non-empty answer, the first row's status fills the header and all rows are appended
 * to the list. An empty or failed answer shows a toast and closes the screen.
 */
package com.huawei.it.iadmin.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.BaseActivity;
import com.huawei.it.iadmin.activity.order.adapter.AccomOrderDormAdapter;
import com.huawei.it.iadmin.bean.AccomOrderDetail;
import com.huawei.it.iadmin.bean.AccomOrderDetailItem;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 宿舍订单详情界面.
 *
 */
public class OrderDormDetailActivity extends BaseActivity {

    /**
     * Message code for a response with a body; handled by MyHandler.
     */
    private static final int NETWORKDATA = 100;

    /**
     * Message code for a failed request; MyHandler shows a toast and closes the screen.
     */
    private static final int ERRORDATA = 110;

    private String accommodationOrderNo;

    private String accommodationType;

    private String accomId;

    /**
     * Starts as the intent extra and is replaced by the first detail row's status when data
     * arrives. The header shows only this later value.
     */
    private String orderStatus;

    private AccomOrderDormAdapter adapter;

    /**
     * The same list instance backs AccomOrderDormAdapter. Rows are only appended to it, never
     * cleared.
     */
    private List<AccomOrderDetail> dormList;

    private RelativeLayout mLoading;

    private RelativeLayout mNoData;

    private TextView orderAccommodationStatus;

    private TextView statusAccomHint;

    private ListView orderDormList;

    private MyHandler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread before any request, so sendToUIHandler always has a handler
        // and handleMessage runs on the main thread.
        uiHandler = new MyHandler(this);
        setContentView(R.layout.accom_order_dorm_detail);
        // initView must come first, because initData attaches the adapter to the ListView that
        // initView looks up.
        initView();
        initData();

        // initData closes the screen when the type or the order number is missing; no detail is
        // asked for then.
        if (!isFinishing()) {
            getDormOrderDetailNet();
        }
    }

    /**
     * 初始化界面.
     */
    private void initView() {
        setTitle();

        orderDormList = (ListView) findViewById(R.id.order_dorm_list);
        mNoData = (RelativeLayout) findViewById(R.id.rl_travel_apply_order_noData);
        mLoading = (RelativeLayout) findViewById(R.id.rl_tao_loading_view);
        statusAccomHint = (TextView) findViewById(R.id.status_accom_hint);
        orderAccommodationStatus = (TextView) findViewById(R.id.order_accommodation_status);
    }

    /**
     * 设置页面头部内容.
     */
    private void setHeadData() {
        // A null or empty status leaves the header as it is. Otherwise the keywords are tested in
        // this order and the first match wins. Example: a status containing both the close keyword
        // and the wait-for-review keyword gets the close hint. With no match the hint is hidden.
        if (!TextUtils.isEmpty(orderStatus)) {
            orderAccommodationStatus.setText(orderStatus);
            statusAccomHint.setVisibility(View.VISIBLE);

            if (orderStatus.contains("挂起")) {
                statusAccomHint.setText(getResources().getString(R.string.tr_order_status_hang_hint));
            } else if (orderStatus.contains("关闭")) {
                statusAccomHint.setText(getResources().getString(R.string.tr_order_status_close_hint));
            } else if (orderStatus.contains("驳回")) {
                statusAccomHint.setText(getResources().getString(R.string.tr_order_status_reject_hint));
            } else if (orderStatus.contains("待评价")) {
                statusAccomHint.setText(getResources().getString(R.string.tr_order_status_wait_hint));
            } else if (orderStatus.contains("已安排")) {
                statusAccomHint.setText(getResources().getString(R.string.tr_order_list_plan_hint));
            } else if (orderStatus.contains("待安排")) {
                statusAccomHint.setText(getResources().getString(R.string.tr_order_status_wait_order_hint));
            } else {
                statusAccomHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置标题栏.
     */
    private void setTitle() {
        // The back view closes this activity and returns to whatever opened it.
        View back = findViewById(R.id.me_topar_back_ll);
        TextView titleTextView = (TextView) findViewById(R.id.me_topar_title_tv);

        titleTextView.setText(getResources().getString(R.string.accom_order_dorm_title));

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OrderDormDetailActivity.this.finish();
            }
        });
    }

    /***
     * 获取宿舍订单详情信息.
     */
    private void getDormOrderDetailNet() {
        RequestParams params = new RequestParams();

        // The type and order number come from the intent; initData has already confirmed that both
        // are non-empty.
        params.add("accomType", accommodationType);
        params.add("accomOrderNo", accommodationOrderNo);

        params.add("empNo", IPreferences.getJobNumber());
        params.add("w3Account", IPreferences.getW3Account());

        // The expiry passed here is 0, while the order list fragment passes 14 days.
        HttpUtils.create(this).setUrl(IUrlUtil.GET_ACCOM_ORDER_DETAIL_LIST).setExpired(0).setParams(params)
                .setMethod(HttpRequest.Method.GET)
                .setCallback(new ObjectCallback<AccomOrderDetailItem>() {

                    @Override
                    public void onResponse(int code, String exception, AccomOrderDetailItem accomOrderDetailItem) {
                        // Any non-zero code or empty body becomes ERRORDATA; no returnCode is
                        // checked.
                        if (code == 0 && accomOrderDetailItem != null) {

                            sendToUIHandler(NETWORKDATA, accomOrderDetailItem);
                        } else {
                            sendToUIHandler(ERRORDATA, null);
                        }
                    }

                }).execute();
    }

    /**
     * 发送消息到主线程.
     *
     * @param what 消息int数据
     * @param obj 消息数据
     */
    private void sendToUIHandler(int what, Object obj) {
        // MyHandler processes the result on the thread uiHandler was created on.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        uiHandler.sendMessage(msg);
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // The list must exist before the adapter is built on it, and MyHandler appends to it
        // later.
        dormList = new ArrayList<AccomOrderDetail>();

        accommodationType = getIntent().getStringExtra("accommodationType");
        accommodationOrderNo = getIntent().getStringExtra("accomOrderNo");
        accomId = getIntent().getStringExtra("accomId");

        orderStatus = getIntent().getStringExtra("orderStatus");

        // Only the type and order number are required; accomId and orderStatus may be null or
        // empty. The adapter is attached only on this path.
        if ((!TextUtils.isEmpty(accommodationType)) && (!TextUtils.isEmpty(accommodationOrderNo))) {
            adapter = new AccomOrderDormAdapter(this, dormList);
            orderDormList.setAdapter(adapter);
        } else {
            // With either required value missing, the screen shows a toast and finishes right
            // away.
            ToastUtil.showMessage(this, getResources().getString(R.string.accom_order_sdata_error), Toast.LENGTH_SHORT);
            this.finish();
        }

    }

    /**
     * 消息实现.
     */
    public static class MyHandler extends Handler {

        /**
         * A weak reference, so a late response does not keep a finished activity alive; a
         * collected activity makes handleMessage do nothing.
         */
        WeakReference<OrderDormDetailActivity> act;

        MyHandler(OrderDormDetailActivity activity) {
            act = new WeakReference<OrderDormDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderDormDetailActivity orderDormDetailActivity = act.get();
            if (orderDormDetailActivity != null) {
                // The spinner is hidden and the list shown before the outcome is checked. On the
                // failure paths the activity then closes anyway.
                orderDormDetailActivity.mLoading.setVisibility(View.GONE);

                orderDormDetailActivity.orderDormList.setVisibility(View.VISIBLE);

                AccomOrderDetailItem dormListObj = (AccomOrderDetailItem) msg.obj;

                switch (msg.what) {
                    case NETWORKDATA:
                        if (dormListObj != null) {
                            // A non-empty dormOrderInfo is required to show anything. A null or
                            // empty list is handled like a failure: toast, then finish.
                            if ((dormListObj.dormOrderInfo != null) && (dormListObj.dormOrderInfo.size() != 0)) {
                                if ((dormListObj.dormOrderInfo != null) && (dormListObj.dormOrderInfo.size() > 0)) {
                                    // The first row's orderStatus replaces the value from the
                                    // intent before setHeadData reads it.
                                    orderDormDetailActivity.orderStatus = dormListObj.dormOrderInfo.get(0).orderStatus;
                                    orderDormDetailActivity.setHeadData();
                                }

                                // The rows are appended after the header is set, and the adapter
                                // is told to redraw.
                                orderDormDetailActivity.dormList.addAll(dormListObj.dormOrderInfo);
                                orderDormDetailActivity.mNoData.setVisibility(View.GONE);
                                orderDormDetailActivity.adapter.notifyDataSetChanged();
                            } else {
                                orderDormDetailActivity.mNoData.setVisibility(View.VISIBLE);
                                ToastUtil.show(orderDormDetailActivity, R.string.order_accom_nothing);
                                orderDormDetailActivity.finish();
                            }

                        } else {
                            orderDormDetailActivity.mNoData.setVisibility(View.VISIBLE);
                            ToastUtil.show(orderDormDetailActivity, R.string.order_accom_nothing);
                            orderDormDetailActivity.finish();
                        }

                        break;
                    case ERRORDATA:
                        // A failed request gets the same treatment as an empty answer: the no-data
                        // view, a toast, and the screen closes.
                        orderDormDetailActivity.mNoData.setVisibility(View.VISIBLE);
                        ToastUtil.show(orderDormDetailActivity, R.string.order_accom_nothing);
                        orderDormDetailActivity.finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
