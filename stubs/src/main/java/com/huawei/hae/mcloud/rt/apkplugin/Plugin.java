// Stand-in for the maker's runtime class com.huawei.hae.mcloud.rt.apkplugin.Plugin (not served): every bundle runs inside the container app.
package com.huawei.hae.mcloud.rt.apkplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Bundle-side helpers of the runtime. Bundles are built into the container app, so the container's
 * Application and the bundle's own activities are what these hand back.
 */
public class Plugin {

    /** The container Application that hosts the bundle of context. */
    public static Application getApplication(Context context) {
        Context app = context.getApplicationContext();
        return app instanceof Application ? (Application) app : getContainerApplication();
    }

    /** The container Application. */
    public static Application getContainerApplication() {
        Context ctx = MBusAccess.getInstance().getContext();
        if (ctx instanceof Application) {
            return (Application) ctx;
        }
        try {
            Method m = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            return (Application) m.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The activity that shows a bundle activity: here the activity itself. */
    public static Activity getContainerActivity(Context activity) {
        return activity instanceof Activity ? (Activity) activity : null;
    }

    /** Starts a bundle activity from any context. */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The application's manifest meta-data as strings. */
    public static Map<String, String> getMapMetaData(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                for (String key : meta.keySet()) {
                    map.put(key, String.valueOf(meta.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data
        }
        return map;
    }

    /** Language a bundle shows: the container's current one ("zh_CN", "en_US"...). */
    public static String getPluginLanguage(String packageName) {
        Application app = getContainerApplication();
        Locale locale = app != null ? app.getResources().getConfiguration().locale : Locale.getDefault();
        return locale.toString();
    }

    /** Switches resources to locale. */
    @SuppressWarnings("deprecation")
    public static void updateResource(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
