/*
 * Feeds a view pager a fixed array of fragments and their tab titles, both held by reference. Page
 * i returns fragment i, and the page count is the fragment array's length. A title index past the
 * end of the titles array yields an empty string, e.g. three fragments with two titles leave the
 * third tab unlabelled.
 */
package com.huawei.it.iadmin.caruse.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.huawei.it.iadmin.caruse.activity.BaseActivity;
import com.huawei.it.iadmin.caruse.activity.CarUseBaseFragment;

public class CarUseBaseTabFragmentAdapter extends FragmentStatePagerAdapter {
    private CarUseBaseFragment[] carUseBaseFragments = null;
    private String[] mTitlePage;

    public CarUseBaseTabFragmentAdapter(BaseActivity activity, CarUseBaseFragment[] data, String[] titles) {
        super(activity.getSupportFragmentManager());
        this.carUseBaseFragments = data;
        this.mTitlePage = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return carUseBaseFragments[position];
    }

    @Override
    public int getCount() {
        return carUseBaseFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return position < mTitlePage.length ? mTitlePage[position]
                : "";
    }

}
