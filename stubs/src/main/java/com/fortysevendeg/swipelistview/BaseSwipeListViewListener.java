// Stand-in for the SwipeListView library class BaseSwipeListViewListener (com.fortysevendeg, not
// served): the callbacks that the app overrides, doing nothing by default.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

    public void onClickFrontView(int position) {
    }

    public void onDismiss(int[] reverseSortedPositions) {
    }
}
