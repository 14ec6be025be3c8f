/*
 * Receives dialog button taps along with the caller's actionType and data.
 */
package com.huawei.it.iadmin.travelapply.utils;

public interface IHandlerDialogClick {
    void leftBtnClick(int actionType, Object o);

    void rightBtnClick(int actionType, Object o);
}
