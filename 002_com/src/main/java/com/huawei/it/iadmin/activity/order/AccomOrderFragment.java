/*
 * Lists the current user's accommodation orders, dorm and hotel, and opens a detail screen for the
 * tapped row. A GET request carrying the user's job number and w3Account goes out when the view is
 * created and again on each updateFragment call. The callback posts the result through a Handler
 * that holds the fragment only weakly. That handler runs on the main thread, swaps the response
 * into orderList and refills dormList and hotelList in place for the adapter. The click handler
 * maps list positions back onto the response held at orderList index 0.
 */
package com.huawei.it.iadmin.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.base.BaseFragment;
import com.huawei.it.iadmin.activity.order.adapter.AccomOrderAdapter;
import com.huawei.it.iadmin.bean.AccomOrderItem;
import com.huawei.it.iadmin.bean.DormOrderList;
import com.huawei.it.iadmin.bean.HotelOrderList;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUpdateFragmet;
import com.huawei.it.iadmin.utils.IUrlUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 预訂住宿页面.
 *
 */
public class AccomOrderFragment extends BaseFragment implements IUpdateFragmet {

    /**
     * Message code for a successful response; handled by MyHandler.
     */
    private static final int NETWORKDATA = 100;

    /**
     * Message code for a failed request; handled by MyHandler, which then shows the no-data view.
     */
    private static final int ERRORDATA = 110;

    private RelativeLayout mLoading;

    private RelativeLayout mNoData;

    private AccomOrderAdapter mAdapter;

    /**
     * This same list instance is handed to AccomOrderAdapter in initData. MyHandler refills it
     * with clear and addAll and never reassigns it.
     */
    public List<DormOrderList> dormList = new ArrayList<DormOrderList>();

    public List<HotelOrderList> hotelList = new ArrayList<HotelOrderList>();

    /**
     * Holds at most one AccomOrderItem, the latest response. The click handler reads the dorm and
     * hotel lists from index 0.
     */
    public List<AccomOrderItem> orderList = new ArrayList<AccomOrderItem>();

    private ListView accommodationOrderList;

