package com.huawei.it.iadmin.midnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The night-snack SMS reminder: it is sent to the user's mobile number from the person record. */
@RunWith(RobolectricTestRunner.class)
public class SmsReminderPhoneJobsTest {

    @Test
    public void theReminderGoesToTheUsersMobile() throws Exception {
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
        final MidnightActivity activity = Robolectric.buildActivity(MidnightActivity.class).setup().get();
        final CheckBox sms = (CheckBox) activity.findViewById(R.id.cb_sms_remind);
        waitFor(() -> activity.findViewById(R.id.monthDateView).isShown());
        // the number is asked for when the box is ticked and shows once the person record is in
        waitFor(() -> {
            sms.setChecked(false);
            sms.setChecked(true);
            return activity.findViewById(R.id.ll_sms_remind_normal).getVisibility() == View.VISIBLE;
        });
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.tv_sms_remind)).getText().toString());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
