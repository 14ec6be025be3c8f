/*
 * Queries the TelephonyManager for SIM readiness, an estimated SIM count and the phone type. Each
 * method returns a neutral value (false or 0) when no TelephonyManager is available.
 */
package cn.edu.gartadex.cm.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class Telephonies {

	public static boolean isSimExists(Context context) {
		final TelephonyManager telManager =
			(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts; absent, locked or unknown states all return false.
		return telManager != null && telManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Counts SIMs from the network operator string: 0 when no SIM is ready or the string is empty,
	 * 1 when it has no comma, otherwise the number of comma-separated parts.
	 */
	public static int getSimNum(Context context) {
		int simNum = 0;
		final TelephonyManager telManager =
			(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager != null && isSimExists(context)) {
			final String mccMncs = telManager.getNetworkOperator();
			if (!TextUtils.isEmpty(mccMncs)) {
				final int first = 1;
				if (mccMncs.contains(",")) {
					// one comma-separated operator code per SIM
					simNum = mccMncs.split(",").length;
				} else {
					simNum = first;
				}
			}
		}
		return simNum;
	}

	public static int getPhoneType(Context context) {
		final TelephonyManager telManager =
			(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns 0 when no TelephonyManager is available; otherwise the platform phone type
		// constant.
		return telManager == null ? 0 : telManager.getPhoneType();
	}
}
