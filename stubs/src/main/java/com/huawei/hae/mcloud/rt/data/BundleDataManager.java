// Stand-in for the maker's runtime bundle data store (com.huawei.hae.mcloud.rt.data, not served): installed bundles kept in SharedPreferences.
package com.huawei.hae.mcloud.rt.data;

import android.content.Context;
import android.content.SharedPreferences;

/** Installed bundles by package name: "alias|buildCode|versionName". */
public class BundleDataManager {
    private final SharedPreferences prefs;

    public BundleDataManager(Context context) {
        prefs = context.getSharedPreferences("mcloud_bundles", Context.MODE_PRIVATE);
    }

    public void put(String packageName, String alias, String buildCode, String versionName) {
        prefs.edit().putString(packageName, alias + "|" + buildCode + "|" + versionName).apply();
    }

    public String[] listBundles() {
        return prefs.getAll().keySet().toArray(new String[0]);
    }

    public BundleRecord getBundleByPackageName(String packageName) {
        String v = prefs.getString(packageName, null);
        if (v == null) {
            return null;
        }
        String[] p = v.split("\\|", 3);
        return new BundleRecord(p[0], p[1], p[2]);
    }

    /** One installed bundle. */
    public static class BundleRecord extends BaseBundle {
        public final String buildCode;

        BundleRecord(String alias, String buildCode, String versionName) {
            super(new String[]{alias}, versionName);
            this.buildCode = buildCode;
        }
    }
}
