/*
 * Formats dates as yyyy-MM-dd, from year, month and day strings or for now.
 */
package com.huawei.it.iadmin.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IDateUtil {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"; 
    public static final DateFormat df_ds = new SimpleDateFormat("yyyy-MM-dd");

    public static String getDateString(String year, String month, String day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, Integer.parseInt(year));
        // Input months are 1-based and Calendar months are 0-based, so "3" becomes index 2.
        // Non-numeric input throws NumberFormatException.
        c.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        c.set(Calendar.DATE, Integer.parseInt(day));
        return df_ds.format(c.getTime());
    }
    
    public static String getDateString() {
        return df_ds.format(new Date().getTime());
    }
}
