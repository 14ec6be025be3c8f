/*
 * Callback for a dialog's two buttons; each click passes an int type.
 */
package com.huawei.it.iadmin.caruse.utils;

/**
 * 对话框按钮点击事件类型
 *  
 */
public interface IHandlerDialogClick {
     void rightBtnClick(int type);

     void leftBtnClick(int type);
}
