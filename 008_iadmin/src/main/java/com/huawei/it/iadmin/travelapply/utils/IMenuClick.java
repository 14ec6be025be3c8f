/*
 * Callback for a menu selection, passing a view and a TravelDirectManager.
 */
package com.huawei.it.iadmin.travelapply.utils;

import android.view.View;

import com.huawei.it.iadmin.travelapply.bean.TravelDirectManager;

public interface IMenuClick  {
    void menuSelected(View view,TravelDirectManager trd);
}
