/*
 * Loads user-guide categories from the server and lists them; tapping a category opens
 * UserGuideItemActivity with that category's items. onCreate binds the views, sets up the adapter
 * with the empty view hidden, then starts the GET request. The callback either fills the adapter
 * and shows the list or shows the empty view. userGuideItems keeps the last loaded list, and item
 * clicks index into it.
 */
package com.huawei.it.iadmin.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.UserGuidInfoBean;
import com.huawei.it.iadmin.bean.UsrGuideCategory;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.IUrlUtil;

import java.util.ArrayList;

/**
 * 用户指南 类别界面
 */
public class UserGuideActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	
	protected static final String TAG = "UserGuideActivity";
	private TextView title;
	private View back;
	private ListView listView;
	/**
	 * Set only in the response callback; list positions index into it, so it must stay the same
	 * list the adapter was given.
	 */
	private ArrayList<UsrGuideCategory> userGuideItems;
	private View emptyView;
	private UserGuideCategoryAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		initView();
		initListener();
		initAdapter();
		getDataFromNet();
	}

	private void initAdapter() {
		adapter = new UserGuideCategoryAdapter(this);
        // The empty view stays hidden until the request returns, and the callback then chooses
        // between it and the list.
        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void initView() {
		title = (TextView)findViewById(R.id.title);
		back = findViewById(R.id.back);
		listView = (ListView)findViewById(R.id.lv_data);
		title.setText(getResources().getString(R.string.me_user_guide_hint));
	}

	private void initListener() {
		back.setOnClickListener(this);
	}
	
	/**
	 * 请求网络 
	 */
	private void getDataFromNet(){
		RequestParams params = new RequestParams();
		// Language parameter: zh_CN when IUtility.isChinese() is true, otherwise en_US.
		params.add("lang", IUtility.isChinese() ? "zh_CN" : "en_US");
		// Shown before the request and dismissed as the first step of the callback, on both the
		// data path and the empty path.
		showPDialog();
		HttpUtils.create(getApplicationContext())
				.setExpired(1209600000L)
				.setUrl(IUrlUtil.USER_GUIDE_INFO).setParams(params)
				.setMethod(HttpRequest.Method.GET)
				.setCallback(new ObjectCallback<UserGuidInfoBean>() {
					@Override
					public void onResponse(int code, String msg,
							UserGuidInfoBean userGuideData) {
						dismissPDialog();
						// Data is shown only when the body parsed and its return code is exactly
						// "100". A null body, any other code, or a "100" with a null or empty
						// category list all show the empty view instead.
						if (userGuideData != null
								&& "100".equals(userGuideData.getReturnCode())) {
							userGuideItems = userGuideData.getCategoryList();// 请求数据
							if (userGuideItems != null && userGuideItems.size() > 0) {
								// The adapter gets the same list instance that onItemClick reads,
								// so positions match.
								adapter.setData(userGuideItems);
								adapter.notifyDataSetChanged();
								emptyView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
							} else {
								emptyView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						} else {
							emptyView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}
				}).execute();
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
		// A category with a null item list does nothing on tap. Otherwise its items go as a
		// parcelable list under "userGuideItems" and its name under "title", the two keys
		// UserGuideItemActivity reads.
		UsrGuideCategory info = userGuideItems.get(position);
		if(info != null && info.getItemList() != null){
			Intent intent = new Intent(this,UserGuideItemActivity.class);
			intent.putParcelableArrayListExtra("userGuideItems", info.getItemList());
			intent.putExtra("title", info.getCategoryName());
			startActivity(intent);
		}
	}
}
