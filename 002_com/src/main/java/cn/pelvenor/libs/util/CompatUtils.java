/*
 * Static helpers that choose between older and newer Android calls for backgrounds, text
 * appearance, strings, drawables and colors. setBackground and getString branch on the running SDK
 * level; the other helpers call one older API directly.
 */
package cn.pelvenor.libs.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

/**
 * 兼容工具类
 * <p>
 * 用于处理各Android版本的兼容问题
 */
public class CompatUtils {
    /**
     * 设置View的Background
     *
     * @param view       View
     * @param background Background Drawable，可能为null
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackground(View view, Drawable background) {
        // Below API 16, only setBackgroundDrawable exists; in either branch, a null background
        // removes the current one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

    /**
     * 设置一个控件的字体风格
     *
     * @param textView       TextView
     * @param textAppearance 字体风格
     */
    @SuppressWarnings("deprecation")
    public static void setTextAppearance(TextView textView, int textAppearance) {
        // Uses the overload that takes a Context, which is available on every API level.
        textView.setTextAppearance(textView.getContext(), textAppearance);
    }

    /**
     * 在代码里获取Drawable
     */
    public static Drawable getDrawable(Context context, int id) {
        // Resources.getDrawable(int) resolves the drawable without applying a theme.
        return context.getResources().getDrawable(id);
    }

    /**
     * 在代码里获取String
     */
    public static String getString(Context context, int id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getString(id);
        } else {
            return context.getString(id);
        }
    }

    /**
     * 在代码里获取Color
     */
    public static int getColor(Context context, int id) {
        // Resources.getColor(int) returns the color without applying a theme.
        return context.getResources().getColor(id);
    }
}
