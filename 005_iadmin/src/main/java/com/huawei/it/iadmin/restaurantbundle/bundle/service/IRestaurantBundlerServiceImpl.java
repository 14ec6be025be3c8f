/*
 * Service provider through which the host reaches the restaurant bundle. Both entry points first
 * set the resource locale. The activity entry takes the language from an intent extra, and the
 * fragment entry takes it from the channel's language. The activity entry then launches
 * RestaurantListActivity through the plugin runtime, and the fragment entry returns a new preview
 * fragment.
 */
package com.huawei.it.iadmin.restaurantbundle.bundle.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.iadmin.restaurantbundle.RestaurantApp;
import com.huawei.it.iadmin.restaurantbundle.activity.RestaurantListActivity;
import com.huawei.it.iadmin.restaurantbundle.activity.RestaurantListPreviewFragment;

import java.util.Locale;

public class IRestaurantBundlerServiceImpl extends BaseServiceProvider implements IRestaurantBundleService {

    private Context mContext;

    public IRestaurantBundlerServiceImpl(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public boolean firstInstall() {
        // Always reports that this is not a first install.
        return false;
    }

    @Override
    public String getCurVersion() {
        // Returned unchanged if the package lookup fails.
        String version = "1.0.5";
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    @Override
    public void startRestaurantActivity(Intent intent) {
        // A missing extra gives null, which setLanguage maps to Chinese.
        String change = intent.getStringExtra("change");
        setLanguage(change);

        Intent mintent = new Intent();
        mintent.setClassName(mContext.getPackageName(), RestaurantListActivity.class.getName());
        // NEW_TASK lets the activity start from a context that is not an Activity.
        mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Plugin.startActivity(mContext, mintent);
    }

    @Override
    public Fragment startRestaurantFragment() {
        setLanguage(IChanneLanguageUtils.getLanguage());
        return new RestaurantListPreviewFragment();
    }

    /**
     * 设置语言环境
     */
    private void setLanguage(String change) {
        DisplayMetrics dm = RestaurantApp.getInstance().getResources().getDisplayMetrics();
        Configuration configuage = RestaurantApp.getInstance().getResources().getConfiguration();
        // Chinese is chosen for "zh_CN" and for null or empty input; any other value, such as
        // "en_US", selects English.
        configuage.locale = (!"zh_CN".equals(change) && !TextUtils.isEmpty(change)) ? Locale.ENGLISH : Locale.CHINA;
        // The configuration and display metrics come from the app's resources, but they are
        // applied to mContext's resources.
        mContext.getResources().updateConfiguration(configuage, dm);
    }
}
