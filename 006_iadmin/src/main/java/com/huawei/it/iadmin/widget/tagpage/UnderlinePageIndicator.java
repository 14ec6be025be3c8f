/*
 * Draws a bar one page wide whose left edge follows the pager's position and scroll offset. The
 * pager's callbacks update currentPage, positionOffset and scrollState and invalidate, and onDraw
 * reads those fields, drawing nothing while the pager is idle if fades is set. setViewPager makes
 * this view the pager's page-change listener, and each callback is forwarded to the outside
 * listener.
 */
package com.huawei.it.iadmin.widget.tagpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under the tabs of a ViewPager: as wide as one tab, it follows the page as it is swiped.
 * With fades on, the line is drawn only while the pager is being scrolled. Page changes are passed
 * on to the listener.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * With fades on, the bar is hidden whenever the pager is idle, including before any scroll.
     */
    private boolean fades = true;
    private int scrollState;
    private int currentPage;
    private float positionOffset;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF33B5E5);
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        invalidate();
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // A page count of zero would divide by zero below, so nothing is drawn.
        if (count == 0 || (fades && scrollState == ViewPager.SCROLL_STATE_IDLE)) {
            return;
        }
        // Each page gets an equal share of the inner width: 300 px over 3 pages gives 100 px, and
        // page 1 at offset 0.5 draws from 150 to 250.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        // The pager holds one listener, so this replaces any earlier one; other code hears page
        // changes through setOnPageChangeListener here.
        view.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // The offset is reset so the bar sits exactly on the chosen page.
        currentPage = item;
        positionOffset = 0;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        invalidate();
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // position is the page at the left of the view and offset the fraction scrolled past it,
        // from 0 toward 1.
        currentPage = position;
        positionOffset = offset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While a scroll runs, onPageScrolled keeps moving the bar, so jumping to the selected
        // page now would skip that motion; only an idle pager snaps straight to it.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            positionOffset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
