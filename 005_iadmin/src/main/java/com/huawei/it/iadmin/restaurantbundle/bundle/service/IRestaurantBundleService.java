/*
 * Service contract for the restaurant bundle, registered under SERVICES_ALISA, covering install
 * and version queries, starting the list activity and creating the preview fragment.
 */
package com.huawei.it.iadmin.restaurantbundle.bundle.service;

import android.content.Intent;
import android.support.v4.app.Fragment;

public interface IRestaurantBundleService {
    String SERVICES_ALISA = "restaurantbundle";

    /**
     * 是否第一次安装bundle;
     */
    boolean firstInstall();

    /**
     * 返回当前bundle的版本号;
     */
    String getCurVersion();

    void startRestaurantActivity(Intent intent);

    Fragment startRestaurantFragment();
}
