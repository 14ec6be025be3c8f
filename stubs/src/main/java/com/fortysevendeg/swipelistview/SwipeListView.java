// Stand-in for the SwipeListView library class SwipeListView (com.fortysevendeg, not served): a plain
// list view; rows are tapped as in any list (no swipe gestures), the swipe mode is only kept.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeListView extends ListView {

    /** Closes open rows; a plain list has none open. */
    public static class TouchListener {
        public void closeOpenedItems() {
        }
    }

    private final TouchListener touchListener = new TouchListener();
    private BaseSwipeListViewListener swipeListViewListener;
    private int swipeMode;

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.swipeListViewListener = listener;
    }

    /** Sets how far an opened row slides; a plain list opens no rows. */
    public void setOffsetRight(float offsetRight) {
    }

    /** Removes the row: the listener's onDismiss gets its position (rows are not animated). */
    public void dismiss(int position) {
        if (swipeListViewListener != null) {
            swipeListViewListener.onDismiss(new int[] { position });
        }
    }

    public TouchListener getTouchListener() {
        return touchListener;
    }
}
