/*
 * Opens the asset plugin's activities from the context passed to the constructor, so it can serve
 * callers that reach it as a service provider. Each method builds an explicit intent, adds
 * FLAG_ACTIVITY_NEW_TASK so the launch works from a non-activity context, and hands it to
 * Plugin.startActivity. toAssetsMain also copies the caller's extras and flags and may switch the
 * app locale before the launch.
 */
package com.huawei.it.iadmin.assets.bundle.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;
import com.huawei.it.iadmin.assets.activity.AssetsMainActivity;
import com.huawei.it.iadmin.assets.activity.ConfirmAssetsReceiveInfoActivity;
import com.huawei.it.iadmin.assets.search.AssetsSearchActivity;

import java.util.Locale;

public class AssetsBundleServiceImpl extends BaseServiceProvider implements AssetsBundleService {
    /**
     * Supplies the package name for the explicit intents and is the context every launch and
     * locale change goes through.
     */
    private Context context;

    public AssetsBundleServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void searchAssets() {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), AssetsSearchActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Plugin.startActivity(context,intent);
    }

    @Override
    public void toAssetsMain(Intent extras) {
        Intent intent = new Intent(context, AssetsMainActivity.class);
        if (null != extras) {
            intent.putExtras(extras);
            // setFlags replaces the flags with the caller's, so NEW_TASK must be added after this
            // step or the caller's flags would drop it.
            intent.setFlags(extras.getFlags());
            // The locale is switched before startActivity so the new activity loads its strings in
            // the requested language.
            setLanguage(intent.getStringExtra("lang"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Plugin.startActivity(context, intent);
    }

    @Override
    public void toAssetsMainUI() {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), ConfirmAssetsReceiveInfoActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String data = intent.getStringExtra("pluginStyle");
        Plugin.startActivity(context, intent);
    }

    // Chinese for an empty or "zh_CN" language code, English otherwise
    private void setLanguage(String lang) {
        // Both values are read from the same Resources they are written back to below.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Configuration cfg = context.getResources().getConfiguration();
        if (TextUtils.isEmpty(lang) || "zh_CN".equals(lang)) {
            cfg.locale = Locale.CHINA;
        } else {
            cfg.locale = Locale.ENGLISH;
        }
        // Pushes the changed locale into this context's resources, so resources looked up through
        // it afterwards use that language.
        context.getResources().updateConfiguration(cfg, dm);
    }
}
