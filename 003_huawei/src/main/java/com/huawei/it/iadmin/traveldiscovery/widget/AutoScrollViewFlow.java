package com.huawei.it.iadmin.traveldiscovery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * A horizontal flow of views that an AutoScrollFlowIndicator follows.
 */
public class AutoScrollViewFlow extends ViewFlipper {

    /** Told when the flow shows another view. */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public AutoScrollViewFlow(Context context) {
        super(context);
    }

    public AutoScrollViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
