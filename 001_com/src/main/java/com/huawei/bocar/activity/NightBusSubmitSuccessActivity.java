/*
 * Confirms a submitted night-bus request; the home button, the back key and the title-bar back all
 * close the booking flow.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;

public class NightBusSubmitSuccessActivity extends MyActivity {
	private MyApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication=MyApplication.getInstance();
		setContentView(R.layout.activity_night_bus_success);
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		findViewById(R.id.bt_backto_home).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_backto_home:
			backToHome();
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Back does not call super, so it always runs backToHome instead of just closing this
		// screen.
		backToHome();
	}

	@Override
	protected void backClick() {
		super.backClick();
		mApplication.finishActivitys();
	}

	private void backToHome() {
		// When getMode() is true, the three booking-flow screens and this one are finished and
		// finishActivitys is called without starting anything; otherwise this screen finishes,
		// finishActivitys runs and MainActivity is started.
		if (MyApplication.getMode()) {
			mApplication.finishActivity(NightBusActivity.class);
			mApplication.finishActivity(OfficeListActivity.class);
			mApplication.finishActivity(WantOrderCarActivity.class);
			finish();
			mApplication.finishActivitys();
		} else {
			finish();
			mApplication.finishActivitys();
			startActivity(new Intent(this, MainActivity.class));
		}
	}
}
