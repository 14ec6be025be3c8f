/*
 * Loads and shows the detail of one plane ticket order, which is passed in the launching intent
 * under "info", and offers refund, change and change-record actions for it. onCreate reads the
 * label arrays and binds the adapter to the shared data list. It then starts two requests at once:
 * the order detail, and the edit-permission query with action 0. The detail JSON is parsed into a
 * PlaneTicketOrderDetailBean and posted to the handler as NETWORK_DATA_SUCCESS or ERROR; the
 * handler fills the views or shows the no-data layout. The refund and change buttons use the
 * cached airEidtVo, or re-query with their action code so that the callback carries the action on.
 */
package com.huawei.it.iadmin.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.base.BaseActivity;
import com.huawei.it.iadmin.activity.order.adapter.PlaneTicketOrderDetailAdapter;
import com.huawei.it.iadmin.bean.PlaneTicketInfo;
import com.huawei.it.iadmin.bean.PlaneTicketOrderDetailBean;
import com.huawei.it.iadmin.bean.PlaneTicketOrderDetailTripBean;
import com.huawei.it.iadmin.midl.IAirTicketApplyBundleService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.vo.AirEidtVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Travel orders details.<br>
 */
public class PlaneTicketOrderDetailActivity extends BaseActivity
{
    /**
     * Order summary from the intent; supplies airNo, dataSources, seviceType and airStatus to the
     * requests and the status text. If it is null, the detail request posts ERROR instead of
     * running.
     */
    private PlaneTicketInfo ticketInfo;
    
    /**
     * This and the next three arrays are read in onCreate and indexed by fixed positions in
     * showDetailsInfo (up to index 25 of the international array), so the resources must have that
     * many entries.
     */
    private String[] certificateType;
    
    private String[] dataSources;
    
    private String[] ticketOrderStatusByDomestic;
    
    private String[] ticketOrderStatusByInternational;
    
    private ListView listView;
    
    private RelativeLayout layout;
    
    private RelativeLayout progressBarView;
    
    private PlaneTicketOrderDetailAdapter adapter;
    
    /**
     * Cached edit-permission result, set only when a query returns code 0 with returnCode "100".
     * While it is null the buttons query again before acting.
     */
    private AirEidtVo airEidtVo;
    
	/**
	 * Action codes passed to getAirTicketService; 0 means load the permission only, with no dialog
	 * and no toast.
	 */
	private final int ACTION_REFUND = 1;

	private final int ACTION_CHANGE = 2;
    
    /**
     * Owned by the activity and shared with the adapter; showDetailsInfo appends trips to it
     * before notifying.
     */
    private ArrayList<PlaneTicketOrderDetailTripBean> data = new ArrayList<PlaneTicketOrderDetailTripBean>();
    
    private static final int NETWORK_DATA_SUCCESS = 200;
    
    private static final int ERROR = 110;
    
