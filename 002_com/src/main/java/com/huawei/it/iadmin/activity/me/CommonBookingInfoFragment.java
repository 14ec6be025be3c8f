/*
 * Shows the name and phone of the booking profile tied to the current job number, and opens an
 * editor for it. The server's JSON carries a GZIP-compressed string in "data". The callback
 * decompresses it, parses it with Gson into a Passenger and posts the result to the handler, which
 * fills two TextViews. Any result coming back from the editor triggers a fresh fetch, so saved
 * edits appear without a manual refresh.
 */
package com.huawei.it.iadmin.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.R;
import com.huawei.bocar.util.GZIP;
import com.huawei.bocar.entity.Passenger;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.utils.IUrlUtil;

import org.json.JSONObject;

public class CommonBookingInfoFragment extends CommonInfoBaseFragment {
	private BaseActivity baseActivity;
	private TextView tvEdit = null;
	private TextView tvName = null;
	private TextView tvPhone = null;
	private final static int SHOW_DATA_MSG = 1000;
	private final static int SHOW_ERROR_MSG = 1001;
	@Override
	public View onCreateView(LayoutInflater flater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = flater.inflate(R.layout.me_booking_info_activity, container,
				false);
		baseActivity = (BaseActivity) getActivity();
		tvEdit = (TextView) view.findViewById(R.id.tv_edit);
		tvName = (TextView) view.findViewById(R.id.tv_name);
		tvPhone = (TextView) view.findViewById(R.id.tv_phone);
		if (null != tvEdit) {
			tvEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoEdit();
				}
			});
		}
		// The fetch runs every time the fragment's view is created, not only once per fragment
		// instance.
		getBillingInfo();
		return view;
	}
	
	/**
	 * Reloads for every requestCode and resultCode, including a cancelled edit.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getBillingInfo();
	}
	
	private void gotoEdit(){
		Intent intent = new Intent(baseActivity,EditBookingInfoActivity.class);
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	// Request code 0 is not inspected in onActivityResult; any return simply reloads.
    	startActivityForResult(intent, 0);
	}
	
	private void getBillingInfo(){
		baseActivity.showPDialog();
		RequestParams params = new RequestParams();
		String workNo = IPreferences.getJobNumber();
		// The job number is upper-cased. When it is empty, the request goes out with no workNo
		// parameter at all.
		if(!TextUtils.isEmpty(workNo)){
			params.add("workNo", workNo.toUpperCase());
		}
		HttpUtils.create(baseActivity).setUrl(IUrlUtil.GET_BOOKING_INFO)
				.setExpired(0)
				.setParams(params).setCallback(new JSONCallback() {
					@Override
					public void onResponse(int i, String s, JSONObject jsonObject) {
						String response = null;
						// A null JSON object leaves response null, which the empty check below
						// routes to SHOW_ERROR_MSG.
						if(null == jsonObject){
							response = null;
						}else{
							response = jsonObject.optString("data");
						}
						try {
							if(TextUtils.isEmpty(response)){
								handler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
								return;
							}
							// The payload must be decompressed before Gson can parse it. An
							// exception from decompression or parsing lands in the catch and also
							// posts SHOW_ERROR_MSG.
							String unleach = GZIP.unCompress(response);
							if(TextUtils.isEmpty(unleach)){
								handler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
								return;
							}
							Gson gson = new Gson();
							Passenger passenger = gson.fromJson(unleach, Passenger.class);
							if(null == passenger){
								handler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
								return;
							}
							handler.obtainMessage(SHOW_DATA_MSG, passenger).sendToTarget();
						} catch (Exception e) {
							handler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
						}
					}
				}).execute();
	}
	
	/**
	 * Field initializers run when the fragment is constructed, so this handler already exists
	 * before onCreateView starts a request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case SHOW_DATA_MSG:
					diplayData(msg.obj);
					break;
				case SHOW_ERROR_MSG:
					displayNoData();
					break;
				default:
					break;
				}
				// The progress dialog is dismissed for both outcomes.
				baseActivity.dismissPDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * A null object leaves whatever text the views already showed.
	 */
	private void diplayData(Object passengerInfo){
		if(null != passengerInfo){
			Passenger passenger = (Passenger)passengerInfo;
			tvName.setText(passenger.getName());
			tvPhone.setText(passenger.getPhone());
		}
	}
	/**
	 * On error the name and phone views keep their previous contents.
	 */
	private void displayNoData(){
		
	}
}
