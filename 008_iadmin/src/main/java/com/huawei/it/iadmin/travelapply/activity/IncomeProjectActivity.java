/*
 * Hosts two search tabs in a ViewPager, one for approvers and one for projects, sharing the
 * keyword field in the header. onPageSelected keeps isSelectProject and the field's hint in step
 * with the visible tab. search() reads that flag to decide which fragment gets the trimmed
 * keyword, or which prompt to show when the keyword is empty. initFragmentTab runs before the
 * pager is built, so fragments recreated by the FragmentManager are reused instead of replaced.
 */
package com.huawei.it.iadmin.travelapply.activity;

import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.adapter.TravelBaseTabFragmentAdapter;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.widget.tagpage.TabPageIndicator;
import com.huawei.it.iadmin.widget.tagpage.UnderlinePageIndicator;

/**
 * 受益项目选择页面，按审批人或项目搜索
 */
public class IncomeProjectActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * After initFragmentTab, index 0 holds the approver fragment and index 1 the project fragment;
	 * search() casts by these positions.
	 */
	private TravelBaseFragment[] fragments = new TravelBaseFragment[] {};

	private String[] titles = new String[] {};

	private EditText headerSearchInputText;

	/**
	 * 是否选中项目编号搜索
	 */
	private boolean isSelectProject = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_income_project);
		TRUtil.setIsBenefitDep(false);
		initFragmentTab();
		if (fragments.length > 0) {
			initViewPager();
		}
		initView();
	}

	private void initFragmentTab() {
		titles = getResources().getStringArray(R.array.benefitProjectNoTitle);
		fragments = new TravelBaseFragment[2];
		fragments[0] = new TravelApproverFragment();
		fragments[1] = new TravelProjectFragment();
		// After recreation the FragmentManager already holds the earlier fragments. Putting them
		// into the array keeps search() calls aimed at those instances rather than at new ones
		// that were never attached.
		List<Fragment> restored = getSupportFragmentManager().getFragments();
		if (restored != null) {
			for (Fragment fragment : restored) {
				if (fragment instanceof TravelApproverFragment) {
					fragments[0] = (TravelBaseFragment) fragment;
				} else if (fragment instanceof TravelProjectFragment) {
					fragments[1] = (TravelBaseFragment) fragment;
				}
			}
		}

	}

	private void initViewPager() {
		FragmentStatePagerAdapter tabadapter = new TravelBaseTabFragmentAdapter(this, fragments, titles);
		ViewPager mPager = (ViewPager) findViewById(R.id.approveProjectNoViewPager);
		// A limit of 2 keeps both pages alive, so the fragment that search() casts stays alive
		// while the other tab is shown.
		mPager.setOffscreenPageLimit(2);
		mPager.setAdapter(tabadapter);

		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.approveProjectNoIndicator);
		mIndicator.setSelectedColor(R.color.light_green);
		mIndicator.setDefaultColor(R.color.font_color_1_press);
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(this);
		mIndicator.setCurrentItem(0);

		UnderlinePageIndicator mIndicatorLine = (UnderlinePageIndicator) findViewById(R.id.approveProjectNoIndicatorLine);
		mIndicatorLine.setFades(false);
		mIndicatorLine.setSelectedColor(getResources().getColor(R.color.light_green));
		mIndicatorLine.setViewPager(mPager);
		// The listeners form a chain: the underline indicator forwards page changes to the tab
		// indicator, which forwards them to this activity.
		mIndicatorLine.setOnPageChangeListener(mIndicator);
		mIndicatorLine.setCurrentItem(0);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 is the approver tab, and any other position is treated as the project tab.
		if (position == 0) {
			isSelectProject = false;
			headerSearchInputText.setHint(R.string.income_project_search_approve_hint);
		} else {
			isSelectProject = true;
			headerSearchInputText.setHint(R.string.income_project_search_project_hint);
		}
	}

	private void initView() {
		headerSearchInputText = (EditText) findViewById(R.id.id_header_search_et_keyword);
		final View clearView = findViewById(R.id.id_header_search_iv_clear);
		clearView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Setting empty text also fires the watcher below, which then hides this clear
				// icon.
				headerSearchInputText.setText("");
			}
		});
		headerSearchInputText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Input that is only whitespace counts as empty, matching the trim in search().
				if ("".equals(headerSearchInputText.getText().toString().trim().trim())) {
					clearView.setVisibility(View.INVISIBLE);

				} else {
					clearView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 
	 * 按审批人或项目搜索，输入为空时提示
	 * 
	 * @param view
	 *
	 */
	public void search(View view) {
		// The text is trimmed, so blank input is refused with the prompt for the current tab.
		String inputStr = headerSearchInputText.getText().toString().trim();
		if (TextUtils.isEmpty(inputStr)) {
			if (!isSelectProject) {
				ToastUtil.showMessage(this, getString(R.string.income_project_search_approve_hint), Toast.LENGTH_SHORT);
			} else {
				ToastUtil.showMessage(this, getString(R.string.lbl_pleaseInputProjectNoOrName), Toast.LENGTH_SHORT);
			}

		} else {
			hideKeyboard(null);
			// The flag set in onPageSelected picks the fragment, and the casts rely on the fixed
			// fragment order.
			if (!isSelectProject) {
				((TravelApproverFragment) fragments[0]).startSearch(inputStr, false);
			} else {
				((TravelProjectFragment) fragments[1]).getBenefitInfo(inputStr);
			}
		}
	}
}
