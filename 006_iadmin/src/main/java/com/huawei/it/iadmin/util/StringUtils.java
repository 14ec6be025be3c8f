/*
 * Stateless static helpers: blank and "null" checks, text before or after a separator, formatting
 * rates and values with a unit, day counts from Calendar, and joining a list with commas.
 */
package com.huawei.it.iadmin.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class StringUtils {
    /**
     * The private constructor stops instances being made; every member is static.
     */
    private StringUtils() {
    }

    /**
     * 判断字符串是否为空
     * @param str 待判断的字符串
     * @return true 空  false 非空
     */
    public static boolean isEmpty(String str) {
        // Trimming makes whitespace-only text count as empty, so "  " gives true.
        return str == null || "".equals(str.trim());
    }

    /**
     * 判断字符串是否不为空
     * @param str 待判断的字符串
     * @return true 非空  false 空
     */
    public static boolean isNotEmpty(String str) {
        return str != null && !"".equals(str.trim());
    }

    /**
     * 去空
     * @param str 待处理的字符串
     * @return 结果
     */
    public static String getString(String str) {
        // Null or blank input becomes "", and the exact text "null" or "NULL" becomes a real null.
        // The match is case-sensitive and untrimmed, so " null " is returned unchanged.
        if (str == null || "".equals(str.trim())) {
            str = "";
        } else {
            if ("null".equals(str) || "NULL".equals(str)) {
                str = null;
            }
        }
        return str;
    }

    public static String getStringForBusinessChange(String str) {
        // Same mapping as getString but without the null check, so a null argument throws
        // NullPointerException at trim().
        if ("".equals(str.trim())) {
            str = "";
        } else {
            if ("null".equals(str) || "NULL".equals(str)) {
                str = null;
            }
        }
        return str;
    }

    public static String getNullToString(String str) {
        // The match is case-sensitive, so "Null" is returned unchanged.
        if (str == null || "null".equals(str) || "NULL".equals(str)) {
            str = "";
        }
        return str;
    }

    /**
     * 获取分割符左边的字符串
     * @param str 原字符串
     * @param splitStr 分割符
     * @return 分割符左边的字符串，无分割符时返回原字符串
     */
    public static String getLeftString(String str, String splitStr) {
        if (str == null) {
            str = "";
        } else {
            // Splits at the first occurrence: "a-b-c" split on "-" gives "a".
            int len = str.indexOf(splitStr);
            if (len > -1) {
                str = str.substring(0, len);
            }
        }
        return str;
    }

    /**
     * 获取分割符右边的字符串
     * @param str 原字符串
     * @param splitStr 分割符
     * @return 分割符右边的字符串，无分割符时返回""
     */
    public static String getRightString(String str, String splitStr) {
        if (str == null) {
            str = "";
        } else {
            // Also splits at the first occurrence: "a-b-c" split on "-" gives "b-c".
            int len = str.indexOf(splitStr);
            if (len > -1) {
                // Skips the whole separator. For example, "a::b" split on "::" gives "b".
                str = str.substring(len + splitStr.length(), str.length());
            } else {
                str = "";
            }
        }
        return str;
    }

    public static CharSequence doNull(CharSequence sequence) {
        // TextUtils.isEmpty treats null and zero length as empty; whitespace-only text is returned
        // as is.
        if (TextUtils.isEmpty(sequence)) {
            return "";
        }
        return sequence;
    }


    /**
     * 转换完成率，数值转换为百分比
     */
    public static String formatCompleteRate(float rate) {
        String complete = "--";
        // Values strictly between -1 and 1 keep their full float text, so 0.5 gives "0.5%".
        // Exactly 0 and NaN give "--".
        if (rate > 0 && rate < 1) {
            complete = rate + "%";
        } else if (rate < 0 && rate > -1) {
            complete = rate + "%";
        } else if (rate >= 1 || rate < 1) {
            if (rate != 0) {
                // The pattern "#" rounds to a whole number with HALF_EVEN, so 12.5 gives "12%",
                // 13.5 gives "14%" and -3.7 gives "-4%".
                DecimalFormat decimalFormat = new DecimalFormat("#");
                complete = decimalFormat.format(rate) + "%";
            }
        }
        return complete;
    }

    /**
     * Follows the rules of formatCompleteRate, but the unit is "M" unless lrl is true: (2.4,
     * false) gives "2M" and (0.5, true) gives "0.5%".
     */
    public static String formatCompleteValue(float value, boolean lrl) {
        String complete = "--";
        String danwei = "M";
        if (lrl) {
            danwei = "%";
        }
        if (value > 0 && value < 1) {
            complete = value + danwei;
        } else if (value < 0 && value > -1) {
            complete = value + danwei;
        } else if (value >= 1 || value < 1) {
            if (value != 0) {
                DecimalFormat decimalFormat = new DecimalFormat("#");
                complete = decimalFormat.format(value) + danwei;
            }
        }
        return complete;
    }

    public static int getDaysByYearMonth(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        // Calendar months are zero-based. Setting day 1 and then rolling DATE by -1 wraps to the
        // last day within the same month, so (2024, 2) gives 29.
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    public static int getDaysByYear(int year) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.YEAR, year);
        // getActualMaximum returns 366 for a leap year and 365 otherwise.
        return instance.getActualMaximum(Calendar.DAY_OF_YEAR);
    }

    /**
     * A null list throws. Each element is followed by a comma and the final comma is deleted, so
     * ["a","b"] gives "a,b" and a null element appears as "null".
     */
    public static String getListSplit(List<String> list) {
        String stringListSplit = "";
        if(list.isEmpty()) {
            //如果list为空，返回"";
        }else{
            StringBuilder sb = new StringBuilder();

            for (int i=0;i<list.size(); i++) {
                sb.append(list.get(i) + ",");
            }
            stringListSplit = sb.delete(sb.length()-1,sb.length()).toString();
        }

        return stringListSplit;
    }
}