    /**
     * Created with the activity, so it runs on the Looper of the thread that built it. Every
     * message hides the progress bar, whatever its code.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            
            super.handleMessage(msg);
            int id = msg.what;
            if (id == NETWORK_DATA_SUCCESS)
            {
                // The bean posted by parseJsonData; if it is null, only the progress bar is
                // hidden.
                PlaneTicketOrderDetailBean info = (PlaneTicketOrderDetailBean)msg.obj;
                if (info != null)
                {
                    showDetailsInfo(info);
                }
            }
            else if (id == ERROR)
            {
                showNoDataView();
            }
            progressBarView.setVisibility(View.GONE);
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.plane_ticket_order_detail);
        setTitle(getString(R.string.planeTicket_orderDetails));
        
        certificateType = this.getResources().getStringArray(R.array.planeTicket_certificateType);
        dataSources = this.getResources().getStringArray(R.array.planeTicket_dataSources);
        ticketOrderStatusByDomestic = this.getResources().getStringArray(R.array.planeTicket_orderStatusDomestic);
        ticketOrderStatusByInternational = this.getResources()
            .getStringArray(R.array.planeTicket_orderStatusInternational);
        
        // Null if the extra is missing, which getTicketOrderDetail turns into the no-data view.
        ticketInfo = (PlaneTicketInfo)getIntent().getSerializableExtra("info");
        layout = (RelativeLayout)findViewById(R.id.ticketOrderDetailNoData);
        progressBarView = (RelativeLayout)findViewById(R.id.progressBarView);
        listView = (ListView)findViewById(R.id.ticketOrderDetail);
        adapter = new PlaneTicketOrderDetailAdapter(this, data);
        listView.setAdapter(adapter);
        getTicketOrderDetail(); // show ticket order information.
        // Preloads the permission silently so that a later button tap can act at once without a
        // request.
        getAirTicketService(0);
    }
    
    /**
     * jump air ticket refund.<br>
     * 
     * @param view The view of refund button.
     */
    public void airRefund(View view)
    {
        // When nothing is cached, the query carries ACTION_REFUND, and its callback calls
        // toAirTicketRefund after a successful answer.
        if (airEidtVo == null)
        {
            getAirTicketService(ACTION_REFUND);
        }
        else
        {
            toAirTicketRefund();
        }
    }
    
    /**
     * jump air ticket change.<br>
     * 
     * @param view The view of change button.
     */
    public void airChange(View view)
    {
    	if (airEidtVo == null) {
    		getAirTicketService(ACTION_CHANGE);
    	} else {
    		toAirTicketChange();
    	}
        
    }
    