    private MyHandler uiHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView has to run before initData, because initData attaches the adapter to the
        // ListView that initView looks up.
        View view = inflater.inflate(R.layout.accom_order_fragment, null);
        initView(view);
        initData();
        return view;
    }

    /**
     * 初始化界面控件.
     *
     * @param view view
     */
    private void initView(View view) {
        // A Handler built with no Looper argument binds to the current thread's Looper. Here that
        // is the main thread, so handleMessage later runs there.
        uiHandler = new MyHandler(this);

        mNoData = (RelativeLayout) view.findViewById(R.id.rl_travel_apply_order_noData);
        mLoading = (RelativeLayout) view.findViewById(R.id.rl_tao_loading_view);
        accommodationOrderList = (ListView) view.findViewById(R.id.accommodation_order_list);
        // The list stays hidden until the first response arrives; MyHandler then makes it visible.
        accommodationOrderList.setEmptyView(mNoData);
        accommodationOrderList.setVisibility(View.GONE);

        accommodationOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row counts as a dorm row only if its position is below the size of
                // dormOrderList and its entry has a non-empty isTitle. Any other row is treated as
                // a hotel row at index position minus the dorm count. Example: with 3 dorm
                // entries, a tap on position 4 reads hotelOrderList index 1.
                boolean isColleagueForHotel = true;
                if (position < orderList.get(0).dormOrderList.size()
                        && !TextUtils.isEmpty(orderList.get(0).dormOrderList.get(position).isTitle)) {
                    isColleagueForHotel = false;
                }

                if (isColleagueForHotel) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), OrderHotelDetailActivity.class);
                    intent.putExtra("accomOrderNo", orderList.get(0).hotelOrderList.get(position
                            - orderList.get(0).dormOrderList.size()).accomOrderNo);
                    intent.putExtra("accommodationType", orderList.get(0).hotelOrderList.get(position
                            - orderList.get(0).dormOrderList.size()).accomType);

                    startActivity(intent);

                } else {

                    String accomOrderNo = "";
                    String accomType = "";
                    String accomId = "";
                    String orderStatus = "";
                    String orderEndDate = "";

                    // On a dorm row with an order number, only entries whose isTitle is "Y" open
                    // the detail screen. For those, the order number, type and id come from the
                    // next entry (position + 1), while status and end date come from the tapped
                    // entry itself. A non-"Y" row does nothing.
                    if (!TextUtils.isEmpty(orderList.get(0).dormOrderList.get(position).accomOrderNo)) {
                        if (orderList.get(0).dormOrderList.get(position).isTitle.equals("Y")) {
                            accomOrderNo = orderList.get(0).dormOrderList.get(position + 1).accomOrderNo;
                            accomType = orderList.get(0).dormOrderList.get(position + 1).accomType;
                            accomId = orderList.get(0).dormOrderList.get(position + 1).accomId;

                            orderStatus = orderList.get(0).dormOrderList.get(position).orderStatus;
                            orderEndDate = orderList.get(0).dormOrderList.get(position).orderEndDate;
                        } else {
                            return;
                        }
                    }

                    // If the tapped dorm entry has an empty accomOrderNo, all five extras stay
                    // empty. OrderDormDetailActivity then shows an error toast and closes itself.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), OrderDormDetailActivity.class);

                    intent.putExtra("accomOrderNo", accomOrderNo);
                    intent.putExtra("accommodationType", accomType);
                    intent.putExtra("accomId", accomId);

                    intent.putExtra("orderStatus", orderStatus);
                    intent.putExtra("orderEndDate", orderEndDate);

                    startActivity(intent);
                }

            }

        });

    }

    /***
     * 获取住宿订单列表.
     */
    private void getAccommodationOrderNet() {

        RequestParams params = new RequestParams();
        // Both identifiers come from IPreferences, so no arguments are needed and every call
        // builds the same request.
        params.add("empNo", IPreferences.getJobNumber());
        params.add("w3Account", IPreferences.getW3Account());

        // The expiry passed is 14 days in milliseconds: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000.
        HttpUtils.create(getActivity()).setUrl(IUrlUtil.GET_ACCOM_ORDER_LIST).setExpired(14 * 24 * 60 * 60 * 1000L)
                .setParams(params).setMethod(HttpRequest.Method.GET)
                .setCallback(new ObjectCallback<AccomOrderItem>() {

                    @Override
                    public void onResponse(int code, String exception, AccomOrderItem accomOrderItems) {
                        // Any non-zero code or empty body becomes ERRORDATA. Unlike the invite
                        // service, no returnCode is checked here.
                        if (code == 0 && accomOrderItems != null) {

                            sendToUIHandler(NETWORKDATA, accomOrderItems);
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
        // Hands the result to uiHandler, which moves the work onto the thread it was created on
        // before any view is touched.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        uiHandler.sendMessage(msg);
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // The adapter is given the empty dormList and hotelList; they fill only once MyHandler
        // receives data.
        mAdapter = new AccomOrderAdapter(getActivity(), dormList, hotelList);
        accommodationOrderList.setAdapter(mAdapter);

        getAccommodationOrderNet();
    }

    /**
     * 更新fragment.
     *
     * @param type 数据类型.
     */
    @Override
    public void updateFragment(int type) {
        // mLoading is set only after initView has run. The spinner is shown again here because
        // MyHandler hides it on every response.
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
        }
        getAccommodationOrderNet();
    }

    /**
     * 消息封装.
     *
     */
    public static class MyHandler extends Handler {

        /**
         * A weak reference, so a message still pending does not keep a closed fragment alive. If
         * the fragment has been collected, handleMessage does nothing.
         */
        WeakReference<AccomOrderFragment> fragment;

        MyHandler(AccomOrderFragment mFragment) {
            fragment = new WeakReference<AccomOrderFragment>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AccomOrderFragment orderFragment = fragment.get();
            // obj is null for ERRORDATA; the cast of null is harmless.
            AccomOrderItem listVOs = (AccomOrderItem) msg.obj;
            if (orderFragment != null) {
                // The spinner is hidden and the list shown for every message code. The ERRORDATA
                // branch then hides the list again behind the no-data view.
                orderFragment.mLoading.setVisibility(View.GONE);
                orderFragment.accommodationOrderList.setVisibility(View.VISIBLE);
                switch (msg.what) {
                    case NETWORKDATA:
                        if (listVOs != null) {
                            orderFragment.mNoData.setVisibility(View.GONE);
                            if (orderFragment.dormList.size() > 0) {
                                orderFragment.dormList.clear();
                            }
                            if (orderFragment.hotelList.size() > 0) {
                                orderFragment.hotelList.clear();
                            }

                            // only the latest response is kept at index 0
                            orderFragment.orderList.clear();
                            orderFragment.orderList.add(listVOs);

                            // Dorm entries are added before hotel entries. The click handler
                            // relies on that order when it treats positions below the dorm count
                            // as dorm rows.
                            orderFragment.dormList.addAll(orderFragment.orderList.get(0).dormOrderList);
                            orderFragment.hotelList.addAll(orderFragment.orderList.get(0).hotelOrderList);
                        }
                        // Runs for any NETWORKDATA message, so the adapter redraws from the
                        // refilled lists.
                        orderFragment.mAdapter.notifyDataSetChanged();
                        break;
                    case ERRORDATA:
                        orderFragment.mNoData.setVisibility(View.VISIBLE);
                        orderFragment.accommodationOrderList.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

        }
    }

}
