/*
 * Reports progress changes, either as the current value or as max, progress and mode.
 */
package com.huawei.it.iadmin.utils;

/**
 * 功能描述:进度条监听事件
 *
 */
public interface OnProgressBarListener {
    public void onProgressChange(int curProgress);
    
    public void onProgressChange(int max, int progress, int mode);
}
