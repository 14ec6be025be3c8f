package com.huawei.bocar.push;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;

/**
 * The car-booking app's push receiver (manifest): a bound install is marked bound; each pushed
 * message goes to MessageThread, which turns it into an order-status notification.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		if (errorCode == 0) {
			Utils.setBind(context, true);
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		MessageThread.getInstance().add(message);
	}
}
