package com.huawei.bocar.util;

/**
 * Handler for need user choice for a specific operation
 */
public interface IAskHandler {
    /**
     * Called when the user does not want to do this operation
     */
    void cancel();

    /**
     * Called when the user chooses to do this operation
     */
    void ok();
}
