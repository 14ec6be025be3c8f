// Stand-in for the Baidu push SDK class com.baidu.android.pushservice.PushMessageReceiver (not served): the
// base of the app's push receiver. It takes the stand-in's broadcasts (PushManager's bind result, PushServer's
// messages) and hands them to the two members the app's receiver implements.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** The action of the stand-in's broadcasts; the app's receiver declares it in the manifest. */
    public static final String ACTION = "com.baidu.android.pushservice.stub.EVENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("message")) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("customContent"));
        } else {
            onBind(context, intent.getIntExtra("errorCode", 0), intent.getStringExtra("appid"),
                    intent.getStringExtra("userId"), intent.getStringExtra("channelId"), intent.getStringExtra("requestId"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);
}
