package com.huawei.it.iadmin.push;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.huawei.ichannel.lib.SharedPreferencesUtil;

/**
 * The app's push receiver (manifest): a bound channel's user id is kept under "MSG_channelUserId"
 * and its channel id under "MSG_channelId", which IUrlUtil.uploadLocationCity sends with the city
 * tag; each pushed message goes to MessageThread.
 */
public class IAdminPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        if (errorCode == 0) {
            SharedPreferencesUtil.save("MSG_channelUserId", userId);
            SharedPreferencesUtil.save("MSG_channelId", channelId);
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        MessageThread.getInstance().add(context, message);
    }
}
