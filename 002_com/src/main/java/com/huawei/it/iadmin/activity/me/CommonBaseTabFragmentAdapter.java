/*
 * Feeds a pager from fixed arrays of fragment instances and titles, and returns the prebuilt
 * fragment for each position rather than creating new ones.
 */
package com.huawei.it.iadmin.activity.me;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

public class CommonBaseTabFragmentAdapter extends FragmentStatePagerAdapter {
    private CommonInfoBaseFragment[] commonFragment;
    private String[] commonTitle;

    public CommonBaseTabFragmentAdapter(BaseActivity activity, CommonInfoBaseFragment[] data, String[] titles) {
        super(activity.getSupportFragmentManager());
        this.commonFragment = data;
        this.commonTitle = titles;
    }

    /**
     * Replaces both arrays without notifying the pager, so callers must call notifyDataSetChanged.
     */
    public void setData(CommonInfoBaseFragment[] data, String[] titles) {
        this.commonFragment = data;
        this.commonTitle = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return commonFragment[position];
    }

    @Override
    public int getCount() {
        return commonFragment.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // A title array shorter than the fragment array gives "" for the extra pages; three
        // fragments with two titles leave page 2 untitled.
        return position < commonTitle.length ? commonTitle[position] : "";
    }
}
