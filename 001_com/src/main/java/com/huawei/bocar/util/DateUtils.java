package com.huawei.bocar.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date arithmetic for the parking screens. */
public class DateUtils {

	/**
	 * Whole days from the day of time (ms) to the day given as yyyyMMdd, e.g. from 2024-01-30 to
	 * "20240201" gives 2; a day before gives a negative count, unreadable text gives 0.
	 */
	public static int getDaysFromTwoDate(long time, String yyyyMMdd) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
			Date end = f.parse(yyyyMMdd);
			Date start = f.parse(f.format(new Date(time)));
			Calendar c = Calendar.getInstance();
			c.setTime(start);
			long startMs = c.getTimeInMillis();
			c.setTime(end);
			return (int) Math.round((c.getTimeInMillis() - startMs) / (24d * 3600 * 1000));
		} catch (ParseException e) {
			return 0;
		}
	}
}
