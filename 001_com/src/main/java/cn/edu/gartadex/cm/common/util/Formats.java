/*
 * Shared date patterns and printf-style float format strings.
 */
package cn.edu.gartadex.cm.common.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Formats {
	
	/**
	 * Produces eight digits: four-digit year, month, day; the second pattern adds an underscore
	 * and 24-hour hours, minutes and seconds.
	 */
	public static final SimpleDateFormat SDF_YYYYMMDD = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
	public static final SimpleDateFormat SDF_YYYYMMDD_HHMMSS = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
	
	/**
	 * For use with String.format, printing two or six digits after the decimal point.
	 */
	public static final String FLOAT_2F = "%.2f";
	
	public static final String FLOAT_6F = "%.6f";
}
