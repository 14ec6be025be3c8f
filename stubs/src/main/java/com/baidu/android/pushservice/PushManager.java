// Stand-in for the Baidu SDK class com.baidu.android.pushservice.PushManager (not served): plain, local, no network.
package com.baidu.android.pushservice;

import android.content.Context;

/** Push stand-in: there is no push server, so starting push work only records it. */
public class PushManager {
    private static boolean started;

    public static void startWork(Context context, int loginType, String apiKey) {
        started = true;
    }

    public static boolean isPushEnabled(Context context) {
        return started;
    }

    public static void resumeWork(Context context) {
        started = true;
    }
}
