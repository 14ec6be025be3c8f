/*
 * Collects an airport pickup booking from four inputs: a flight number typed in, a pickup time
 * from a picker, an airport from the airport list activity and a drop-off place from an address
 * activity. Each input change posts SUBMIT_CHECKUP to a Handler bound to this fragment, which
 * greys out or enables the submit button. Submitting either posts the order by HTTP POST or, when
 * a non-empty vehicle apply list was set, hands that list to the main activity's appraise dialog
 * instead. The host must call setUserInfo, setCityVO and setOfficeVO beforehand, because the
 * pickers and the request read those fields directly.
 */
package com.huawei.it.iadmin.caruse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.bean.AirportListVO;
import com.huawei.it.iadmin.caruse.bean.CityListVO;
import com.huawei.it.iadmin.caruse.bean.OfficeListVO;
import com.huawei.it.iadmin.caruse.bean.TipVO;
import com.huawei.it.iadmin.caruse.bean.UserInfoVO;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;
import com.huawei.it.iadmin.caruse.utils.CarUseUtility;
import com.huawei.it.iadmin.caruse.utils.DialogUtil;
import com.huawei.it.iadmin.caruse.utils.IHandlerDialogClick;
import com.huawei.it.iadmin.caruse.utils.IUrlUtil;
import com.huawei.it.iadmin.caruse.widget.DateAndTimePicker;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Acts as its own click listener and handler callback, so button taps go through onClick and
 * posted messages go through handleMessage.
 */
public class CarUsePickupFragment extends CarUseBaseFragment implements View.OnClickListener, Handler.Callback{
	private static final int SUBMIT_CHECKUP = 119; //UI线程处理提交按钮
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell the airport
	 * reply from the drop-off reply.
	 */
	private static final int CAR_USE_SELECT_AIRPORTBYCITY = 1003;
	private static final int CAR_USE_GO_ON_ADDRESSBYCITY = 1004;
	private EditText etPickupName ;
	private TextView tvPickupTime,tvStartAddress,tvEndAddress;
	private Button bnSubmitOrder;
	private UserInfoVO pickupUserInfo;
	private CityListVO pickupCityVO;
	private CarUseMainActivity mainActivity;
	private ArrayList<VehicleApplyVO> vehicleApplyVOList;
	private Handler handler;
	private OfficeListVO pickupOfficeVO;
	/**
	 * Chosen pickup time in epoch milliseconds; 0 means no time has been chosen yet, and that
	 * keeps submit disabled.
	 */
	private long mPickTime;
    /**
     * End time sent as endDate, computed by CarUseUtility.getAddDate from the same formatted
     * pickup string.
     */
    private long mAirEndTime;
    private TipVO mTip;
    private AirportListVO mAirportVO;
    /**
     * Codes posted from the HTTP callback; handleMessage shows a toast for NETWORK_ERROR and a
     * confirm dialog for NETWORK_SUBMITORDER.
     */
    private static final int NETWORK_ERROR = 110;
	private static final int NETWORK_SUBMITORDER = 120;
	@Override
	public boolean handleMessage(Message msg) {
		if(mainActivity!=null){
			// Runs for every message, including the form checks, so the loading dialog from
			// privatecarapply is closed whichever reply arrives.
			mainActivity.dismissLoadDialog();
		}
	  	switch(msg.what){
	  		case SUBMIT_CHECKUP:
	  			String sPickupName = etPickupName.getText().toString();
	  			// Submit is enabled only when all five inputs are present: flight number text,
	  			// pickup time, office, drop-off tip and airport.
	  			if (TextUtils.isEmpty(sPickupName) || mPickTime==0 || pickupOfficeVO==null || mTip==null || mAirportVO==null) {
	  				bnSubmitOrder.setClickable(false);
	  				bnSubmitOrder.setBackgroundResource(R.drawable.gray_btn_bg);
	  			}else{
	  				bnSubmitOrder.setClickable(true);
	  				bnSubmitOrder.setBackgroundResource(R.drawable.orange_btn_bg);
	  			}
	  		break;
	  		case NETWORK_SUBMITORDER:
				final DialogUtil dialogUtil =DialogUtil.getInstance();
				// The right button dismisses the dialog and finishes the host activity; the left
				// button only dismisses it.
				dialogUtil.showConfirmDialog(mainActivity, 0, new IHandlerDialogClick() {
					@Override
					public void leftBtnClick(int actionType) {
						dialogUtil.dismissDialog();
					}
					@Override
					public void rightBtnClick(int actionType) {
						dialogUtil.dismissDialog();
						mainActivity.finish();
					}
				});
				// Called right after the dialog is shown, so it runs whether or not the user
				// confirms.
				IContainerBundleService.Proxy.asInterface().updateCarUseOrderActionAsync(null);
				break;
	  		case NETWORK_ERROR:
	  			Toast.makeText(mainActivity,R.string.lbl_submitOrderFailing,Toast.LENGTH_SHORT).show();
				break;
	  		}
		// Returning false lets the Handler fall through to its own handleMessage, which a plain
		// Handler leaves empty.
		return false;
	}
	
