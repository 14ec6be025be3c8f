/*
 * Pages through a fixed array of fragments in a ViewPager, with titles taken from a parallel
 * array.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {
	private Fragment[] mFragment;
	private String[] mTitle;

	public TabFragmentAdapter(FragmentActivity activity, Fragment[] data, String[] title) {
		super(activity.getSupportFragmentManager());
		mFragment = data;
		mTitle = title;
	}

	@Override
	public CharSequence getPageTitle(int i) {
		// A title array shorter than the fragment array gives an empty title to each extra page.
		return i < mTitle.length ? mTitle[i] : "";
	}

	@Override
	public Fragment getItem(int position) {
		return mFragment[position];
	}

	@Override
	public int getCount() {
		return mFragment.length;
	}
}
