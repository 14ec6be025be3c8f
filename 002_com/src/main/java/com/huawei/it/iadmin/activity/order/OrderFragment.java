/*
 * Hosts a four-tab order pager whose pages start as DefaultFragment placeholders. A page is
 * swapped for its real fragment the first time its tab is selected. initFragmentTab builds the
 * adapter over the shared fragments array, wires the ViewPager to both indicators and selects the
 * default tab by calling onPageSelected directly. loadFragment builds the real fragment on a
 * background thread and stores it in the array. It then, on the UI thread, hands the array back to
 * the adapter and notifies it; because getItemPosition returns POSITION_NONE, pages are rebuilt
 * from the array. onAttach and the first onResume after it bracket a timing measurement that is
 * reported as a page-duration event.
 */
package com.huawei.it.iadmin.activity.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.DefaultFragment;
import com.huawei.it.iadmin.analysis.AnalyseDurationEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.midl.IBookingService;
import com.huawei.it.iadmin.midl.ITravelService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUpdateFragmet;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.TimeStatisticsUtils;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.widget.tagpage.TabPageIndicator;
import com.huawei.it.iadmin.widget.tagpage.UnderlinePageIndicator;

import org.json.JSONObject;

/**
 * 
 * <p>
 * Description: 订单
 * </p>
 */
public class OrderFragment extends Fragment implements ViewPager.OnPageChangeListener, IUpdateFragmet
{

    private ViewPager viewPager;

    /**
     * The adapter keeps this same array reference through setFragments, so an entry written here
     * is what getItem returns after the next notifyDataSetChanged. Index 0 comes from the travel
     * service, 1 is plane tickets, 2 is accommodation and 3 is the booking fragment.
     */
    private Fragment[] fragments = new Fragment[4];

    private TabPageIndicator mIndicator;

    private UnderlinePageIndicator mIndicatorLine;

    private MyFragmentAdapter adapter;
    /** 当前城市编码 */
    private String cityCode = DEFAULT_CITY_CODE_SHENZHEN;

    private static final String DEFAULT_CITY_CODE_SHENZHEN = "357";

    /**
     * With four pages this is the last tab, and it is the only page whose real fragment is loaded
     * during view creation.
     */
    private int defaultPageIndex = 3;
    
