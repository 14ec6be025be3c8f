/*
 * Shows the question list for one entry. A top bar names the current area, the ask button opens
 * QAAQuestionActivity, and a QAAEntryFragment is placed into rl_entry_list. The launching intent's
 * extras become the fragment's arguments, so the entry keys the caller put there reach the
 * fragment's request. The fragment is added in initView after the title is set up, so it is
 * created each time initView runs.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.util.IPreferences;

public class QAAEntryActivity extends DiscoveryBaseActivity {

	private TextView titleTv, rightTv;
	private LinearLayout backLl;
	private LinearLayout rightll;
	private Button btnQuestion;
	private ViewPager pager;

	@Override
	protected int getContentView() {
		return R.layout.qaa_entry_layout;
	}

	@Override
	protected void initView() {
		initTitle();
		btnQuestion = (Button) findViewById(R.id.btn_question);

		btnQuestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The question screen is started with FLAG_ACTIVITY_NEW_TASK added to the intent.
				Intent intent = new Intent(QAAEntryActivity.this, QAAQuestionActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		
		showFragment();
	}

	private void initTitle() {
		AreaVo areaVo = AreaVo.createByJson(IPreferences.getCurrentCity());
		// The area label is the current city's name in the app language, followed by the qaa_area
		// suffix; without a current city the list covers all areas.
		String currentArea = areaVo == null ? getString(R.string.qaa_all_question) : areaVo.getAreaNameByLanguage() + getString(R.string.qaa_area);
		titleTv = (TextView) findViewById(R.id.discovery_topar_title_tv);
		rightll = (LinearLayout) findViewById(R.id.discovery_topar_right_ll);
		rightTv = (TextView) findViewById(R.id.discovery_topar_right_tv);
		backLl = (LinearLayout) findViewById(R.id.discovery_topar_back_ll);
		// The bar colour is painted on whatever container holds backLl in the layout, not on
		// backLl itself.
		if (backLl.getParent() != null) {
			View top = (View) backLl.getParent();
			if (top != null) {
				top.setBackgroundColor(this.getResources().getColor(R.color.C0));
			}
		}
		backLl.setVisibility(View.VISIBLE);
		backLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title text is read through the plugin application instance, while the area label
		// uses this activity's getString.
		titleTv.setText(PluginApp.getInstance().getString(R.string.qaa_question_entry));
		titleTv.setTextColor(getResources().getColor(R.color.white));
		rightTv.setText(currentArea);
	}

	private void showFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		QAAEntryFragment userSearch = new QAAEntryFragment();
		// 将intent的bundle传下去
		if (getIntent() != null) {
			// This is how the fragment receives its INTENT_QUESTION_ENTRY_1 and
			// INTENT_QUESTION_ENTRY_2 values.
			userSearch.setArguments(getIntent().getExtras());
		}
		ft.add(R.id.rl_entry_list, userSearch);
		// Allowing state loss lets the add commit even after the activity has saved its state; if
		// that state is later restored, the add can be missing.
		ft.commitAllowingStateLoss();
	}
}
