/*
 * Callbacks for a dialog's left and right buttons, passing a type and object.
 */
package com.huawei.it.iadmin.utils;

public interface IComHandlerDialogClick {

    void leftBtnClick(int msdType, Object objMsg);

    void rightBtnClick(int msdType, Object objMsg);
}
