/*
 * Pages through a replaceable list of FindArrivalGuideFragment instances, with titles taken from a
 * parallel list.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.huawei.it.iadmin.traveldiscovery.activity.FindArrivalGuideFragment;

import java.util.List;

public class TabFragmentListAdapter extends FragmentStatePagerAdapter {
	private List<FindArrivalGuideFragment> mFragment;
	private List<String> mTitle;

	public TabFragmentListAdapter(FragmentActivity activity, List<FindArrivalGuideFragment> data, List<String> title) {
		super(activity.getSupportFragmentManager());
		mFragment = data;
		mTitle = title;
	}

	/**
	 * Only swaps the references; the pager uses the new lists after notifyDataSetChanged is
	 * called.
	 */
	public void setData(List<FindArrivalGuideFragment> data, List<String> title) {
		mFragment = data;
		mTitle = title;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragment.get(position);
	}

	@Override
	public int getCount() {
		return mFragment.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions past the end of the title list get an empty title, so the two lists may differ
		// in length.
		return position < mTitle.size() ? mTitle.get(position) : "";
	}
}
