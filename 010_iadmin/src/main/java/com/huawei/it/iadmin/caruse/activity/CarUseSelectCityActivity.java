/*
 * Lets the user pick a city for private car use. onCreate requests page mPage of the city list by
 * HTTP GET, ten cities per page. The callback posts the list to a Handler bound to this activity,
 * and handleMessage replaces or appends the rows and refreshes the adapter. Tapping a row returns
 * that CityListVO under "CityVO" with RESULT_OK and finishes the activity.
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
import com.huawei.it.iadmin.caruse.adapter.CarUseSelectCityAdapter;
import com.huawei.it.iadmin.caruse.bean.CityBean;
import com.huawei.it.iadmin.caruse.bean.CityListVO;
import com.huawei.it.iadmin.caruse.utils.ActivityManageUtil;
import com.huawei.it.iadmin.caruse.utils.IUrlUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 *  选择城市
 * */
public class CarUseSelectCityActivity extends BaseActivity implements Handler.Callback{
	private CarUseSelectCityAdapter selectCityAdapter;
	/**
	 * Backing list shared with the adapter; only handleMessage changes it, and each change is
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<CityListVO> selectCityData = new ArrayList<CityListVO>();
	private Handler selectCityHandler;
	private static final int SELECT_CITY_NETWORK_SUCCESS_DATA = 100;
	private static final int SELECT_CITY_UPMORE_SUCCESS_DATA = 101;
	private static final int ERROR_DATA = 110;
	/**
	 * Page counter sent as pageNo; the callback reads this field, not its page argument, to choose
	 * between replacing and appending.
	 */
	private int mPage =1;
	private ExecutorService allTaskExecutor = Executors.newCachedThreadPool();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_use_select_city);
		setTitle(getString(R.string.lbl_selectCity));
		selectCityHandler = new Handler(this);
		ListView listView = (ListView) findViewById(R.id.pulllistView);
		selectCityAdapter = new CarUseSelectCityAdapter(this,selectCityData);
		listView.setAdapter(selectCityAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if(selectCityData != null){
					Intent intent = new Intent();
					// position indexes selectCityData directly, so the rows must be in the
					// adapter's order.
					intent.putExtra("CityVO", selectCityData.get(position));
					CarUseSelectCityActivity.this.setResult(RESULT_OK, intent);
					CarUseSelectCityActivity.this.finish();
		        }
			}
		});
		// The first load passes isPull as false, so a failed reply leaves mPage at 1.
		getPrivateCarCityList(false, mPage);
		ActivityManageUtil.putActivity(this);
		
	}
	
	@Override
	protected void onDestroy() {
		allTaskExecutor.shutdown();
		super.onDestroy();
	}

	private void getPrivateCarCityList(final boolean isPull, final int page) {
        RequestParams params = new RequestParams();
        params.add("pageSize", "10");
        // Sent as strings: page 1 becomes "1", with a fixed page size of "10".
        params.add("pageNo", page + "");
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_PRIVATE_CARCITY_LIST);
        task.setMethod(HttpRequest.Method.GET);
        task.setExpired(0);
        task.setParams(params);
        task.setCallback(new ObjectCallback<CityBean>() {
        	@Override
        	public void onResponse(int code, String e, CityBean  myvo) {
        		// Success needs transport code 0 and a non-empty city list; an empty list is
        		// treated as a failure.
        		if(code == 0 && myvo!=null && myvo.cityList!=null && myvo.cityList.size()>0){
					if (mPage == 1) {
						selectCityHandler.obtainMessage(SELECT_CITY_NETWORK_SUCCESS_DATA, myvo.cityList).sendToTarget();
					} else {
						selectCityHandler.obtainMessage(SELECT_CITY_UPMORE_SUCCESS_DATA, myvo.cityList).sendToTarget();
					}
				}else {
					// A failed pull undoes the page step, so mPage 3 goes back to 2 and the same
					// page can be requested again.
					if (isPull) {
						mPage--;
					}
					selectCityHandler.obtainMessage(ERROR_DATA, null).sendToTarget();
				}
        	}
        });
        task.execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// ERROR_DATA carries null and is skipped by the check below, so a failure changes nothing
		// on screen.
		ArrayList<CityListVO> selectCityList = (ArrayList<CityListVO>) msg.obj;
		if(selectCityList != null && !selectCityList.isEmpty()){
			int msgId = msg.what ;
			if(msgId == SELECT_CITY_NETWORK_SUCCESS_DATA){
				// The first page replaces all rows and resets mPage to 1; later pages are
				// appended.
				selectCityData.clear();
				selectCityData.addAll(selectCityList);
				mPage=1;
			}
			else if(msgId == SELECT_CITY_UPMORE_SUCCESS_DATA){
				selectCityData.addAll(selectCityList);
			}
			
			selectCityAdapter.notifyDataSetChanged();
		}
		return false;
	}


}
