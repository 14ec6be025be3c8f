/*
 * Tabbed search screen with two pages in a ViewPager. The approver search is always first. The
 * second page is the department search when the "department" extra is true, and the project search
 * otherwise. The mode is stored in TRUtil before any fragment is created, because the fragments
 * read it when they build their views and send requests.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.adapter.TravelBaseTabFragmentAdapter;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.widget.tagpage.TabPageIndicator;
import com.huawei.it.iadmin.widget.tagpage.UnderlinePageIndicator;

public class TravelBenefitingSearchActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Empty arrays until initFragmentTab fills both with two entries.
	 */
	private TravelBaseFragment[] fragments = new TravelBaseFragment[0];
	private String[] titles = new String[0];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_benefiting_search);
		TravelPluginApp.getInstance().addActivity(this, false);
		// A missing extra defaults to project mode.
		boolean department = getIntent().getBooleanExtra("department",false);
		initFragmentTab(department);
		// After initFragmentTab this always holds, since that method creates two fragments.
		if(fragments.length > 0)
		initView();
	}

	private void initFragmentTab(boolean isDep) {
		// Must run first: TravelApproverFragment reads TRUtil.isBenefitDep() in onCreateView and
		// in getBenefitInfo.
		TRUtil.setIsBenefitDep(isDep);
		fragments = new TravelBaseFragment[2];
		fragments[0] = new TravelApproverFragment();
		if (isDep) {
			// The title arrays pair with fragments by index, so each must list the approver tab
			// first.
			titles = getResources().getStringArray(R.array.benefitDepTitle);
			fragments[1] = new TravelDepartmentFragment();
		} else {
			titles = getResources().getStringArray(R.array.benefitProjectTitle);
			fragments[1] = new TravelProjectFragment(this);
		}
	}
	
	private void initView() {
		FragmentStatePagerAdapter adapter = new TravelBaseTabFragmentAdapter(this, fragments, titles);
		ViewPager pager = (ViewPager) findViewById(R.id.benefitPager);
		// A limit of 2 covers both pages, so switching tabs keeps each fragment's search results.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(adapter);
		
		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.benefitIndicator);
		mIndicator.setSelectedColor(R.color.orange);
		mIndicator.setDefaultColor(R.color.gray_60);
		mIndicator.setViewPager(pager);
		mIndicator.setOnPageChangeListener(this);
		mIndicator.setCurrentItem(0);
		
		UnderlinePageIndicator mIndicatorLine = (UnderlinePageIndicator) findViewById(R.id.benefitIndicatorLine);
		mIndicatorLine.setFades(false);
		mIndicatorLine.setSelectedColor(getResources().getColor(R.color.orange));
		mIndicatorLine.setViewPager(pager);
		// The underline indicator passes page events on to the tab indicator, which passes them to
		// this activity.
		mIndicatorLine.setOnPageChangeListener(mIndicator);
		mIndicatorLine.setCurrentItem(0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}
}
