/*
 * Regular expressions for device identifiers plus a helper that blanks out non-matching strings.
 */
package cn.edu.gartadex.cm.common.util;

import java.util.regex.Pattern;

public class Patterns {
    /**
     * Allows digits, letters, '+' and '-' in any count, including the empty string; three
     * constants share this one Pattern.
     */
    public static final Pattern DEVICE_ID = Pattern.compile("[0-9a-zA-Z+-]*");
    public static final Pattern SUBSCRIBER_ID = DEVICE_ID;
    public static final Pattern PHONE_NUMBER = SUBSCRIBER_ID;
    /**
     * Matches exactly twelve uppercase letters or digits with no separators, so lowercase
     * characters fail.
     */
    public static final Pattern MAC = Pattern.compile("[A-Z0-9]{12}");

    public static String nonPatternToEmpty(String str, Pattern p) {
        // Both null and non-matching input become "". matches() requires the whole string to fit
        // the pattern.
        return str == null ? "" : (p.matcher(str).matches() ? str : "");
    }
}
