package com.huawei.it.iadmin.widget.pulllayout;

import android.content.Context;

/**
 * How far a PullToRefreshLayout follows the finger: half the pull distance, at most a quarter of the screen.
 */
public class IPullToImp {

    private final int maxDistance;

    public IPullToImp(Context context) {
        this.maxDistance = context.getResources().getDisplayMetrics().heightPixels / 4;
    }

    public int getOffset(float pulled) {
        return (int) Math.min(maxDistance, Math.max(0, pulled / 2));
    }

    public int getRefreshDistance() {
        return maxDistance / 2;
    }
}
