/*
 * Hosts the airport pick-up and drop-off screen, which shows PickUpFragment or DropOffFragment in
 * one container and switches between them with a tab indicator. The title shows the current city,
 * and three sources keep it up to date: CityWrapper change callbacks, an ACTION_CITY broadcast
 * carrying a City, and the return from CityActivity. The CityWrapper listener and the receiver are
 * registered in onCreate and removed in onDestroy. When MyApplication.getMode() is true, the city
 * label is hidden, a help link is shown instead, and airport codes are loaded.
 */
package com.huawei.bocar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.bocar.AirportCodeWrapper;
import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.City;
import com.huawei.bocar.fragment.DropOffFragment;
import com.huawei.bocar.fragment.PickUpFragment;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.view.IndicatorPickUpSendOff;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.hwa.android.mobstat.StatService;

public class DropOffPickUpActivity extends MyActivity implements	View.OnClickListener, CityWrapper.CityListener, IndicatorPickUpSendOff.OnIndicateListener {
	/** 广播 **/
	public static final String ACTION_CITY = "com.huawei.bocar.activity.DropOffPickUpActivity_city";
	/**
	 * Holds the city last set by setCityName(), which onActivityResult compares against to detect
	 * a change.
	 */
	private City city;
	private ImageButton btnBack;
	/**表头上车下车标记*/
	private IndicatorPickUpSendOff mIndicator;
	private TextView pickCityTv, bookCarHelp;
	private MyAlertDialog mdialog;
	/**
	 * Updates the label from the broadcast's "city" extra. A missing extra clears the label.
	 */
	private BroadcastReceiver cityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			City city = (City) intent.getSerializableExtra("city");
			setCityName(city);
		}
	};

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		if(MyApplication.getMode()){
			// In this mode the soft-input flags go on the window of the container activity
			// returned by Plugin, not on this activity's own window.
			Plugin.getContainerActivity(DropOffPickUpActivity.this).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		setContentView(R.layout.activity_sendoff_pickup);
		// Paired with RemoveActivity in onDestroy.
		MyApplication.getInstance().addActivity(this);
		initView();
		initData();
		// Must follow initView, because it writes to pickCityTv.
		setCityName();
		CityWrapper.getInstance().addListener(this);
		// Both registrations are undone in onDestroy. Without that, the receiver and the city
		// listener would outlive the activity.
		registerReceiver(cityReceiver, new IntentFilter(ACTION_CITY));
		if (MyApplication.getMode()) {// 启动航站楼列表获取
			AirportCodeWrapper.getInstance().loadAirportCode(null);
			pickCityTv.setVisibility(View.GONE);
			bookCarHelp.setVisibility(View.VISIBLE);
			View view = findViewById(R.id.title_bar_layout);
			PluginThemeManager.setViewStyle(PluginThemeManager.TITLE_LIGHT_COLOR, view);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(cityReceiver);
		CityWrapper.getInstance().removeListener(this);
		MyApplication.getInstance().RemoveActivity(this);
	}

	/**
	 * 初始化页面各项
	 */
	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		/**表头上车下车标记 */
		mIndicator=(IndicatorPickUpSendOff)findViewById(R.id.indicator);
		
		bookCarHelp = (TextView) findViewById(R.id.bookCarHelp);
		bookCarHelp.setOnClickListener(this);

		pickCityTv = (TextView) findViewById(R.id.park_city_text);
		pickCityTv.setOnClickListener(this);

	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this, "接送机页面", true);
		if (!MyApplication.getMode())
		{
			
		}
		
	};

	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "接送机页面", true);
	};

	/**
	 * 初始化数据
	 */
	private void initData() {
		String ActivityIndicator = getIntent().getStringExtra("dropOffOrPickUp");
		boolean isModify = getIntent().getBooleanExtra("isModify", false);
		// With no type extra, or when the screen is not opened for modifying, the pick-up tab is
		// shown. The indicator listener is attached only in this branch.
		if(TextUtils.isEmpty(ActivityIndicator) || !isModify){
			mIndicator.setOnIndicateListener(this);
			selectFragment(0);
			return;
		}
		
		// The match ignores case: "jieji" selects 0, "songji" selects 1, and any other value
		// selects 0.
		if (ActivityIndicator.equalsIgnoreCase("jieji")) {
			selectFragment(0);
		} else if (ActivityIndicator.equalsIgnoreCase("songji")) {
			selectFragment(1);
		} else {
			selectFragment(0);
		}
	}

	/**
	 * 根据position切换对应的界面
	 */
	public void selectFragment(int position) {
		// The indicator is updated first so the highlighted tab matches the fragment shown.
		mIndicator.setIndicator(position);//上下车subTab 通过Indicator传递
		FragmentManager fmMgr = getSupportFragmentManager();
		FragmentTransaction fmTsc = fmMgr.beginTransaction();
		// Position 0 shows pick-up and any other value shows drop-off. Each call replaces the
		// container with a new fragment instance, so the previous tab's fragment is not reused.
		if (position == 0) {
			PickUpFragment fragment = new PickUpFragment();
			fmTsc.replace(R.id.fragment_rl, fragment);
		} else {
			DropOffFragment fragment = new DropOffFragment();
			fmTsc.replace(R.id.fragment_rl, fragment);
		}
		fmTsc.commit();
	}

	/**
	 * Unlike the overload below, this one also stores the city in this.city, which
	 * onActivityResult compares against.
	 */
	private void setCityName() {
		this.city = CityWrapper.getInstance().getCurCity();
		if (city != null) {
			pickCityTv.setText(Common.getLocaleString(city.getNameCn(), city.getNameEn()));
		} else {
			pickCityTv.setText("");
		}
	}

	private void setCityName(City city) {
		if (city != null) {
			pickCityTv.setText(Common.getLocaleString(city.getNameCn(), city.getNameEn()));
		} else {
			pickCityTv.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.bookCarHelp:
			Intent questionIt = new Intent(DropOffPickUpActivity.this, QuestionAndHelpActivity.class);
			questionIt.putExtra("chCloud", "1");
			startActivity(questionIt);
			break;
		case R.id.park_city_text:
			Intent intent = new Intent(this, CityActivity.class);
			// Request code 1 is the one that onActivityResult checks.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onChange() {
		setCityName();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs whatever the resultCode was, comparing the city now current in CityWrapper with the
		// one stored by setCityName().
		if (requestCode == 1) {
			City city = CityWrapper.getInstance().getCurCity();
			if (!this.city.getId().equals(city.getId())) {
				setCityName(city);
				Common.changeInUrsePhone(this, getString(R.string.tip_urse_phone_change), true);
				// A toast appears only when the airport flag is non-empty and not "1". A null or
				// empty flag shows no toast.
				if (!TextUtils.isEmpty(city.getAirportAvailable()) && !"1".equals(city.getAirportAvailable())) {
					CustomToast.show(this, R.string.str_city_no_air_service);
				}
				pickCityTv.setText(Common.getLocaleString(city.getNameCn() ,city.getNameEn()));
			}
		}
	}

	@Override
	public void onIndicate(View v, int which) {
		// A tab tap on the indicator switches the fragment.
		selectFragment(which);
	}

}
