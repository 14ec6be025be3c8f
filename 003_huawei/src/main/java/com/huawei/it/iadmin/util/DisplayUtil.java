package com.huawei.it.iadmin.util;

import android.content.Context;

/**
 * Converts sizes between dp and pixels.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
