/*
 * Shows the people travelling together on the trip whose number arrives as the "trNo" extra, and
 * lets the user call or text one of them. getPeerPersonInfo sends a GET request with the user's
 * job number and the trip number. Its callback appends the companions to the list shared with the
 * adapter and posts NETWORK_DATA_SUCCESS or ERROR to uiHandler. uiHandler picks the list or the
 * no-data view and always hides the progress bar. callPhone and sendMessage take the person bean
 * from the clicked view's tag and pass it to showPhoneDialog.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.bean.TravelPeerPersonInfo;
import com.huawei.it.iadmin.bean.TravelPeerPersonList;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.adapter.TravelPeerPersonAdapter;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class TravelPeerPersonActivity extends BaseActivity{
    
	private RelativeLayout noDataView;
	private RelativeLayout progressBar;
	private ListView listView;
	/**
	 * Shared with the adapter; the network callback appends to it and uiHandler then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<TravelPeerPersonInfo> data= new ArrayList<TravelPeerPersonInfo>();
	private static final int NETWORK_DATA_SUCCESS=200;
	private static final int ERROR=110;
	private TravelPeerPersonAdapter adapter;
	/**
	 * Holds every bean whose phone number has already been cut at its last "/". It compares by
	 * identity, not equals, so two distinct beans with equal fields are each tracked and shortened
	 * once.
	 */
	private final Set<TravelPeerPersonInfo> shortenedInfos = Collections.newSetFromMap(new IdentityHashMap<TravelPeerPersonInfo, Boolean>());
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置显示的内容
        setContentView(R.layout.travel_peer_person);
        setTitle(getString(R.string.tr_peer_person));
     	String trNo=getIntent().getStringExtra("trNo");
        //初始化组件
    	//数据为空
    	noDataView=(RelativeLayout) findViewById(R.id.travelPeerPersonNoDataView);
    	//progressBar
    	progressBar=(RelativeLayout) findViewById(R.id.travelPeerPersonProgressbarView);
    	//视图
    	listView=(ListView) findViewById(R.id.travelPeerPersonListView);
    	adapter=new TravelPeerPersonAdapter(this,data);
    	listView.setAdapter(adapter);
        //获取网络数据
        getPeerPersonInfo(trNo);
     // 将Activity添加到list集合中
  		TravelPluginApp.getInstance().addActivity(this,false);
    }
    /**
     * get peer person info from the network
     */
    private void getPeerPersonInfo(String trNo){
        // With an empty or missing trip number no request is sent, so no message reaches uiHandler
        // and the progress bar is not hidden.
        if(!TextUtils.isEmpty(trNo)){	
        	RequestParams params = new RequestParams();
			// 真实的工号
			params.add("empNo", IPreferences.getJobNumber().toUpperCase());
			params.add("trNo", trNo);
			HttpRequest task = HttpUtils.create(this);
			task.setUrl(IUrlUtil.GET_COMPANIONS);
			task.setMethod(HttpRequest.Method.GET);
            // An expiry of 0 is passed, so this request is not given a cache lifetime the way the
            // purpose-type list is.
            task.setExpired(0);
			task.setParams(params); 
            task.setCallback(new ObjectCallback<TravelPeerPersonList>() {
                @Override
                public void onResponse(int state, String message,
                		TravelPeerPersonList resp) {
                	if(state  == 0  && resp != null) {
    					//表示请求成功
    					if (!TextUtils.isEmpty(resp.returnCode) && resp.returnCode.equalsIgnoreCase("100")) {
    						if (resp.companionInfos != null && resp.companionInfos.size() >0) {
    							data.addAll(resp.companionInfos);
    							uiHandler.obtainMessage(NETWORK_DATA_SUCCESS).sendToTarget();
    						} else {
    							uiHandler.obtainMessage(ERROR).sendToTarget();
    						}
    					} else {
    						uiHandler.obtainMessage(ERROR).sendToTarget();
    					}
    				} else {
    					uiHandler.obtainMessage(ERROR).sendToTarget();
    				}
                }
            });
            task.execute();
        }
    }
     
    /**
     * Built during activity construction with the no-argument constructor, so it runs on the main
     * looper and may touch the views.
     */
    private  android.os.Handler uiHandler=new android.os.Handler(){
    	
    	 @Override
         public void handleMessage(Message msg) {
         	
        	 if(msg.what==NETWORK_DATA_SUCCESS) {
        		 listView.setVisibility(View.VISIBLE);
        		 noDataView.setVisibility(View.GONE);
        		 adapter.notifyDataSetChanged();
        	 } else if (msg.what == ERROR) {
        		 listView.setVisibility(View.GONE);
        		 noDataView.setVisibility(View.VISIBLE);
        	 }
        	 
        	 // Hidden for either outcome, so the spinner disappears once the request has answered.
        	 progressBar.setVisibility(View.GONE);
        	 
         }
    	
    	
    };
    /**
     * An empty number or the literal text "null" only shows a toast. On its first use, a number containing "/" keeps
     * what comes before the last one, e.g. "123/456/789" becomes "123/456". This changes the bean
     * itself, so the list item keeps the shortened number.
     */
    private void showPhoneDialog(boolean callPhone,TravelPeerPersonInfo tPeerPersonInfo) {
		if (tPeerPersonInfo != null) {
			try {
				if (TextUtils.isEmpty(tPeerPersonInfo.phoneNum)
						|| tPeerPersonInfo.phoneNum.equalsIgnoreCase("null")) {
					ToastUtil.showMessage(instance, getString(R.string.tr_noPhoneNumber),Toast.LENGTH_SHORT);
				}else {
					// 如果存在“/”
					if (tPeerPersonInfo.phoneNum.contains("/") && shortenedInfos.add(tPeerPersonInfo)) {
						tPeerPersonInfo.phoneNum = tPeerPersonInfo.phoneNum.substring(0,
								tPeerPersonInfo.phoneNum.lastIndexOf("/"));
					}
					//拨打电话或发送短信
					showDialog(TravelPeerPersonActivity.this, callPhone,tPeerPersonInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
    public void callPhone(View v) {
		
		// The clicked view's tag must hold a TravelPeerPersonInfo. A null tag makes
		// showPhoneDialog do nothing, while a tag of another type fails this cast outside any try.
		TravelPeerPersonInfo PeerPersonInfo = (TravelPeerPersonInfo) v.getTag();
		showPhoneDialog(true,PeerPersonInfo);
	}

	public void sendMessage(View v) {
		// Same as callPhone, but passes false so the dialog is opened for a text message.
		TravelPeerPersonInfo PeerPersonInfo = (TravelPeerPersonInfo) v.getTag();
		showPhoneDialog(false,PeerPersonInfo);
	}
	@Override
    protected void onDestroy() {
    	super.onDestroy();
        // Pairs with the addActivity call at the end of onCreate.
        TravelPluginApp.getInstance().finishSingleActivity(this);
    }
}
