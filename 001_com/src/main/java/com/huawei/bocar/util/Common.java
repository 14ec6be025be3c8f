package com.huawei.bocar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationManager;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bocar.MyApplication;

import java.math.BigDecimal;
import java.util.Locale;

/** Small helpers used all over the app: JSON writing, locale texts, progress dialogs. */
public class Common {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/** JSON text of the object, or null when it can't be written. */
	public static String writeValueAsString(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
	}

	/** The Chinese text in a Chinese locale, the English one otherwise (each falls back to the other). */
	public static String getLocaleString(String cn, String en) {
		Locale locale = MyApplication.getInstance() == null ? Locale.getDefault()
				: MyApplication.getInstance().getResources().getConfiguration().locale;
		boolean zh = locale != null && "zh".equals(locale.getLanguage());
		if (zh) {
			return isNull(cn) ? en : cn;
		}
		return isNull(en) ? cn : en;
	}

	/** The value rounded half-up to two decimals, e.g. 12.345 gives "12.35". */
	public static String twoScale(float value) {
		return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static AlertDialog showProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	public static void closeProgressDialog(Context context, AlertDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** Tells the user about a change of the phone used in the current city (or that it has no service). */
	public static void changeInUrsePhone(Context context, String msg, boolean ok) {
		Toast.makeText(context, msg, ok ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
