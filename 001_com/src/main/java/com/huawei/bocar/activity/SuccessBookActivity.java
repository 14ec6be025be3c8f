/*
 * Shows the success page after a car-booking order. The "indicator" extra, TAB_0, TAB_1 or TAB_2
 * compared ignoring case, selects the hint text and decides which booking screens are closed when
 * the user leaves. When MyApplication.getMode() is true, the progress button is hidden, the main
 * button gets the dark style, and the main button closes the booking screens instead of starting
 * MainActivity. The progress button opens ApplyNewActivity with the tab as an int. The back key
 * closes the order-car screens unless the booking came from the night flow or from TAB_2.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.hwa.android.mobstat.StatService;

/**
 * 约车提交成功
 */
public class SuccessBookActivity extends MyActivity {
	private TextView successHint;
	private Button back_see_progress_button;
	private Button back_main_button;
	/**
	 * Read from the "isFromNightBookCar" extra; it is only consulted by the back key.
	 */
	private boolean isFromNightBookCar = false;
	private Intent intent;
	private MyApplication mApplication;
	/**
	 * Tab marker from the launching screen; it is read by initViews, onClick and onKeyDown.
	 */
	private String indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_book_success);

		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		successHint = (TextView) findViewById(R.id.successHint);
		mApplication = MyApplication.getInstance();
		back_see_progress_button = (Button) findViewById(R.id.back_see_progress_button);
		back_main_button = (Button) findViewById(R.id.back_main_button);
		back_see_progress_button.setOnClickListener(this);
		back_main_button.setOnClickListener(this);
		
		// The light style is applied first and replaced by the dark style below when getMode() is
		// true.
		PluginThemeManager.setButtonStyleColor
    	(PluginThemeManager.LIGHT_STYLE, 
    			back_main_button, 
    			16);
		
		isFromNightBookCar = getIntent().getBooleanExtra("isFromNightBookCar",
				false);
		indicator = getIntent().getStringExtra("indicator");
		
		// A missing, empty or unrecognized indicator leaves the layout's default hint text.
		if(!TextUtils.isEmpty(indicator)&&indicator.equalsIgnoreCase("TAB_0"))
		{
			successHint.setText(R.string.str_book_success_item);
		}
		else if(!TextUtils.isEmpty(indicator)&&indicator.equalsIgnoreCase("TAB_1"))
		{
			successHint.setText(R.string.str_book_night_success_item);
		}
		else if(!TextUtils.isEmpty(indicator)&&indicator.equalsIgnoreCase("TAB_2"))
		{
			successHint.setText(R.string.str_book_metro_success_item);
		}

		if (MyApplication.getMode()) {

			back_see_progress_button.setVisibility(View.GONE);
			PluginThemeManager.setButtonStyleColor
        	(PluginThemeManager.DARK_STYLE, 
        			back_main_button, 
        			16);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this, "订单提交成功页面", true);
		// The "X053" event is logged on every resume of this page, not only once per order.
		StatService.onEvent(Plugin.getApplication(this), "X053", "提交订车订单", true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "订单提交成功页面", true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_see_progress_button:
			intent = new Intent(this, ApplyNewActivity.class);
			// The "indicator" tab number, 0 to 2, is passed to ApplyNewActivity as an int, and
			// only TAB_0 also closes the order-car screens.
			if("TAB_0".equalsIgnoreCase(indicator))
			{
				intent.putExtra("indicator", 0);
				mApplication.finishActivity(WantOrderCarActivity.class);
				mApplication.finishActivity(ApproveActivity.class);
				mApplication.finishActivity(OfficeListActivity.class);
			}
			else if("TAB_1".equalsIgnoreCase(indicator))
			{
				intent.putExtra("indicator", 1);
			}
			else if("TAB_2".equalsIgnoreCase(indicator))
			{
				intent.putExtra("indicator", 2);
			}
			// With an unrecognized indicator, ApplyNewActivity starts without an "indicator"
			// extra.
			startActivity(intent);
			finish();
			mApplication.finishActivitys();
			break;
		case R.id.back_main_button:
			// In this mode no new screen is started; the page only closes the booking screens
			// behind it.
			if (MyApplication.getMode()) {
				if("TAB_0".equalsIgnoreCase(indicator))
				{
					mApplication.finishActivity(ApproveActivity.class);
					mApplication.finishActivity(OfficeListActivity.class);
				}
				else if("TAB_1".equalsIgnoreCase(indicator))
				{
					mApplication.finishActivity(NightBusActivity.class);
					mApplication.finishActivity(OfficeListActivity.class);
				}
				else if("TAB_2".equalsIgnoreCase(indicator))
				{
					
				}
				// WantOrderCarActivity is closed whatever the indicator, including TAB_2.
				mApplication.finishActivity(WantOrderCarActivity.class);
				
				mApplication.finishActivitys();
			} else {
				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}

			finish();
			mApplication.finishActivitys();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The order-car screens stay open for night bookings and TAB_2; every other case
			// closes them before the default back handling.
			if (!isFromNightBookCar&&!"TAB_2".equalsIgnoreCase(indicator)) {
				mApplication.finishActivity(WantOrderCarActivity.class);
				mApplication.finishActivity(ApproveActivity.class);
				mApplication.finishActivity(OfficeListActivity.class);
			}
		}
		// The key is always passed on to super.onKeyDown, whether or not screens were closed.
		return super.onKeyDown(keyCode, event);
	}
}
