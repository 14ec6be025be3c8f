/*
 * Decides whether a booking time falls inside an allowed advance window and shows toasts that
 * state that window. All the checks compare a duration in milliseconds against window limits
 * scaled from float inputs.
 */
package com.huawei.bocar.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.core.view.CustomToast;

public class OfficeIsTimeUtil {
    /**
     * Scales start by 60 000 (minutes to ms) and end by 3 600 000 (hours to ms), inclusive at both
     * ends. Example: start 30 and end 2 give 1 800 000 to 7 200 000 ms, so a time of 3 600 000
     * returns true.
     */
    public static boolean IsAheadTimeBook(long time, float start, float end) {
        MyLog.i("lolin", start + "" + end);
        float endtime = end * 60 * 60 * 1000;
        float starttime = start * 60 * 1000;
        return time <= endtime && time >= starttime;
    }

    /**
     * Has only an upper bound, so any time at or below the limit passes. Example: hour 1.5 gives 5
     * 400 000 ms.
     */
    public static boolean IsAheadTimeBook(long time, float hour) {
        float endtime = hour * 60 * 60 * 1000;
        return time <= endtime;
    }

    public static void AheadTimeToast(Context context, float hour) {
        CustomToast.show(context, R.string.str_allow_book, hour);
    }

    public static void AheadTimeToast(Context context, float start, float end) {
        // The end value is converted to minutes before rounding. Example: start 29.6 and end 1.5
        // give 30 and 90.
        CustomToast.show(context, R.string.str_allow_bookstart, Math.round(start), Math.round(end * 60));
    }

    public static void AheadTimeToast(Context context, float start, float end, String type) {
        Log.d("subut", "开始时间dingche" + start + "结束时间" + end);
        // Type "7" passes end multiplied by 60 to TimeTohour, while every other type passes end
        // multiplied by 3600. Start is multiplied by 60 in both cases.
        if (type.equals("7")) {
            Toast.makeText(
                    context,
                    context.getResources().getString(R.string.allow_application) + TimeUtil.TimeTohour(context, start * 60)
                            + context.getResources().getString(R.string.allow_and)
                            + TimeUtil.TimeTohour(context, end * 60) + context.getResources().getString(R.string.allow_later),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(
                    context,
                    context.getResources().getString(R.string.allow_application) + TimeUtil.TimeTohour(context, start * 60)
                            + context.getResources().getString(R.string.allow_and)
                            + TimeUtil.TimeTohour(context, 3600 * end) + context.getResources().getString(R.string.allow_later),
                    Toast.LENGTH_SHORT).show();
        }

    }
}
