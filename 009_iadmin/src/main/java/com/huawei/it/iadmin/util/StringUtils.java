/*
 * Static string, number-format and calendar helpers: blank checks, mapping of null, blank and
 * literal "null" values, splitting around the first separator, percent or unit formatting of
 * floats, and day counts for a month or a year. The methods are independent and keep no state.
 */
package com.huawei.it.iadmin.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Calendar;

public class StringUtils {
	private StringUtils() {
	}

	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty because the value is trimmed before comparing.
		return (str == null || "".equals(str.trim()));
	}

	public static boolean isNotEmpty(String str) {
		return !(str == null || "".equals(str.trim()));
	}

	/**
	 * 返回值不为空
	 * 
	 * @param str
	 * @return
	 */
	public static String getString(String str) {
		if (str == null || "".equals(str.trim())) {
			return "";
		}
		// Checked after the blank test, so only an exact "null" or "NULL" maps to Java null; other
		// casings such as "Null" are returned unchanged.
		if ("null".equals(str) || "NULL".equals(str)) {
			return null;
		}
		return str;
	}

	/**
	 * 空白字符串返回空字符串，"null"/"NULL"返回null，不处理null入参
	 * 
	 * @param str
	 * @return
	 */
	public static String getStringForBusinessChange(String str) {
		if ("".equals(str.trim())) {
			return "";
		}
		if ("null".equals(str) || "NULL".equals(str)) {
			return null;
		}
		return str;
	}

	/**
	 * 返回值可能为空字符串,不动空字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String getNullToString(String str) {
		if (str == null || "null".equals(str) || "NULL".equals(str)) {
			return "";
		}
		return str;
	}

	/**
	 * 取得特定分隔符左侧字符串，如果原字符串为空，返回空字符串""
	 * 
	 * @param str
	 * @param separator
	 * @return
	 */
	public static String getLeftString(String str, String separator) {
		String left = null;
		if (str == null) {
			// 如果源字符串为空，返回空字符串
			left = "";
		} else { // 否则返回分隔符左侧字符串
			// Only the first occurrence is used: "a-b-c" split on "-" gives "a".
			int index = str.indexOf(separator);
			// 分割符存在，返回分隔符左侧字符串
			if (index > -1) {
				left = str.substring(0, index);
			} else {
				// 分割符不存在，返回原字符串
				left = str;
			}
		}
		return left;
	}

	/**
	 * 取得特定分隔符右侧字符串，如果原字符串为空，返回空字符串""
	 * 
	 * @param str
	 * @param separator
	 * @return
	 */
	public static String getRightString(String str, String separator) {
		String right = null;
		if (str == null) {
			// 如果源字符串为空，返回空字符串
			right = "";
		} else {
			int index = str.indexOf(separator);
			// The separator's full length is skipped, so "a--b" with "--" yields "b", and "a-b-c"
			// with "-" yields "b-c".
			if (index > -1) {
				// 分割符存在，返回分隔符右侧字符串
				right = str.substring(index + separator.length(), str.length());
			} else {
				right = "";
			}
		}
		return right;
	}

	/**
	 * 专门给TextView用，如果为空，就返回空字符串，而不是null
	 * 
	 * @param str
	 * @return
	 */
	public static CharSequence doNull(CharSequence str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		return str;
	}

	public static String formatCompleteRate(float completRate) {
		String completeStr = "--";
		// Fractions strictly between -1 and 1 keep their raw float text, e.g. 0.5f gives "0.5%";
		// zero stays "--"; any other value is rounded to a whole number by DecimalFormat, e.g.
		// 12.6f gives "13%".
		if(completRate > 0 && completRate < 1) {
			completeStr = completRate+"%";
		} else if(completRate < 0 && completRate > -1) {
			completeStr = completRate+"%";
		} else if((completRate >= 1) || (completRate < 1)) {
			if (completRate != 0) {
				completeStr = new DecimalFormat("#").format(completRate)+"%";
			}
		}
		return completeStr;
	}
	
	public static String formatCompleteValue(float completeValue, boolean isLrlType) {
		String completeStr = "--";
		String danwei = "";
		if (isLrlType) {
			danwei = "%";
		} else {
			danwei = "M";
		}
		// Same rules as formatCompleteRate with the unit chosen above, e.g. 0.25f gives "0.25M"
		// and 7.4f gives "7M" when isLrlType is false.
		if(completeValue > 0 && completeValue < 1) {
			completeStr = completeValue+danwei;
		} else if(completeValue < 0 && completeValue > -1) {
			completeStr = completeValue+danwei;
		} else if((completeValue >= 1) || (completeValue < 1)) {
			if (completeValue != 0) {
				completeStr = new DecimalFormat("#").format(completeValue)+danwei;
			}
		}
		return completeStr;
	}

	/**
	 * 
	 * @param yuear 传入的年份，
	 * @param month 传入的月份，
	 * @return
	 */
	public static int getDaysByYearMonth(int yuear, int month) {

		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, yuear);
		// Calendar months are zero-based, so the 1-based month is shifted; after moving to day 1,
		// rolling back one day wraps within the same month to its last day, e.g. month 2 of a leap
		// year gives 29.
		c.set(Calendar.MONTH, month - 1);
		c.set(Calendar.DATE, 1);
		c.roll(Calendar.DATE, -1);
		int maxDate = c.get(Calendar.DATE);
		return maxDate;
	}
	
	/**
	 * 
	 * @param year 传入的年份，
	 * @return
	 */
	public static int getDaysByYear(int year) {

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		// Yields 366 for a leap year and 365 otherwise.
		return cal.getActualMaximum(Calendar.DAY_OF_YEAR);
	}
}
