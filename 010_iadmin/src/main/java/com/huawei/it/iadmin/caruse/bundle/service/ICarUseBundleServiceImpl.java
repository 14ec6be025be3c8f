/*
 * Service that opens the car-use screens in a language chosen by the caller. toBusinessCar and
 * startOrderList both read the "change" extra and switch the stored context's resources to English
 * or Simplified Chinese. They then launch the main activity or return the order-list fragment.
 * getCurVersion reads the package version from the same context.
 */
package com.huawei.it.iadmin.caruse.bundle.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;
import com.huawei.ichannel.lib.IChannelLogUtil;
import com.huawei.it.iadmin.caruse.activity.CarUseMainActivity;
import com.huawei.it.iadmin.caruse.activity.order.OrderCarUserFragment;

import java.util.Locale;

public class ICarUseBundleServiceImpl extends BaseServiceProvider implements ICarUseBundleService {

    public Context carUseAppCxt;

    public ICarUseBundleServiceImpl(Context mContext) {

        carUseAppCxt = mContext;
    }

    /**
     * Forwards only the city code, city name and country code extras. The locale is switched
     * before the launch so the activity loads its strings in that language.
     */
    @Override
    public void toBusinessCar(Intent intent) {
        Intent start = new Intent();
        start.putExtra("cityCode", intent.getStringExtra("cityCode"));
        start.putExtra("cityName", intent.getStringExtra("cityName"));
        start.putExtra("countryCode", intent.getStringExtra("countryCode"));
        String change = intent.getStringExtra("change"); // 语言标识码("en" 或 "zh_CN")
        setCarUseAppLanguage(change);
        start.setClassName(carUseAppCxt.getPackageName(), CarUseMainActivity.class.getName());
        // Starting an activity from a context that may not be an Activity requires a new task.
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Plugin.startActivity(carUseAppCxt, start);
    }

    @Override
    public void toCarOrderDetailByTrNo(Intent intent) {

    }

    @Override
    public void cancelOrder(Intent node) {

    }

    @Override
    public void toEvaluateCarByOrderNo(Intent node) {

    }

    /**
     * Returns this package's versionName. On NameNotFoundException, the message is logged under
     * "update" and the fixed default string is returned.
     */
    @Override
    public String getCurVersion() {

        String version = "1.1.1";
        try {
            PackageInfo pInfo = carUseAppCxt.getPackageManager()
                    .getPackageInfo(carUseAppCxt.getPackageName(), 0);
            version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            IChannelLogUtil.c("update", e.getMessage());
        }
        return version;
    }

    /**
     * Returns a new fragment on each call, after the shared resources are switched, so its strings
     * load in the chosen language once it is shown.
     */
    @Override
    public Fragment startOrderList(Intent data) {
        OrderCarUserFragment orderListFragment = new OrderCarUserFragment();
        String change = data.getStringExtra("change"); // 语言标识码("en" 或 "zh_CN")
        setCarUseAppLanguage(change);
        return orderListFragment;
    }

    /**
     * Anything other than exactly "zh_CN" selects English, so "en", "zh", an empty string and null
     * all give Locale.ENGLISH. The configuration is changed in place and reapplied, which affects
     * every user of these resources. A null Resources leaves everything unchanged.
     */
    private void setCarUseAppLanguage(String change) {
        Resources resources = carUseAppCxt.getResources();// 获取资源对象
        if (resources != null) {
            DisplayMetrics dsm = resources.getDisplayMetrics();// 获取DisplayMetrics对象
            Configuration conf = resources.getConfiguration();// 获取设置对象
            // 根据判断来确定切换成中文还是英文环境
            if(!"zh_CN".equals(change)) {
                conf.locale = Locale.ENGLISH;
            } else {
                conf.locale = Locale.CHINA;
            }
            resources.updateConfiguration(conf, dsm);// 更新资源对象
        }
    }
}
