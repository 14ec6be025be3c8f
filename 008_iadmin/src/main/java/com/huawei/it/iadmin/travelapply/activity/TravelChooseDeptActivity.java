/*
 * Shows the benefit records of one department passed in as the "deptInfo" extra. The department's
 * HR name becomes the title, and a TravelDepartmentFragment is added to the dept_list container
 * and told to fetch by HR code. When the fragment gets results it calls showSelectDeptTitle to
 * show or hide the header.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.bean.TravelDepartment;

public class TravelChooseDeptActivity extends FragmentActivity{

	private TravelDepartment deptInfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.travel_choose_dept);
		// initData must run first, because both later steps depend on deptInfo.
		initData();
		initTitle();
		initView();
	}

	private void initTitle() {
		TextView titleText = (TextView) findViewById(R.id.centerTitle);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(deptInfo != null){
			titleText.setText(deptInfo.getHrName());
		}
	}
	
	private void initView() {
		if(deptInfo != null){
			TravelDepartmentFragment fg = new TravelDepartmentFragment(this);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.dept_list, fg);
			ft.commit();
			// The fetch starts right after the transaction is committed; the results reach the
			// screen through the fragment's own handler.
			fg.getBenefitInfo(deptInfo.getHrCode());
		}
	}
	
	private void initData() {
		deptInfo = (TravelDepartment)getIntent().getSerializableExtra("deptInfo");
		if(deptInfo == null){
			// finish() does not end onCreate, so initTitle and initView still run and check for a
			// null deptInfo.
			finish();
		}
	}
	
	/**
	 * Called by the fragment's handler: shown after a non-empty result, hidden on no data or
	 * error.
	 */
	public void showSelectDeptTitle(boolean isShow){
		this.findViewById(R.id.selectDeptAppover).setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
