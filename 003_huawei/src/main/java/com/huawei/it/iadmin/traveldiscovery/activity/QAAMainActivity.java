/*
 * Main Q&A screen with two tabs: questions for one area and all questions. initView takes the area
 * from a CityItem chosen in QASearchActivity, or else from the launching intent's extras. When no
 * country code results, it uses the saved discovery location for the label. It then wires a
 * ViewPager to a tab indicator and an underline indicator. Choosing a city in the search screen
 * stores it in areaVo and runs initView again, which rebuilds the tabs for that city.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.TabFragmentAdapter;
import com.huawei.it.iadmin.traveldiscovery.bean.CityItem;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.tagpage.TabPageIndicator;
import com.huawei.it.iadmin.widget.tagpage.UnderlinePageIndicator;

public class QAAMainActivity extends DiscoveryBaseActivity {

	private LinearLayout tvMore;
	private Fragment[] fragments;
	private String[] mTitle;
	/**
	 * Null until a search result arrives; once set, it wins over the intent extras in initView.
	 */
	private CityItem areaVo;
	private Button btnQuestion;

	/**
	 * This intent carries no area extras, so initView labels the area tab from the saved discovery
	 * location.
	 */
	public static Intent newIntent(Context context) {
		return new Intent(context, QAAMainActivity.class);
	}

	@Override
	protected int getContentView() {
		return R.layout.qaa_main_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The soft keyboard is kept hidden when this window opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		// An analytics event is recorded on each creation of the screen.
		StatServiceProxy.onEvent(Plugin.getApplication(this), AnalyseEvent.DISCOVERY_QA_COMMUNITY);
	}

	@Override
	protected void initView() {
		initTitle();
		AreaVo areaLocation = AreaVo.createByJson(IPreferences.getDiscoveryLocation());

		String countryName = "";
		String cityName = "";
		String countryCode = "";
		String cityCode = "";
		// Missing extras come back as null, which the TextUtils.isEmpty checks below treat as
		// empty.
		if (areaVo == null) {
			Intent intent = getIntent();
			countryName = intent.getStringExtra("countryName");
			cityName = intent.getStringExtra("cityName");
			countryCode = intent.getStringExtra("countryCode");
			cityCode = intent.getStringExtra("cityCode");
		} else {
			String language = IChanneLanguageUtils.getLanguage();
			// Only the exact tag "zh_CN" selects the Chinese names; any other language tag uses
			// the English names.
			boolean isZH_CH = TextUtils.equals("zh_CN", language);
			countryName = isZH_CH ? areaVo.countryNameCn : areaVo.countryNameEn;
			cityName = isZH_CH ? areaVo.cityName : areaVo.cityNameEn;
			countryCode = areaVo.countryCode;
			cityCode = areaVo.cityCode;
		}
		// 当前区域
		String areaStr = "";
		// A country code gives a country-based label (city-based for code "227"); with no country
		// code, the saved discovery location's name is used.
		if (!TextUtils.isEmpty(countryCode)) {
			if ("227".equals(countryCode)) { // 该国家代码按城市名显示
				areaStr = cityName + getString(R.string.qaa_area);
			} else {
				areaStr = countryName + getString(R.string.qaa_area); // 国家
			}
		} else {
			areaStr = areaLocation.getAreaNameByLanguage() + getString(R.string.qaa_area);
		}
		// 标题
		mTitle = new String[] { areaStr, getString(R.string.qaa_all_question) };
		fragments = new Fragment[2];
		// The area fragment gets explicit codes only when both the city code and the country code
		// are present; otherwise its no-argument constructor is used.
		if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(countryCode)) {
			fragments[0] = new QAAAreaFragment(countryCode, cityCode);
		} else {
			fragments[0] = new QAAAreaFragment();
		}
		fragments[1] = new QAAAllFragment();
		// 适配器
		FragmentStatePagerAdapter mAdapter = new TabFragmentAdapter(this, fragments, mTitle);
		// 初始化ViewPager
		ViewPager mPagerRequest = (ViewPager) findViewById(R.id.benefitPager);
		// With two pages, a limit of 1 keeps the other tab's fragment alive while either tab is
		// shown.
		mPagerRequest.setOffscreenPageLimit(1);
		mPagerRequest.setAdapter(mAdapter);

		// 设置TabPagerIndicator
		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.benefitIndicator);
		mIndicator.setDefaultColor(R.color.gray_60);
		mIndicator.setSelectedColor(R.color.C0);
		mIndicator.setViewPager(mPagerRequest);
		mIndicator.setCurrentItem(0);
		mIndicator.notifyDataSetChanged();
		
		// tab下方的横线
		final UnderlinePageIndicator mIndicatorLine = (UnderlinePageIndicator) findViewById(R.id.benefitIndicatorLine);
		mIndicatorLine.setFades(false);
		mIndicatorLine.setSelectedColor(getResources().getColor(R.color.C0));
		mIndicatorLine.setViewPager(mPagerRequest);
		mIndicatorLine.setCurrentItem(0);
		// 设置页面监听
		mPagerRequest.removeOnPageChangeListener(mIndicator);
		mPagerRequest.removeOnPageChangeListener(mIndicatorLine);
		mPagerRequest.addOnPageChangeListener(mIndicator);
		mPagerRequest.addOnPageChangeListener(mIndicatorLine);

		btnQuestion = (Button) findViewById(R.id.btn_question);

		btnQuestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The ask-button tap is recorded as an analytics event before the question screen
				// opens.
				StatServiceProxy.onEvent(Plugin.getApplication(QAAMainActivity.this), AnalyseEvent.QUESTION_REQUEST);
				Intent intent = new Intent(QAAMainActivity.this, QAAQuestionActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		tvMore = (LinearLayout) findViewById(R.id.tv_more);
		tvMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(QAAMainActivity.this, QASearchActivity.class);
				// Request code 101 is the one onActivityResult checks for a chosen city.
				startActivityForResult(intent, 101);
			}
		});
	}

	private void initTitle() {
		ImageView backll = (ImageView) findViewById(R.id.iv_back);
		backll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 101 is handled, and its data must carry a serializable
		// "CityItem".
		if (requestCode == 101 && resultCode == RESULT_OK) {
			areaVo = (CityItem) data.getSerializableExtra("CityItem");
			// Running initView again builds new fragments and a new adapter from the chosen city
			// and re-attaches the click listeners.
			initView();
		}
	}
}
