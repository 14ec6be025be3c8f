/*
 * Shows toasts through overloads that all end in show(Context, CharSequence, int). Resource-id
 * variants resolve the text first, and variants with no context use PluginApp's base context. For
 * example, showAsLong(resId) goes through showAsLong(context, resId) and showAsLong(context, text)
 * to show with LENGTH_LONG.
 */
package com.huawei.it.iadmin.airticketapply.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.huawei.it.iadmin.airticketapply.PluginApp;

public class ToastUtils {

    public static void show(Context context, @StringRes int resId) {
        // getText, unlike getString, keeps any styling in the resource.
        show(context, context.getResources().getText(resId));
    }

    public static void show(Context context, @NonNull CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(@StringRes int resId){
        // PluginApp.getInstance() must already be set, or this call fails before any toast is
        // made.
        show(PluginApp.getInstance().getBaseContext(),resId);
    }

    public static void show(@NonNull CharSequence text){
        show(PluginApp.getInstance().getBaseContext(),text);
    }

    public static void showAsLong(Context context, @StringRes int resId) {
        showAsLong(context, context.getResources().getText(resId));
    }

    public static void showAsLong(Context context, @NonNull CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showAsLong(@StringRes int resId){
        showAsLong(PluginApp.getInstance().getBaseContext(),resId);
    }

    public static void showAsLong(CharSequence text){
        showAsLong(PluginApp.getInstance().getBaseContext(),text);
    }

    /**
     * The only place a Toast is built; every overload above ends here.
     */
    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

}
