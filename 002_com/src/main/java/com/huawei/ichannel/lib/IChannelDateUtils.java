package com.huawei.ichannel.lib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the request log: the day that names a log file and the time of a request.
 */
public class IChannelDateUtils {

    /** Today as yyyyMMdd, one log file a day. */
    public static String formatCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** A time in milliseconds as MM-dd HH:mm:ss. */
    public static String formatDateMMDDHHMMSS(long time) {
        return new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
