// Stand-in for the maker's runtime class com.huawei.hae.mcloud.rt.businesscradle.Cradle (not served).
package com.huawei.hae.mcloud.rt.businesscradle;

import android.content.pm.PackageManager;

import com.huawei.hae.mcloud.rt.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime's hub for bundles: holds the listeners that wait for permission request results; the
 * container's activity hands the results in with onRequestPermissionsResult.
 */
public class Cradle {
    private static final Cradle INSTANCE = new Cradle();
    private static final List<PermissionUtils.PermissionResultListener> LISTENERS =
            new ArrayList<PermissionUtils.PermissionResultListener>();

    public static Cradle getInstance() {
        return INSTANCE;
    }

    /** Bundles share the container's SharedPreferences files. */
    public boolean isMixSharedPreferences() {
        return true;
    }

    public static synchronized void addPermissionResultListener(PermissionUtils.PermissionResultListener l) {
        if (!LISTENERS.contains(l)) {
            LISTENERS.add(l);
        }
    }

    public static synchronized void removePermissionResultListener(PermissionUtils.PermissionResultListener l) {
        LISTENERS.remove(l);
    }

    /** Tells every waiting listener the result (granted only when every permission was). */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
        }
        List<PermissionUtils.PermissionResultListener> copy;
        synchronized (Cradle.class) {
            copy = new ArrayList<PermissionUtils.PermissionResultListener>(LISTENERS);
        }
        for (PermissionUtils.PermissionResultListener l : copy) {
            l.onPermissionResult(requestCode, granted);
        }
    }
}
