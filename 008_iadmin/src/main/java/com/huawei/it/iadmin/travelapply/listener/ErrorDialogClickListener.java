/*
 * Handles HintDialog buttons for an error prompt: the right button finishes the given activity,
 * while the left button does nothing and leaves it running.
 */
package com.huawei.it.iadmin.travelapply.listener;

import android.app.Activity;

import com.huawei.it.iadmin.travelapply.widget.HintDialog;

/**
 * Describe:对话框按钮的事件监听器
 */
public class ErrorDialogClickListener implements HintDialog.OnBtnClickListener {

    private Activity activity;

    public ErrorDialogClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        activity.finish();
    }
}
