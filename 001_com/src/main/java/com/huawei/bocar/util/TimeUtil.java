/*
 * Turns durations into display text and converts between date strings and Date values in given
 * time zones. The duration helpers differ in input units: TimeToHour and the long TimeTohour take
 * milliseconds, while the float TimeTohour and timeToastTimeBook take seconds. The first three
 * take their unit words from string resources, while timeToastTimeBook uses fixed Chinese unit
 * labels. Each date method creates its own SimpleDateFormat, so no formatter instance is shared
 * between calls.
 */
package com.huawei.bocar.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {

    /**
     * An unrecognized timezone ID makes TimeZone.getTimeZone return GMT, so a mistyped ID silently
     * yields UTC times.
     */
    public static SimpleDateFormat getSimpleDateFormat(String pattern, String timezone) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(TimeZone.getTimeZone(timezone));
        return sdf;
    }

    /**
     * Formats a millisecond duration as minutes, rounded hours, or whole hours plus minutes; both
     * exact hours and leftover minutes are rounded up to one decimal before Math.round. 120000
     * gives 2 minutes; 5400000 gives hours 1.0 and minutes 30, printed as "1.0" and "30" because
     * hours is a double; 3599000 leaves 59.98 minutes, rounded up to 60.0, so the 60 check picks
     * the second branch and prints 1 hour.
     */
    public static String TimeToHour(Context context, long subut) {
        // whole hours, computed with integer division
        double hours = subut / (60 * 60 * 1000);
        double hour = subut / (60 * 60 * 1000.0);
        Log.d("subut", hour + "小时" + "总分钟数" + subut + "");
        BigDecimal bigde_hour = new BigDecimal(hour);
        double bd_hour = bigde_hour.setScale(1, BigDecimal.ROUND_UP).doubleValue();
        Log.d("subut", Math.round(bd_hour) + "小时");
        double sub_hour = hours * 60.0 * 60.0 * 1000;
        double sub = subut - sub_hour;
        double mines = sub / (60 * 1000.0);
        Log.d("subut", mines + "分钟数" + hours + "小時数");
        BigDecimal bigde = new BigDecimal(mines);
        double bd = bigde.setScale(1, BigDecimal.ROUND_UP).doubleValue();
        Log.d("subut", bd + "分钟");
        String ddf = "";
        // Only durations under one hour whose minutes do not round to 60 are shown in minutes
        // alone.
        if (hour < 1 && hours == 0 && Math.round(bd) != 60) {
            ddf = Math.round(bd) + context.getResources().getString(R.string.str_unit_minute);
        } else if ((hour < Math.round(bd_hour) && mines < 1) || Math.round(bd) == 60) {
            ddf = Math.round(bd_hour) + context.getResources().getString(R.string.str_unit_hour);
        } else if (Math.round(bd) == 0) {
            ddf = hours + context.getResources().getString(R.string.str_unit_hour);
        } else {
            ddf = hours + context.getResources().getString(R.string.str_unit_hour) + Math.round(bd) + context.getResources().getString(R.string.str_unit_minute);
        }
        return ddf;
    }

    /**
     * Splits seconds into days, hours and rounded minutes, with singular labels for 1 and plural
     * ones otherwise; the result starts with a space and the minute part ends with one. 90061
     * gives 1 day, 1 hour and 1 minute; 3570 gives 59.5 minutes, which rounds to 60 minutes
     * instead of carrying into the hour. Zero input returns just the leading space.
     */
    public static String TimeTohour(Context context, float subut) {
        String ddf = " ";
        Log.d("subut", "总时间" + subut);
        int day = (int) (subut / (24 * 60 * 60));
        Log.d("subut", "天数" + day);
        int hour = (int) ((subut - day * 24 * 3600) / (60 * 60));
        Log.d("subut", "小时" + hour);

        float min = (subut - hour * 3600 - day * 24 * 3600) / 60;
        int mins = Math.round(min);
        Log.d("subut", "分钟" + mins);

        if (day != 0) {
            if (day == 1) {
                ddf = ddf + day + context.getResources().getString(R.string.pingjia_time_day_hint);
            } else {
                ddf = ddf + day + context.getResources().getString(R.string.pingjia_time_days_hint);
            }
        }
        if (hour != 0) {
            if (hour == 1) {
                ddf = ddf + hour + context.getResources().getString(R.string.pingjia_time_hour_hint);
            } else {
                ddf = ddf + hour + context.getResources().getString(R.string.pingjia_time_hours_hint);
            }
        }
        if (mins != 0) {
            if (mins == 1) {
                ddf = ddf + mins + context.getResources().getString(R.string.pingjia_time_min_hint) + " ";
            } else {
                ddf = ddf + mins + context.getResources().getString(R.string.pingjia_time_mins_hint) + " ";
            }
        }
        Log.d("subut", "返回" + ddf);
        return ddf;
    }

    /**
     * Truncating variant in milliseconds: each part is cut down, never rounded, and only the
     * singular labels are used. 90061000 gives 1 day, 1 hour and 1 minute; zero or anything under
     * a minute returns the empty string.
     */
    public static String TimeTohour(Context context, long subut) {
        String ddf = "";
        int day = (int) (subut / (24 * 60 * 60 * 1000));
        int hour = (int) (subut / (60 * 60 * 1000) - day * 24);
        int min = (int) (subut / (60 * 1000) - hour * 60 - day * 24 * 60);

        if (day != 0) {
            ddf = ddf + day + context.getResources().getString(R.string.pingjia_time_day_hint);
        }
        if (hour != 0) {
            ddf = ddf + hour + context.getResources().getString(R.string.pingjia_time_hour_hint);
        }
        if (min != 0) {
            ddf = ddf + min + context.getResources().getString(R.string.pingjia_time_min_hint);
        }
        return ddf;

    }

    /**
     * Formats seconds with fixed unit labels: under an hour only minutes, under a day hours and
     * minutes, and from a day on all three with "s" appended to any count above 1. Fractions are
     * dropped by the int cast and leftover seconds below a minute are discarded; 3700 gives 1 hour
     * and 1 minute.
     */
    public static String timeToastTimeBook(float timeBook) {
        String timeInterval;
        float intTime = timeBook;

        if (intTime / (60 * 60 * 24) < 1) {
            if (intTime / (60 * 60) < 1) {
                // The cast binds to intTime before the modulo, so the float is truncated first.
                timeInterval = (int) intTime % (60 * 60 * 24) % (60 * 60) / 60 + "分钟";
            } else {
                timeInterval = (int) intTime % (60 * 60 * 24) / (60 * 60) + "小时" + (int) intTime % (60 * 60 * 24) % (60 * 60) / 60 + "分钟";
            }

        } else {
            String days = (int) intTime / (60 * 60 * 24) + "天";
            String houres = (int) intTime % (60 * 60 * 24) / (60 * 60) + "小时";
            String mines = (int) intTime % (60 * 60 * 24) % (60 * 60) / 60 + "分钟";

            if ((int) intTime / (60 * 60 * 24) > 1) {
                days = (int) intTime / (60 * 60 * 24) + "天s";
            }
            if ((int) intTime % (60 * 60 * 24) / (60 * 60) > 1) {
                houres = (int) intTime % (60 * 60 * 24) / (60 * 60) + "小时s";
            }
            if ((int) intTime % (60 * 60 * 24) % (60 * 60) / 60 > 1) {
                mines = (int) intTime % (60 * 60 * 24) % (60 * 60) / 60 + "分钟s";
            }
            timeInterval = days + houres + mines;
        }
        return timeInterval;
    }

    /**
     * Same padding as StringUtil.parseInt2String: 7 gives "07".
     */
    public static String parseInt2String(int param) {
        String str = param + "";
        if (str.length() == 1) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * Joins the two parts with one space and parses them as "yyyy-MM-dd HH:mm" in timeZone; a
     * ParseException is logged and null returned, so callers must check for null.
     */
    public static Date flightStr2Date(String dateStr, String timeStr, String timeZone) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            date = sdf.parse(dateStr + " " + timeStr);
        } catch (ParseException e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }

        return date;
    }

    /**
     * Drops the year and shows month, day and time as seen in timeZone.
     */
    public static String flightDateDisplay(Date dateStr, String timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        return sdf.format(dateStr);
    }

    /**
     * Uses the device's default time zone, unlike the flight methods.
     */
    public static String date2String(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(date);
        return dateStr;
    }
    
    public static String getFormatTime(Date date) {
        return getFormatDateTime(date, "MM-dd HH:mm");
    }

    /**
     * format is a SimpleDateFormat pattern read in the default time zone; an invalid pattern
     * throws IllegalArgumentException.
     */
    public static String getFormatDateTime(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }
}
