// Stand-in for the maker's mjet framework (com.huawei.mjet): the title bar of mjet screens: a left button, a title
// in the middle and a right button.
package com.huawei.mjet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MPNavigationBar extends LinearLayout {
    private MPImageButton leftNaviButton;
    private MPImageButton rightNaviButton;
    private TextView middleTextView;

    public MPNavigationBar(Context context) {
        this(context, null);
    }

    public MPNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftNaviButton = new MPImageButton(context);
        middleTextView = new TextView(context);
        middleTextView.setGravity(Gravity.CENTER);
        middleTextView.setSingleLine(true);
        rightNaviButton = new MPImageButton(context);
        addView(leftNaviButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(middleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightNaviButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public MPImageButton getLeftNaviButton() {
        return leftNaviButton;
    }

    public MPImageButton getRightNaviButton() {
        return rightNaviButton;
    }

    public TextView getMiddleTextView() {
        return middleTextView;
    }
}
