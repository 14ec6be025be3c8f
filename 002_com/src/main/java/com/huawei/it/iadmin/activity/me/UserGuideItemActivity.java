/*
 * Shows the items of one guide category passed in by the launching screen and opens
 * UserGuideDetailActivity for a tapped item. onCreate reads the "userGuideItems" and "title"
 * extras, then binds the views, the back listener and the data. The list and the empty view swap
 * depending on whether any items arrived. It reuses the category screen's layout.
 */
package com.huawei.it.iadmin.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.UserGuideItem;

import java.util.List;

/**
 * 用户指南 子节点
 */
public class UserGuideItemActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	protected static final String TAG = "UserGuideItemActivity";
	private TextView titleTv;
	private View back;
	private ListView listView;
	private View emptyView;
	private UserGuideItemAdapter adapter;
	private List<UserGuideItem> userGuideItems;
	private String titleStr;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		Intent i = getIntent();
		// Views, listeners and data are set up only when an intent is present.
		if(i != null){
			userGuideItems = i.getParcelableArrayListExtra("userGuideItems");
			titleStr = i.getStringExtra("title");
			initView();
			initListener();
			initData();
		}
	}

	private void initView() {
		titleTv = (TextView)findViewById(R.id.title);
		back = findViewById(R.id.back);
		listView = (ListView)findViewById(R.id.lv_data);
		emptyView = findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);
		// Title is the guide heading, a dash, then the category name; a missing "title" extra is
		// appended as the text "null".
		titleTv.setText(getResources().getString(R.string.me_user_guide_hint) + "-" + titleStr);
	}

	private void initListener() {
		back.setOnClickListener(this);
	}
	
	private void initData() {
		// The adapter and click listener are attached only for a non-empty list, so onItemClick
		// always finds the tapped position in userGuideItems.
		if(userGuideItems != null && userGuideItems.size() > 0){
			adapter = new UserGuideItemAdapter(this, userGuideItems);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:	
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserGuideItem itemBean = userGuideItems.get(position);
		Intent intent = new Intent(this,UserGuideDetailActivity.class);
		// The detail screen receives the item's pic-text URL under "url" and its name under
		// "title".
		intent.putExtra("url", itemBean.getPicTextUrl());
		intent.putExtra("title", itemBean.getItemName());
		startActivity(intent);
	}
}
