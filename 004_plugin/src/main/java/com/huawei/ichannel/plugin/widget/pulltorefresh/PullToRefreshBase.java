/*
 * Turns vertical drags on a scrolling view into refresh requests. onInterceptTouchEvent claims a
 * drag once it passes the touch slop in a direction the subclass reports as ready. onTouchEvent
 * then updates the header or footer hint while moving, and on release calls the listener if the
 * drag covered the pull distance. While either side is REFRESHING no new pull starts, so the owner
 * must call onPullDownRefreshComplete or onPullUpRefreshComplete when loading ends.
 * setHasMoreData(false) also stops pull-up and shows the footer's no-more-data hint.
 */
package com.huawei.ichannel.plugin.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ichannel.plugin.R;

/**
 * A vertical layout of a header, the refreshable view and a footer. Pulling down at the top of the
 * refreshable view calls onPullDownToRefresh, pulling up at its end (when pull-load is enabled and
 * there is more data) calls onPullUpToRefresh. The header and footer show the state.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Called on release after a full pull; the matching header or footer is already REFRESHING.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Finger travel, in dp, that turns a pull into a refresh. */
    private static final int PULL_DISTANCE_DP = 60;

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    /**
     * Smallest drag, in pixels, that counts as a pull rather than jitter.
     */
    private final int mTouchSlop;
    /**
     * PULL_DISTANCE_DP in pixels, truncated: density 2.0 gives 120 px and 1.5 gives 90 px.
     */
    private final int mPullDistance;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullLoadEnabled;
    /**
     * Starts true, so pull-up works until the owner reports the end of the data.
     */
    private boolean mHasMoreData = true;
    /**
     * Y of the last ACTION_DOWN seen by interception. onTouchEvent measures from it, since its own
     * ACTION_DOWN branch does not set it.
     */
    private float mDownY;
    /**
     * Set on each intercepted move. The two flags need opposite signs of dy, so they are never
     * both true.
     */
    private boolean mPullingDown;
    private boolean mPullingUp;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (PULL_DISTANCE_DP * getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = new LoadingLayout(inflater.inflate(R.layout.pull_to_refresh_header, this, false),
                R.id.pull_to_refresh_header_hint_textview, R.string.pull_to_refresh_header_hint_normal,
                R.string.pull_to_refresh_header_hint_ready, R.string.pull_to_refresh_header_hint_loading);
        // Created between the header and the footer so the three are added top to bottom. It runs
        // before the subclass constructor body, so the subclass's own fields are not yet set here.
        mRefreshableView = createRefreshableView(context, attrs);
        mFooter = new LoadingLayout(inflater.inflate(R.layout.pull_to_load_footer, this, false),
                R.id.pull_to_load_footer_hint_textview, R.string.pull_to_refresh_header_hint_normal2,
                R.string.pull_to_refresh_footer_hint_ready, R.string.pull_to_refresh_header_hint_loading);
        addView(mHeader.view);
        // Height 0 with weight 1 gives the refreshable view all the space the header and footer
        // leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter.view);
        // RESET hides both until a pull begins.
        mHeader.setState(ILoadingLayout.State.RESET);
        mFooter.setState(ILoadingLayout.State.RESET);
    }

    /** Creates the view that scrolls inside this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the refreshable view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        mFooter.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        ((TextView) mHeader.view.findViewById(R.id.pull_to_refresh_header_time)).setText(label);
    }

    public void onPullDownRefreshComplete() {
        mHeader.setState(ILoadingLayout.State.RESET);
    }

    public void onPullUpRefreshComplete() {
        // Keeps the no-more-data footer if setHasMoreData(false) arrived during the load.
        mFooter.setState(mHasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullingDown = mPullingUp = false;
                // Returning false on down lets the child keep the gesture until a move shows a
                // pull.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Recomputed on each move, so a drag that returns inside the slop stops counting.
                // With a 16 px slop at the top, 20 px down is a pull and 10 px is not.
                mPullingDown = dy > mTouchSlop && isReadyForPullDown() && !isRefreshing();
                mPullingUp = -dy > mTouchSlop && mPullLoadEnabled && mHasMoreData && isReadyForPullUp()
                        && !isRefreshing();
                // Returning true takes the rest of the gesture from the child, which gets
                // ACTION_CANCEL while later events come to onTouchEvent.
                return mPullingDown || mPullingUp;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mPullingDown) {
                    // The fraction of the pull distance: with 120 px, a 60 px drag gives 0.5,
                    // still pull-to-refresh.
                    mHeader.onPull(dy / mPullDistance);
                } else if (mPullingUp) {
                    // Negated so that an upward drag gives a positive fraction.
                    mFooter.onPull(-dy / mPullDistance);
                }
                return mPullingDown || mPullingUp;
            case MotionEvent.ACTION_UP:
                // Only the position at release counts, even if the drag passed the pull distance
                // earlier and came back.
                if (mPullingDown && dy >= mPullDistance) {
                    mHeader.setState(ILoadingLayout.State.REFRESHING);
                    if (mRefreshListener != null) {
                        mRefreshListener.onPullDownToRefresh(this);
                    }
                } else if (mPullingUp && -dy >= mPullDistance) {
                    mFooter.setState(ILoadingLayout.State.REFRESHING);
                    if (mRefreshListener != null) {
                        mRefreshListener.onPullUpToRefresh(this);
                    }
                } else {
                    // A short pull resets both sides; the footer keeps NO_MORE_DATA when there is
                    // no more data.
                    onPullDownRefreshComplete();
                    onPullUpRefreshComplete();
                }
                // Cleared so that later events do nothing until the next intercepted move.
                mPullingDown = mPullingUp = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never refreshes.
                onPullDownRefreshComplete();
                onPullUpRefreshComplete();
                mPullingDown = mPullingUp = false;
                return true;
            default:
                return false;
        }
    }

    /**
     * Either side refreshing blocks both kinds of pull, so only one load runs at a time.
     */
    private boolean isRefreshing() {
        return mHeader.getState() == ILoadingLayout.State.REFRESHING
                || mFooter.getState() == ILoadingLayout.State.REFRESHING;
    }

    /** Header or footer: shown while pulled or refreshing, its hint text telling the state. */
    private class LoadingLayout implements ILoadingLayout {
        final View view;
        private final TextView hint;
        private final int normalText;
        private final int readyText;
        private final int loadingText;
        /**
         * NONE until the outer constructor resets the layout.
         */
        private State state = State.NONE;

        LoadingLayout(View view, int hintId, int normalText, int readyText, int loadingText) {
            this.view = view;
            this.hint = (TextView) view.findViewById(hintId);
            this.normalText = normalText;
            this.readyText = readyText;
            this.loadingText = loadingText;
        }

        @Override
        public int getContentSize() {
            return view.getHeight();
        }

        @Override
        public State getState() {
            return state;
        }

        @Override
        public void onPull(float scaleOfLayout) {
            // At or past the full pull distance the hint reads ready, and pulling back below it
            // returns it to normal.
            setState(scaleOfLayout >= 1f ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }

        @Override
        public void setState(State state) {
            this.state = state;
            // RESET and NONE hide the layout, and every other state shows it. Those two leave the
            // hint text unchanged, which does not matter while it is hidden.
            view.setVisibility(state == State.RESET || state == State.NONE ? GONE : VISIBLE);
            if (state == State.PULL_TO_REFRESH) {
                hint.setText(normalText);
            } else if (state == State.RELEASE_TO_REFRESH) {
                hint.setText(readyText);
            } else if (state == State.REFRESHING) {
                hint.setText(loadingText);
            } else if (state == State.NO_MORE_DATA) {
                hint.setText(R.string.pull_to_refresh_no_more_data);
            }
        }
    }
}
