package com.huawei.bocar.util;

import java.util.Locale;

/** Text helpers. */
public class MyStringUtils {

	/** The text in upper case (null stays null), e.g. a flight number "cz3101" gives "CZ3101". */
	public static String getuppercase(String s) {
		return s == null ? null : s.toUpperCase(Locale.ENGLISH);
	}
}
