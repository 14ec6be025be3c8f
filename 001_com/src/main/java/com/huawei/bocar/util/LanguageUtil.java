package com.huawei.bocar.util;

import android.content.Context;

/** Whether the app shows Chinese. */
public class LanguageUtil {

	public static boolean isZh(Context context) {
		return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
	}
}