	@Override
	public View onCreateView(LayoutInflater flater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = flater.inflate(R.layout.car_use_pickup_fragment,container, false);
		// The host must be a CarUseMainActivity, or this cast throws ClassCastException.
		mainActivity = (CarUseMainActivity)getActivity();
    	// Created here on the main thread, so messages sent from the HTTP callback are handled on
    	// the UI thread, where the views can be touched.
    	handler = new Handler(this);
    	initView(rootView);
		return rootView;
	}
	
	private void initView(View rootView){
		etPickupName = (EditText) rootView.findViewById(R.id.et_pickup_inputair);
		rootView.findViewById(R.id.ll_pickup_selectTime_lay).setOnClickListener(this);
		tvPickupTime = (TextView) rootView.findViewById(R.id.tv_pickup_selectTimes);
		rootView.findViewById(R.id.ll_pickup_selectStartAddress_lay).setOnClickListener(this);
		tvStartAddress = (TextView) rootView.findViewById(R.id.tv_pickup_selectStartAddress);
		rootView.findViewById(R.id.ll_pickup_inputEndAddress_lay).setOnClickListener(this);
		tvEndAddress = (TextView) rootView.findViewById(R.id.tv_pickup_inputEndAddress);
		bnSubmitOrder = (Button)rootView.findViewById(R.id.submitOrder);
		bnSubmitOrder.setOnClickListener(this);
		// Starts disabled; only a SUBMIT_CHECKUP with all inputs set makes it clickable.
		bnSubmitOrder.setClickable(false);
		
		etPickupName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit to the flight number, including clearing it, re-runs the enable check.
				handler.obtainMessage(SUBMIT_CHECKUP, null).sendToTarget();
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setCityVO(pickupCityVO);
	}
	
	public void setUserInfo(UserInfoVO vo){
		this.pickupUserInfo = vo;
	}
	
	public void setCityVO(CityListVO city){
		this.pickupCityVO= city;
	}
	public void setOfficeVO(OfficeListVO officeVO) {
		this.pickupOfficeVO = officeVO;
	}
	
	public void setVehicleApplyVO(ArrayList<VehicleApplyVO> vo){
		this.vehicleApplyVOList = vo;
	}
	
