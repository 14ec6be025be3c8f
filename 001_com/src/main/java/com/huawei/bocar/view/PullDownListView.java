/*
 * Wraps a SwipeListView that fills this frame, and adds two extra rows: a fixed header holder at
 * the top and a "more" footer at the bottom. Paging is driven by two flags. setMore or setHasMore
 * turns loading on and shows the footer. loadMore sets the loading flag before it calls the
 * listener, and onLoadMoreComplete clears it, so at most one page request is outstanding at a
 * time. The empty header's visibility is worked out again from the adapter's data-row count on
 * each layout and after each completion call.
 */
package com.huawei.bocar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.view.LayoutInflater;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.huawei.bocar.R;

/**
 * A list with one header row (the empty-data view, shown while the list holds no rows, so list
 * positions are one above data positions) and a "more" footer that asks for the next page.
 */
public class PullDownListView extends FrameLayout {

	public interface OnRefreshListioner {
		void onRefresh();

		void onLoadMore();
	}

	public SwipeListView mListView;
	private OnRefreshListioner mRefreshListioner;
	private View mEmptyHeader;
	private final FrameLayout mHeaderHolder;
	private final View mMoreView;
	private boolean mPullable = true;
	private boolean mHasMore;
	/**
	 * Set in loadMore and cleared only by onLoadMoreComplete, so no further page is requested
	 * until the owner reports that the last one has arrived.
	 */
	private boolean mLoading;

	public PullDownListView(Context context) {
		this(context, null);
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new SwipeListView(context);
		mHeaderHolder = new FrameLayout(context);
		// Passing false for isSelectable keeps taps on the header holder from being reported as
		// item clicks.
		mListView.addHeaderView(mHeaderHolder, null, false);
		mMoreView = LayoutInflater.from(context).inflate(R.layout.mjet_more_to_refresh_footer, mListView, false);
		mMoreView.setVisibility(View.GONE);
		mMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		mListView.addFooterView(mMoreView, null, false);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Fires once the last row is on screen. The total > 2 test skips the case where
				// the list holds only the header and footer, for example total 2 with first 0 and
				// visible 2.
				if (total > 2 && first + visible >= total) {
					loadMore();
				}
			}
		});
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void loadMore() {
		if (mHasMore && !mLoading && mRefreshListioner != null) {
			mLoading = true;
			mRefreshListioner.onLoadMore();
		}
	}

	public void setRefreshListioner(OnRefreshListioner listener) {
		mRefreshListioner = listener;
	}

	public void setEmptyHeaderView(View view) {
		mHeaderHolder.removeAllViews();
		mEmptyHeader = view;
		mHeaderHolder.addView(view);
		updateEmpty();
	}

	private void updateEmpty() {
		if (mEmptyHeader == null) {
			return;
		}
		ListAdapter adapter = mListView.getAdapter();
		// Counts data rows by taking the header and footer rows out of the adapter's count, for
		// example 12 - 1 - 1 = 10. With no adapter the count is 0, so the empty header shows.
		int rows = adapter == null ? 0 : adapter.getCount() - mListView.getHeaderViewsCount()
				- mListView.getFooterViewsCount();
		mEmptyHeader.setVisibility(rows > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		updateEmpty();
		super.onLayout(changed, left, top, right, bottom);
	}

	public void setPullable(boolean pullable) {
		mPullable = pullable;
	}

	public void onRefreshComplete() {
		updateEmpty();
	}

	public void onLoadMoreComplete() {
		mLoading = false;
		updateEmpty();
	}

	public void setMore(boolean more) {
		mHasMore = more;
		mMoreView.setVisibility(more ? View.VISIBLE : View.GONE);
	}

	public void setHasMore(boolean more) {
		setMore(more);
	}
}
