/*
 * A tab-bar item that inflates a layout holding an icon, a label and a count badge into this
 * FrameLayout, with one setter for each. Every constructor runs initView, which must finish before
 * any setter because the setters use the views it looks up.
 */
package com.huawei.it.iadmin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

public class TabIndicatorView extends FrameLayout
{
    private View view;
    private ImageView icon;
    private TextView textTV;
    private TextView pointTV;

    public TabIndicatorView(Context context)
    {
        super(context);
        initView(context);
    }

    public TabIndicatorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public TabIndicatorView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Only this constructor makes the view take its drawable state, such as pressed or
        // selected, from its parent.
        setDuplicateParentStateEnabled(true);
        initView(context);
    }

    @SuppressLint("NewApi")
    private void initView(Context context)
    {
        // Inflated with attachToRoot true, so view is this FrameLayout and the lookups search its
        // new children.
        view = LayoutInflater.from(context).inflate(R.layout.iadmin_main_tab_item, this, true);
        icon = (ImageView) view.findViewById(R.id.ichannel_main_tab_icon);
        textTV = (TextView) view.findViewById(R.id.ichannel_main_tab_tv);
        pointTV = (TextView) view.findViewById(R.id.ichannel_main_tab_tv_point);
    }

    public void setIcon(int resID)
    {
        icon.setImageResource(resID);
    }

    public void setText(String text)
    {
        textTV.setText(text);
    }

    public void setPointNum(int num)
    {
        // The badge is capped: 5 shows "5" and 150 shows "99+"; zero and negative numbers are
        // shown as they are.
        if(num <= 99)
            pointTV.setText(num + "");
        else
            pointTV.setText("99+");
    }
}
