package com.huawei.it.iadmin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that can be pulled to refresh (see IAdminPullRefreshBase); it also tells when its
 * last item comes into sight.
 */
public class PullRefreshListView extends IAdminPullRefreshBase<ListView> {

    public PullRefreshListView(Context context) {
        super(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // The pull-down indicator sits in the list as its one header row, so list positions of the
        // data rows start at 1 (the callers' onItemClick subtract it).
        listView.addHeaderView(new View(context), null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean lastVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean visible = totalItemCount > ((ListView) view).getHeaderViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount;
                if (visible && !lastVisible && onLastItemVisibleListener != null) {
                    onLastItemVisibleListener.onLastItemVisible();
                }
                lastVisible = visible;
            }
        });
        return listView;
    }

    public void setEmptyView(View emptyView) {
        // An empty view that is in no layout yet is shown in the list's place, as pull-to-refresh lists do.
        if (emptyView != null && emptyView.getParent() == null) {
            addView(emptyView, indexOfChild(refreshableView) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        refreshableView.setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = refreshableView;
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = refreshableView;
        int count = list.getCount();
        if (count == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == count - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
