/*
 * Hosts city selection: a two-tab FragmentTabHost of selection fragments, a hidden SearchFragment
 * shown while the search box has text, and device location through CityLocationManager. The second
 * tab uses SelectCityFragment when view_type is 1 and SelectCountryFragment otherwise. Location
 * events go to every SelectBaseFragment the fragment manager holds: onLocationing when locating
 * starts, and setLocation or onLocationFail when a result arrives. On first app start the back
 * arrow and back key are disabled and locating starts in onCreate. onResume reuses the latest
 * cached cities or asks again while isRequestLocation is true.
 */
package com.huawei.it.iadmin.activity.home.selectedcity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.BaseActivity;
import com.huawei.it.iadmin.analysis.AnalyseDurationEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.mgr.CityLocationManager;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.TimeStatisticsUtils;

import java.util.List;

public class UseSelectCityActivity extends BaseActivity implements CityLocationManager.OnCityLocationListener {

    /**
     * True from onCreate until the first window focus, so the page-load duration is logged once
     * per creation.
     */
    private boolean isCreateFlag;

    private FragmentTabHost tabHost;
    private SearchFragment searchFragment;
    private EditText et_keyword;
    private ImageView iv_clear;

    private static final String TAB_DOMESTIC = "domestic";
    private static final String TAB_INTERNATIONAL = "international";

    Object locationItem = null;

    private boolean isFirstStartApp = false;
    /**
     * 1, the intent default, gives both tabs SelectCityFragment; any other value makes the
     * international tab SelectCountryFragment. Also passed to SearchFragment.
     */
    int view_type = 0;

    public UseSelectCityActivity() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        TimeStatisticsUtils.getInstance().addFirstNote(UseSelectCityActivity.class.getSimpleName());
        isCreateFlag = true;
        super.onCreate(bundle);
        setContentView(R.layout.activity_use_select_city);
        IPreferences.saveSelectCityResultCode(0);

        view_type = getIntent().getIntExtra("view_type", 1);
        isFirstStartApp = getIntent().getBooleanExtra("isFirstStartApp", false);

