/*
 * Lists the airports of one city and returns the one the user picks. onCreate reads the city code
 * from the "CityCode" extra and starts an HTTP request. Its callback posts the airport list to a
 * Handler bound to this activity, and handleMessage copies the list into the one the adapter
 * shows. Tapping a row returns that AirportListVO under "AirportVO" with RESULT_OK and finishes
 * the activity.
 */
package com.huawei.it.iadmin.caruse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.adapter.CarUseSelectAirPortByCityAdapter;
import com.huawei.it.iadmin.caruse.bean.AirportBean;
import com.huawei.it.iadmin.caruse.bean.AirportListVO;
import com.huawei.it.iadmin.caruse.utils.ActivityManageUtil;
import com.huawei.it.iadmin.caruse.utils.IUrlUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CarUseSelectAirPortByCityActivity extends BaseActivity implements Handler.Callback{
	private static final int NETWORK_SUCCESS_DATA = 100;
	private static final int UPMORE_SUCCESS_DATA = 101;
	private static final int ERRORDATA = 110;
	/**
	 * Shared with the adapter, which displays it; it is changed only in handleMessage, and each
	 * change is followed by notifyDataSetChanged.
	 */
	private ArrayList<AirportListVO> airportData = new ArrayList<AirportListVO>();
	private CarUseSelectAirPortByCityAdapter selectAirPortAdapter;
	private Handler selectAirPortHandler;
	/**
	 * Starts at 1 and is only ever set back to 1 here, so replies take the NETWORK_SUCCESS_DATA
	 * path.
	 */
	private int mPage =1;
	private ExecutorService allTaskExecutor = Executors.newCachedThreadPool();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_use_select_airportbycity);
		setTitle(getString(R.string.lbl_AirPortByCity));
		selectAirPortHandler = new Handler(this);
		ListView listView = (ListView) findViewById(R.id.pulllistView);
		selectAirPortAdapter = new CarUseSelectAirPortByCityAdapter(this, airportData);
		listView.setAdapter(selectAirPortAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if(airportData != null){
					Intent intent = new Intent();
					// position indexes airportData directly, so the adapter must show that list in
					// the same order.
					intent.putExtra("AirportVO", airportData.get(position));
					CarUseSelectAirPortByCityActivity.this.setResult(RESULT_OK, intent);
					CarUseSelectAirPortByCityActivity.this.finish();
		        }
			}
		});
		getairportbycity(getIntent().getStringExtra("CityCode"));
		ActivityManageUtil.putActivity(this);
		
	}
	
	private void getairportbycity(final String cityCode){
		RequestParams params = new RequestParams();
		params.add("cityCode", cityCode);
		HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_AIR_PORTBY_CITY);
        task.setParams(params);
        task.setExpired(0);
 		task.setCallback(new ObjectCallback<AirportBean>() {
 			@Override
 			public void onResponse(int code, String msg, AirportBean myvo) {
 				// A reply counts as success only with transport code 0, a returnCode equal to
 				// "100" ignoring case, and a non-empty airport list; anything else posts
 				// ERRORDATA.
 				if (code == 0 && myvo!=null && myvo.returnCode.equalsIgnoreCase("100")
 						&& myvo.airportList!=null&&myvo.airportList.size()>0) {
						if (mPage == 1) {
							selectAirPortHandler.obtainMessage(NETWORK_SUCCESS_DATA, myvo.airportList).sendToTarget();
						} else {
							selectAirPortHandler.obtainMessage(UPMORE_SUCCESS_DATA, myvo.airportList).sendToTarget();
						}					
				} else {
					selectAirPortHandler.obtainMessage(ERRORDATA, null).sendToTarget();
				}
 				 
 			}
 		});
         task.execute();		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// ERRORDATA carries null, so it fails the check below and leaves the list and the screen
		// unchanged.
		ArrayList<AirportListVO> airportList = (ArrayList<AirportListVO>) msg.obj;
		if(airportList != null && !airportList.isEmpty()){
			int msgId = msg.what ;
			if(msgId == NETWORK_SUCCESS_DATA){
				// Clearing first makes a repeated first-page load replace the rows instead of
				// appending duplicates.
				if (airportData.size()>0) {
					airportData.clear();
				}
				airportData.addAll(airportList);
				mPage=1;
			}
			else if(msgId == UPMORE_SUCCESS_DATA){
				// Later pages are appended after the rows already shown.
				airportData.addAll(airportList);
			}
			
			selectAirPortAdapter.notifyDataSetChanged();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		allTaskExecutor.shutdown();
		super.onDestroy();
	}

}
