/*
 * Lets the user search either for a direct manager or for a product number, and hands the chosen
 * item back to the calling screen. The mode comes from the "selectDirectManager" intent extra.
 * searchManager checks the typed text, and getData clears the matching adapter and sends one of
 * two HTTP searches. Each callback appends matches to the list shared with that adapter, then
 * posts SHOW_SUCCESS_DATA or SHOW_ERROR_MSG to dhandler. dhandler switches between the list and
 * the no-data view and closes the progress dialog. A tapped row is returned through setResult and
 * the activity finishes.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.adapter.TravelDirectManagerAdapter;
import com.huawei.it.iadmin.travelapply.adapter.TravelProductInfoAdapter;
import com.huawei.it.iadmin.travelapply.bean.TravelDirectManager;
import com.huawei.it.iadmin.travelapply.bean.TravelDirectManagerList;
import com.huawei.it.iadmin.travelapply.bean.TravelProductInfo;
import com.huawei.it.iadmin.travelapply.bean.TravelProductList;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UIUtils;

import java.util.ArrayList;

public class TravelDirectManagerOrProductNoSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Read once from the intent extra, defaulting to false, and never changed afterwards. Every
	 * later branch checks it: the adapter choice, the request, the refresh and the result extras.
	 */
	private boolean isDirectManager;
	/**
	 * The network callbacks fill this list and productData below; the adapters were built on them
	 * in onCreate, so dhandler only has to notify the adapter.
	 */
	private ArrayList<TravelDirectManager> directManagerData = new ArrayList<TravelDirectManager>();
	private ArrayList<TravelProductInfo> productData = new ArrayList<TravelProductInfo>();
	private TravelDirectManagerAdapter directManagerAdapter;
	private TravelProductInfoAdapter productInfoAdapter;
	private EditText managerOrProductInputText = null;

	private static final int SHOW_SUCCESS_DATA = 1;
	private static final int SHOW_ERROR_MSG = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_search_produce_no);
	     // 添加 Activity到List集合中
        TravelPluginApp.getInstance().addActivity(this, false);
        ListView listView = (ListView) findViewById(R.id.listView);
        // The empty ViewStub header takes list position 0, so row positions are shifted by one.
        // onItemClick resolves them through parent.getItemAtPosition rather than indexing the
        // lists directly.
        ViewStub viewStub = new ViewStub(this);
        //给ListView添加头部
        listView.addHeaderView(viewStub);
        
     // 获取EditText对象 
        managerOrProductInputText=(EditText) findViewById(R.id.content);
        
        isDirectManager = getIntent().getBooleanExtra("selectDirectManager", false);
        if(isDirectManager){
        	directManagerAdapter = new TravelDirectManagerAdapter(this, directManagerData);
            listView.setAdapter(directManagerAdapter);
        }else{
        	managerOrProductInputText.setHint(R.string.hint_search_produce_no);
        	UIUtils.setEText(this, "search_hint", getString(R.string.hint_search_product_no_content));
        	managerOrProductInputText.setText("9999999");
            productInfoAdapter = new TravelProductInfoAdapter(this, productData);
            listView.setAdapter(productInfoAdapter);
            // The clear control is shown by hand here because the watcher that normally toggles it
            // is registered only further down, after the preset text was set.
            UIUtils.setControlsVisibility(this, "id_header_search_iv_clear", View.VISIBLE);
        }
        
        listView.setOnItemClickListener(this);
        
        managerOrProductInputText.addTextChangedListener(new TextWatcher() {
     		@Override
     		public void onTextChanged(CharSequence s, int start, int before,
     				int count) {
     		}
     		
     		@Override
     		public void beforeTextChanged(CharSequence s, int start, int count,
     				int after) {
     			
     		}
     		
     		@Override
     		public void afterTextChanged(Editable s) {
     			// Any non-blank text shows the clear control; empty or whitespace-only text hides
     			// it.
     			if(!"".equals(managerOrProductInputText.getText().toString().trim().trim())){
     				UIUtils.setControlsVisibility(instance, "id_header_search_iv_clear", View.VISIBLE);
     			}else{
     				UIUtils.setControlsVisibility(instance, "id_header_search_iv_clear", View.GONE);
     			}
     			
     		}
     	});
	}
	
	@Override
	public void back(View v) {
		finish();
	}
	
	public void deleteOffice(View v){
    	// Setting empty text fires the watcher above, which hides the clear control.
    	managerOrProductInputText.setText("");
    }
	
	 /**
	  * 查询经理信息
	  * @param view
	  */
	 public void searchManager(View view){
	    	String content = UIUtils.getControlsEText(this, "content");
	    	// Only a null or zero-length value counts as empty, so a query of spaces passes and is
	    	// sent.
	    	if(TextUtils.isEmpty(content)){
	    		if(isDirectManager){
	    			ToastUtil.showMessage(this, getString(R.string.lbl_pleaseInputDirectManagerName), Toast.LENGTH_SHORT);
	    		}else{
	    			ToastUtil.showMessage(this, getString(R.string.lbl_pleaseInputProductNoOrName), Toast.LENGTH_SHORT);
	    		}
				
	    	}else{
	    		//隐藏软键盘
	    		hideKeyboard(null);
	    		getData(content);
	    	}
	    }
	 
	 private void getData(String content){
			if(isDirectManager){
				// The adapter is cleared before each new search because the callbacks only append
				// results; without this, matches from an earlier query would stay in the list.
				directManagerAdapter.clear();
        		getSearchDirectManager(content);
        	}else{
        		productInfoAdapter.clear();
            	getSearchProduct(content);
        	}
		}
	 
	 private void getSearchDirectManager(String keyword){
	    	 showTrPDialog();
	    	 RequestParams params = new RequestParams();
			 params.add("searchValue", keyword);
			 // A single very large page is requested, so every match arrives in one response and
			 // no paging is done.
			 params.add("pageSize", "100000");
			 params.add("searchType", "0");
			 // The language code follows the device language: "zh" for Chinese, "en" otherwise.
			 params.add("lang",IUtility.isChinese() ? "zh" : "en");
			 
			 HttpRequest task = HttpUtils.create(this);
			 task.setUrl(IUrlUtil.GET_SEARCH_PERSON_INFO);
			 task.setParams(params);
			 task.setCallback(new ObjectCallback<TravelDirectManagerList>() {
				@Override
				public void onResponse(int state, String message,
						TravelDirectManagerList resp) {
					// Success needs state 0 and a non-null body. Unlike the product search, no
					// returnCode is checked here. An empty member list also leads to the no-data
					// view.
					if(state == 0 && resp!=null){
						if(resp.members!=null && resp.members.size() > 0){
							directManagerData.addAll(resp.members);
							// The callback only appends data and posts a message; all view changes
							// happen in dhandler.
							dhandler.obtainMessage(SHOW_SUCCESS_DATA).sendToTarget();
						}else{
							dhandler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
						}
					}else{
						dhandler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
					}
				}
			});
			 task.execute();	 
	    }
	
	 private void getSearchProduct(String keyword){
	    	showTrPDialog();
	    	
	    	RequestParams params = new RequestParams();
			params.add("keyWord", keyword);
			params.add("pageNo", "1");
			params.add("pageSize", "100000");
			
			HttpRequest task = HttpUtils.create(this);
			task.setUrl(IUrlUtil.GET_PRODUCT_INFO);
			task.setParams(params);
			task.setCallback(new ObjectCallback<TravelProductList>() {
				
				@Override
				public void onResponse(int state, String message, TravelProductList resp) {
					 if(state == 0 && resp!=null){
						 // The product service must also report returnCode "100", compared
						 // case-insensitively. Any other code shows the no-data view even when
						 // state is 0.
						 if (!TextUtils.isEmpty(resp.returnCode) && resp.returnCode.equalsIgnoreCase("100")) {
							   if(resp.productInfoList!=null && resp.productInfoList.size() > 0){
		        					productData.addAll(resp.productInfoList);
									dhandler.obtainMessage(SHOW_SUCCESS_DATA).sendToTarget();
		        				}else{
									dhandler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
		        				} 
						  }else{
							  dhandler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
						  }
					}else{
						dhandler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
					}
					
				}
			});
			task.execute();
	    }
	 
	 /**
	  * Created with the no-argument Handler constructor while the activity is being constructed,
	  * so it binds to the main looper. handleMessage therefore runs on the UI thread whichever
	  * thread the callbacks post from.
	  */
	 private Handler dhandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// The hint area is hidden for both outcomes once any search has answered.
				UIUtils.setControlsVisibility(instance, "hint_container", View.GONE);
				switch (msg.what) {
				case SHOW_SUCCESS_DATA:
					if(isDirectManager){
						directManagerAdapter.notifyDataSetChanged();
		        	}else{
		        		productInfoAdapter.notifyDataSetChanged();
		        	}
					
					UIUtils.setControlsVisibility(instance, "listView", View.VISIBLE);
					UIUtils.setControlsVisibility(instance, "noDataView", View.GONE);
					break;
				case SHOW_ERROR_MSG:
					UIUtils.setControlsVisibility(instance, "listView", View.GONE);
					UIUtils.setControlsVisibility(instance, "noDataView", View.VISIBLE);
					break;
				}
				
				// Runs after either message, closing the dialog opened by showTrPDialog in both
				// search methods.
				dismissTrPDialog();
			}
		};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Intent it = new Intent();
			if (isDirectManager) {
				// For the header row, getItemAtPosition returns the header's data, which is null
				// here since addHeaderView received no data object.
				TravelDirectManager directManager = (TravelDirectManager) parent
						.getItemAtPosition(position);
				// The caller reads "managerInfo" and "isDirectManager" in manager mode, and
				// "productInfo" in product mode.
				it.putExtra("managerInfo", directManager);
				it.putExtra("isDirectManager",isDirectManager);
			} else {
				TravelProductInfo proInfo = (TravelProductInfo) parent
						.getItemAtPosition(position);
				it.putExtra("productInfo", proInfo);
			}
			setResult(Activity.RESULT_OK,it);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        TravelPluginApp.getInstance().finishSingleActivity(this);
    }
	
}
