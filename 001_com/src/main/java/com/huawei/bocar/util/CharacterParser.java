package com.huawei.bocar.util;

import java.util.Locale;

/**
 * Spelling of names for the city index: Latin text keeps its letters (lower case), other
 * characters are dropped; getuppercase turns an account into upper case.
 */
public class CharacterParser {

	private static final CharacterParser INSTANCE = new CharacterParser();

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	public static String getuppercase(String s) {
		return s == null ? null : s.toUpperCase(Locale.ENGLISH);
	}

	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			if (c < 128) {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}
}
