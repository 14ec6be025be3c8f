/*
 * Lists the passenger's saved common routes and lets one be picked for a car booking. onCreate
 * sets up the swipe list, requests the routes for the logged-in work number and registers the
 * activity with MyApplication. The routes_li view is shown while the list is empty. Picking a
 * route either opens WantOrderCarActivity with it or, when this screen was opened with type
 * "WantOrderCarActivity", returns the route as the result.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huawei.bocar.Constants;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.MyListAdapter;
import com.huawei.bocar.adapter.RoutesAdapter;
import com.huawei.bocar.entity.Route;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.MyDialogUilt;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.HashMap;

public class RoutesActivity extends MyListActivity<Route> {

	private LinearLayout routes_li;

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_common_routes);
		initViews();
		initListView(new RoutesAdapter(this), Route[].class, Constants.getCommonRouteCacheName());
		loadData();
		// Read after loadData starts but before any row can be tapped, which is when onItemClick
		// uses it.
		type = getIntent().getStringExtra("type");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The full screen width in pixels is passed as the list's right offset.
		listView.setOffsetRight(dm.widthPixels);
		MyApplication.getInstance().addActivity(RoutesActivity.this);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		routes_li = (LinearLayout) findViewById(R.id.routes_li);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "常见路线页面", true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this, "常见路线页面", true);
		// Only shows the empty view here; hiding it is left to onDataChange.
		if (mData.size() == 0) {
			routes_li.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initListView(MyListAdapter<Route> mAdapter, Class<Route[]> clazz, String cacheModelName) {
		super.initListView(mAdapter, clazz, cacheModelName);
		listView.setSwipeMode(3);
	}

	@Override
	protected void okClick() {
		startActivity(new Intent(getApplicationContext(), AddCommonRoutesActivity.class));
	
	}

	private void loadData() {
		Route route = new Route();
		route.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("param", Common.writeValueAsString(route));
		// A size of 10000 fetches the routes as one large page.
		param.put("size", "10000");
		load(getUrl("app/passenger/route_list.do"), param);
	}

	@Override
	public void onRefresh() {
		reload();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ShensuActivity's follow-up query sets this flag; while it is true, every tap shows the
		// finish dialog instead of picking a route.
		if(MyApplication.isbStatusFinish) {
			MyDialogUilt.FinishDialog(RoutesActivity.this);
		} else {
			Intent intent = new Intent(RoutesActivity.this,WantOrderCarActivity.class);
			// Position 0 is ignored, and later rows map to mData at position - 1, so tapping
			// position 3 passes mData.get(2).
			if (position != 0) {
				 // When opened from WantOrderCarActivity, the route is handed back as a result
				 // with RESULT_OK instead of starting a new booking screen.
				 if( !"WantOrderCarActivity".equals(type)) {
					Route route = mData.get(position - 1);
					intent.putExtra("route", route);
					startActivity(intent);
					finish();
				 } else {
					Route route = mData.get(position - 1);
					intent.putExtra("route", route);
					setResult(RESULT_OK,intent);
					finish();
				 }
			}
		}
	}

	@Override
	public void onDataChange() {
		routes_li.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
	}

}
