/*
 * Declares the entry points for reaching this complaint module: an install check, the current
 * version and a launch call, with SERVICES_ALISA as its alias string.
 */
package com.huawei.it.iadmin.complainbundle.bundle.service;

import android.content.Intent;

/**
 * This bundle jump to service.
 */
public interface IComplainBundleService {
    String SERVICES_ALISA="complainbundle";
    boolean firstInstall();
    String getCurVersion();
    void startComplainActivity(Intent intent);
}
