/*
 * Lists the orders waiting for the logged-in user's approval, using the loading, caching and
 * refresh behaviour of MyListActivity with a DispatchAdapter. loadData requests the first page of
 * 10, with the login username as the approval work number. It runs on create and again on every
 * onNewIntent, while a pull refresh goes through reload. onDataChange shows an empty-state layout
 * when there is no data, and tapping a row opens that order's detail screen.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.huawei.bocar.Constants;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.DispatchAdapter;
import com.huawei.bocar.entity.ExamineParam;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.util.Common;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.HashMap;

public class ExamineAndApproveActivity extends MyListActivity<OrderApply>
{

	private ImageButton btn_back;
	
	//无数据时提示页面
	private LinearLayout emptyLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examine_and_approve);
		
		initView();
		// The adapter, element type and cache name are set before loadData, which relies on them.
		initListView(new DispatchAdapter(this), OrderApply[].class, Constants.getDexamineAndApproveCacheName());
		swipeMode(0);
		loadData();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// An already-running instance that receives a new intent fetches the list again.
		loadData();
	}
	
	private void initView()
	{
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		
		btn_back =  (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		StatService.onResume(this, "待审批订单页面", true);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		StatService.onPause(this, "待审批订单页面", true);
	}
	
	//发送网络请求
    private void loadData() 
    {
    	//参数初始化
		ExamineParam mParam = new ExamineParam();
		mParam.setApprovalWorkNo(MyApplication.getInstance().getLoginParam().getUsername());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param", Common.writeValueAsString(mParam));
	    params.put("size", "10");
	    // Always asks for the first page, size 10.
	    params.put("page", "0");
		load(getUrl("app/passenger/approve_list.do"), params); 
	}
	
	@Override
	public void onRefresh() 
	{
		reload();
	}
	
	@Override
	public void onDataChange()
	{
		super.onDataChange();
		// mData is the superclass's list. An empty or null list shows the empty-state layout.
		if(mData != null && mData.size() > 0)
		{
			emptyLayout.setVisibility(View.GONE);
		}
		else
		{
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		super.onItemClick(parent, view, position, id);
		// Position 0 is skipped, and data rows are offset by one: tapping position 1 opens
		// mData.get(0).
		if(position < 1)
		{
			return;
		}
		OrderApply mOrderApply=  mData.get(position - 1);
		Intent intent = new Intent(ExamineAndApproveActivity.this, ExamineAndApproveDetailActivity.class);
		intent.putExtra("OrderApply",mOrderApply);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) 
	{
		// The superclass handles the click first, and only the back button is added here.
		super.onClick(v);
		switch (v.getId()) 
		{
			case R.id.btn_back:
				finish();
				break;
		}
	}
}
