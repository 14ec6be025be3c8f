/*
 * Supplies a fixed array of route fragments to a pager, with tab titles from a parallel array. The
 * page count follows the fragment array, and pages that have no title get an empty string.
 */
package com.huawei.it.iadmin.activity.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.huawei.it.iadmin.activity.base.BaseActivity;
import com.huawei.it.iadmin.activity.order.PlaneTicketOrderSelectRouteFragment;

public class PlaneTicketOrderSelectRouteFragmentAdapter extends FragmentStatePagerAdapter {
	private PlaneTicketOrderSelectRouteFragment[] planeTicketFragment;
	private String[] planeTicketTitle;

	public PlaneTicketOrderSelectRouteFragmentAdapter(BaseActivity activity, PlaneTicketOrderSelectRouteFragment[] fragments, String[] titles) {
		// Pages are managed by the activity's support fragment manager.
		super(activity.getSupportFragmentManager());
		planeTicketFragment = fragments;
		planeTicketTitle = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return planeTicketFragment[position];
	}

	@Override
	public int getCount() {
		return planeTicketFragment.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The title array may be shorter than the fragment array, e.g. with 3 fragments and 2
		// titles, position 2 gets "".
		return (position < planeTicketTitle.length) ? planeTicketTitle[position] : "";
	}
}
