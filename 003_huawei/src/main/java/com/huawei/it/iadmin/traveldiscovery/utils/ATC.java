/*
 * Shared date and time formats as static DateFormat constants. SimpleDateFormat is not
 * thread-safe, so these shared instances must not be used from several threads at once.
 */
package com.huawei.it.iadmin.traveldiscovery.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 日期格式化Formatter
 */
@SuppressLint("SimpleDateFormat")
public class ATC {

	/**
	 * Slash-separated date; df_ds below uses dashes for the same fields.
	 */
	public static final DateFormat df_d = new SimpleDateFormat("yyyy/MM/dd");

	public static final DateFormat df_ds = new SimpleDateFormat("yyyy-MM-dd");

	public static final DateFormat df_dhms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//2015-05-18 12:05:59

	public static final DateFormat df_dhm = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	public static final DateFormat df_hm = new SimpleDateFormat("HH:mm");

	public static final DateFormat df_ms = new SimpleDateFormat("mm:ss");
}
