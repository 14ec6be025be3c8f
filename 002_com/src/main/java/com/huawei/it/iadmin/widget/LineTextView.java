package com.huawei.it.iadmin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that tells a listener, after each measure, its size; by then getLineCount() counts the
 * lines of its text at that width.
 */
public class LineTextView extends TextView {

    public interface OnMeasuredListener {
        void onMeasured(LineTextView view, int width, int height);
    }

    private OnMeasuredListener onMeasuredListener;

    public LineTextView(Context context) {
        super(context);
    }

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnMeasuredListener(OnMeasuredListener listener) {
        onMeasuredListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (onMeasuredListener != null) {
            onMeasuredListener.onMeasured(this, getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
