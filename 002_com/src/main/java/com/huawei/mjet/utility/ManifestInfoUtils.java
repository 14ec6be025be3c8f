/*
 * Reads values from the app's own manifest meta-data and package info through PackageManager,
 * returning a default instead of throwing when the lookup fails. getEnvironment falls back to
 * "pro", the string and int readers fall back to an empty string, and the version reader falls
 * back to 0.
 */
package com.huawei.mjet.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestInfoUtils {

	private static final String LOG_TAG = ManifestInfoUtils.class.getName();
	private static final String DEFUALT_ENV = "pro";
	private static final String DEFUALT_MAG_URL = "http://portal.example/mcloud/mag";
	private static final String DEFUALT_UMAG_URL = "http://portal.example/mcloud/umag";
	
	public static String getEnvironment(Context context) {

		PackageManager pm = context.getPackageManager();

		if (null != pm) {
			try {
				ApplicationInfo appInfo = pm.getApplicationInfo(
						context.getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle bundle = appInfo.metaData;
				if (bundle != null) {
					// A meta-data bundle without an "env" key makes Bundle.getString return null.
					// The "pro" default therefore applies only when there is no bundle or the
					// lookup fails.
					return bundle.getString("env");
				}
			} catch (PackageManager.NameNotFoundException e) {
				return DEFUALT_ENV;
			}
		}
		return DEFUALT_ENV;
	}

	

	/**
	 * 
	 * Access to the configuration file string value
	 *
	 * @param context the context
	 * @param dataName the data name
	 * @return dataValue
	 */
	public static String getMetaDataStringValue(Context context, String dataName) {
		String dataValue = "";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// String.valueOf turns a missing key into the text "null". Missing meta-data throws a
			// NullPointerException here, which is caught below and gives "".
			dataValue = String.valueOf(appInfo.metaData.getString(dataName));
			return dataValue.trim();
		} catch (Exception e) {
			LogTools.e(LOG_TAG, e);
			return dataValue.trim();
		}
	}
	/**
	 * 
	 * Access to the configuration file int value
	 *
	 * @param context the context
	 * @param dataName the data name
	 * @return dataValue
	 */
	public static String getMetaDataIntValue(Context context, String dataName) {
		String dataValue = "";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 for a missing key, so the result is "0"; any exception
			// leaves "".
			dataValue = String.valueOf(appInfo.metaData.getInt(dataName));
		} catch (Exception e) {
			LogTools.e(LOG_TAG,e);
		}
		return dataValue;
	}
	/**
	 *
	 * @param context the context
	 * @return versionCode the app versionCode
	 */
	public static int getManifestVersionCode(Context context){
		int versionCode = 0;
		PackageManager pm = context.getPackageManager();
		if(null != pm){
			PackageInfo packageInfo;
			try {
				// Flag 0 requests basic package info; versionCode stays 0 if the package cannot be
				// found.
				packageInfo = pm.getPackageInfo(context.getPackageName(),0);
				if (packageInfo != null) {
					versionCode = packageInfo.versionCode;
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return versionCode;
	}
	
}
