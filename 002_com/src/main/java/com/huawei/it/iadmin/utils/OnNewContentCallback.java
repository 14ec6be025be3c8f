/*
 * Receives new content as a string through a single callback.
 */
package com.huawei.it.iadmin.utils;

public interface OnNewContentCallback {
    
    public void onCallback(String contentInfo);
}
