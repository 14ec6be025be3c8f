/*
 * Personal Q&A screen with three tabs: my questions, liked questions and my answers. Each tab is a
 * QAAQuestionBaseFragment subclass that requests its own list. mTitle and fragments share indexes,
 * so TabFragmentAdapter shows title i above fragment i; reordering one array without the other
 * mislabels the tabs.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.TabFragmentAdapter;
import com.huawei.it.iadmin.widget.tagpage.TabPageIndicator;
import com.huawei.it.iadmin.widget.tagpage.UnderlinePageIndicator;

public class QAAMyActivity extends DiscoveryBaseActivity {

	private Fragment[] fragments;
	private String[] mTitle;
	
	@Override
	protected int getContentView() {
		return R.layout.qaamy_layout;
	}

	@Override
	protected void initView() {
		initTitle();
		// Tab titles come from the plugin application's resources, in the same order as the
		// fragments below.
		mTitle = new String[] { 
				PluginApp.getInstance().getString(R.string.qaa_my_question), 
				PluginApp.getInstance().getString(R.string.qaa_my_like_question), 
				PluginApp.getInstance().getString(R.string.qaa_my_answer) 
		};
		fragments = new Fragment[3];
		fragments[0] = new QAAMyQuestionFragment();
		fragments[1] = new QAAMyLikeQuestionFragment();	
		fragments[2] = new QAAMyAnswerFragment();
		// 适配器
		FragmentStatePagerAdapter mAdapter = new TabFragmentAdapter(this, fragments, mTitle);
		// 初始化ViewPager
		ViewPager mPagerRequest = (ViewPager) findViewById(R.id.benefitPager);
		// With three pages, a limit of 2 keeps every fragment alive, so switching tabs does not
		// rebuild them.
		mPagerRequest.setOffscreenPageLimit(2);
		mPagerRequest.setAdapter(mAdapter);

		// 设置TabPagerIndicator
		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.benefitIndicator);
		mIndicator.setDefaultColor(R.color.gray_60);
		mIndicator.setSelectedColor(R.color.C0);
		mIndicator.setViewPager(mPagerRequest);
		mIndicator.setCurrentItem(0);

		// tab下方的横线
		final UnderlinePageIndicator mIndicatorLine = (UnderlinePageIndicator) findViewById(R.id.benefitIndicatorLine);
		mIndicatorLine.setFades(false);
		mIndicatorLine.setSelectedColor(getResources().getColor(R.color.C0));
		mIndicatorLine.setViewPager(mPagerRequest);
		mIndicatorLine.setCurrentItem(0);
		// 设置页面监听
		mPagerRequest.addOnPageChangeListener(mIndicator);
		mPagerRequest.setOnPageChangeListener(mIndicatorLine);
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
}
