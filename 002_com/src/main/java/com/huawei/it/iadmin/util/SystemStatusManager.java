package com.huawei.it.iadmin.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * Colours the status bar of a screen and tells its height.
 */
public class SystemStatusManager {

    /**
     * Sets the status bar colour: a colour resource id (R.color...) or a colour value (such as
     * Color.WHITE or -1).
     */
    public static void setColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int value = color;
        if ((color >>> 24) == 0x7f) {
            try {
                value = activity.getResources().getColor(color);
            } catch (Exception e) {
                // not a colour resource after all: used as a value
            }
        }
        activity.getWindow().setStatusBarColor(value);
    }

    /** Height of the status bar in pixels (0 when the system does not say). */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
