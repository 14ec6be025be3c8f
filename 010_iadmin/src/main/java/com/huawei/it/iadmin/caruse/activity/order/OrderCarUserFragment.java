/*
 * Shows the current user's vehicle applications in a pull-to-refresh list, fetched from the server
 * ten at a time. Pull-down reloads page 0 and pull-up fetches the next page. Each HTTP callback
 * posts a message to uiHandler, and handleMessage then replaces or extends the shared data list
 * that the adapter displays. mPage is shared between the listeners and the callback: it is raised
 * before a load-more request and lowered again if that request brings nothing back. A broadcast
 * receiver marks entries whose applyNo matches the broadcast, and tapping a row opens the detail
 * activity with that entry.
 */
package com.huawei.it.iadmin.caruse.activity.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.caruse.CarUsePluginApp;
import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.activity.order.adapter.OrderCarUserAdapter;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyList;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;
import com.huawei.it.iadmin.caruse.utils.CarUseUtility;
import com.huawei.it.iadmin.caruse.utils.IUrlUtil;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUpdateFragmet;
import com.huawei.it.iadmin.widget.IAdminPullRefreshBase;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrderCarUserFragment extends Fragment implements Handler.Callback, IUpdateFragmet {

	private ListView listView;
	private PullRefreshListView pullListView;
	private RelativeLayout mNoData;
	private RelativeLayout mLoading;

	private Context mContext;
	private OrderCarUserAdapter mAdapter;
	private Handler uiHandler;
	/**
	 * Message codes: NETWORKDATA carries a first page, UPMOREDATA carries a further page, and
	 * ERRORDATA means an empty or failed response with no list attached.
	 */
	private final static int NETWORKDATA = 100;
	private final static int UPMOREDATA = 101;
	private final static int ERRORDATA = 110;

	/**
	 * Zero-based page index sent as pageNo; for example, pull-up from page 2 requests page 3 and
	 * falls back to 2 if page 3 is empty.
	 */
	private int mPage = 0;
	/**
	 * Nothing in this class reassigns it, so every request sends an empty status filter.
	 */
	private String mStatus = "";
	/**
	 * The adapter holds this same list, so it is changed in place with clear and addAll rather
	 * than replaced, followed by notifyDataSetChanged.
	 */
	private List<VehicleApplyVO> data = new ArrayList<VehicleApplyVO>();

	private ExecutorService allTaskExecutor = Executors.newCachedThreadPool();
	private DataChangeReceiver dataReceiver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // Prefers the plugin application's context and falls back to the host activity when the
        // plugin instance or its context is null.
        if(CarUsePluginApp.getInstance() != null){
            mContext = CarUsePluginApp.getInstance().getApplicationContext();
        }
        if(mContext == null) {
            mContext = activity;
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates through mContext so the layout's resources are looked up in that context.
		inflater = mContext != null ? LayoutInflater.from(mContext) : inflater;
		View view = inflater.inflate(R.layout.car_user_order_fragment, container, false);
		uiHandler = new Handler(this);
		initView(view);
		initListener();
		setAdapter();
		// The initial load passes isPull false, so an empty first page leaves mPage at 0.
		getvehicleapplylist(mStatus);

		// If the view is created again, the earlier receiver is removed first so only one stays
		// registered.
		if (dataReceiver != null) {
			CarUseUtility.unregisterReceiver(mContext, dataReceiver);
		}
		dataReceiver = new DataChangeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.huawei.iadmin.caruser.BROAD_CAST_UPDATA_MEMBER");
		CarUseUtility.registerReceiver(mContext, dataReceiver, intentFilter);
		return view;
	}

	@Override
	public void onDestroy() {
		CarUseUtility.unregisterReceiver(mContext, dataReceiver);
		allTaskExecutor.shutdown();
		super.onDestroy();
	}

	private void initView(View view) {
		mNoData = (RelativeLayout) view.findViewById(R.id.car_user_order_noData);
		mLoading = (RelativeLayout) view.findViewById(R.id.rl_car_user_order_loading_view);
		pullListView = (PullRefreshListView) view.findViewById(R.id.car_user_order_pulllist);
		// The no-data layout appears only while the adapter is empty; the list stays hidden and
		// the loading view visible until handleMessage runs.
		pullListView.setEmptyView(mNoData);
		pullListView.setVisibility(View.GONE);
		listView = pullListView.getRefreshableView();

	}

	private void initListener() {
		pullListView.setOnRefreshListener(new IAdminPullRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				mPage = 0;
				getvehicleapplylist(false, mStatus);
			}

			@Override
			public void onPullUpToRefresh() {
				// The page is advanced before the request; with isPull true the callback undoes
				// this when the result is empty or fails.
				mPage = mPage + 1;
				getvehicleapplylist(true, mStatus);
			}
		});

		// 监听item点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (null != data) {
					// Positions are one ahead of data indices: position 1 maps to data.get(0).
					int nId = position - 1;
					// 跳转详情界面
					Intent intent = new Intent();
					intent.setClassName(mContext.getPackageName(), OrderCarUserDetaileActivity.class.getName());
					// NEW_TASK is required because mContext may be the application context rather
					// than an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("VehicleApplyVO", (Serializable) data.get(nId));
					Plugin.startActivity(mContext, intent);
				}
			}
		});
	}

	private void setAdapter() {
		mAdapter = new OrderCarUserAdapter(mContext, data);
		listView.setAdapter(mAdapter);
	}

	private void getvehicleapplylist(String status) {
		getvehicleapplylist(false, status);
	}

	private void getvehicleapplylist(final boolean isPull, String status) {
		RequestParams params = new RequestParams();
		params.add("status", status);

		params.add("workNo", CarUseUtility.getuppercase(IPreferences.getJobNumber()));
		// pageNo and a fixed pageSize of 10 go in the query string, while status and workNo go as
		// request params.
		String url = IUrlUtil.GET_VEHICLE_APPLY_LIST + "?pageNo=" + mPage + "&pageSize=10";
		HttpRequest task = HttpUtils.create(getActivity());
		task.setUrl(url);
		task.setMethod(HttpRequest.Method.GET);
		task.setExpired(0L);
		task.setParams(params);
		task.setCallback(new ObjectCallback<VehicleApplyList>() {
			@Override
			public void onResponse(int status, String msg, VehicleApplyList result) {
				// Success needs transport SUCCESS, a non-null body and returnCode "100" in any
				// letter case; anything else is handled as no data.
				if (status == SUCCESS && result != null && result.returnCode.equalsIgnoreCase("100")) {
					if (result.appliList != null && result.appliList.size() > 0) {

						// mPage is read when the response arrives, so page 0 produces a replacing
						// message and any later page produces an appending one.
						if (mPage == 0) {
							uiHandler.obtainMessage(NETWORKDATA, result.appliList).sendToTarget();
						} else {
							uiHandler.obtainMessage(UPMOREDATA, result.appliList).sendToTarget();
						}
					} else {
						// 数据没有数据
						if (isPull) {
							mPage = mPage - 1;
						}
						uiHandler.obtainMessage(ERRORDATA, null).sendToTarget();
					}
				} else {
					// 数据没有数据
					if (isPull) {
						mPage = mPage - 1;
					}
					uiHandler.obtainMessage(ERRORDATA, null).sendToTarget();
				}
			}
		});
		task.execute();
	}

	/** 接受子线程处理结果执行UI操作 */
	@Override
	public boolean handleMessage(Message msg) {
		// Every message type, including errors, hides the loading view and reveals the list.
		mLoading.setVisibility(View.GONE);
		pullListView.setVisibility(View.VISIBLE);

		ArrayList<VehicleApplyVO> listVOs = (ArrayList<VehicleApplyVO>) msg.obj;
		switch (msg.what) {
		case NETWORKDATA:
			if (listVOs != null && !listVOs.isEmpty()) {
				// A fresh first page replaces the whole list and resets the page index.
				if (data.size() > 0) {
					data.clear();
				}
				data.addAll(listVOs);
				mPage = 0;
			} else {
				pullListView.setEmptyView(mNoData);
			}
			mAdapter.notifyDataSetChanged();
			break;
		case UPMOREDATA:
			if (listVOs != null && !listVOs.isEmpty()) {
				data.addAll(listVOs);
				mAdapter.notifyDataSetChanged();
				// Scrolls to the first appended row: with 10 rows plus 10 new ones, size is 20 and
				// the selection is 10.
				listView.setSelection(data.size() - listVOs.size());
			}
			break;
		case ERRORDATA:
			pullListView.setEmptyView(mNoData);
			break;
		default:
			break;
		}
		// Ends the pull animation whatever the outcome, so the list is ready for the next pull.
		pullListView.onRefreshComplete();
		return false;
	}

	private class DataChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String mActionString = intent.getAction();
			if ("com.huawei.iadmin.caruser.BROAD_CAST_UPDATA_MEMBER".equals(mActionString)) {
				String applyNo = intent.getStringExtra("applyNo");
				if (!TextUtils.isEmpty(applyNo)) {
					// An empty or absent applyNo is ignored; otherwise every entry with that
					// applyNo gets status APPLY_STATUS_C.
					for (VehicleApplyVO vehicleApplyVO : data) {
						if (vehicleApplyVO.applyNo.equals(applyNo)) {
							vehicleApplyVO.status = CarUseUtility.APPLY_STATUS_C;
						}
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}

	}

	@Override
	public void updateFragment(int position) {
		// 重新请求数据
		mPage = 0;
		getvehicleapplylist(false, mStatus);

	}
}
