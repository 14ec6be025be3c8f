// Stand-in for the maker's mjet framework (com.huawei.mjet): date helpers.
package com.huawei.mjet.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String date2String(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Whole days from the day of fromMillis to the day toDate (yyyyMMdd); negative when toDate is before. */
    public static int getDaysFromTwoDate(long fromMillis, String toDate) {
        try {
            Calendar from = Calendar.getInstance();
            from.setTimeInMillis(fromMillis);
            Calendar to = Calendar.getInstance();
            to.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(toDate));
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
            from.set(Calendar.MILLISECOND, 0);
            long diff = to.getTimeInMillis() - from.getTimeInMillis();
            return (int) Math.round(diff / 86400000.0);
        } catch (ParseException e) {
            LogTools.e("DateUtils", e);
            return 0;
        }
    }
}
