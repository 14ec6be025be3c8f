/*
 * Records a usage-statistics event by inserting one row through a content provider whose authority
 * is built from the host application's package name. Callers pass one of the event id constants
 * plus a name, a module and up to three extra values, and onEvent packs these into ContentValues
 * for the context's ContentResolver.
 */
package com.huawei.it.iadmin.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;

public class StatisticsUtil {
	public static final String HOME_SHOW_ADVERTISEMENT = "A_007";
	public static final String PEER_PERSON = "A_008";
	public static final String SHOW_TR = "A_009";
	public static final String SHOW_PLANE = "A_010";
	public static final String SHOW_CAR_USE = "A_011";
	public static final String SHOW_STAY = "A_012";
	public static final String SHOW_CADR = "A_013";
	public static final String SHOW_MAP = "A_014";
	public static final String SHOW_GUIDE = "A_015";
	
	public static void onEvent(Context context, String eventNo, String eventName, String functionalModule, String eventExtend1, String eventExtend2,  String eventExtend3) {
		// The authority is the package name from Plugin.getApplication followed by the provider
		// suffix, so a provider must be registered under exactly that authority.
		String authoritie = "content://" + Plugin.getApplication(context).getPackageName() + ".provider.statistics/statistics";
		Uri uri = Uri.parse(authoritie);
		ContentValues contentValues = new ContentValues();
		contentValues.put("eventId", eventNo);
		contentValues.put("eventName", eventName);
		contentValues.put("functionalModule", functionalModule);
		// Null extras are stored as empty strings.
		contentValues.put("eventExtend1", eventExtend1 == null? "" : eventExtend1);
		contentValues.put("eventExtend2", eventExtend2 == null? "" : eventExtend2);
		contentValues.put("eventExtend3", eventExtend3 == null? "" : eventExtend3);
		ContentResolver contentResolver = context.getContentResolver();
		contentResolver.insert(uri, contentValues);
	}
}
