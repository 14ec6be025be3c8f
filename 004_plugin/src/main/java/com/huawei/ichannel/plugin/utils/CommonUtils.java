/*
 * Static helpers shared across the plugin: click-rate limiting, string and list checks, timestamp
 * formatting, JSON parsing through Gson, connectivity checks and event reporting through
 * StatService. The only state is the last accepted click time, which every isFastClick caller
 * shares.
 */
package com.huawei.ichannel.plugin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommonUtils {
	/** 防止连续快速点击的时间间隔 **/
	private static final int MIN_CIICK_TIME = 500;
	/**
	 * Shared by all callers, so a click on one control can make a click on another within 500 ms
	 * count as fast.
	 */
	private static long lastClickTime = 0;

	public static boolean isFastClick()
	{
		boolean isFastClick;
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Example: last accepted click at 1000 and now 1300 gives 300, fast, and lastClickTime
		// stays 1000; at 1600 the gap is 600, so the click is accepted and stored. A zero or
		// negative gap is always accepted.
		if (timeD > 0 && timeD < MIN_CIICK_TIME)
		{
			isFastClick = true;
		}
		else
		{
			lastClickTime = time;
			isFastClick = false;
		}
		return isFastClick;
	}

	public static boolean isValidString(String str){
		// The literal text "null" in any letter case is rejected as well as null and "".
		if (str == null || "".equalsIgnoreCase(str) || "null".equalsIgnoreCase(str)){
			return false;
		} else {
			return true;
		}
	}
	
	public static <T> boolean isValidList(List<T> mList){
		if (mList == null || mList.isEmpty()){
			return false;
		} else {
			return true;
		}
	}
	
	public static final String FORMAT_DATE = "yyyy/MM/dd HH:mm:ss";
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime()
	{
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_DATE);
		return simpleDateFormat.format(new Date());
	}
	public static <T> T jsonToBean(String result, Class<T> clazz)
	{
		Gson gson = new Gson();
		T userDTO = gson.fromJson(result, clazz);
		return userDTO;
	}
	/**
	 * 判断WiFi连接是否可用
	 */
	public static boolean isWifiConnection(Context context) { 
		return checkConnectionByType(context, ConnectivityManager.TYPE_WIFI);
	} 
	private static boolean checkConnectionByType(Context context,int type){
		// Only the active network is compared, so WiFi reports false whenever mobile data is the
		// active connection.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo net = cm.getActiveNetworkInfo();
		boolean b = false;
		if(net != null){
			if(net.getType() == type){
				b = true;
			}
			net = null;
		} 
		cm = null;
		return b;
	}
	
	public static void onEvent(Context mContext, String event_id, String label,
			String extendedData) {
		// A null label is replaced with "ichannel" before the event is sent.
		if (label == null)
			label = "ichannel";
		StatService.onEvent(mContext, event_id, null, label, null, 0, extendedData, true);
}
	
	public static boolean checkNetWork(Context context) {

		boolean isNetAvailable = true; //当前是否有网络连接

		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo manager2 = manager.getActiveNetworkInfo();

		// The result is true when an active network exists and false otherwise.
		if (manager2 != null) {
			if (!wifi.isConnected() && gprs != null) {
				gprs.isConnected();
			}
		} else {
			isNetAvailable = false; //没有网络连接
		}

		return isNetAvailable;
	}
}