	public void setAirportVO(AirportListVO airportVO){
		// The field is stored even before the fragment is attached; the label is refreshed only
		// once the fragment is attached.
		this.mAirportVO = airportVO;
		if (!isAdded()) {
			return;
		}
		// A null airport resets the label to the placeholder text in the lighter gray_b4 colour.
		// No SUBMIT_CHECKUP is posted here, so the button state changes only at the next check.
		if (airportVO!=null) {
			if (IUtility.isChinese()) {
				tvStartAddress.setText(airportVO.airportName);
			}else{
				tvStartAddress.setText(airportVO.airportNameEn);
			}
			tvStartAddress.setTextColor(getResources().getColor(R.color.gray_62));
		}else{
			tvStartAddress.setText(R.string.lbl_selectEndAddress);
			tvStartAddress.setTextColor(getResources().getColor(R.color.gray_b4));
		}
	}				
			
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// A cancelled picker that returns no Intent is ignored, so the earlier choice stays.
			if(null != data){
			 if(requestCode == CAR_USE_SELECT_AIRPORTBYCITY && resultCode == getActivity().RESULT_OK){
				// Read under the key "AirportVO", the same key CarUseSelectAirPortByCityActivity
				// uses for the chosen row.
				mAirportVO = (AirportListVO)data.getSerializableExtra("AirportVO");
				if(IUtility.isChinese()){
				    tvStartAddress.setText(mAirportVO.airportName);
				}else{
					tvStartAddress.setText(mAirportVO.airportNameEn);
				}
				tvStartAddress.setTextColor(getResources().getColor(R.color.gray_62));
				handler.obtainMessage(SUBMIT_CHECKUP, null).sendToTarget();
			  }else if(requestCode == CAR_USE_GO_ON_ADDRESSBYCITY && resultCode == getActivity().RESULT_OK){
				 // The drop-off place comes back under "TipVO"; its name is shown here and later
				 // sent as both toPlace and toAddr.
				 mTip = (TipVO)data.getSerializableExtra("TipVO"); 
			     tvEndAddress.setText(mTip.name);
			     tvEndAddress.setTextColor(getResources().getColor(R.color.gray_62));
				 handler.obtainMessage(SUBMIT_CHECKUP, null).sendToTarget();
			}
		}		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.submitOrder:
			// A null or empty vehicle apply list goes straight to the order request; otherwise the
			// list is shown in the main activity's appraise dialog and no request is sent from
			// here.
			if (vehicleApplyVOList==null || vehicleApplyVOList.isEmpty()) {
				privatecarapply();
			}else{
				if (mainActivity != null) {
					mainActivity.showAppraiseDialog(vehicleApplyVOList);
				}
			}
			break;
		case R.id.ll_pickup_selectTime_lay:
			selectSendUpDate();
			break;
		case R.id.ll_pickup_selectStartAddress_lay:
			selectAirPortByCity();
			break;
		case R.id.ll_pickup_inputEndAddress_lay:
			goOnAddressByCity();
			break;	
		}

	}
	/**
	 * 私车提交订单
	 */
	private void privatecarapply(){
		if (mainActivity!=null) {
			// The matching dismiss happens in handleMessage when the callback posts its result.
			mainActivity.showLoadDialog();
		}
		RequestParams params = new RequestParams();
		String empNo = IPreferences.getJobNumber();
		String sPickupName = etPickupName.getText().toString();
		params.add("applyCode", "");
		// setUserInfo must have been called; a null pickupUserInfo throws here before any request
		// is sent.
		params.add("custPhone", pickupUserInfo.tel);
		params.add("custWorkNo", empNo);
		params.add("custName", IPreferences.getUserNameEN()+" "+empNo);
		// Gender "0" maps to "M"; any other value, including null, maps to "F" because
		// "0".equals(null) is false.
		params.add("custSex", "0".equals(pickupUserInfo.gender)?"M":"F");
		// Both times go out as epoch milliseconds taken from the last accepted picker choice.
		params.add("startDate", mPickTime);
		params.add("endDate", mAirEndTime);
		params.add("trNo", "");
		// Start place and address use the airport name in the device language: the Chinese name
		// when IUtility.isChinese() is true, otherwise the English one.
		params.add("fromPlace", IUtility.isChinese()?mAirportVO.airportName:mAirportVO.airportNameEn);
		params.add("fromAddr", IUtility.isChinese()?mAirportVO.airportName:mAirportVO.airportNameEn);
		params.add("fromLon", mAirportVO.airPosLon);
		params.add("fromLat", mAirportVO.airPosLat);
		params.add("toPlace", mTip.name);
		params.add("toAddr", mTip.name);
		params.add("toLon", mTip.longitude);
		params.add("toLat", mTip.latitude);
		params.add("custCount", "1");
		params.add("type", "1");
		params.add("applyType", "1");
		params.add("flightNo", sPickupName);
		params.add("officeCode", pickupOfficeVO.officeCode);
		params.add("remarks", "");
		params.add("workNo", empNo);
		params.add("reason", "出差专车");
		// setCityVO must have supplied a city, or this dereference throws.
		params.add("cityCode", pickupCityVO.cityCode);
		
		HttpRequest task = HttpUtils.create(mainActivity);
        task.setUrl(IUrlUtil.PRIVATE_CARAPPLY);
        task.setMethod(HttpRequest.Method.POST);
        task.setParams(params);
        // The callback only posts messages to the handler; dialogs, toasts and dismissing the
        // loader happen in handleMessage.
        task.setCallback(new JSONCallback() {
            @Override
            public void onResponse(int code, String e, JSONObject jvo) {
            	try {
				   // Success needs transport code 0 and a "result" of "0", ignoring case. If the
				   // key is missing, getString throws. The exception is printed and an error
				   // message is posted.
				   if (code == 0 && jvo!=null && jvo.getString("result").equalsIgnoreCase("0")) {
					   handler.obtainMessage(NETWORK_SUBMITORDER, null).sendToTarget();
				   }else {
						handler.obtainMessage(NETWORK_ERROR, null).sendToTarget();
				   }
				 }catch (Exception e1) {
					e1.printStackTrace();
					handler.obtainMessage(NETWORK_ERROR, null).sendToTarget();
				}
            }
        });
        task.execute();
		
	}
	
	private void selectSendUpDate() {
		try {
			DateAndTimePicker sendPickerUp = new DateAndTimePicker(mainActivity);
			sendPickerUp.setTopBackgroundColor(getResources().getColor(R.color.head_ll_bg));
			sendPickerUp.setTitleText(R.string.lbl_selectPickupTime);
			sendPickerUp.setCancelTextColor(getResources().getColor(R.color.white));
			sendPickerUp.setTitleTextColor(getResources().getColor(R.color.white));
			sendPickerUp.setSubmitTextColor(getResources().getColor(R.color.white));
			sendPickerUp.setLineColor(getResources().getColor(R.color.gray_e6));
			sendPickerUp.setTextColor(getResources().getColor(R.color.gray_62));

			sendPickerUp.setDates(90);
			Calendar cuseCalender = Calendar.getInstance();//获取当前时间，作为首个用车时间
			// Calendar.MINUTE runs from 0 to 59, so the 60 bound below is never reached.
			int mincuse = cuseCalender.get(Calendar.MINUTE);
			int ms=0;
			// Maps the current minute to a minute-column index: 0-10 and 56-59 give 0, 11-25 give
			// 1, 26-35 give 2, and 36-55 give 3. For example, 14:30 gives hour 14 and index 2, and
			// 14:58 gives hour 14 and index 0, because the hour is not advanced.
			if((mincuse>55 && mincuse<=60) || (mincuse>=0&&mincuse<=10)){
				ms=0;
			}else if(mincuse>10&&mincuse<=25){
				ms=1;
			}else if(mincuse>25&&mincuse<=35){
				ms=2;
			}else if(mincuse>35&&mincuse<=55){
				ms=3;
			}
			int hour = cuseCalender.get(Calendar.HOUR_OF_DAY) ;
			// Preselects date column 0, the current hour and the index ms computed above.
			sendPickerUp.setSelectedItem(0, hour, ms);
			sendPickerUp.setDateAndTimePickListener(new DateAndTimePicker.OnDateAndTimePickListener() {
				@Override
				public void onDateAndTimePick(String date, String hour,String minute) {
					// The picker's strings are joined in "yyyy-MM-dd HH:mm" form, the pattern the
					// next parse expects.
					final String fomatTime = date + " " + hour + ":" + minute;
					long currentDate = System.currentTimeMillis();
					long newFomatDate =  CarUseUtility.getStringToDate(fomatTime, "yyyy-MM-dd HH:mm");
					// A time earlier than now only shows a toast; mPickTime, mAirEndTime and the
					// label keep their previous values.
					if(currentDate > newFomatDate){
						Toast.makeText(mainActivity,R.string.lbl_inputTrueTime,Toast.LENGTH_SHORT).show();
						
					}else{
						mPickTime = newFomatDate;
					    tvPickupTime.setText(fomatTime);
					    mAirEndTime = CarUseUtility.getAddDate(fomatTime, "yyyy-MM-dd HH:mm");
					    tvPickupTime.setTextColor(getResources().getColor(R.color.gray_62));
					}
					// Posted on both branches, so the button state matches whatever time is
					// currently stored.
					handler.obtainMessage(SUBMIT_CHECKUP, null).sendToTarget();
				}
			});
			sendPickerUp.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void selectAirPortByCity(){		
		Intent it = new Intent(mainActivity,CarUseSelectAirPortByCityActivity.class);
		// Needs pickupCityVO to be set; its code goes out under "CityCode", the key the airport
		// activity reads.
		it.putExtra("CityCode", pickupCityVO.cityCode);
		startActivityForResult(it, CAR_USE_SELECT_AIRPORTBYCITY);
	}

	public void goOnAddressByCity(){
		Intent intent = new Intent(mainActivity,CarUseGoOnAddressByCityActivity.class);
		intent.putExtra("CityName", pickupCityVO.cityName);
		intent.putExtra("TitleName", getString(R.string.lbl_GoDownAddress));
		// Passes the city name, the drop-off title and an InputHint of 1 to the address activity;
		// the reply returns under CAR_USE_GO_ON_ADDRESSBYCITY.
		intent.putExtra("InputHint", 1);
		startActivityForResult(intent,CAR_USE_GO_ON_ADDRESSBYCITY);						
	}

}
