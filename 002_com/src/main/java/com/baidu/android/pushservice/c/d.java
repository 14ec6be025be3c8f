/*
 * Classifies the given string key by trying lookups in a fixed order and stopping at the first
 * hit. It returns a d tagged with a c value, and the found record goes in the matching public
 * field.
 */
package com.baidu.android.pushservice.c;

import android.content.Context;
import android.text.TextUtils;

public class d {
    public h a;
    private c d;
    public i b_3;
    public f c_11;
    public d(c clientType) {
        this.d = clientType;
    }

    public static d a(Context context, String str) {
        d clientHolder;
        b.a(context).b(context);
        h pushInfo = b.a(context).d(str);
        // The order is: PUSH_CLIENT when pushInfo exists and its c is non-empty; SDK_CLIENT when
        // sdkInfo and sdkInfo.c() are non-null; then WEBAPP_CLIENT, then LIGHT_APP_CLIENT_NEW,
        // otherwise UNKNOWN_CLIENT.
        if (pushInfo == null || TextUtils.isEmpty(pushInfo.c)) {
            i sdkInfo = j.a(context).f(str);
            if (sdkInfo == null || sdkInfo.c() == null) {
                k webAppInfo = (k) l.a(context).b(str);
                if (webAppInfo != null) {
                    // Web-app and unknown holders leave a, b_3 and c_11 all null.
                    return new d(c.WEBAPP_CLIENT);
                }
                f lightAppInfo = (f) g.a(context).b(str);
                if (lightAppInfo != null) {
                    clientHolder = new d(c.LIGHT_APP_CLIENT_NEW);
                    clientHolder.c_11 = lightAppInfo;
                    return clientHolder;
                }
                clientHolder = new d(c.UNKNOWN_CLIENT);
                return clientHolder;
            }
            clientHolder = new d(c.SDK_CLIENT);
            clientHolder.b_3 = sdkInfo;
            return clientHolder;
        }
        clientHolder = new d(c.PUSH_CLIENT);
        clientHolder.a = pushInfo;
        return clientHolder;
    }

    /**
     * Returns the c value set at construction; callers should read only the field that matches it.
     */
    public c a() {
        return this.d;
    }
}
