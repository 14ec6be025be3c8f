/*
 * Shows request progress as a spinner in the title bar instead of a dialog: initViews finds the
 * bar, the show and close overrides toggle its visibility, and onPrepare, onComplete and onStop
 * all go through them. Until initViews has found the bar, or if the layout has none, both calls do
 * nothing.
 */
package com.huawei.bocar.activity;

import android.view.View;
import android.widget.ProgressBar;

import com.huawei.bocar.R;

public class MyTitleProgressActivity extends MyActivity {
    protected ProgressBar titleProgressBar;

    @Override
    protected void initViews() {
        super.initViews();
        titleProgressBar = (ProgressBar) this.findViewById(R.id.title_progress_bar);
    }

    @Override
    protected void showProgressDialog(final int msgId) {
        if (titleProgressBar != null) {
            titleProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void closeProgressDialog() {
        if (titleProgressBar != null) {
            titleProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepare() {
        showProgressDialog(0);// 执行每次请求之前的处理
    }

    @Override
    public void onComplete() {
        closeProgressDialog();// 执行请求完成时的处理
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeProgressDialog();
    }
}
