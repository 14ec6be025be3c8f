package com.huawei.it.iadmin.push;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.huawei.ichannel.lib.SharedPreferencesUtil;

/**
 * The app's push receiver (manifest): a bound channel is kept under "MSG_channelUserId", which
 * IUrlUtil.uploadLocationCity sends with the city tag; each pushed message goes to MessageThread.
 */
public class IAdminPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        if (errorCode == 0) {
            SharedPreferencesUtil.save("MSG_channelUserId", channelId);
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        MessageThread.getInstance().add(context, message);
    }
}
