/*
 * Serves a fixed array of prebuilt TravelBaseFragment tabs to a pager through the activity's
 * support fragment manager, with an optional title for each position.
 */
package com.huawei.it.iadmin.travelapply.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.huawei.it.iadmin.travelapply.activity.BaseActivity;
import com.huawei.it.iadmin.travelapply.activity.TravelBaseFragment;

public class TravelBaseTabFragmentAdapter  extends FragmentStatePagerAdapter {
	private TravelBaseFragment [] travelBaseFragments;
	private String [] mTitle;
    public TravelBaseTabFragmentAdapter(BaseActivity baseActivity,
    		TravelBaseFragment [] data,String [] title) {
       super(baseActivity.getSupportFragmentManager());
       travelBaseFragments = data;
       mTitle = title;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the existing instance at that index instead of creating one. The array's length
        // also sets the page count.
        return  travelBaseFragments[position];
    }
    
    @Override
    public int getCount() {
       return travelBaseFragments.length;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
    	// There may be fewer titles than fragments. A position past the title array gets an empty
    	// title instead of an index error.
    	return position < mTitle.length ? mTitle[position] : "";
    }
}
