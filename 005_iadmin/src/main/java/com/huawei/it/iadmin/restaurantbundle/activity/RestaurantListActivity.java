/*
 * Hosts the restaurant list. It inflates the list layout and adds a RestaurantListFragment to its
 * container. It titles the screen with the current city's name, in Chinese or English, followed by
 * the list title, and hides the submit control.
 */
package com.huawei.it.iadmin.restaurantbundle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.base.BaseActivity;
import com.huawei.it.iadmin.util.IPreferences;

public class RestaurantListActivity extends BaseActivity {
    @Override
    protected int inflateView() {
        return R.layout.activity_restaurant_list;
    }

    @Override
    protected void initView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The fragment is added each time initView runs; the fragment loads and shows the
        // restaurants.
        fragmentTransaction.add(R.id.fl_container, new RestaurantListFragment()).commit();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        AreaVo area = AreaVo.createByJson(IPreferences.getCurrentCity());
        setTitleText(getAreaNameByLanguage(area) + getString(R.string.restaurant_list_title));
        setSubmitVisiable(false);
    }

    /**
     * True only when the language equals "zh_cn" ignoring case, so "zh_CN" and "ZH_cn" both match.
     * A null or empty language counts as not Chinese.
     */
    public static boolean isChinese() {
        String language = IChanneLanguageUtils.getLanguage();
        return TextUtils.isEmpty(language)?false:"zh_CN".toLowerCase().equalsIgnoreCase(language);
    }

    public String getAreaNameByLanguage(AreaVo area){
        String areaName = isChinese()?area.cityName:area.cityNameEN;
        // A name longer than 8 characters keeps its first 5 and gains "...". A 10-character name
        // therefore shows 5 characters plus the ellipsis, and 8 or fewer are shown whole.
        if(areaName.length() > 8){
            areaName = areaName.substring(0, 5) + "...";
        }
        return areaName;
    }
}
