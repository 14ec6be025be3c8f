/*
 * Translates login-related error codes, both "MLN" codes and "LOGIN-" codes, into numeric MJET
 * codes through a static lookup table, and shows short toast messages. convertToMjetCode
 * upper-cases its input and looks it up in errorCode. When the code is absent, it parses the
 * digits after the last "-". Null, empty and unparseable input yield 99999999. The table is a
 * public mutable static map, so entries added or removed elsewhere at runtime change every later
 * conversion.
 */
package com.huawei.mjet.mcloud;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.mjet.utility.LogTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Error Code Map for Mcloud and LoginBundle
 * 
 */
public class McloudErrorCodeWithLoginBundle {
	/**
	 * Tag passed with every LogTools.i call in this class.
	 */
	private static String LOG_TAG = "McloudErrorCodeWithLoginBundle";
	
	/**
	 * Same value that most table entries map to, so callers can compare a converted result against
	 * it; for example "MLN08" and "LOGIN-10020001" both convert to 1090.
	 */
	public static final int WRONG_USERNAME_OR_PASSWORD = 1090;
		
	private static final String LOGINBUNDLE_NAME_PASSWORD_EMPTY  = "MLN05";
	private static final String LOGINBUNDLE_NET_NOT_VAILABLE      = "MLN06";
	private static final String LOGINBUNDLE_HAD_LOGOUT            = "MLN07";
	private static final String LOGINBUNDLE_LOGIN_FAIL            = "MLN08";
	private static final String LOGINBUNDLE_LOGOUT_FAIL           = "MLN09";
	private static final String LOGINBUNDLE_LOGIN_CANCEL          = "MLN10";
	private static final String LOGINBUNDLE_LOGINBUNDLE_INIT_FAIL = "MLN11";
	private static final String LOGINBUNDLE_ISLOGINED_FAIL        = "MLN12";
	private static final String LOGINBUNDLE_SF_VERIFY_FAIL        = "MLN13";
	
	private static final String SSO_LOGIN_10090000 = "LOGIN-10090000";
	private static final String SSO_LOGIN_10090001 = "LOGIN-10090001";
	private static final String SSO_LOGIN_10090002 = "LOGIN-10090002";
	private static final String SSO_LOGIN_10090003 = "LOGIN-10090003";
	private static final String SSO_LOGIN_10090006 = "LOGIN-10090006";

	private static final String SSO_LOGIN_10020000 = "LOGIN-10020000";
	private static final String SSO_LOGIN_10020001 = "LOGIN-10020001";
	private static final String SSO_LOGIN_10020002 = "LOGIN-10020002";
	
	private static final String SSO_LOGIN_10030000 = "LOGIN-10030000";
	private static final String SSO_LOGIN_10030001 = "LOGIN-10030001";
	private static final String SSO_LOGIN_10030002 = "LOGIN-10030002";
	private static final String SSO_LOGIN_10040001 = "LOGIN-10040001";
	
	private static final String SSO_LOGIN_10050000 = "LOGIN-10050000";
	private static final String SSO_LOGIN_10050001 = "LOGIN-10050001";
	private static final String SSO_LOGIN_10050002 = "LOGIN-10050002";
	private static final String SSO_LOGIN_10050003 = "LOGIN-10050003";
	private static final String SSO_LOGIN_10050006 = "LOGIN-10050006";
	private static final String SSO_LOGIN_10050008 = "LOGIN-10050008";
	
	private static final String SSO_LOGIN_10060001 = "LOGIN-10060001";
	
	private static final String SSO_LOGIN_10060002 = "LOGIN-10060002";
	
	private static final String SSO_LOGIN_10070001 = "LOGIN-10070001";
	
	private static final String SSO_LOGIN_10070002 = "LOGIN-10070002";
	
	private static final String SSO_LOGIN_99999999 = "LOGIN-99999999";

