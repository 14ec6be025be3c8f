/*
 * Hosts four tab fragments in a ViewPager, with a tab indicator and an underline indicator kept in
 * step with the pager. Tab titles come from a string array resource and are matched to fragments
 * by index. An intent extra "type" equal to "booking" opens the fourth tab at start.
 */
package com.huawei.it.iadmin.activity.me;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.widget.tagpage.TabPageIndicator;
import com.huawei.it.iadmin.widget.tagpage.UnderlinePageIndicator;

/**
 * 通用信息采集
 */
public class CommonInfoActivity extends  BaseActivity implements ViewPager.OnPageChangeListener{
	/**
	 * Starts as empty arrays so the length check in onCreate never sees null.
	 */
	private CommonInfoBaseFragment[] fragments = new CommonInfoBaseFragment[0];
	private String[] titles = new String[0];
	private String type = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.common_info);
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.title)).setText(R.string.me_commoninformation_hint);
        
        initFragmentTab();
		if(fragments.length > 0){
			initPagerView();
		}
	}
	private void initFragmentTab() {
		titles = getResources().getStringArray(R.array.common_info_title);
		// The order matters: index 3 must be the booking fragment, because a "booking" type
		// selects page 3.
		fragments = new CommonInfoBaseFragment[4];
		fragments[0] = new CommonBaseInfoFragment();
		fragments[1] = new CommonBillingInfoFragment();
		fragments[2] = new AppreciationFragment();
		fragments[3] = new CommonBookingInfoFragment();
	}
	private void initPagerView(){
		CommonBaseTabFragmentAdapter adapter = new CommonBaseTabFragmentAdapter(this, fragments, titles);
		ViewPager pager = (ViewPager) findViewById(R.id.commonInfoViewPager);
		// With four pages, a limit of 3 keeps every other page alive. Each fragment's view, and
		// the request it starts, is then built once instead of again after swiping away and back.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(adapter);
		
		TabPageIndicator mIndicator = (TabPageIndicator)findViewById(R.id.commonInfoIndicator);
		mIndicator.setViewPager(pager);
		mIndicator.setOnPageChangeListener(this);
		
		UnderlinePageIndicator mIndicatorLine = (UnderlinePageIndicator) findViewById(R.id.commonInfoIndicatorLine);
		mIndicatorLine.setFades(false);
		mIndicatorLine.setSelectedColor(getResources().getColor(R.color.ta_color_0));
		mIndicatorLine.setViewPager(pager);
		// Chains page changes from the underline to the tab indicator, which has this activity as
		// its listener.
		mIndicatorLine.setOnPageChangeListener(mIndicator);
		
		// The check ignores case and skips a null or empty type. All three views are moved to page
		// 3 so the tab, underline and page agree.
		if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("booking")){
			pager.setCurrentItem(3);
			mIndicator.setCurrentItem(3);
			mIndicatorLine.setCurrentItem(3);
		}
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
