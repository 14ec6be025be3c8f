/*
 * Lets a vertical layout be pulled down from its top to start a refresh. It adds a TextView header
 * itself as child 0, ahead of the content. onInterceptTouchEvent records the press and takes over
 * a downward move once the content is at its top. onTouchEvent then sizes the header from the pull
 * through the IPullToImp and, on release, either starts a refresh or hides the header again. The
 * refreshing flag is set by a refresh and cleared only by finishRefresh, and it blocks new pulls
 * in between.
 */
package com.huawei.it.iadmin.widget.pulllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A vertical layout whose content can be pulled down from the top: a header line tells the state
 * (pull / release / refreshing texts); let go past the elastic's refresh distance it calls the
 * refresh listener until finishRefresh().
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface RefreshListener {
        void onRefresh(PullToRefreshLayout refreshLayout);
    }

    private RefreshListener refreshListener;
    private IPullToImp elastic;
    private final TextView header;
    private String pullText = "", releaseText = "", refreshingText = "";
    /**
     * -1 means no press is recorded since the last release, so onTouchEvent treats the pull as 0.
     */
    private float downY = -1;
    private boolean refreshing;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        // Added here so it is always child 0; contentAtTop therefore looks at child 1 for the
        // content.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshText(String pull, String release, String refreshing) {
        this.pullText = pull;
        this.releaseText = release;
        this.refreshingText = refreshing;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setPullToElastic(IPullToImp elastic) {
        this.elastic = elastic;
    }

    /** Starts a refresh as a pull let go past the threshold does. */
    private void autoRefresh() {
        // Set before the listener runs, so a finishRefresh called inside onRefresh is not undone
        // afterwards.
        refreshing = true;
        header.setText(refreshingText);
        header.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    public void finishRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
        header.setPadding(0, 0, 0, 0);
    }

    private boolean contentAtTop() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        // Content that is missing or is not a ScrollView counts as being at the top.
        return !(content instanceof ScrollView) || content.getScrollY() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && downY >= 0) {
            // Takes over only a move more than 10 px below the press, with no refresh running.
            return ev.getY() - downY > 10 && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || elastic == null) {
            return super.onTouchEvent(ev);
        }
        // With IPullToImp as shown on a 2000 px tall screen, the cap is 500 and the refresh
        // distance 250. A 600 px pull gives offset 300: 150 px of padding above and below, and the
        // release text. A 400 px pull gives 200 and the pull text.
        float pulled = downY >= 0 ? ev.getY() - downY : 0;
        int offset = elastic.getOffset(pulled);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(VISIBLE);
                header.setPadding(0, offset / 2, 0, offset / 2);
                header.setText(offset >= elastic.getRefreshDistance() ? releaseText : pullText);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next gesture has to record a fresh press.
                downY = -1;
                if (offset >= elastic.getRefreshDistance()) {
                    autoRefresh();
                } else {
                    finishRefresh();
                }
                return true;
            default:
                return true;
        }
    }
}
