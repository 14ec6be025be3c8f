/*
 * Static toast helpers: every overload ends in showMessage, which builds and shows the toast.
 */
package com.huawei.it.iadmin.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts; show and showToast are short, showMessage takes the duration.
 */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, int resId) {
        showMessage(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message) {
        showMessage(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * The showToast overloads are aliases of show, apart from the one that also takes a duration.
     */
    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, int resId, int duration) {
        showMessage(context, context.getString(resId), duration);
    }

    public static void showMessage(Context context, String message, int duration) {
        // A null context or message shows nothing instead of failing.
        if (context == null || message == null) {
            return;
        }
        // duration is passed through unchecked, normally Toast.LENGTH_SHORT or LENGTH_LONG.
        Toast.makeText(context, message, duration).show();
    }
}
