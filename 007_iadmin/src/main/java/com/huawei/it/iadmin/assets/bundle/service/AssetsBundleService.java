/*
 * Declares the entry points and alias string through which other modules open the asset module's
 * screens.
 */
package com.huawei.it.iadmin.assets.bundle.service;

import android.content.Intent;

public interface AssetsBundleService {

    String SERVICES_ALISA = "AssetsBundle";
    void toAssetsMain(Intent intent);

    void toAssetsMainUI();

    void searchAssets();
}
