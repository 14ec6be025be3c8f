/*
 * Implements the plugin service by building explicit intents and fresh fragment instances from a
 * context passed in at construction. Every intent names a class inside that context's own package
 * and carries the new-task flag. startPluginActivity and getMainActivityIntent both target
 * MainActivity; the first launches it through Plugin, the second only returns the intent for the
 * caller to start.
 */
package com.huawei.ichannel.plugin.bundle.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;
import com.huawei.ichannel.plugin.activity.MainActivity;
import com.huawei.ichannel.plugin.activity.PluginActivity;
import com.huawei.ichannel.plugin.fragment.PluginFragment1;
import com.huawei.ichannel.plugin.fragment.PluginFragment2;
import com.huawei.ichannel.plugin.fragment.PluginFragment3;
import com.huawei.ichannel.plugin.fragment.PluginFragment4;

public class IMBundleServiceImpl extends BaseServiceProvider implements IMBundleService{

    /**
     * Supplies the package name for every intent, so it must be non-null before any intent method
     * is called.
     */
    public Context context;

    public IMBundleServiceImpl(Context context){
        this.context=context;
    }

    @Override
    public void startPluginActivity() {
        Intent intent=new Intent();
        intent.setClassName(context.getPackageName(), MainActivity.class.getName());
        // Android requires the new-task flag when an activity is started from a context that is
        // not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Plugin.startActivity(context, intent);
    }

    @Override
    public Intent getPluginActivityIntent() {
        Intent intent=new Intent();
        // Targets PluginActivity, the only method here that does.
        intent.setClassName(context.getPackageName(), PluginActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public Intent getMainActivityIntent() {
        Intent intent=new Intent();
        intent.setClassName(context.getPackageName(), MainActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public Fragment getPluginFragment1() {
        // Each call returns a new instance, so no fragment is shared between two callers.
        Fragment fragment = new PluginFragment1();
        return fragment;
    }

    @Override
    public Fragment getPluginFragment2() {
        Fragment fragment = new PluginFragment2();
        return fragment;
    }

    @Override
    public Fragment getPluginFragment3() {
        Fragment fragment = new PluginFragment3();
        return fragment;
    }

    @Override
    public Fragment getPluginFragment4() {
        Fragment fragment = new PluginFragment4();
        return fragment;
    }
}
