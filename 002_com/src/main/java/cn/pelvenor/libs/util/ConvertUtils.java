/*
 * Converts dp to whole pixels by the screen density, adding 0.5 before truncating: 45 dp at
 * density 2.75 gives 124.
 */
package cn.pelvenor.libs.util;

import android.content.Context;

/**
 * Unit conversion.
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int toPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
