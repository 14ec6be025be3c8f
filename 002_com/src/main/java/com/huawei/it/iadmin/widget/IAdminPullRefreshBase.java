package com.huawei.it.iadmin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around a refreshable view T with a header and a footer line. Dragging down
 * while T shows its top (pull down) or up while it shows its end (pull up) farther than the
 * threshold and letting go starts a refresh: the line shows "Loading..." and the listener is
 * told, until onRefreshComplete().
 */
public abstract class IAdminPullRefreshBase<T extends View> extends LinearLayout {

    /** Told when a pull-down ends in a refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Told which end was pulled. */
    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    /** Told when the last item of the list comes into sight. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final String TEXT_PULL_DOWN = "Pull down to refresh";
    private static final String TEXT_PULL_UP = "Pull up to load more";
    private static final String TEXT_RELEASE = "Release to refresh";
    private static final String TEXT_LOADING = "Loading...";

    protected final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private final int threshold;

    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;
    private boolean refreshing;
    private float startY;
    private int pulling; // 1 down, -1 up, 0 none

    private OnRefreshListener onRefreshListener;
    private OnRefreshListener2 onRefreshListener2;
    protected OnLastItemVisibleListener onLastItemVisibleListener;

    public IAdminPullRefreshBase(Context context) {
        this(context, null);
    }

    public IAdminPullRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = touchSlop * 4;
        headerView = createLine(context);
        footerView = createLine(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLine(Context context) {
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        line.setPadding(pad, pad, pad, pad);
        line.setVisibility(GONE);
        return line;
    }

    /** Creates the view that scrolls inside this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first line. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the refreshable view shows its last line. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        onRefreshListener2 = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh: the header and footer lines go away. */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = 0;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    /** Ends a refresh, like onRefreshComplete. */
    public void onCompleteGone() {
        onRefreshComplete();
    }

    /** Starts a pull if the drag so far (dy) goes past the slop towards an end that can be pulled. */
    private boolean startPulling(float dy) {
        if (dy > touchSlop && pullDownEnable && isReadyForPullDown()) {
            pulling = 1;
        } else if (dy < -touchSlop && pullUpEnable && isReadyForPullUp()) {
            pulling = -1;
        }
        return pulling != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pulling = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return pulling != 0 || startPulling(ev.getY() - startY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch (e.g. an empty list): the drag is followed here.
                startY = ev.getY();
                pulling = 0;
                return pullDownEnable || pullUpEnable;
            case MotionEvent.ACTION_MOVE:
                if (pulling != 0 || startPulling(ev.getY() - startY)) {
                    float dy = (ev.getY() - startY) * pulling;
                    TextView line = pulling > 0 ? headerView : footerView;
                    line.setVisibility(VISIBLE);
                    line.setText(dy >= threshold ? TEXT_RELEASE : (pulling > 0 ? TEXT_PULL_DOWN : TEXT_PULL_UP));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling != 0 && (ev.getY() - startY) * pulling >= threshold) {
                    startRefresh(pulling > 0);
                } else if (pulling != 0) {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pulling != 0) {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    /** Shows the loading line of that end and tells the listeners. */
    protected void startRefresh(boolean pullDown) {
        refreshing = true;
        TextView line = pullDown ? headerView : footerView;
        line.setText(TEXT_LOADING);
        line.setVisibility(VISIBLE);
        if (pullDown && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
        if (onRefreshListener2 != null) {
            if (pullDown) {
                onRefreshListener2.onPullDownToRefresh();
            } else {
                onRefreshListener2.onPullUpToRefresh();
            }
        }
    }
}
