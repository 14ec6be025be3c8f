/*
 * Shows a list of project car orders for the user saved under the "prjectuserName" preference,
 * fetched from the findOrder project endpoint through the inherited list handling. onCreate builds
 * the views and the list, styles the list and calls setType(1). Each onResume requests the first
 * page again, and onDataChange shows or hides an empty-data label depending on the size of mData.
 * Tapping a row does nothing.
 */
package com.huawei.bocar.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.bocar.Constants;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.ProjectOrderAdapter;
import com.huawei.bocar.entity.ProjectOrderEntity;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class ProjectOrderActivity extends MyProjectListActivity<ProjectOrderEntity> {

	private TextView emptyDataTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_apply_list_histroy);
		initViews();
		// Styling comes after initListView, which takes this adapter, the entity array type used
		// for parsing and the cache name.
		initListView(new ProjectOrderAdapter(this), ProjectOrderEntity[].class, Constants.getProjectOrderCacheName());
		listView.setSelector(R.color.transparent);
		listView.setBackgroundColor(Color.parseColor("#fff4f7f9"));
		ColorDrawable drawable = new ColorDrawable();
		drawable.setColor(Color.parseColor("#dddbdb"));
		listView.setDivider(drawable);
		listView.setDividerHeight(15);
		listView.setDrawSelectorOnTop(false);
		listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setType(1);
	}

	@Override
	protected void initViews() {
		super.initViews();
		emptyDataTv = (TextView) findViewById(R.id.emptyDataTv);
		TextView title = (TextView) findViewById(R.id.apply_title);
		if (null != title) {
			title.setText(getString(R.string.project_car_order));
		}
	}

	private void loadData() {
		HashMap<String, String> param = new HashMap<String, String>();
		// Always asks for page 1 with 10 rows, and the account value is whatever string the
		// preference holds.
		String userName = PreferencesWrapper.getInstance().getPreferenceStringValue("prjectuserName");
		param.put("w3Account", userName);
		param.put("pageSize", "10");
		param.put("pageCur", "1");
		load(getProjectUrl("findOrder"), param);
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		showData();
	}

	public void onRefresh() {
		reload();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
		// Jumps back to the top only when the list already has rows.
		if (listView.getCount() > 0){
			listView.setSelection(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared list data after the parent's teardown and drops the adapter reference.
		mData.clear();
		mAdapter = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onDataChange() {
		// The label is shown only for an empty list; the null checks cover a layout without
		// emptyDataTv.
		if (mData.size() == 0) {
			if (null != emptyDataTv){
				emptyDataTv.setVisibility(View.VISIBLE);
			}
		} else {
			if (null != emptyDataTv){
				emptyDataTv.setVisibility(View.GONE);
			}
		}
	}


}
