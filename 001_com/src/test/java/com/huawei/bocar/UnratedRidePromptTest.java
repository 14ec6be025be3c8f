/*
 * Starts the booking bundle through the bus with a host intent, puts one finished order into the
 * stub backend's store, then opens MainActivity. It waits for the MyAlertDialog to show and clicks
 * its OK button. It then checks two things: the next activity started is PingJiaActivity, and
 * MyApplication.morderapply holds the order that was stored. The steps must run in this order,
 * because the order has to be in the store before MainActivity is built for the prompt to find it.
 */
package com.huawei.bocar;

import static com.huawei.bocar.BookingJobsTest.hostIntent;
import static com.huawei.bocar.BookingJobsTest.waitFor;
import static com.huawei.bocar.BookingJobsTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.huawei.bocar.activity.MainActivity;
import com.huawei.bocar.activity.PingJiaActivity;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's prompt about a finished ride not yet rated: OK opens the rating of that ride. */
@RunWith(RobolectricTestRunner.class)
public class UnratedRidePromptTest {

    @Test
    public void promptOpensTheRatingOfTheUnratedRide() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        // Takes the activity launched by the bundle start off Robolectric's list of started
        // activities, so the final check reads the activity that the OK click starts.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JsonObject o = new JsonObject();
        o.addProperty("id", 4714);
        o.addProperty("status", "F");
        o.addProperty("workNo", "A00123456");
        o.addProperty("cityId", 357);
        o.addProperty("officeId", 11);
        // Stores the order in the "p001_orders" collection, keyed on its "id" property.
        Backend.start().getStore().put("p001_orders", "id", o);
        Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // The prompt shows asynchronously after setup, so the test polls until the latest dialog
        // is a MyAlertDialog before clicking it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(PingJiaActivity.class.getName(), waitForStart().getComponent().getClassName());
        // 4714 is the id given to the stored order above, so this proves the rating was opened for
        // that ride.
        assertEquals(Integer.valueOf(4714), MyApplication.morderapply.getId());
    }
}