    /**
     * Set on each attach and cleared by the first resume after it, so the duration is reported
     * once per attach rather than on every resume.
     */
    private boolean isCreateFlag;

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Starts the timing entry keyed by the class simple name; onResume adds the second mark
        // and reads the duration under the same key.
        TimeStatisticsUtils.getInstance().addFirstNote(OrderFragment.class.getSimpleName());
        isCreateFlag = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.iadmin_fragment_order_container, container, false);
        view.findViewById(R.id.status_bar_view).setVisibility(View.VISIBLE);
        viewPager = (ViewPager) view.findViewById(R.id.benefitPager);
        // A limit of 3 with four pages keeps every page within the offscreen range from any
        // position.
        viewPager.setOffscreenPageLimit(3);

        mIndicator = (TabPageIndicator) view.findViewById(R.id.benefitIndicator);
        mIndicatorLine = (UnderlinePageIndicator) view.findViewById(R.id.benefitIndicatorLine);

        view.findViewById(R.id.id_header_select_View).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.id_header_centerTitle)).setText(R.string.iadmin_container_order);

        // Must come after viewPager and both indicators are looked up, since initFragmentTab
        // dereferences all three.
        initFragmentTab();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(isCreateFlag){
            isCreateFlag = false;
            TimeStatisticsUtils.getInstance().addSecondNote(OrderFragment.class.getSimpleName());
            StatServiceProxy.onEventDuration(getActivity(), AnalyseDurationEvent.PAGE_ORDER, TimeStatisticsUtils.getInstance().getDuration(OrderFragment.class.getSimpleName()));
        }
    }
    /**
     * 更新当前项
     * @param itemIndex
     */
    public void updateCurrentItem(int itemIndex){
        if(mIndicator != null){
            mIndicator.setCurrentItem(itemIndex);
        }
    }
    private void initFragmentTab()
    {
        // 先放占位Fragment，页面选中时再加载真实的Fragment
        fragments[0] = new DefaultFragment();
        fragments[1] = new DefaultFragment();
        fragments[2] = new DefaultFragment();
        fragments[3] = new DefaultFragment();
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new MyFragmentAdapter(getChildFragmentManager());

        adapter.setFragments(fragments);
        // getPageTitle indexes this array by position, so the resource needs at least as many
        // entries as there are fragments (four).
        adapter.setTitle(getResources().getStringArray(R.array.str_order_tab_titles));

        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(defaultPageIndex);

        mIndicator.setViewPager(viewPager, defaultPageIndex);
        mIndicator.setOnPageChangeListener(this);

        mIndicatorLine.setViewPager(viewPager, defaultPageIndex);
        mIndicatorLine.setSelectedColor(getResources().getColor(R.color.text_color_0));
        mIndicatorLine.setFades(false);

        // Chains the listeners so that page changes seen by the underline also reach mIndicator,
        // which was given this fragment as its own listener above.
        mIndicatorLine.setOnPageChangeListener(mIndicator);

        // Called directly so the default tab's real fragment starts loading without waiting for a
        // page-change callback.
        onPageSelected(defaultPageIndex);
    }

    private void loadFragment(final int index)
    {
        // Guards against a negative index or a missing or empty adapter; the upper bound is not
        // checked, so index must be below getCount().
        if (index < 0 || adapter == null || adapter.getCount() <= 0)
        {
            return;
        }
        Fragment fragment = adapter.getItem(index);
        // Only a placeholder triggers a load, so after a tab's real fragment is in place,
        // reselecting it builds nothing new. This holds until initFragmentTab refills the array
        // with placeholders on the next view creation.
        if (fragment instanceof DefaultFragment)
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    if (index == 0)
                    {
                        Bundle bundle = new Bundle();
                        // The language tag is chosen from the device language: zh_CN for Chinese,
                        // en_US otherwise.
                        bundle.putString("change", IUtility.isChinese() ? "zh_CN" : "en_US");
                        fragments[0] = ITravelService.Proxy.asInterface().startOrderList(bundle);
                    }
                    else if (index == 1)
                    {
                        fragments[1] = new PlaneTicketOrderListFragment();
                    }
                    else if (index == 2)
                    {
                        fragments[2] = new AccomOrderFragment();
                    }
                    else if (index == 3)
                    {
                        fragments[3] = getBookingFragment();
                    }
                    Activity activity = getActivity();
                    // If the fragment was detached while building, the new entry stays in the
                    // array but the adapter is not notified.
                    if (activity == null)
                    {
                        return;
                    }
                    activity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            // Re-sets the same array, then notifies; with POSITION_NONE the pager
                            // drops its current pages and asks getItem again, picking up the new
                            // entry.
                            adapter.setFragments(fragments);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public void onPageSelected(int position)
    {
        this.loadFragment(position);
        // Tab 2 is refreshed on every selection, not only the first; refreshChildFragment skips it
        // while it is still a placeholder.
        if(position == 2){  // 民宿订单
            refreshChildFragment();
        }
    }

    public void onPageScrollStateChanged(int state)
    {
    }

    /**
     * Reads pages and titles straight from the arrays it is given; the page count is the fragments
     * array length.
     */
    private static class MyFragmentAdapter extends FragmentStatePagerAdapter
    {
        private Fragment[] fragments;

        private String[] mTitle;

        public MyFragmentAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        public void setFragments(Fragment[] fragments)
        {
            this.fragments = fragments;
        }

        public void setTitle(String[] title)
        {
            this.mTitle = title;
        }

        public Fragment getItem(int position)
        {
            return fragments[position];
        }

        public int getCount()
        {
            return fragments.length;
        }

        /**
         * Marking every page as changed is what lets notifyDataSetChanged replace a placeholder
         * with its loaded fragment.
         */
        public int getItemPosition(Object object)
        {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mTitle[position];
        }
    }

    /**
     * 获取预订页面Fragment
     * @return  Fragment
     */
    private Fragment getBookingFragment()
    {
        // Collects the arguments passed to the booking service; cityId is added only when a city
        // code is known.
        Bundle mIntent = new Bundle();
        String currentCity = IPreferences.getCurrentCity();
        // The cached city is stored as JSON text with a cityCode field.
        if (!TextUtils.isEmpty(currentCity))
        {
            try
            {
                JSONObject json = new JSONObject(currentCity);
                cityCode = json.getString("cityCode");
                mIntent.putString("cityId", cityCode);
            }
            catch (Exception e)
            {
                // On a parse failure, cityId is not put and cityCode keeps its previous value, but
                // both values are still saved below.
                e.printStackTrace();
            }
        }
        else
        {
            cityCode = DEFAULT_CITY_CODE_SHENZHEN;
            // With no cached city, the bundled default JSON is loaded, so the save below caches it
            // and later calls take the parsing branch.
            currentCity = IUtility.getAssetsFile(getActivity(), "defaultCity.json");
            mIntent.putString("cityId", cityCode);
        }

        IPreferences.saveCurrentCity(currentCity);
        IPreferences.saveCurrentCityCode(cityCode);

        mIntent.putString("change", IUtility.isChinese() ? "zh_CN" : "en_US");
        mIntent.putString("useraccount", IPreferences.getJobNumber());
        mIntent.putString("pluginStyle", "iadmin");
        mIntent.putString("networkUrl", IUrlUtil.getNetworkUrl());
        // The returned fragment becomes tab 3 in loadFragment.
        return IBookingService.Proxy.asInterface().startMyBookings(mIntent);
    }

    @Override
    public void updateFragment(int subId)
    {
        // subId 2 switches to the accommodation tab and refreshes it, and subId 1 only switches
        // tab. Any other value fetches the live page at position 0 when subId is 0, or position 1
        // otherwise, and asks it to update itself.
        if(subId == 2){
            mIndicator.setCurrentItem(subId);
            refreshChildFragment();
        }else if(subId == 1){
            mIndicator.setCurrentItem(subId);
        }else {
            FragmentStatePagerAdapter viewPagerAdapter = (FragmentStatePagerAdapter) viewPager.getAdapter();
            Fragment fragment = (Fragment) viewPagerAdapter.instantiateItem(viewPager, subId == 0 ? 0 : 1);
            IUpdateFragmet updatable = (IUpdateFragmet) fragment;
            if (updatable != null) {
                updatable.updateFragment(0);
            }
        }
    }

    /**
     *  刷新民宿订单
     */
    private void refreshChildFragment() {
        // Refreshes only once tab 2 holds its real fragment, which must implement IUpdateFragmet
        // for the cast to succeed.
        if (!(fragments[2] instanceof DefaultFragment)) {
            IUpdateFragmet fragment = (IUpdateFragmet) fragments[2];
            if (fragment != null) {
                fragment.updateFragment(0);
            }
        }
    }
}
