// Stand-in for the maker's mjet framework (com.huawei.mjet): saving values in named preferences.
package com.huawei.mjet.datastorage;

import android.content.Context;

public class MPPreferences {
    public static void save(Context context, String fileName, String key, boolean value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
