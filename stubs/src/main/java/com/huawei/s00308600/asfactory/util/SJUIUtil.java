// Stand-in for the maker's trace library class com.huawei.s00308600.asfactory.util.SJUIUtil (not in the first commit): plain, local.
package com.huawei.s00308600.asfactory.util;

import android.content.Context;
import android.util.Log;

public class SJUIUtil {
    /** Logs a debug note (no toast in the stand-in). */
    public static void debugToast(Context context, String text) {
        Log.d("SJUIUtil", text);
    }
}
