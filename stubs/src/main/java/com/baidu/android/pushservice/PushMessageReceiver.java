// Stand-in for the Baidu push SDK class com.baidu.android.pushservice.PushMessageReceiver (not served): the
// base of the app's push receiver. It takes the stand-in's broadcasts (PushManager's bind result, PushServer's
// messages) and hands them to the two members the app's receiver implements. Each event is for one api key
// and each receiver in the manifest takes those of its key: its own meta-data "api_key", else the
// application's (one manifest holds the container and the car-booking app, which has its own key).
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** The action of the stand-in's broadcasts; the app's receiver declares it in the manifest. */
    public static final String ACTION = "com.baidu.android.pushservice.stub.EVENT";
    /** The extra of the stand-in's broadcasts that names the api key an event is for. */
    public static final String API_KEY = "api_key";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TextUtils.equals(intent.getStringExtra(API_KEY), keyOf(context))) {
            return; // another app's event
        }
        if (intent.hasExtra("message")) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("customContent"));
        } else {
            onBind(context, intent.getIntExtra("errorCode", 0), intent.getStringExtra("appid"),
                    intent.getStringExtra("userId"), intent.getStringExtra("channelId"), intent.getStringExtra("requestId"));
        }
    }

    private String keyOf(Context context) {
        try {
            Bundle meta = context.getPackageManager().getReceiverInfo(new ComponentName(context, getClass()), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.containsKey(API_KEY)) {
                return meta.getString(API_KEY);
            }
        } catch (PackageManager.NameNotFoundException notDeclared) {
            // a receiver registered at run time takes the application's key
        }
        return PushManager.appKey(context);
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);
}
