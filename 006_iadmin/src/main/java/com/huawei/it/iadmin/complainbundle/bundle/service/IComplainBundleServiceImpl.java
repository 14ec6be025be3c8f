/*
 * Serves as the module's service entry point: it reports the version from the package manager,
 * always answers false for first install, and opens the complaint list screen. Opening the screen
 * first applies the language given in the caller Intent's "change" extra. It then starts
 * ComplainListActivity in a new task through Plugin.startActivity, using the context passed to the
 * constructor.
 */
package com.huawei.it.iadmin.complainbundle.bundle.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;
import com.huawei.it.iadmin.complainbundle.ComplainApp;
import com.huawei.it.iadmin.complainbundle.activity.ComplainListActivity;

import java.util.Locale;

public class IComplainBundleServiceImpl extends BaseServiceProvider implements IComplainBundleService {

    private Context mContext;

    public IComplainBundleServiceImpl(Context context) {

        mContext = context;
    }

    @Override
    public boolean firstInstall() {

        return false;
    }

    @Override
    public String getCurVersion() {
        // If the package lookup fails, the value stays at the built-in "1.0.1".
        String version = "1.0.1";
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    @Override
    public void startComplainActivity(Intent intent) {
        String change = intent.getStringExtra("change");
        // The locale is set before the activity starts, so the screens it opens load their
        // resources in the chosen language.
        setLanguage(change);
        Intent mintent = new Intent();
        mintent.setClassName(mContext.getPackageName(), ComplainListActivity.class.getName());
        // NEW_TASK is required because mContext is not necessarily an Activity.
        mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Plugin.startActivity(mContext, mintent);
    }


    /**
     * 跳转此Bundle时，外部设置语言
     */
    private void setLanguage(String change) {

        // The metrics and configuration come from ComplainApp's resources, but the update is
        // applied to mContext's resources.
        DisplayMetrics dm =  ComplainApp.getInstance().getResources().getDisplayMetrics();
        Configuration configuage = ComplainApp.getInstance().getResources().getConfiguration();
        // "zh_CN", null or an empty string all select Locale.CHINA, and any other value selects
        // English.
        configuage.locale = "zh_CN".equals(change) || TextUtils.isEmpty(change)? Locale.CHINA:Locale.ENGLISH;
        mContext.getResources().updateConfiguration(configuage, dm);
    }
}
