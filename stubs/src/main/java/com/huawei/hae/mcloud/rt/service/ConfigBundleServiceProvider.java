// Stand-in for the maker's settings service "ConfigBundle" (not served): values kept in SharedPreferences.
package com.huawei.hae.mcloud.rt.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;

/** The runtime's key/value settings behind alias "ConfigBundle": public values and values per bundle. */
public class ConfigBundleServiceProvider extends BaseServiceProvider {
    private static final String PUBLIC = "public";
    private final SharedPreferences prefs;

    public ConfigBundleServiceProvider(Context context) {
        prefs = context.getSharedPreferences("mcloud_config", Context.MODE_PRIVATE);
    }

    public boolean setPublicValue(String key, String value) {
        return setValue(PUBLIC, key, value);
    }

    public String getPublicValue(String key) {
        return getValue(PUBLIC, key);
    }

    public String getPublicValueByDefault(String key, String def) {
        return getValueByDefault(PUBLIC, key, def);
    }

    public boolean setValue(String bundle, String key, String value) {
        return prefs.edit().putString(bundle + "/" + key, value).commit();
    }

    public String getValue(String bundle, String key) {
        return getValueByDefault(bundle, key, null);
    }

    public String getValueByDefault(String bundle, String key, String def) {
        return prefs.getString(bundle + "/" + key, def);
    }
}
