/*
 * Places one content view and a red delete button side by side, with the content taking the
 * remaining width. Touches are watched only in onInterceptTouchEvent. A drag to the left past the
 * touch slop shows the button and a drag to the right hides it, while every event still passes on
 * to the children. setContentView must be called before the row shows anything, since the
 * constructor adds no children.
 */
package com.huawei.it.iadmin.traveldiscovery.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.it.iadmin.traveldiscovery.R;

/**
 * A list row whose delete button shows when the row is swiped to the left; shrink hides it again.
 */
public class SlideView extends LinearLayout {

    /** Told when the row opens or closes. */
    public interface OnSlideListener {
        int SLIDE_STATUS_OFF = 0;
        int SLIDE_STATUS_ON = 2;

        void onSlide(View view, int status);
    }

    private final Button deleteBtn;
    /**
     * The platform's scaled slop, so small finger movements during a tap neither open nor close
     * the row.
     */
    private final int touchSlop;
    private float downX;

    public SlideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        deleteBtn = new Button(context);
        deleteBtn.setText(R.string.delete);
        deleteBtn.setTextColor(Color.WHITE);
        deleteBtn.setBackgroundColor(Color.RED);
        // The button starts hidden; only a swipe to the left makes it visible.
        deleteBtn.setVisibility(GONE);
    }

    public void setContentView(View view) {
        // Replacing the content also adds the same delete button again at the end, which keeps it
        // on the right.
        removeAllViews();
        // A width of zero with weight 1 gives the content all the width the button does not take.
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(deleteBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public View getDeleteBtn() {
        return deleteBtn;
    }

    /** Hides the delete button. */
    public void shrink() {
        deleteBtn.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // dx is measured from the down point. With a slop of 16 px, a finger 20 px left of
            // where it landed (dx = -20) shows the button, and one 20 px to the right hides it.
            float dx = ev.getX() - downX;
            if (dx < -touchSlop) {
                deleteBtn.setVisibility(VISIBLE);
            } else if (dx > touchSlop) {
                shrink();
            }
        }
        // Returning false never takes over the gesture, so the content still receives taps and
        // scrolls.
        return false;
    }
}
