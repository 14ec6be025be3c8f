/*
 * Converts between dp and px with the display density, rounding the result to the nearest integer:
 * with density 3, 10.2 dp gives 30.6 + 0.5 = 31.1, which becomes 31 px.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.utils;

import android.content.Context;

/**
 * dp / px conversion at the screen's density.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
