/*
 * Shows the success page after a pickup or drop-off order is submitted from
 * SubmitPickInfoActivity. The "result" extra, the order type, selects the header icon. When
 * MyApplication.getMode() is true, the progress button is hidden and the main button gets the dark
 * style. The main button, the progress button and the back key each close the earlier order
 * screens, so the user cannot go back into a submitted form.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.it.hwa.android.mobstat.StatService;

public class SuccessPickActivity extends MyActivity {

	private Button see_progress_button;
	private Button back_main_button;
	private ImageButton flight_image;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_park_airport_success);

		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		flight_image = (ImageButton) findViewById(R.id.flight_image);
		// "1" and "2" each select their own drawable; a missing or other value keeps the layout's
		// default image.
		String result = getIntent().getStringExtra("result");
		if (result != null && result.equals("1"))
			flight_image.setBackgroundResource(R.drawable.icons_jieji);
		else if (result != null && result.equals("2"))
			flight_image.setBackgroundResource(R.drawable.icons_songji);
		see_progress_button = (Button) findViewById(R.id.see_progress_button);
		back_main_button = (Button) findViewById(R.id.back_main_button);
		see_progress_button.setOnClickListener(this);
		back_main_button.setOnClickListener(this);
		
		if (MyApplication.getMode()) {

			see_progress_button.setVisibility(View.GONE);
			PluginThemeManager.setButtonStyleColor
        	(PluginThemeManager.DARK_STYLE, 
        			back_main_button, 
        			16);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_main_button:
			// MainActivity is started only when getMode() is false; the order form is closed in
			// both modes.
			if (!MyApplication.getMode()) {
				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			MyApplication.getInstance().finishActivity(
					DropOffPickUpActivity.class);
			finish();

			break;
		case R.id.see_progress_button:

			MyApplication.getInstance().finishActivity(
					DropOffPickUpActivity.class);
			// Any open ApplyNewActivity is closed before a new one is started, so only one copy
			// stays on the stack.
			MyApplication.getInstance()
					.finishActivity(ApplyNewActivity.class);
			intent = new Intent(this, ApplyNewActivity.class);
			MyApplication.getInstance().finishActivity(
					SubmitPickInfoActivity.class);
			startActivity(intent);
			finish();
			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this, "接送机提交成功页面", true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "接送机提交成功页面", true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the confirmation page, the apply list and the order form before the
			// default back handling.
			MyApplication.getInstance().finishActivity(
					SubmitPickInfoActivity.class);
			MyApplication.getInstance()
					.finishActivity(ApplyNewActivity.class);
			MyApplication.getInstance().finishActivity(
					DropOffPickUpActivity.class);
		}
		return super.onKeyDown(keyCode, event);
	}
}
