/*
 * ScrollView that, after every scroll change, tells its one listener whether the visible area
 * reaches the bottom of its first child.
 */
package com.huawei.it.iadmin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener, on each scroll, whether its bottom has been reached.
 */
public class BottomScrollView extends ScrollView {

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }

    private OnScrollToBottomListener listener;

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener or a child nothing is reported. The answer is sent on every change,
        // so true can arrive many times in a row.
        if (listener != null && getChildCount() > 0) {
            View child = getChildAt(0);
            // Scroll offset plus view height is compared against the child's height. With a child
            // of 1500, a view of 500 and an offset of 1000, 1500 >= 1500 gives true.
            listener.onScrollBottomListener(t + getHeight() >= child.getMeasuredHeight());
        }
    }
}
