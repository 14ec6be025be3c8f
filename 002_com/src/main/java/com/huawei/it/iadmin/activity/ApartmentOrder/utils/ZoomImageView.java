package com.huawei.it.iadmin.activity.ApartmentOrder.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * A picture page of the zoom screen: the picture fitted to the page.
 */
public class ZoomImageView extends ImageView {

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
