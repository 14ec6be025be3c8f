package cn.pelvenor.libs.util;

import java.util.Calendar;

/**
 * Date helpers of the pickers.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * Two digits at least: 5 gives "05", 12 gives "12".
     */
    public static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * Number of days of a month (1-12) of a year, leap years counted.
     */
    public static int calculateDaysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
