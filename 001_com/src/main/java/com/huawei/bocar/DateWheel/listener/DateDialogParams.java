/*
 * Gives the date dialog its size, colours and backgrounds. Its widths come from the current screen
 * width, and everything else is fixed.
 */
package com.huawei.bocar.DateWheel.listener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Sizes, colours and backgrounds of the date dialog (BaseDialog), scaled to the screen. */
public class DateDialogParams {

	private final Context context;

	public DateDialogParams(Context context) {
		this.context = context;
	}

	public int getDialogWidth() {
		// Nine tenths of the screen width in pixels, using integer arithmetic: 1080 px gives 972.
		return context.getResources().getDisplayMetrics().widthPixels * 9 / 10;
	}

	public int getDialogHeight() {
		// Sets no fixed height, so the dialog grows to fit its content.
		return android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	public Drawable getBackgroundResource() {
		return new ColorDrawable(Color.WHITE);
	}

	public float getTitleTextSize() {
		return 18;
	}

	public int getTitleTextColor() {
		return Color.BLACK;
	}

	public float getLeftButtonTextSize() {
		return 16;
	}

	public int getLeftButtonTextColor() {
		return Color.DKGRAY;
	}

	public Drawable getLeftButtonBackground() {
		// Each call builds a new drawable, so two views never share one background object.
		return new ColorDrawable(0xFFE0E0E0);
	}

	public float getRightButtonTextSize() {
		return 16;
	}

	public int getRightButtonTextColor() {
		return Color.WHITE;
	}

	public Drawable getRightButtonBackground() {
		return new ColorDrawable(0xFF1E88E5);
	}

	public int getButtonWidthOfDouble() {
		// Two fifths of the dialog width, so two buttons side by side take 80% of it: 972 px gives
		// 1944 / 5 = 388.
		return getDialogWidth() * 2 / 5;
	}
}
