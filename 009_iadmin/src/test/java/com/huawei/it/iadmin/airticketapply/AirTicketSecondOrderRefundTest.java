/*
 * Drives the air-ticket refund flow end to end under Robolectric. A service call opens the refund
 * form for order AT9002, the test fills in the form and submits it, and then it reads back the
 * record that the submit stored. Each asynchronous step is awaited with waitFor, which idles the
 * main looper between polls. Each started activity intent is captured in a one-element array,
 * because the lambdas can only write into an effectively final holder.
 */
package com.huawei.it.iadmin.airticketapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketReturnActivity;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketSuccessActivity;
import com.huawei.it.iadmin.midl.IAirTicketApplyBundleService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The refund form of the seeded order AT9002 (booked in the travel app) names its approver and manager and submits. */
@RunWith(RobolectricTestRunner.class)
public class AirTicketSecondOrderRefundTest {

    @Test
    public void refundOfAT9002IsSubmitted() throws Exception {
        // The store handle is taken before the flow starts, so the submitted change can be read
        // back at the end.
        Store store = Backend.start().getStore();
        IPreferences.saveJobNumber("00123456");
        IAirTicketApplyBundleService.Proxy.asInterface().toAirTicketReturnAsync(null, new Intent(), "AT9002");
        Intent[] next = new Intent[1];
        // The service only starts an activity, so the test polls for that intent and builds the
        // form from it, which keeps whatever extras the service set.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Activity form = Robolectric.buildActivity(AirTicketReturnActivity.class, next[0]).setup().get();
        ListView flights = (ListView) form.findViewById(R.id.air_ticket_list_view);
        // Rows load asynchronously, so the test waits for exactly one flight and then ticks its
        // check box through a freshly built row view.
        waitFor(() -> flights.getAdapter().getCount() == 1);
        ((CheckBox) flights.getAdapter().getView(0, null, flights).findViewById(R.id.selected_check)).setChecked(true);
        ((EditText) form.findViewById(R.id.air_ticket_code_edit)).setText("7812345679");
        // The reason field opens a dialog. The first visible ListView in that dialog is found, and
        // its first reason is chosen with performItemClick, which needs a row view to pass.
        form.findViewById(R.id.reason_view).performClick();
        ListView reasons = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        form.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(AirTicketSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // The success intent carries the change id, which selects the first stored p009_changes
        // record whose changeCode matches it.
        JsonObject refund = store.first("p009_changes", "changeCode", next[0].getStringExtra("extras_change_or_refund_id"));
        // p009.json: TR20270002, the trip of AT9002, names Li Si as approver and Wang Wu as manager
        assertEquals("00100001", Store.text(refund, "approverNo"));
        assertEquals("00100002", Store.text(refund, "directSupervisorNo"));
    }

    /**
     * Searches the view tree depth first and returns the first visible ListView, or null when
     * there is none; for a view that is not a ViewGroup the loop ends at once.
     */
    private static ListView list(View v) {
        if (v instanceof ListView && v.getVisibility() == View.VISIBLE) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /**
     * Polls done up to 3000 times, idling the main looper and sleeping 20 ms between calls. It
     * therefore gives up after roughly 60 seconds plus the time spent in the calls, and then fails
     * with "timed out".
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        for (int i = 0; i < 3000 && !(ok = done.call()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", ok);
    }
}