	/**
	 * Built as an anonymous HashMap subclass whose instance initializer runs the puts once, when
	 * the class initializes. Several distinct source codes collapse onto one target: all six
	 * "LOGIN-10050..." codes give 1000 and most "MLN" codes give 1090, while "MLN06" gives 50000.
	 * Keys must be upper case, because convertToMjetCode upper-cases its input before the lookup.
	 */
	public static final Map<String, Integer> errorCode = new HashMap<String, Integer>() {
		{
			put(LOGINBUNDLE_NAME_PASSWORD_EMPTY,  1090);
			put(LOGINBUNDLE_NET_NOT_VAILABLE,       50000);
			put(LOGINBUNDLE_HAD_LOGOUT,                 1090);
			put(LOGINBUNDLE_LOGIN_FAIL,                 1090);
			put(LOGINBUNDLE_LOGOUT_FAIL,               1090);
			put(LOGINBUNDLE_LOGIN_CANCEL,             1090);
			put(LOGINBUNDLE_LOGINBUNDLE_INIT_FAIL,1090);
			put(LOGINBUNDLE_ISLOGINED_FAIL,             1090);
			put(LOGINBUNDLE_SF_VERIFY_FAIL,             1090);

			put(SSO_LOGIN_10090000, 1090);
			put(SSO_LOGIN_10090001, 1090);
			put(SSO_LOGIN_10090003,  1009);
			put(SSO_LOGIN_10090006,  1093);

			put(SSO_LOGIN_10020000, 1090);
			put(SSO_LOGIN_10020001,  1090);
			put(SSO_LOGIN_10020002,     1091);

			put(SSO_LOGIN_10030000, 1121);
			put(SSO_LOGIN_10030001,  1122);
			put(SSO_LOGIN_10030002,  1106);
			put(SSO_LOGIN_10040001,  1123);
			
			put(SSO_LOGIN_10050000,  1000);
			put(SSO_LOGIN_10050001,  1000);
			put(SSO_LOGIN_10050002,  1000);
			put(SSO_LOGIN_10050003,  1000);
			put(SSO_LOGIN_10050006,  1000);
			put(SSO_LOGIN_10050008,  1000);
			
			put(SSO_LOGIN_10060001,  1109); 
			
			put(SSO_LOGIN_10060002,  1110); 
			
			put(SSO_LOGIN_10070001,  1111); 
			
			put(SSO_LOGIN_10070002,  1112); 
			
			put(SSO_LOGIN_99999999, 99999999);
			
			
		}
	};
	
	/**
	 * Get MJET ERROR CODE by Mcloud or LoginBundle internal error code
	 * 
	 * @param internalCode
	 *            code may contain "-" like LOGIN-10020002
	 * @return (like 1001)
	 */
	public static int convertToMjetCode(String internalCode) {
		// Default returned for null or empty input and for unparseable codes; it equals the value
		// mapped for "LOGIN-99999999", so both paths give the same number.
		int code = 99999999;
		if (!TextUtils.isEmpty(internalCode)) {
			// Locale.ENGLISH keeps the conversion independent of the device locale, so
			// "login-10030000" becomes "LOGIN-10030000" and finds 1121 even under a locale with
			// special casing rules.
			internalCode = internalCode.toUpperCase(Locale.ENGLISH);
			if (errorCode.containsKey(internalCode)) {
				code = errorCode.get(internalCode);
			} else {
				// Codes missing from the table fall back to the digits after the last "-".
				// "LOGIN-10090002" gives 10090002, and "1234" with no "-" gives 1234 because
				// lastIndexOf returns -1. A non-numeric tail such as "MLN99" keeps the default 99999999.
				try {
					// An empty tail, as in "LOGIN-", or digits beyond int range, as in
					// "LOGIN-99999999999", also throw NumberFormatException and keep the default.
					code = Integer.valueOf(internalCode.substring(internalCode.lastIndexOf("-")+1, internalCode.length()));
				} catch (NumberFormatException e) {
					LogTools.i(LOG_TAG, "[Method:convertToMjetCode] unknown code:" + internalCode);
				}
			}
		}
		// Logged on every call, including the default and fallback results.
		LogTools.i(LOG_TAG, "[Method:convertToMjetCode] errorCode:" + code);
		return code;
	}

	/**
	 * 提示Toast
	 * @param context
	 * @param Msg
	 */
	public static void showToast(Context context,String Msg){
		// Uses the short display duration; Toast.makeText needs a thread with a Looper, such as
		// the main thread, so callers on worker threads must post to one first.
		Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();

	}
	
}
