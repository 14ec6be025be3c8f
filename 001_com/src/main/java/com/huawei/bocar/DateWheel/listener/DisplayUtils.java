/*
 * Converts dp to pixels by screen density, rounded to nearest: 3 dp at density 1.5 gives 5 px.
 */
package com.huawei.bocar.DateWheel.listener;

import android.content.Context;

/** Converts dp to pixels. */
public class DisplayUtils {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
