package com.huawei.bocar.util;

/**
 * Handler for need to do some operation after retrieve result
 */
public interface IOkHandler {

    /**
     * Called after success or when the user chooses to do this operation
     */
    void ok();
}
