// Stand-in for the Baidu push server: sends a pushed message to the app's PushMessageReceiver once
// the app has bound (PushManager.startWork); before that the message is dropped, as the server has
// no channel to send it on.
package com.huawei.stub.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;

public final class PushServer {

    private PushServer() {
    }

    /** Sends to the app of the application's api key (the container). */
    public static void send(Context context, String message) {
        send(context, PushManager.appKey(context), message);
    }

    /** Sends to the app bound with apiKey (e.g. the car-booking app's, on its push receiver in the manifest). */
    public static void send(Context context, String apiKey, String message) {
        if (context.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE).getString(PushManager.CHANNEL + apiKey, null) == null) {
            System.err.println("push: the app of key " + apiKey + " has not bound, message dropped");
            return;
        }
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.API_KEY, apiKey).putExtra("message", message));
    }
}
