/*
 * Broadcast receiver that stops GuideDetailService whenever it receives a broadcast; onReceive
 * does not check the intent's action.
 */
package com.huawei.it.iadmin.traveldiscovery.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * 查询指南类型的service的广播接收器
 * 
 */
public class DownloadReceiver extends BroadcastReceiver {
	/**
	 * 查询指南的action
	 */
	public static final String DOWNLOAD_ACTION = "com.huawei.iadmin.guidedetail";
	/**
	 * android的上下文对象
	 */
	private Context context;

	/**
	 * 接收到广播后，结束这个service
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent only names the service class, and stopService uses it to find the running
		// instance.
		Intent serverIntent = new Intent(context, GuideDetailService.class);
		//用于结束service
		context.stopService(serverIntent);
	}

}
