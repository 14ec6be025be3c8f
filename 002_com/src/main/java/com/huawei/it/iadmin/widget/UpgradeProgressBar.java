package com.huawei.it.iadmin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.huawei.it.iadmin.utils.OnProgressBarListener;

/**
 * Horizontal progress bar of the upgrade progress dialog: tells its listener each new progress
 * and, when its size changes, its new width (so the dialog can move the percentage label along).
 */
public class UpgradeProgressBar extends ProgressBar {

    private OnProgressBarListener listener;

    public UpgradeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setOnProgressListener(OnProgressBarListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (listener != null) {
            listener.onProgressChange(getProgress());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onProgressChange(getProgress(), w, oldw);
        }
    }
}
