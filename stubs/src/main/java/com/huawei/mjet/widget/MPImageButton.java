// Stand-in for the maker's mjet framework (com.huawei.mjet): the navigation bar's image button.
package com.huawei.mjet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MPImageButton extends ImageButton {
    public MPImageButton(Context context) {
        super(context);
    }

    public MPImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
