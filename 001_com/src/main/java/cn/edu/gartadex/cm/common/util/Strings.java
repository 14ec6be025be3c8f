/*
 * Two helpers that treat a null String the same as an empty one.
 */
package cn.edu.gartadex.cm.common.util;

public class Strings {
	
	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}
	
	public static boolean nullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
