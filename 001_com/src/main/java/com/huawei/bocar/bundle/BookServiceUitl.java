/*
 * Maps the shared style code in MyApplication.style to the booking screen to open, then starts it
 * with the worker number in the "workNo" extra. Callers must set the style before calling.
 */
package com.huawei.bocar.bundle;

import android.content.Context;
import android.content.Intent;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.activity.BookingActivity;
import com.huawei.bocar.activity.DropOffPickUpActivity;
import com.huawei.bocar.activity.HireTimeActivity;
import com.huawei.bocar.activity.NightBusActivity;
import com.huawei.bocar.activity.ParkingFareActivity;
import com.huawei.bocar.activity.ProjectActivity;
import com.huawei.bocar.activity.WantOrderCarActivity;

public class BookServiceUitl {

    /**
     * 跳转界面
     */
    public static void setActoin(Context context, String workNo) {
        Intent toIntent = new Intent();

        // Codes "1" to "6" and "23" each select a screen. Any other value, including null, falls
        // back to WantOrderCarActivity, the same as "1".
        if ("1".equals(MyApplication.style)) {
            // 约车
            toIntent.setClass(MyApplication.getInstance(),
                    WantOrderCarActivity.class);
        } else if ("3".equals(MyApplication.style)) {
            toIntent.setClass(MyApplication.getInstance(),
                    NightBusActivity.class);
        } else if ("2".equals(MyApplication.style)) {
            toIntent.setClass(MyApplication.getInstance(),
                    ParkingFareActivity.class);
        } else if ("4".equals(MyApplication.style)) {
            // 接送机
            toIntent.setClass(MyApplication.getInstance(),
                    DropOffPickUpActivity.class);
        } else if ("5".equals(MyApplication.style)) {
            // 包车
            toIntent.setClass(MyApplication.getInstance(),
                    HireTimeActivity.class);
        } else if ("6".equals(MyApplication.style)) {
            // 项目用车
            toIntent.setClass(MyApplication.getInstance(),
                    ProjectActivity.class);
        } else if ("23".equals(MyApplication.style)) {
            toIntent.setClass(MyApplication.getInstance(),
                    BookingActivity.class);
        } else {
            toIntent.setClass(MyApplication.getInstance(),
                    WantOrderCarActivity.class);
        }
        toIntent.putExtra("workNo", workNo);
        // setFlags replaces every flag with NEW_TASK. Android requires this flag when the given
        // context is not an activity, as with the application instance the shown callers pass.
        toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(toIntent);
    }

}
