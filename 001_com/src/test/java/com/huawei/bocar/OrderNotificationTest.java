/*
 * Tests the order-status push path in the standalone app. The launcher start, a login and the home
 * screen come first so that push is bound, and then the push server delivers a message. A code
 * 1001 message for order 901 must become a notification with id 901 whose tap opens that order's
 * detail screen. A message with an unhandled code that is sent before it must not block it.
 */
package com.huawei.bocar;

import static com.huawei.bocar.BookingJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.bocar.activity.ApplyDetailBaseActivity;
import com.huawei.bocar.activity.MainActivity;
import com.huawei.bocar.activity.WelcomeActivity;
import com.huawei.bocar.param.LoginParam;
import com.huawei.stub.push.PushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Order-status push: the standalone home screen binds push, and a pushed "car allotted" order becomes a notification that opens it. */
@RunWith(RobolectricTestRunner.class)
public class OrderNotificationTest {

    @Test
    public void pushedAllotmentNotifiesAndOpensTheOrder() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class)).setup(); // the bundle as its own app
        MyApplication.getInstance().login(new LoginParam("a00123456", "Admin@123"));
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        PushServer.send(RuntimeEnvironment.getApplication(), "bocar-push", "{\"code\":\"1001\",\"data\":{\"id\":901}}");

        NotificationManager shade = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Delivery happens off the test thread, so the test polls for a notification posted under
        // the order id itself.
        waitFor(() -> shadowOf(shade).getNotification(901) != null);
        Notification shown = shadowOf(shade).getNotification(901);
        // The notification text must include 京A12345, which appears nowhere in the pushed message.
        assertTrue(shadowOf(shown).getContentText().toString().contains("京A12345"));
        // The pending intent is read back to check which screen a tap opens and which order it
        // passes.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ApplyDetailBaseActivity.class.getName(), opens.getComponent().getClassName());
        // The order id travels as the int extra OrderApply_id, so a 0 here would mean the extra
        // was missing.
        assertEquals(901, opens.getIntExtra("OrderApply_id", 0));
    }

    /** A pushed code the app has no use for is let go, so the allotment pushed after it still notifies. */
    @Test
    public void unknownPushDoesNotHoldBackTheNextOne() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class)).setup();
        MyApplication.getInstance().login(new LoginParam("a00123456", "Admin@123"));
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // The 2001 message goes first; if handling it held up the queue, the wait below would
        // never finish.
        PushServer.send(RuntimeEnvironment.getApplication(), "bocar-push", "{\"code\":\"2001\",\"data\":{\"id\":901}}");
        PushServer.send(RuntimeEnvironment.getApplication(), "bocar-push", "{\"code\":\"1001\",\"data\":{\"id\":901}}");

        NotificationManager shade = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(shade).getNotification(901) != null);
    }
}
