/*
 * Draws the normal horizontal bar, then writes the whole-number percentage of progress to max in
 * its middle.
 */
package com.huawei.it.iadmin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar of the upgrade dialog that also writes its percentage on the bar.
 */
public class NumberProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // Twelve scaled pixels, so the label follows the user's font-size setting as well as
        // screen density.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division truncates: progress 37 of max 120 gives 3700 / 120 = 30%. A max of 0
        // shows 0% instead of dividing by zero.
        String text = (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
        // Ascent is negative, so (height - ascent - descent) / 2 puts the baseline where the
        // glyphs' middle meets the bar's vertical centre.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
    }
}
