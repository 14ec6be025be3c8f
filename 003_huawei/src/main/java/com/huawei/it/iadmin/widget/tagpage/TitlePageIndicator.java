/*
 * Builds one TextView tab per adapter page in notifyDataSetChanged; each tab has equal weight and
 * a click that moves the pager. The indicator registers itself as the pager's page change
 * listener, so selecting a page updates currentPage and the colours. Every callback is also passed
 * on to an optional outside listener set through setOnPageChangeListener. currentPage is the one
 * index shared by the colour pass in updateTitles and the footer drawn in dispatchDraw.
 * setViewPager must run before setCurrentItem or notifyDataSetChanged, and it replaces any
 * listener already set on the pager.
 */
package com.huawei.it.iadmin.widget.tagpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The titles of a ViewPager's pages in a row (the adapter's page titles); tapping a title shows its
 * page. The current title has the selected colour and a footer line under it, the others the text
 * colour (both colour values).
 */
public class TitlePageIndicator extends LinearLayout implements PageIndicator {

    private final Paint footerPaint = new Paint();
    private ViewPager viewPager;
    /**
     * Outside listener that gets the pager's events through this indicator, since the pager's own
     * listener is this view.
     */
    private ViewPager.OnPageChangeListener listener;
    /**
     * Index of the highlighted title, clamped to the tab range after each rebuild.
     */
    private int currentPage;
    /**
     * Default grey and black as ARGB values, changed by the setters.
     */
    private int textColor = 0xFF999999;
    private int selectedColor = 0xFF000000;
    /**
     * Stored in pixels; it is zero until set, and no footer is drawn while it is zero.
     */
    private float footerLineHeight;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setTextColor(int color) {
        textColor = color;
        // Recolours the existing tabs at once; when there are no tabs yet, the colour applies at
        // the next rebuild.
        updateTitles();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        updateTitles();
    }

    /** Height of the line under the current title, in dp. */
    public void setFooterLineHeight(float footerLineHeight) {
        // Converted from dp when set: 2 dp at density 3 becomes 6 px.
        this.footerLineHeight = footerLineHeight * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // The adapter is required because notifyDataSetChanged reads its count and titles straight
        // away.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        // The listener is set before the tabs are built, so the first page change after binding
        // already reaches this view.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // Tabs are rebuilt from nothing, so each call drops the old views and their click
        // listeners.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tv = new TextView(getContext());
            tv.setText(title == null ? "" : title);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            // A final copy of i for the click listener to capture.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Clamps the index to the new page count: with 3 pages an old index of 5 becomes 2. With 0
        // pages it becomes 0, where getChildAt returns null and no footer is drawn.
        currentPage = Math.max(Math.min(currentPage, adapter.getCount() - 1), 0);
        updateTitles();
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // The pager moves first; when the page changes, the pager's onPageSelected callback here
        // sets the same index again.
        viewPager.setCurrentItem(item);
        currentPage = item;
        updateTitles();
    }

    private void updateTitles() {
        // Each child is cast to TextView, which holds as long as children are added only by
        // notifyDataSetChanged.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == currentPage ? selectedColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the footer is painted over their bottom edge.
        super.dispatchDraw(canvas);
        View current = getChildAt(currentPage);
        if (current != null && footerLineHeight > 0) {
            footerPaint.setColor(selectedColor);
            // The footer spans the current tab from its left edge to its right edge and fills the
            // bottom footerLineHeight pixels of the indicator.
            canvas.drawRect(current.getLeft(), getHeight() - footerLineHeight, current.getRight(), getHeight(), footerPaint);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The highlight updates before the event is passed on, so the outside listener sees the
        // new colours already applied.
        currentPage = position;
        updateTitles();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
