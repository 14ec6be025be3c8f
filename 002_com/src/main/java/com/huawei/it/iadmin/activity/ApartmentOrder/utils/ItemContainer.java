/*
 * A flow layout. onMeasure and onLayout walk the visible children with the same wrapping rule: a
 * child that would pass the available width starts a new row, and both rows and columns are
 * separated by GAP pixels. The two passes must keep that rule identical, or children are placed in
 * rows different from the ones that were measured.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (label views) out left to right, wrapping to a new row when one is full.
 */
public class ItemContainer extends ViewGroup {

    /**
     * The gap is in raw pixels and is added after every child and below every row except the last.
     */
    private static final int GAP = 12;

    public ItemContainer(Context context) {
        super(context);
    }

    public ItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit there is never a row break, so all children end up on one row.
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > 0 test keeps a child wider than the whole row from leaving an empty row
            // above it; such a child sits alone on its row.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            x += w + GAP;
            // widest includes the trailing GAP. With maxWidth 100 and widths 40, 40, 30, x goes
            // 52, then 104 (widest 104), and 30 wraps to row two; under AT_MOST the width becomes
            // min(104, 100) = 100.
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, h);
        }
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth : Math.min(widest, maxWidth);
        // The height is the accumulated row offsets plus the last row's tallest child, resolved
        // against the parent's height spec.
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The row limit here is the width actually given, which can differ from the width used in
        // measuring.
        int maxWidth = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            // Children keep the sizes they were measured at and are placed from the container's
            // top-left corner.
            child.layout(x, y, x + w, y + h);
            x += w + GAP;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
