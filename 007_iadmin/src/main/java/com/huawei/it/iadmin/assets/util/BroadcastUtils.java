package com.huawei.it.iadmin.assets.util;

import android.content.IntentFilter;

/**
 * Broadcast helpers of the assets screens.
 */
public class BroadcastUtils {

    public static IntentFilter newIntentFilter(String action) {
        return new IntentFilter(action);
    }
}
