// Stand-in for the maker's mjet framework (com.huawei.mjet): the login screen's root; it keeps the input area in view
// when the soft keyboard takes part of the screen.
package com.huawei.mjet.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MPRelativeLayout extends RelativeLayout {
    private LinearLayout loginLayout;
    private LinearLayout inputArea;
    private int screenHeight;

    public MPRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LinearLayout loginLayout, LinearLayout inputArea, int screenWidth, int screenHeight) {
        this.loginLayout = loginLayout;
        this.inputArea = inputArea;
        this.screenHeight = screenHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (loginLayout != null && inputArea != null && oldh > 0 && h < oldh && h < screenHeight) {
            final int shift = Math.max(0, inputArea.getBottom() - h);
            post(new Runnable() {
                @Override
                public void run() {
                    loginLayout.scrollTo(0, shift);
                }
            });
        } else if (loginLayout != null && h > oldh) {
            post(new Runnable() {
                @Override
                public void run() {
                    loginLayout.scrollTo(0, 0);
                }
            });
        }
    }
}
