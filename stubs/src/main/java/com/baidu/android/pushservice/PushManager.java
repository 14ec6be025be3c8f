// Stand-in for the Baidu SDK class com.baidu.android.pushservice.PushManager (not served): plain, local, no network.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Push stand-in: starting push work binds this install. Its channel and user ids are derived from
 * the package, the api key and a random id kept in the app's own preferences (so they stay the same
 * for the install); the bind result goes to the app's PushMessageReceiver of that key as a broadcast.
 * The bound channel is kept in those preferences under CHANNEL + the key (com.huawei.stub.push.PushServer
 * reads it).
 */
public class PushManager {
    public static final String PREFS = "baidu_push_stub";
    /** The preference (followed by the api key) that holds the key's bound channel (none while unbound). */
    public static final String CHANNEL = "channelId";
    private static boolean started;

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String install = prefs.getString("install", null);
        if (install == null) {
            install = UUID.randomUUID().toString();
        }
        UUID ids = UUID.nameUUIDFromBytes((context.getPackageName() + apiKey + install).getBytes());
        String channelId = Long.toUnsignedString(ids.getMostSignificantBits());
        String userId = Long.toUnsignedString(ids.getLeastSignificantBits());
        // Without an api key there is no app to bind to (error code 1, for a receiver that has no key either).
        int errorCode = TextUtils.isEmpty(apiKey) ? 1 : 0;
        prefs.edit().putString("install", install).putString(CHANNEL + apiKey, errorCode == 0 ? channelId : null).apply();
        started = errorCode == 0;
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName()).putExtra(PushMessageReceiver.API_KEY, apiKey)
                .putExtra("errorCode", errorCode).putExtra("appid", apiKey).putExtra("userId", userId)
                .putExtra("channelId", channelId).putExtra("requestId", UUID.randomUUID().toString()));
    }

    /** The api key of the application's manifest meta-data (the container's). */
    public static String appKey(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("api_key");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPushEnabled(Context context) {
        return started;
    }

    public static void resumeWork(Context context) {
        started = true;
    }
}
