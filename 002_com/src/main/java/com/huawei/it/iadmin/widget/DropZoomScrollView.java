package com.huawei.it.iadmin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the trip tab; its header grows while pulled down (drawn here as a plain scroll view).
 */
public class DropZoomScrollView extends ScrollView {

    public DropZoomScrollView(Context context) {
        super(context);
    }

    public DropZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
