/*
 * Shows the logged-in passenger's order applications as a paged list. It reloads the first page on
 * every resume, using a status filter chosen by MyApplication.getMode(). Tapping a row opens
 * ApplyDetailBaseActivity. onDataChange toggles an empty-state label whenever the list contents
 * change.
 */
package com.huawei.bocar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.bocar.Constants;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.activity.ApplyDetailBaseActivity;
import com.huawei.bocar.adapter.ApplyAdapter;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.param.OrderApplySearchParam;
import com.huawei.bocar.util.Common;

import java.util.HashMap;

public class OrderFragment extends MyListFragment<OrderApply> {

	private ApplyAdapter madater;
	private TextView emptyDataTv;

	@Override
	public void onRefresh() {
		reload();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated with the application context rather than the activity.
		View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.fragment_order_list, container, false);
		emptyDataTv = (TextView) view.findViewById(R.id.emptyDataTv);
		return view;
	}

	@Override
	protected void initViews() {
		super.initViews();
		madater = new ApplyAdapter(getActivity(), MyApplication.getInstance());
		// Runs from onActivityCreated through the base class, so findViewById inside initListView
		// already has a view.
		initListView(madater, OrderApply[].class, Constants.getApplyCacheName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume, including returning from the detail screen, resets to page 0 and replaces
		// the rows.
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// mData is reassigned to the adapter's list. Positions 1 to size map to index position -
		// 1, so position 1 is the first order and position 0 is ignored.
		mData = madater.getData();
		if (position >= 1 && position <= mData.size()) {
			OrderApply orderapply = mData.get(position - 1);
			if (orderapply != null && getActivity() != null) {
				MyApplication.morderapply = orderapply;
				Intent intent = new Intent(MyApplication.getInstance(), ApplyDetailBaseActivity.class);
				intent.putExtra("OrderApply", orderapply);
				// The activity is started from the application context rather than an activity, so
				// NEW_TASK is required.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MyApplication.getInstance().startActivity(intent);
			}
		}
	}

	private void loadData() {
		String status = "";
		// Mode true adds the statuses C, E and T to the filter.
		if (MyApplication.getMode()) {
			status = "D,N,B,A,S,K,F,C,E,T";
		} else {
			status = "D,N,B,A,S,K,F";
		}
		OrderApplySearchParam mOrderApplySearchParam = new OrderApplySearchParam();
		mOrderApplySearchParam.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
		mOrderApplySearchParam.setStatus(status);
		HashMap<String, String> param = new HashMap<String, String>();
		// The search object travels as a JSON string under "param", with 10 rows per page.
		param.put("param", Common.writeValueAsString(mOrderApplySearchParam));
		param.put("size", "10");
		load(MyApplication.getInstance().getUrl("app/passenger/apply_myList.do"), param);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		madater = null;
		mData.clear();
	}


	@Override
	public void onDataChange() {
		// Runs after cached data is shown, after each successful page and after swipe dismissals.
		if (mData.size() == 0) {
			if (emptyDataTv != null) {
				emptyDataTv.setVisibility(View.VISIBLE);
			}
		} else {
			if (emptyDataTv != null) {
				emptyDataTv.setVisibility(View.GONE);
			}
		}
	}

}
