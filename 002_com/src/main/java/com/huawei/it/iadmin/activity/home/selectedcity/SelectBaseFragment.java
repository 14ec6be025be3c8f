/*
 * Base screen for picking a city or country. It keeps the list of located cities shown in the
 * header flow layout and switches that header among three states: results, locating and failed.
 * Location data comes from the host UseSelectCityActivity in onAttach, from CityLocationManager in
 * checkLocationState, or later through setLocation; a city list is copied into locationItems in
 * place, so an adapter holding that list sees the change. saveSelected looks the tapped item up in
 * SelectCityItemDao, serialises it with Gson and writes preferences. It then either opens the
 * service screen on first start or returns the JSON as the activity result.
 */
package com.huawei.it.iadmin.activity.home.selectedcity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.base.BaseFragment;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.bean.CountryItem;
import com.huawei.it.iadmin.dao.SelectCityItemDao;
import com.huawei.it.iadmin.mgr.CityLocationManager;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtils;
import com.huawei.it.iadmin.utils.IActivityUtils;
import com.huawei.it.iadmin.widget.QuickAlphabeticBar;
import com.huawei.it.iadmin.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class SelectBaseFragment extends BaseFragment {
    protected Activity activity;
    /**
     * When true, or on first start, saveSelected also stores the choice as the current city or
     * country in preferences.
     */
    protected boolean isSave = false;
    protected  TextView loctionFlowLayoutTv;

    protected String[] sections;
    protected HashMap<String, Integer> alphaIndexer;
    protected QuickAlphabeticBar alpha;
    protected TagFlowLayout loctionFlowLayout;
    protected View layoutLocationFail;
    protected View layoutLocationing;
    protected LocationCityAdapter locationCityAdapter;
    /**
     * This same list instance is handed to locationCityAdapter, so it is always cleared and
     * refilled, never reassigned.
     */
    protected List<CityItem> locationItems = new ArrayList<>();
    /**
     * Set from the "isFirstStartApp" argument; it makes saveSelected persist the choice and go on
     * to the service screen instead of finishing with a result.
     */
    protected boolean isFirstStartApp = false;
    protected View view_loading;

    private Handler mHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without a bundle keeps the default of false.
        if (getArguments() != null) {
            isFirstStartApp = getArguments().getBoolean("isFirstStartApp");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        mHandler = new Handler(Looper.getMainLooper());
        // Keeps this fragment instance across configuration changes, so loaded lists and flags
        // survive a rotation.
        setRetainInstance(true);
        // The host must be a UseSelectCityActivity; any location item it already holds is applied
        // straight away, before the views exist.
        UseSelectCityActivity activity1 = (UseSelectCityActivity) activity;
        if (activity1 != null) {
            setLocationImme(activity1.getLocationItem());
        }
    }

    protected CityItem locationItem;
    /**
     * Set when a CountryItem is passed to setLocation or setLocationImme.
     */
    protected CountryItem locationItem1;

    /**
     * A null or empty cached result shows the failure panel rather than leaving the header in the
     * locating state.
     */
    protected void checkLocationState(){
        List<CityItem> cityItem = CityLocationManager.getLatestLocationCities();
        if(cityItem != null && !cityItem.isEmpty()){
            setLocation(cityItem);
        }else {
            onLocationFail();
        }
    }

    /**
     * Accepts either a CountryItem or a List<CityItem>; any other non-null object is treated as
     * the list. Until onCreateView has assigned the header views, the guard makes the call a
     * no-op.
     */
    public void setLocation(Object item) {
        if (item == null || loctionFlowLayout == null || loctionFlowLayoutTv == null) {
            return;
        }
        // Results state: the flow layout and its label are shown, and the locating and failure
        // panels are hidden.
        loctionFlowLayout.setVisibility(View.VISIBLE);
        loctionFlowLayoutTv.setVisibility(View.VISIBLE);
        layoutLocationing.setVisibility(View.GONE);
        layoutLocationFail.setVisibility(View.GONE);
        if (item instanceof CountryItem) {
            locationItem1 = (CountryItem) item;
        } else {
            List<CityItem> cityItem = (List<CityItem>) item;
            locationItems.clear();
            locationItems.addAll(cityItem);
            locationCityAdapter.notifyDataChanged();
        }
    }

    /**
     * Failure state: only the failure panel, which holds the retry button, stays visible.
     */
    public void onLocationFail() {
        if (loctionFlowLayout == null || loctionFlowLayoutTv == null) {
            return;
        }
        loctionFlowLayout.setVisibility(View.GONE);
        loctionFlowLayoutTv.setVisibility(View.GONE);
        layoutLocationing.setVisibility(View.GONE);
        layoutLocationFail.setVisibility(View.VISIBLE);
    }

    /**
     * Locating state: only the progress panel is visible.
     */
    public void onLocationing() {
        if (loctionFlowLayout == null || loctionFlowLayoutTv == null) {
            return;
        }
        loctionFlowLayout.setVisibility(View.GONE);
        loctionFlowLayoutTv.setVisibility(View.GONE);
        layoutLocationing.setVisibility(View.VISIBLE);
        layoutLocationFail.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the fragment is detached or hosted by some other activity.
     */
    public void startLocation() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof UseSelectCityActivity) {
            ((UseSelectCityActivity) activity).startLocation();
        }
    }

    /**
     * Updates the same data as setLocation but leaves visibility alone, so the header state is not
     * forced to results.
     */
    public void setLocationImme(Object item) {
        if (item == null) {
            return;
        }
        if (item instanceof CountryItem) {
            locationItem1 = (CountryItem) item;
        } else {
            List<CityItem> cityItems = (List<CityItem>) item;
            locationItems.clear();
            locationItems.addAll(cityItems);
            locationCityAdapter.notifyDataChanged();
        }
    }

    /**
     * Hook called by the subclass when the host has no location item; it is empty here.
     */
    public void setDefaultLocation() {

    }

    /**
     * A CityItem leads to type 0 and a CountryItem to type 1. Any other object shows an error
     * toast and returns before any preference is written.
     */
    void saveSelected(Object item) {
        String countryItemStr;
        boolean isCity = false;
        if (item instanceof CityItem) {
            CityItem item1 = (CityItem) item;
            item1 = SelectCityItemDao.getInstance(ContainerApp
                    .getInstance()).getCityItemById(item1.cityCode);
            isCity = true;
            if (item1 == null) {
                // A city with no stored record is kept as it was tapped.
                item1 = (CityItem) item;
            }
            // Stamps the selection time on the record before it is serialised.
            item1.generateSelectTime();
            countryItemStr = new Gson().toJson(item1);
            if (isSave || isFirstStartApp) {
                IPreferences.saveCurrentCity(countryItemStr);
                IPreferences.saveCurrentCityCode(item1.cityCode);
            }

        } else if (item instanceof CountryItem) {
            CountryItem item1 = (CountryItem) item;
            item1 = SelectCityItemDao.getInstance(ContainerApp
                    .getInstance()).getCountyItemById(item1.countryCode);
            countryItemStr = new Gson().toJson(item1);
            if (isSave || isFirstStartApp) {
                IPreferences.saveCurrentCountryCode(countryItemStr);
            }
        } else {
            ToastUtils.show(getActivity(), R.string.str_select_city_error);
            return;
        }
        // The result code and the temporary location are written in both branches, whatever the
        // value of isSave.
        IPreferences.saveSelectCityResultCode(Activity.RESULT_OK);
        IPreferences.saveTempLocation(countryItemStr);
        if (isFirstStartApp) {
            IActivityUtils.goSelectService(activity);
        } else {
            Intent mIntent = new Intent();
            // The "CityItem" extra carries the JSON for either kind, and "type" tells the caller
            // how to parse it.
            mIntent.putExtra("type", isCity ? 0 : 1);
            mIntent.putExtra("CityItem",countryItemStr);
            getActivity().setResult(Activity.RESULT_OK, mIntent);
            getActivity().finish();
        }
    }

    /**
     * Returns the upper-cased first non-blank character when it is an ASCII letter, and "#"
     * otherwise. For example, "  beijing" gives "B", while a name starting with a digit or a CJK
     * character gives "#", as do null and blank input.
     */
    public String getAlpha(String str) {
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }
}
