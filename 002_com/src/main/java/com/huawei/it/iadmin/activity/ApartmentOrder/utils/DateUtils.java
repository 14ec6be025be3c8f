/*
 * Static helpers that turn strings into java.util.Date and back with SimpleDateFormat, using
 * yyyy-MM-dd unless a pattern is given. The comparison, after/before and addDay helpers all build
 * on parse. Each call creates its own formatter. Only getDateDays writes shared state, the static
 * totalTime.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Holds the last day count getDateDays computed. Because it is static, all callers share it,
     * and it is returned again when a later call cannot compute a new count.
     */
    public static long totalTime;                  // 计算起止时间差 天数
    public static int getDateDays(String overDate, String startDate) {                 // 计算起止时间差 天数


        if (overDate != null && startDate != null) {
            // Removing '-', ':' and spaces turns '2024-01-03 10:00:00' into '20240103100000',
            // which fits the yyyyMMddHHmmss pattern below.
            overDate = overDate.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "");
            startDate = startDate.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "");
            // 设定日期格式
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                Date date = simpleDateFormat.parse(overDate);
                Date dateBegin = simpleDateFormat.parse(startDate);
                // 两个时间差计算
                long days = (date.getTime() - dateBegin.getTime()) / (long) 1000 / 60 / 60 / 24;
                totalTime = days;
                return (int) days;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Reached on null input or a parse failure. It returns whatever totalTime holds from an
        // earlier call, or 0 if no call has succeeded yet.
        return (int) totalTime;

    }

    public static Date parse(String time) {
        return parse("yyyy-MM-dd", time);
    }

    public static Date parse(String pattern, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            return sdf.parse(time);
        } catch (ParseException e) {
            // A ParseException is rethrown as an unchecked NullPointerException, so every helper
            // below that calls parse throws it on text that does not fit the pattern.
            throw new NullPointerException("dateStr parse failed");
        }
    }

    public static String format(Date time) {
        return format("yyyy-MM-dd", time);
    }

    public static String format(String pattern, Date time) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(time);
    }

    /**
     * 日期比较，返回 date1 与 date2 的比较结果
     */
    public static int compareTo(String date1, String date2) {
        return parse(date1).compareTo(parse(date2));
    }

    /**
     * 日期比较，返回 date1 与 date2 的比较结果
     */
    public static int compareTo(Date date1, Date date2) {
        return date1.compareTo(date2);
    }

    /**
     * 日期比较，返回 date1 与 date2 的比较结果
     */
    public static int compareTo(Date date1, String date2) {
        return date1.compareTo(parse(date2));
    }

    /**
     * 日期比较 date1 在 date2 之后 为true
     */
    public static boolean after(String date1, String date2) {
        return parse(date1).after(parse(date2));
    }

    /**
     * 日期比较 date1 在 date2 之前 为true
     */
    public static boolean before(String date1, String date2) {
        return parse(date1).before(parse(date2));
    }

    //通过日期，加上相应的天数，得到新的日期
    public static Date addDay(String date, int num) {
        Calendar calendar = Calendar.getInstance();
        Date temp = parse(date);
        calendar.setTime(temp);
        // Calendar.add rolls over months and years, so 2024-01-30 plus 3 gives 2024-02-02, and a
        // negative num moves backward. The time stays at the midnight that parse produced from the
        // date-only pattern.
        calendar.add(Calendar.DAY_OF_MONTH, num);
        return calendar.getTime();
    }
}
