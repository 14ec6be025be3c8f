package com.huawei.it.iadmin.traveldiscovery.widget;

/***
 * 
 * FlowIndicator
 * 
 * 
 */
public interface AutoScrollFlowIndicator extends AutoScrollViewFlow.ViewSwitchListener {
    /***
     * setViewFlow
     * 
     * @param view
     */
    void setViewFlow(AutoScrollViewFlow view);

    /***
     * onScrolled
     * 
     * @param h
     * @param v
     * @param oldh
     * @param oldv
     */
    void onScrolled(int h, int v, int oldh, int oldv);
}
