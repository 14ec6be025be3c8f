/*
 * Loads the list of travel purpose types as soon as the screen opens and returns the one the user
 * taps to the caller. getTravelPurposeType shows a progress dialog and requests the types. Its
 * callback appends the results to the list shared with the adapter, or posts message 2 when
 * nothing usable comes back. Handler h either refreshes the list (message 1) or swaps in the
 * no-data view (message 2), and in both cases closes the dialog.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.adapter.TravelObjectTypeSelectAdapter;
import com.huawei.it.iadmin.travelapply.bean.TravelPurposeType;
import com.huawei.it.iadmin.travelapply.bean.TravelPurposeTypeList;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.util.UIUtils;

import java.util.ArrayList;

public class TravelObjectTypeSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * The adapter is built on this list, so appending here followed by notifyDataSetChanged is
	 * what puts rows on screen.
	 */
	private ArrayList<TravelPurposeType> data = new ArrayList<TravelPurposeType>();
	private TravelObjectTypeSelectAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_object_type_select);
		setTitle(getString(R.string.lbl_businessApply));
		//添加 Activity到List集合中
        TravelPluginApp.getInstance().addActivity(this, false);
        ListView listView = (ListView) findViewById(R.id.travelTypeListView);
        // The ViewStub header takes position 0; onItemClick goes through getItemAtPosition, which
        // yields null for it, and the null check there ignores such taps.
        ViewStub viewStub = new ViewStub(this);
        //给ListView添加头部
        listView.addHeaderView(viewStub);
        adapter = new TravelObjectTypeSelectAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        getTravelPurposeType();
	}
	
	private void getTravelPurposeType(){
    	showTrPDialog();
    	HttpRequest task = HttpUtils.create(this);
    	task.setUrl(IUrlUtil.GET_TRAVELPURPOSE_TYPE);
		// No query parameters are sent; the request carries only the URL and the expiry set next.
		RequestParams params = new RequestParams();
		task.setParams(params)
		.setExpired(1209600000);
		task.setCallback(new ObjectCallback<TravelPurposeTypeList>() {

			@Override
			public void onResponse(int state, String message,
					TravelPurposeTypeList resp) {
				try {
					if(state == 0 && resp!=null){
						 // Besides state 0 and a body, the service must return returnCode "100",
						 // compared case-insensitively; otherwise the no-data view is shown.
						 if (!TextUtils.isEmpty(resp.returnCode) && resp.returnCode.equalsIgnoreCase("100")) {
							  if(resp.purposeTypeList!=null && resp.purposeTypeList.size() > 0){
		        					data.addAll(resp.purposeTypeList);
		        					adapter.notifyDataSetChanged();
									// The progress dialog closes 650 ms after the data has been
									// added and the list refreshed.
									h.sendEmptyMessageDelayed(1, 650);
		        				}else{
		        					// Message 2 is sent for an empty list, a bad returnCode or a
		        					// failed request alike.
		        					h.obtainMessage(2).sendToTarget();
		        				} 
						  }else{
							  h.obtainMessage(2).sendToTarget();
						  }
					}else{
						h.obtainMessage(2).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		task.execute();
    }

	/**
	 * Message 1 refreshes the adapter again; message 2 hides the list and shows the no-data view.
	 * Every message closes the progress dialog.
	 */
	private Handler h = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case 2:
				UIUtils.setControlsVisibility(instance, "travelTypeListView", View.GONE);
				UIUtils.setControlsVisibility(instance, "noDataView", View.VISIBLE);
				break;
			}
			
			dismissTrPDialog();
		};
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// This local shadows the field of the same name and holds only the tapped item.
			TravelPurposeType data =  (TravelPurposeType)parent.getItemAtPosition(position);
			 if(data!=null){	
				 Intent it = new Intent();
				 // The selection goes back to the caller under the extra key "purposeType".
				 it.putExtra("purposeType",data);
				 setResult(Activity.RESULT_OK,it);
				 finish();
			   } 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
