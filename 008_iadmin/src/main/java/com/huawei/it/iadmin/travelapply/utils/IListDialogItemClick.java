/*
 * Receives the chosen list item; ListDialog passes a null view.
 */
package com.huawei.it.iadmin.travelapply.utils;

import android.view.View;

public interface IListDialogItemClick {
    void itemClick(View view, Object o);
}