    /**
     * Opens the air change record of this order.
     * 
     * @param view The view of detail button.
     */
    public void airChangeRecord(View view) {
    	Intent intent = new Intent();
    	// Sends "zh_CN" only when the app language is exactly "zh_CN"; any other value, such as
    	// "zh_TW", becomes "en_US".
    	intent.putExtra("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
		IAirTicketApplyBundleService.Proxy.asInterface().toAirTicketChangeRecordAsync(null, intent, ticketInfo.airNo);
    }
    
    /**
     * Requires airEidtVo to be set. A changeFlag of "Y" in any case allows the change. A
     * dataSource of "1" opens the in-app alteration flow; any other value, null included, opens
     * the external travel app.
     */
    private void toAirTicketChange() {
    	if ("Y".equalsIgnoreCase(airEidtVo.changeFlag)) {
			if ("1".equals(airEidtVo.dataSource)) {
				Intent intent = new Intent();
				intent.putExtra("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
				IAirTicketApplyBundleService.Proxy.asInterface().toAirTicketAlterationAsync(
						null, intent, ticketInfo.airNo);
    		} else {
    			Uri uri = Uri.parse("openitravel://travel-app.example");
		        Intent intent = new Intent(null, uri);
		        // TargetPage "2" and the W3 account are passed so the external app opens the
		        // target page for this user.
		        intent.putExtra("TargetPage", String.valueOf(2));//追加自定义参数
		        intent.putExtra("LoginName", IPreferences.getW3Account());//追加自定义参数
		        // NEW_TASK starts the external app in its own task.
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(intent); 
    		}
    	} else {
    		ToastUtil.show(getApplicationContext(), R.string.hint_air_not_change);
    	}
    }
    
    private void toAirTicketRefund() {
    	// Same structure as toAirTicketChange, but gated on refundFlag instead of changeFlag.
    	if ("Y".equalsIgnoreCase(airEidtVo.refundFlag)) {
    		// dataSource "1" sends the order number to the bundle service's return flow, as the
    		// change path does for alteration.
    		if ("1".equals(airEidtVo.dataSource)) {
    			Intent intent = new Intent();
    			intent.putExtra("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
    			IAirTicketApplyBundleService.Proxy.asInterface().toAirTicketReturnAsync(null, intent, ticketInfo.airNo);
    		} else {
    			Uri uri = Uri.parse("openitravel://travel-app.example");
		        Intent intent = new Intent(null, uri);
		        intent.putExtra("TargetPage", String.valueOf(2));//追加自定义参数
		        intent.putExtra("LoginName", IPreferences.getW3Account());//追加自定义参数
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(intent); 
    		}
    	} else {
    		// Shown when refundFlag is anything but "Y" in any case, null included.
    		ToastUtil.show(getApplicationContext(), R.string.hint_air_not_refund);
    	}
    }
    
	/**
     * Request change application status. <br>
     * 
     * @param action 0 to only load the status, ACTION_REFUND or ACTION_CHANGE to continue with that action.
	 */
	public void getAirTicketService(final int action) {
		// Only button-triggered calls show the progress dialog; the silent preload from onCreate
		// does not.
		if (action > 0) {			
			showPDialog();
		}
		RequestParams params = new RequestParams();
		params.add("airNo", ticketInfo.airNo);
		HttpRequest client = HttpUtils.create(this);
		client.setUrl(IUrlUtil.GET_IS_CAN_EDIT_AIR);
		client.setMethod(HttpRequest.Method.GET);
		client.setParams(params);
		client.setCallback(new ObjectCallback<AirEidtVo>() {
			@Override
			public void onResponse(int code, String message, AirEidtVo t) {
				// Called for every response, including action 0, where no dialog was shown.
				dismissPDialog();
				// Success needs transport code 0, a body, and returnCode "100" in any case. Only
				// then is the result cached and the pending action continued.
				if (code == 0 && t != null && t.returnCode.equalsIgnoreCase("100")) {
					airEidtVo = t;
					if (action == ACTION_CHANGE) {
						toAirTicketChange();
					} else if (action == ACTION_REFUND) {
						toAirTicketRefund();
					} else if (action > 0){
						ToastUtil.show(getApplicationContext(), airEidtVo.returnMessage);
					}
				} else if (action > 0) {
					// An empty toast text is used when no body came back.
					ToastUtil.show(getApplicationContext(), t != null ? t.returnMessage : "");
				}
			}
		});
		client.execute();
	}
    
    /**
     * get ticket order details.<br>
     * 
     */
    private void getTicketOrderDetail()
    {
        // The job number comes from preferences; without it, or without ticketInfo, no request is
        // made.
        String empNo = IPreferences.getJobNumber();
        // Returning here posts ERROR, so the handler shows the no-data view.
        if (TextUtils.isEmpty(empNo) || ticketInfo == null)
        {
            handler.obtainMessage(ERROR).sendToTarget();
            return;
        }
        RequestParams params = new RequestParams();
        params.add("empNo", empNo);
        params.add("airNo", ticketInfo.airNo);
        // The server's "flag" parameter carries the order's dataSources value from the summary.
        params.add("flag", ticketInfo.dataSources);
        HttpRequest httpClient = HttpUtils.create(this);
        httpClient.setUrl(IUrlUtil.GET_TICKET_ORDER_DETAILS);
        httpClient.setMethod(HttpRequest.Method.GET);
        httpClient.setParams(params);
        httpClient.setExpired(0L);
        httpClient.setCallback(new JSONCallback()
        {
            @Override
            public void onResponse(int code, String message, JSONObject t)
            {
                // Exceptions thrown here are only printed, and no handler message is sent for
                // them.
                try
                {
                    if (code == 0 && t != null)
                    {
                        parseJsonData(t);
                    }
                    else
                    {
                        handler.obtainMessage(ERROR).sendToTarget();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        httpClient.execute();
    }
    
    /**
     * Sends exactly one handler message per call: ERROR when "flightOrderInfo" is absent, and
     * otherwise NETWORK_DATA_SUCCESS with the bean. Each string field is copied only if present;
     * missing ones keep the bean's defaults.
     */
    private void parseJsonData(JSONObject baseJsonObject)
    {
        try
        {
            if (baseJsonObject == null || !baseJsonObject.has("flightOrderInfo"))
            {
                handler.obtainMessage(ERROR).sendToTarget();
                return;
            }
            JSONObject jsonObject = baseJsonObject.getJSONObject("flightOrderInfo");
            PlaneTicketOrderDetailBean ticketInfoDetails = new PlaneTicketOrderDetailBean();
            if (jsonObject.has("empName"))
            {
                ticketInfoDetails.empName = jsonObject.getString("empName");
            }
            if (jsonObject.has("airNo"))
            {
                ticketInfoDetails.airNo = jsonObject.getString("airNo");
            }
            if (jsonObject.has("trNo"))
            {
                ticketInfoDetails.trNo = jsonObject.getString("trNo");
            }
            if (jsonObject.has("certificateNo"))
            {
                ticketInfoDetails.certificateNo = jsonObject.getString("certificateNo");
            }
            if (jsonObject.has("dataSources"))
            {
                ticketInfoDetails.dataSources = jsonObject.getString("dataSources");
            }
            if (jsonObject.has("certificateType"))
            {
                ticketInfoDetails.certificateType = jsonObject.getString("certificateType");
            }
            // getAirInfo catches its own errors, so a malformed airInfo still leads to
            // NETWORK_DATA_SUCCESS with a partly filled bean.
            getAirInfo(ticketInfoDetails, jsonObject);
            handler.obtainMessage(NETWORK_DATA_SUCCESS, ticketInfoDetails).sendToTarget();
        }
        catch (Exception e)
        {
            // If "flightOrderInfo" is not a JSON object, the exception is logged and ERROR
            // reaches the handler.
            e.printStackTrace();
            handler.obtainMessage(ERROR).sendToTarget();
        }
    }
    
    /**
     * parse jsonData to get air ticket information.<br>
     * 
     * @param ticketInfoDetails Information of ticket order details.
     * @param baseJsonObject Base json object.
     */
    private void getAirInfo(PlaneTicketOrderDetailBean ticketInfoDetails, JSONObject baseJsonObject)
    {
        try
        {
            if (baseJsonObject.has("airInfo"))
            {
                JSONObject jsonObject = baseJsonObject.getJSONObject("airInfo");
                if (jsonObject == null)
                {
                    return;
                }
                if (jsonObject.has("totalAmount"))
                {
                    ticketInfoDetails.totalAmount = jsonObject.getString("totalAmount");
                }
                if (jsonObject.has("currency"))
                {
                    ticketInfoDetails.currency = jsonObject.getString("currency");
                }
                if (jsonObject.has("flightInfoList"))
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("flightInfoList");
                    // An empty array leaves list null, which showDetailsInfo treats as no trips.
                    if (jsonArray == null || jsonArray.length() <= 0)
                    {
                        return;
                    }
                    ArrayList<PlaneTicketOrderDetailTripBean> list = new ArrayList<PlaneTicketOrderDetailTripBean>();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        PlaneTicketOrderDetailTripBean info = new PlaneTicketOrderDetailTripBean();
                        info.filghtid = jsonObject2.getString("filghtid");
                        info.flightNumber = jsonObject2.getString("flightNumber");
                        info.airLineNameCN = jsonObject2.getString("airLineNameCN");
                        info.airLineNameEN = jsonObject2.getString("airLineNameEN");
                        info.departureCityNameCN = jsonObject2.getString("departureCityNameCN");
                        info.departureCityNameEN = jsonObject2.getString("departureCityNameEN");
                        info.departureAirportThreeCode = jsonObject2.getString("departureAirportThreeCode");
                        info.departureTime = jsonObject2.getString("departureTime");
                        info.arrivalCityNameCN = jsonObject2.getString("arrivalCityNameCN");
                        info.arrivalCityNameEN = jsonObject2.getString("arrivalCityNameEN");
                        info.arrivalAirportThreeCode = jsonObject2.getString("arrivalAirportThreeCode");
                        info.arrivalTime = jsonObject2.getString("arrivalTime");
                        info.cabinLevel = jsonObject2.getString("cabinLevel");
                        list.add(info);
                    }
                    ticketInfoDetails.list = list;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Overrides the status text only for known combinations. With seviceType "10", airStatus 90,
     * 100, 110, 115 or 120 maps to international entry 9, and 10000 to 10002 map to entry 25. With
     * seviceType "20", airStatus "100" maps to domestic entry 8. Other combinations leave
     * ticketOrderStatus as it is. An exception anywhere, for example a null seviceType, stops the
     * remaining fields from being filled.
     */
    private void showDetailsInfo(PlaneTicketOrderDetailBean info)
    {
        try
        {
            if (ticketInfo.seviceType.equalsIgnoreCase("10"))
            {
                if (ticketInfo.airStatus.equalsIgnoreCase("90")
                    || ticketInfo.airStatus.equalsIgnoreCase("100")
                    || ticketInfo.airStatus.equalsIgnoreCase("110")
                    || ticketInfo.airStatus.equalsIgnoreCase("115")
                    || ticketInfo.airStatus.equalsIgnoreCase("120"))
                {
                    setEText(this, "ticketOrderStatus", ticketOrderStatusByInternational[9]);
                }
                else if (ticketInfo.airStatus.equalsIgnoreCase("10000")
                    || ticketInfo.airStatus.equalsIgnoreCase("10001")
                    || ticketInfo.airStatus.equalsIgnoreCase("10002"))
                {
                    setEText(this, "ticketOrderStatus", ticketOrderStatusByInternational[25]);
                }
            }
            else if (ticketInfo.seviceType.equalsIgnoreCase("20"))
            {
                if (ticketInfo.airStatus.equalsIgnoreCase("100"))
                {
                    setEText(this, "ticketOrderStatus", ticketOrderStatusByDomestic[8]);
                }
            }
            
            setEText(this, "trNo", info.trNo);
            setEText(this, "airNo", info.airNo);
            // Appends the trips to the shared list and swaps the no-data layout for the list; on a
            // second call the trips would be added again after the first set.
            if (info.list != null && info.list.size() > 0)
            {
                for (PlaneTicketOrderDetailTripBean bean : info.list)
                {
                    data.add(bean);
                }
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
            }
            else
            {
                showNoDataView();
            }
            setEText(this, "ticketPerson", info.empName);
            if (!TextUtils.isEmpty(info.certificateType))
            {
                // Code "1" shows certificate label 0 and "2" shows label 1; any other non-empty
                // code is shown as received, and an empty one leaves the field untouched.
                if (info.certificateType.equalsIgnoreCase("1"))
                {
                    setEText(this, "certificateType", certificateType[0]);
                }
                else if (info.certificateType.equalsIgnoreCase("2"))
                {
                    setEText(this, "certificateType", certificateType[1]);
                }
                else
                {
                    setEText(this, "certificateType", info.certificateType);
                }
            }
            setEText(this, "certificateNo", info.certificateNo);
            if (!TextUtils.isEmpty(info.dataSources))
            {
                // "e" and "i", in any case, map to the two data-source labels; any other value
                // leaves the field untouched.
                if (info.dataSources.equalsIgnoreCase("e"))
                {
                    setEText(this, "ticketSystem", dataSources[0]);
                }
                else if (info.dataSources.equalsIgnoreCase("i"))
                {
                    setEText(this, "ticketSystem", dataSources[1]);
                }
            }
            // Amount followed by the currency in full-width parentheses, for example "1200（CNY）";
            // a null field prints as "null".
            setEText(this, "totalAmount", info.totalAmount + "（" + info.currency + "）");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Used both for an ERROR message and for a detail with no trips.
     */
    private void showNoDataView()
    {
        listView.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }
    
}
