/*
 * Wraps one subclass-made view in a vertical layout and turns a downward drag from its top into a
 * refresh through a four-step State. onInterceptTouchEvent watches each gesture and claims it once
 * the view is ready and the finger has moved down past the touch slop. From then on, onTouchEvent
 * moves the state between PULL_TO_REFRESH and RELEASE_TO_REFRESH. On release it goes to REFRESHING
 * or back to RESET. setState is the one place the state changes and the pull event listener is
 * told; onRefreshComplete is how a caller ends REFRESHING.
 */
package com.huawei.it.iadmin.widget.pullscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout around one refreshable view (made by the subclass) that can be pulled down
 * from its top: pulled past a threshold and let go, it turns to REFRESHING and calls the refresh
 * listener; onRefreshComplete puts it back. Each state change is told to the pull event listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public enum Mode {
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final T refreshableView;
    private final int touchSlop;
    private final float threshold;
    private State state = State.RESET;
    private float downY;
    private boolean dragging;
    private OnRefreshListener<T> onRefreshListener;
    private OnPullEventListener<T> onPullEventListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp in pixels: at density 2.0 a pull must reach 128 px to switch to
        // RELEASE_TO_REFRESH.
        threshold = 64 * getResources().getDisplayMetrics().density;
        // The field is set before addView, so the override below sees this child as the
        // refreshable view itself and adds it to this layout, not inside itself.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its top, so that a pull down starts a refresh. */
    protected abstract boolean isReadyForPull();

    /** Children given in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Any other child, such as those a layout file adds after construction, goes into the
        // refreshable view when that is a ViewGroup; the given index is not passed on.
        if (refreshableView instanceof ViewGroup && child != refreshableView) {
            ((ViewGroup) refreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    public void onRefreshComplete() {
        setState(State.RESET);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Each new press starts undragged, so a drag never carries over into the next
                // gesture.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != State.REFRESHING && isReadyForPull() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent instead of the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Measured from the press, not from where dragging began, so the slop distance counts
        // toward the threshold.
        float pulled = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Dropping back under the threshold before release returns to PULL_TO_REFRESH, and
                // that release then resets instead of refreshing.
                setState(pulled >= threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else {
                    setState(State.RESET);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void setState(State newState) {
        // Repeated moves on the same side of the threshold therefore tell the listener once, not
        // on every event.
        if (state == newState) {
            return;
        }
        state = newState;
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, state, Mode.PULL_FROM_START);
        }
    }
}
