package com.huawei.it.iadmin.widget.tagpage;

import android.content.Context;
import android.graphics.Paint;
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
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. Tapping a tab
 * shows its page; the tab of the current page has the selected colour, the others the default
 * colour (both given as colour resource ids). Page changes are passed on to the listener.
 * The tabs share the bar alike; where a title is too long for its share on one line, all titles
 * take a smaller text, down to 10sp.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;
    private int selectedColorRes;
    private int defaultColorRes;
    private float titleSize;
    /** Measures the titles at titleSize (fitTitles runs on every measure pass). */
    private final Paint titlePaint = new Paint();

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fitTitles(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first pass measures the tabs at their own widths, where a title may wrap; fillViewport
        // then measures them again across the whole bar. The bar takes the height of that last pass.
        int height = tabLayout.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
    }

    /** Gives every title the largest size, up to the tabs' own, at which the longest fits its share. */
    private void fitTitles(int width) {
        int count = tabLayout.getChildCount();
        if (count == 0 || width <= 0) {
            return;
        }
        float size = titleSize;
        titlePaint.set(((TextView) tabLayout.getChildAt(0)).getPaint());
        titlePaint.setTextSize(titleSize);
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            float room = width / (float) count - tab.getTotalPaddingLeft() - tab.getTotalPaddingRight();
            float need = titlePaint.measureText(tab.getText().toString());
            if (need > room) {
                size = Math.min(size, (float) Math.floor(titleSize * room / need));
            }
        }
        size = Math.max(size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        for (int i = 0; i < count; i++) {
            ((TextView) tabLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setSelectedColor(int colorResId) {
        selectedColorRes = colorResId;
        updateTabColors();
    }

    public void setDefaultColor(int colorResId) {
        defaultColorRes = colorResId;
        updateTabColors();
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
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding((int) (4 * density), (int) (10 * density), (int) (4 * density), (int) (10 * density));
            titleSize = tab.getTextSize();
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        setCurrentItem(Math.max(selectedIndex, 0));
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        viewPager.setCurrentItem(item);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == item);
        }
        updateTabColors();
    }

    private void updateTabColors() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            int res = i == selectedIndex ? selectedColorRes : defaultColorRes;
            if (res != 0) {
                ((TextView) tabLayout.getChildAt(i)).setTextColor(getResources().getColor(res));
            }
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
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
