package com.huawei.it.iadmin.traveldiscovery.widget.fab;

/**
 * Notifies clients about the current scrolling direction.
 */
public interface ScrollDirectionListener {
    /**
     * Takes no scroll distance; listeners learn only the direction.
     */
    void onScrollDown();

    void onScrollUp();
}
