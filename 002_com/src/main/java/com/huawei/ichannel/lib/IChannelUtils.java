package com.huawei.ichannel.lib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 在 IChannnel 中使用的工具类
 */
public class IChannelUtils {


    /**
     * 判断 传进来 的字符串是否为 null ； 空 ； "null"
     * @param str
     * @return
     */
    public static boolean isNoNull(String str){
        // The literal text "null" counts as missing, like null and "". The method returns true
        // only for other content.
        if(TextUtils.isEmpty(str) || "null".equals(str))
            return false;
        else return  true;
    }

    /**
     * 返回 手机屏幕的宽度 单位 px
     *
     * @param context
     * @return
     */
    public static int windowWith(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels of the default display.
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    /**
     * 返回屏幕的像素 750*1334
     * @param context
     * @return
     */
    public static String getPX(Activity context){
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width first, e.g. "750*1334".
        String strPM = dm.widthPixels + "*" + dm.heightPixels;
        return strPM;
    }
}