        // Created before the first-start startLocation call below, which uses it without a null
        // check.
        cityLocationMgr = new CityLocationManager(ContainerApp.getInstance(), this);
        initView();
        // 首次启动时开始定位
        if (isFirstStartApp) {
            startLocation();
        }
    }

    /**
     * 初始化View
     */
    void initView() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        et_keyword = (EditText) findViewById(R.id.id_header_search_et_keyword);
        iv_clear = (ImageView) findViewById(R.id.id_header_search_iv_clear);

        // SearchFragment is added hidden in its own container and toggled by
        // setVisiableSearchView. It gets the same isSave, view_type and isFirstStartApp flags as
        // the tabs.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        searchFragment = new SearchFragment();
        boolean isSave = getIntent().getBooleanExtra("isSave", false);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSave", isSave);
        bundle.putInt("view_type", view_type);
        bundle.putBoolean("isFirstStartApp", isFirstStartApp);
        searchFragment.setArguments(bundle);
        ft.add(R.id.id_city_search_view_container, searchFragment);
        ft.hide(searchFragment);

        ft.commit();

        initBack();
        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so whitespace-only input hides the search view just like an empty box.
                String keyword = et_keyword.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    setVisiableSearchView(0);
                } else {
                    setVisiableSearchView(1);
                    searchFragment.searchKeywords(keyword);
                }
            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the search fragment.
                et_keyword.setText("");
            }
        });

        addTab(TAB_DOMESTIC, R.string.str_select_city_domestic, SelectCityFragment.class);
        addTab(TAB_INTERNATIONAL, R.string._select_city_international, view_type == 1 ? SelectCityFragment.class : SelectCountryFragment.class);
        tabHost.setCurrentTab(0);
    }

    /**
     * On first start the back arrow is hidden. Otherwise a press first clears non-empty search
     * text, and only a press with an empty box removes the listener and finishes.
     */
    private void initBack() {
        if (!isFirstStartApp) {
            View id_header_search_back = findViewById(R.id.id_header_search_back);
            id_header_search_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editable editable = et_keyword.getText();
                    String content = editable.toString();
                    if (!TextUtils.isEmpty(content)) {
                        et_keyword.setText("");
                    } else {
                        if (cityLocationMgr != null) {
                            cityLocationMgr.remvomeListener();
                        }
                        finish();
                    }
                }
            });
        } else {
            findViewById(R.id.id_header_search_back).setVisibility(View.GONE);
        }
    }

    private CityLocationManager cityLocationMgr;

    /**
     * On API 23 and later without fine-location permission, this only requests it and
     * onRequestPermissionsResult carries on from there. Otherwise locating starts and the
     * fragments switch to their locating state.
     */
    public void startLocation() {
        // Android 6.0动态申请权限
        if (Build.VERSION.SDK_INT > 22 && checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, CODE_APPLY_PERMISSION_LOCATION);
        } else {
            cityLocationMgr.startCityLocation();
            // 通知所有的展示数据的 Fragment 刷新状态.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // Only SelectBaseFragment instances among the manager's fragments are notified.
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof SelectBaseFragment) {
                        ((SelectBaseFragment) fragment).onLocationing();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (cityLocationMgr != null) {
            cityLocationMgr.remvomeListener();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Logs the time from addFirstNote in onCreate to the first window focus as the
        // city-selection page duration.
        if (isCreateFlag){
            isCreateFlag = false;
            TimeStatisticsUtils.getInstance().addSecondNote(UseSelectCityActivity.class.getSimpleName());
            StatServiceProxy.onEventDuration(this, AnalyseDurationEvent.PAGE_CITY_SELECTION, TimeStatisticsUtils.getInstance().getDuration(UseSelectCityActivity.class.getSimpleName()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cityLocationMgr != null) {
            cityLocationMgr.remvomeListener();
        }
    }

    private final int CODE_APPLY_PERMISSION_LOCATION = 3;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, which the platform delivers when a request is interrupted, is ignored
        // and leaves isRequestLocation unchanged.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case CODE_APPLY_PERMISSION_LOCATION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 当用户授权后才能启动定位功能
                    cityLocationMgr.startCityLocation();
                    // 通知所有的展示数据的 Fragment 刷新状态.
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    if (fragments != null) {
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof SelectBaseFragment) {
                                ((SelectBaseFragment) fragment).onLocationing();
                            }
                        }
                    }
                } else {
                    // After a denial, onResume stops asking for the rest of this activity's life,
                    // since isRequestLocation is cleared only here.
                    isRequestLocation = false;
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key means the page cannot be dismissed with back on first start.
        if (isFirstStartApp && keyCode == KeyEvent.KEYCODE_BACK) {//首次启动应用禁用返回
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 0 hides the search fragment and makes the clear icon INVISIBLE, which keeps its space; any
     * other value shows both.
     */
    void setVisiableSearchView(int type) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (type == 0) {
            ft.hide(searchFragment);
            iv_clear.setVisibility(View.INVISIBLE);
        } else {
            iv_clear.setVisibility(View.VISIBLE);
            ft.show(searchFragment);
        }

        ft.commit();
    }

    private void addTab(String tab, int resId, Class tabFragment) {
        View view = LayoutInflater.from(instance).inflate(R.layout.iadmin_select_city_tab_item, null);
        TextView tv_name = (TextView) view.findViewById(R.id.id_select_city_tab_tv);
        tv_name.setText(resId);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tab);
        tabSpec.setIndicator(view);
        Bundle bundle = new Bundle();
        boolean isSave = getIntent().getBooleanExtra("isSave", false);
        bundle.putBoolean("isSave", isSave);
        bundle.putBoolean("isFirstStartApp", isFirstStartApp);
        // Only the international tab receives view_type; the domestic tab gets none.
        if (TAB_INTERNATIONAL.equalsIgnoreCase(tab)) {
            bundle.putInt("view_type", view_type);
        }
        tabHost.addTab(tabSpec, tabFragment, bundle);
    }

    public Object getLocationItem() {
        return locationItem;
    }

    private boolean isRequestLocation = true;

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this, "城市切换页面", true);

        // A cached latest result is replayed to the fragments. Otherwise locating starts only
        // while isRequestLocation is still true, that is, while permission has not been denied
        // here.
        List<CityItem> cityItem = CityLocationManager.getLatestLocationCities();
        if (cityItem != null) {
            onCityLocationResult(cityItem);
        } else if (isRequestLocation) {
            startLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this, "城市切换页面", true);
    }

    /**
     * 当获取到定位信息时回调
     */
    @Override
    public void onCityLocationResult(List<CityItem> cityItems) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            // Only null counts as failure; an empty list still goes to setLocation. If the manager
            // has no fragments yet, the result is dropped.
            if (cityItems == null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof SelectBaseFragment) {
                        ((SelectBaseFragment) fragment).onLocationFail();
                    }
                }
            } else {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof SelectBaseFragment) {
                        ((SelectBaseFragment) fragment).setLocation(cityItems);
                    }
                }
            }
        }
    }
}
