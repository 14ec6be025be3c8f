/*
 * LinearLayout that reports its size to one optional listener after each layout pass, once it has
 * a height.
 */
package com.huawei.it.iadmin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells its listener its size each time it is laid out.
 */
public class CalculateLinearLayout extends LinearLayout {

    public interface OnLayoutListener {
        void onLayout(int width, int height);
    }

    private OnLayoutListener layoutListener;

    public CalculateLinearLayout(Context context) {
        super(context);
    }

    /**
     * Two-argument constructor used when the layout is inflated from XML.
     */
    public CalculateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutListener(OnLayoutListener listener) {
        this.layoutListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipped while the height is still 0, e.g. before the first measure. Runs on every pass,
        // changed or not, so the listener may get the same size repeatedly.
        if (layoutListener != null && getHeight() > 0) {
            layoutListener.onLayout(getWidth(), getHeight());
        }
    }
}
