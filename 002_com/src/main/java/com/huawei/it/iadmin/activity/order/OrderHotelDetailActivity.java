/*
 * Shows one accommodation order's details, identified by a type and an order number passed as
 * intent extras. onCreate sets the layout, binds the views, reads the extras and issues a GET
 * request. The request callback parses the nested order JSON with Gson and posts either the result
 * or an error code to MyHandler. The handler holds the activity weakly; it hides the loading view,
 * shows the content area, and then either fills the fields through setViewData or shows the
 * no-data view. Taps on the map row and the two phone rows open the map screen or the dialer.
 */
package com.huawei.it.iadmin.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.BaseActivity;
import com.huawei.it.iadmin.bean.HotelOrderInfo;
import com.huawei.it.iadmin.bean.MapPoi;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 价值屋  订单详情
 */
public class OrderHotelDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mLoading, mNoData;
    /**
     * Created before the request is sent so the network callback always has a handler to post to.
     */
    private MyHandler uiHandler;
    /**
     * 接口类型
     */
    private String accommodationType;
    /**
     * 接口订单单号
     */
    private String accommodationOrderNo;
    private TextView orderAccommodationStatus, orderHotelStatusMore, orderHotelName, orderTrNo, orderHotelAddress,
            orderHotelMap, orderStayTime, orderArriveTime, orderHomeStyle, orderBreakfast, orderContactName,
            orderAccommodationNo, orderContactPhone, orderCreateTime, orderRemarks, trDetailHotelStatusHint;
    private HotelOrderInfo hotelOrderDetail;
    private View orderDetailContent;
    private RelativeLayout orderHotelOrderTel, orderDetailHotelService;

    /**
     * Message codes for MyHandler: NETWORKDATA carries a parsed HotelOrderInfo, and ERRORDATA
     * carries no payload.
     */
    private static final int NETWORKDATA = 100;
    private static final int ERRORDATA = 110;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandler = new MyHandler(this);
        setContentView(R.layout.accom_order_hotel_detail);
        initView();
        // initData must run before the request, because the request sends the type and order
        // number that it reads.
        initData();
        getHotelOrderDetailNet();
    }

    private void initView() {
        setTitle(getResources().getString(R.string.accom_order_dorm_title));
        orderAccommodationStatus = (TextView) findViewById(R.id.order_accommodation_status);
        orderHotelStatusMore = (TextView) findViewById(R.id.order_hotel_status_more);
        orderHotelName = (TextView) findViewById(R.id.order_hotel_name);
        orderHotelAddress = (TextView) findViewById(R.id.order_hotel_address);
        orderHotelMap = (TextView) findViewById(R.id.order_hotel_map);
        orderStayTime = (TextView) findViewById(R.id.order_stay_time);
        orderArriveTime = (TextView) findViewById(R.id.order_in_time);
        orderHomeStyle = (TextView) findViewById(R.id.order_out_time);
        orderBreakfast = (TextView) findViewById(R.id.order_breakfast);
        orderContactName = (TextView) findViewById(R.id.order_contact_name);
        orderContactPhone = (TextView) findViewById(R.id.order_contact_phone);
        orderTrNo = (TextView) findViewById(R.id.order_tr_no); //申请单号
        orderAccommodationNo = (TextView) findViewById(R.id.order_accommodation_no);
        orderCreateTime = (TextView) findViewById(R.id.order_create_time);
        orderRemarks = (TextView) findViewById(R.id.order_remarks);
        trDetailHotelStatusHint = (TextView) findViewById(R.id.tr_detail_hotel_status_hint);  // 其他状态
        orderDetailContent = findViewById(R.id.order_detail_content);
        mNoData = (RelativeLayout) findViewById(R.id.rl_travel_apply_order_noData);
        mLoading = (RelativeLayout) findViewById(R.id.rl_tao_loading_view);
        orderHotelOrderTel = (RelativeLayout) findViewById(R.id.order_hotel_order_tel);
        orderDetailHotelService = (RelativeLayout) findViewById(R.id.order_detail_hotel_service);  // 住宿申诉电话

        // The content stays hidden until MyHandler receives a response, so only the loading view
        // shows meanwhile.
        orderDetailContent.setVisibility(View.GONE);
        orderHotelStatusMore.setOnClickListener(this);
        orderHotelMap.setOnClickListener(this);
        orderHotelOrderTel.setOnClickListener(this);
        orderDetailHotelService.setOnClickListener(this);
    }

    private void initData() {
        setTitle();  //自定义title
        accommodationType = getIntent().getStringExtra("accommodationType");  //住宿类型
        accommodationOrderNo = getIntent().getStringExtra("accomOrderNo");  //订单号
        // Both extras are required; if either is empty or absent, a toast is shown and finish is
        // called.
        if (TextUtils.isEmpty(accommodationType) || TextUtils.isEmpty(accommodationOrderNo)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.accom_order_sdata_error), Toast.LENGTH_SHORT);
            finish();
        }
    }

    private void setTitle() {
        View back = findViewById(R.id.me_topar_back_ll);
        TextView titleTextView = (TextView) findViewById(R.id.me_topar_title_tv);
        titleTextView.setText(getResources().getString(R.string.accom_order_dorm_title));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderHotelDetailActivity.this.finish();
            }
        });
    }

    /**
     * 在年、月、日之间插入"-"
     *
     * @param date
     * @return
     */
    private String orderHotelDate(String date) {
        // Adds a dash after the 4th and 6th characters, so "abcdefgh" becomes "abcd-ef-gh". An
        // empty or null input returns an empty string.
        String dateStr = "";
        if (TextUtils.isEmpty(date)) {
            return dateStr;
        }
        char[] dateChar = date.toCharArray();
        for (int i = 0; i < dateChar.length; i++) {
            dateStr += dateChar[i];
            if (i == 3)
                dateStr += "-";
            if (i == 5)
                dateStr += "-";
        }
        return dateStr;
    }

    /**
     * 订单详情接口
     */
    private void getHotelOrderDetailNet() {
        RequestParams params = new RequestParams();
        params.add("accomType", accommodationType);
        params.add("accomOrderNo", accommodationOrderNo);
        // The employee number and account come from saved preferences and are sent alongside the
        // order keys.
        params.add("empNo", IPreferences.getJobNumber());
        params.add("w3Account", IPreferences.getW3Account());
        HttpUtils.create(this).setUrl(IUrlUtil.GET_ACCOM_ORDER_DETAIL_LIST).setExpired(0L).setParams(params).setMethod(HttpRequest.Method.GET).setCallback(new JSONCallback() {
            @Override
            public void onResponse(int code, String msg, JSONObject jsonObject) {
                // A result is posted only for code 0 with a non-null body that has a
                // hotelOrderInfo key. Anything else posts ERRORDATA.
                if (code == 0 && jsonObject != null && jsonObject.has("hotelOrderInfo")) {
                    Gson gson = new Gson();
                    try {
                        // The hotelOrderInfo object itself holds a field of the same name whose
                        // value is a JSON string, which Gson parses into the bean.
                        String hotelOrderInfoStr = jsonObject.getJSONObject("hotelOrderInfo").getString("hotelOrderInfo");
                        HotelOrderInfo hotelOrderInfo = gson.fromJson(hotelOrderInfoStr, HotelOrderInfo.class);
                        sendToUIHandler(NETWORKDATA, hotelOrderInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    sendToUIHandler(ERRORDATA, null);
                }
            }
        }).execute();
    }

    public static class MyHandler extends Handler {
        /**
         * A weak reference lets a finished activity be collected while a message is pending;
         * handleMessage then does nothing.
         */
        WeakReference<OrderHotelDetailActivity> act;

        MyHandler(OrderHotelDetailActivity activity) {
            act = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final OrderHotelDetailActivity activity = act.get();
            if (activity != null) {
                // Both message kinds hide the loading view and reveal the content area.
                activity.mLoading.setVisibility(View.GONE);
                activity.orderDetailContent.setVisibility(View.VISIBLE);
                switch (msg.what) {
                    case NETWORKDATA:
                        activity.hotelOrderDetail = (HotelOrderInfo) msg.obj;
                        // A null parse result reveals the content with its fields unfilled, and
                        // the no-data view is not shown.
                        if (activity.hotelOrderDetail != null) {
                            activity.mNoData.setVisibility(View.GONE);
                            activity.setViewData();
                        }
                        break;
                    case ERRORDATA:
                        activity.mNoData.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void sendToUIHandler(int code, Object obj) {
        // The message is sent to a handler created on the main thread in onCreate, so
        // handleMessage and its view updates run on that thread.
        Message msg = new Message();
        msg.what = code;
        msg.obj = obj;
        uiHandler.sendMessage(msg);
    }

    private void setViewData() {
        // Fields are copied directly from the bean; the date formatter is not applied to the date
        // fields.
        orderAccommodationStatus.setText(hotelOrderDetail.accomStatus);
        orderHotelName.setText(hotelOrderDetail.accomInfoName);
        orderHotelAddress.setText(hotelOrderDetail.accomInAddress);
        orderStayTime.setText(hotelOrderDetail.accomInDate); // 住宿时长
        orderArriveTime.setText(hotelOrderDetail.arriveTime);
        orderHomeStyle.setText(hotelOrderDetail.typeName);
        orderBreakfast.setText(hotelOrderDetail.isBreakfast);
        orderContactName.setText(hotelOrderDetail.contactName);
        orderContactPhone.setText(hotelOrderDetail.contactPhone);
        orderTrNo.setText(hotelOrderDetail.trNo);  //申请单号
        orderAccommodationNo.setText(hotelOrderDetail.accomOrderNo);  //订单号
        orderCreateTime.setText(hotelOrderDetail.createTime);
        orderRemarks.setText(hotelOrderDetail.clientRemark);
        // The hint is shown by default and hidden again when the status matches none of the six
        // values below.
        trDetailHotelStatusHint.setVisibility(View.VISIBLE);
        // The status is compared as literal server text; each of six known values selects its own
        // hint string resource.
        if ("挂起".equals(hotelOrderDetail.accomStatus)) {
            trDetailHotelStatusHint.setText(getResources().getString(R.string.tr_order_status_hang_hint));
        } else if ("关闭".equals(hotelOrderDetail.accomStatus)) {
            trDetailHotelStatusHint.setText(getResources().getString(R.string.tr_order_status_close_hint));
        } else if ("驳回".equals(hotelOrderDetail.accomStatus)) {
            trDetailHotelStatusHint.setText(getResources().getString(R.string.tr_order_status_reject_hint));
        } else if ("待评价".equals(hotelOrderDetail.accomStatus)) {
            trDetailHotelStatusHint.setText(getResources().getString(R.string.tr_order_status_wait_hint));
        } else if ("已安排".equals(hotelOrderDetail.accomStatus)) {
            trDetailHotelStatusHint.setText(getResources().getString(R.string.tr_order_list_plan_hint));
        } else if ("待安排".equals(hotelOrderDetail.accomStatus)) {
            trDetailHotelStatusHint.setText(getResources().getString(R.string.tr_order_status_wait_order_hint));
        } else
            trDetailHotelStatusHint.setVisibility(View.GONE);
    }
    /**
     * The map and complaint-phone branches read hotelOrderDetail, so they do nothing until the
     * detail has been loaded (the content area is shown on an error too).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_hotel_map:
                if (hotelOrderDetail == null) {
                    break;
                }
                String longitude = hotelOrderDetail.longitude;
                String latitude = hotelOrderDetail.latitude;
                ArrayList<MapPoi> pois  = new ArrayList<MapPoi>();
                MapPoi poi = new MapPoi();
                try {
                    // A coordinate that is missing or not numeric is simply left unset on the
                    // point; the title and address are still filled in.
                    poi.setLatitude(Double.parseDouble(latitude));
                } catch (Exception ignore) {}
                try {
                    poi.setLongitude(Double.parseDouble(longitude));
                } catch (Exception ignore) {}
                poi.setTitle(hotelOrderDetail.accomInfoName);
                poi.setAddress(hotelOrderDetail.accomInAddress);
                pois.add(poi);
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putSerializable("extras_map_poi_list",pois);
                extras.putString("extras_map_page_title",hotelOrderDetail.accomInfoName);
                // The office list extra is put explicitly as null, so only the single order
                // location is passed.
                extras.putSerializable("extras_map_all_offices",null);
                intent.putExtras(extras);
                // Opens the map through the container service with no context argument; the extras
                // travel in the intent.
                IContainerBundleService.Proxy.asInterface().openMapActivityAsync(null,intent);
                break;
            case R.id.order_hotel_order_tel: //订房电话
                // A fixed number rather than a value from the order, so this row works even before
                // the details load.
                String phone = "008600000000000";
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                intent2.setData(Uri.parse("tel:" + phone));
                // NEW_TASK is added to the dial intent before it is started from this activity.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                break;
            case R.id.order_detail_hotel_service: // 住宿申诉电话
                if (hotelOrderDetail == null) {
                    break;
                }
                // The complaint number comes from the loaded order, so this branch depends on the
                // null check above.
                String phoneService = hotelOrderDetail.hotelPhone;
                Intent intentService = new Intent(Intent.ACTION_DIAL);
                intentService.setData(Uri.parse("tel:" + phoneService));
                intentService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentService);
                break;
        }
    }


}
