/*
 * Dialog that pages sideways through a list of cooks, one CookerDetailFragment per cook, opening
 * at a chosen index. The list and index come only from the two-argument constructor. initFragment
 * builds every page when the view is created, and each page's close icon dismisses the whole
 * dialog.
 */
package com.huawei.it.iadmin.restaurantbundle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.vo.CookerVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览大厨的详情dialog
 */
public class BrowseCookerDialog extends DialogFragment {

    /**
     * 默认的索引大厨
     */
    private int mIndex = 0;
    private ViewPager mViewPager;
    /**
     * 传入的大厨列表
     */
    private List<CookerVO> mCookerList;
    private FragmentManager mFragmentManager;

    /**
     * With this constructor mCookerList stays null, so the pager gets no adapter and shows no
     * pages.
     */
    public BrowseCookerDialog() {
        super();
    }

    public BrowseCookerDialog(int index, List<CookerVO> cookerList) {
        super();
        this.mIndex = index;
        this.mCookerList = cookerList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.IAlertDialog);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cooker_browse_layout, null, false);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_cooker);
        initFragment();
        return view;
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        if (mCookerList != null) {
            List<CookerDetailFragment> list = new ArrayList<CookerDetailFragment>();
            for (int i = 0; i < mCookerList.size(); i++) {
                CookerDetailFragment cookerDetailFragment = createCookerDetailFragment();
                Bundle bundle = new Bundle();
                // Each cook travels as a Serializable argument under KEY_COOKER_VO, which
                // CookerDetailFragment reads back in its onCreate.
                bundle.putSerializable(CookerDetailFragment.KEY_COOKER_VO, mCookerList.get(i));
                cookerDetailFragment.setArguments(bundle);
                list.add(cookerDetailFragment);
            }
            // The child fragment manager is used because the pages live inside this dialog's own
            // view.
            mViewPager.setAdapter(new CookerFragmentAdapter(getChildFragmentManager(), list));
            // Example: index 2 with five cooks opens on the third page. The pager clamps an index
            // that lies outside the list.
            mViewPager.setCurrentItem(mIndex);
        }
    }

    private CookerDetailFragment createCookerDetailFragment() {
        CookerDetailFragment detailFragment = new CookerDetailFragment();
        // Closing any page dismisses the dialog, not just that page.
        detailFragment.setmOnCloseListener(new CookerDetailFragment.OnCloseListener() {
            @Override
            public void close() {
                dismiss();
            }
        });
        return detailFragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The manager passed in is stored before the normal show runs.
        this.mFragmentManager = manager;
        super.show(manager, tag);
    }

    /**
     * Serves the prebuilt fragments in list order; the count is the number of cooks.
     */
    public static class CookerFragmentAdapter extends FragmentPagerAdapter {
        private List<CookerDetailFragment> mFragments;

        public CookerFragmentAdapter(FragmentManager fm, List<CookerDetailFragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
