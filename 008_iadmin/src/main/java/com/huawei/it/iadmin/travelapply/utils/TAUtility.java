package com.huawei.it.iadmin.travelapply.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.it.iadmin.travelapply.R;

/**
 * Broadcast helpers and certificate names of the travel-apply bundle. Broadcasts are global, so
 * the container's screens hear the bundle's order updates too.
 */
public class TAUtility {

    public static void sendBroadcast(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /**
     * Name of a certificate type: "1" ID card, "2" passport, "3" other (certificateNameOne order).
     */
    public static String getCertificate(Context context, String code) {
        String[] names = context.getResources().getStringArray(R.array.certificateNameOne);
        if ("1".equals(code)) {
            return names[0];
        } else if ("2".equals(code)) {
            return names[1];
        } else if ("3".equals(code)) {
            return names[2];
        }
        return "";
    }
}
