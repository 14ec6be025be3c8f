/*
 * Welcome screen whose upgradeClient step is emptied, so it never calls moveToNext and the startup
 * chain stops at that step.
 */
package com.huawei.mjet.activity;

import android.os.Handler;
import android.os.Message;

public abstract class SimpleWelcomeActivity extends MPWelcomeActivity {

    private Handler clientUpgradeHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void upgradeClient() {
    }

}
