/*
 * Shows the QR code usage instructions: a static layout with its title set, and no further logic.
 */
package com.huawei.it.iadmin.assets.activity;

import android.os.Bundle;

import com.huawei.it.iadmin.assets.R;

/**
 * 二维码使用说明
 */
public class AssetsQrcodeGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_qrcode_guide_activity);
        setTitle(R.string.use_explain);
    }
}
