/*
 * Builds one tab TextView per pager page inside a horizontally scrolling strip, using the
 * adapter's page titles and the style fields set earlier. Tapping a tab moves the pager to that
 * page. A page-change listener installed on the pager marks the selected tab and passes every
 * callback on to the optional outside listener. Style setters only affect tabs built by the next
 * setViewPager call, so they must be called before it.
 */
package com.huawei.it.iadmin.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles (the pager's page titles) above a ViewPager: tapping a title shows its
 * page, and the selected title is marked with the indicator colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Sole child of the scroll view; tabs are added in page order, so child index equals page
     * index.
     */
    private final LinearLayout strip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Kept so that a later setViewPager can detach it from the previous pager.
     */
    private ViewPager.OnPageChangeListener internalListener;
    private boolean distributeEvenly;
    private boolean bold;
    /**
     * In sp, applied through COMPLEX_UNIT_SP.
     */
    private float textSize = 14;
    /**
     * Resource id of a colour state list; 0 keeps the TextView's default colour.
     */
    private int textColorId;
    private int indicatorColor;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the strip to the full width when the tabs are narrower, which the equal-weight
        // layout needs in order to share the space.
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setFontStyle(boolean bold) {
        this.bold = bold;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setBottomBorderColor(int color) {
        strip.setBackgroundColor(color);
    }

    /**
     * Only the first colour is used; passing none gives 0, which turns the highlight off.
     */
    public void setSelectedIndicatorColors(int... colors) {
        this.indicatorColor = colors.length > 0 ? colors[0] : 0;
    }

    public void setTabViewTextColorId(int colorId) {
        this.textColorId = colorId;
    }

    public void setDividerColors(int... colors) {
    }

    /**
     * Can be set before or after setViewPager, because the internal listener reads this field at
     * each callback.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager first so that its page changes stop driving this strip.
        if (viewPager != null && internalListener != null) {
            viewPager.removeOnPageChangeListener(internalListener);
        }
        this.viewPager = pager;
        strip.removeAllViews();
        // A null pager or one with no adapter leaves the strip empty.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 16, 24, 16);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if (bold) {
                tab.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (textColorId != 0) {
                tab.setTextColor(getResources().getColorStateList(textColorId));
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page index is captured per tab, and the pager field is read at click
                    // time.
                    viewPager.setCurrentItem(index);
                }
            });
            // With distributeEvenly each tab gets zero width and weight 1, so the tabs split the
            // strip equally; otherwise each tab is as wide as its title.
            strip.addView(tab, distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        internalListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        };
        pager.addOnPageChangeListener(internalListener);
        // Marks the current page's tab at once, since onPageSelected fires only on later changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // The selected state drives the colour state list from textColorId, so the chosen
            // title can take its own colour.
            tab.setSelected(i == position);
            // Keeps the indicator's RGB and sets its alpha to 0x33, about 20%, so 0xFF3366CC
            // becomes 0x333366CC. Other tabs, or an indicator colour of 0, get a transparent
            // background.
            tab.setBackgroundColor(i == position && indicatorColor != 0 ? (indicatorColor & 0x33FFFFFF) : 0);
        }
    }
}
