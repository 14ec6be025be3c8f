// Stand-in for the maker's mjet framework (com.huawei.mjet): resource ids looked up by name.
package com.huawei.mjet.utility;

import android.content.Context;

public class CR {
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getIdId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getStringsId(Context context, String name) {
        return get(context, name, "string");
    }
}
