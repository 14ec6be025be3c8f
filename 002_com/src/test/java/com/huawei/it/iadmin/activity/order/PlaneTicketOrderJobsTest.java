/*
 * Opens plane-ticket order screens with the intent that ticketScreen builds as the order list
 * would hand it on; ticketScreen also signs the user in. Detail tests wait in openOrder until the
 * expected number of flights is listed, then check fields, started intents or toasts. nextStarted
 * takes intents off the application's started-activity queue one at a time, so each call sees a
 * later start. The route-choice tests click agree or reject and then read the plan order records
 * in the backend's store.
 */
package com.huawei.it.iadmin.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketAlterationActivity;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketReturnActivity;
import com.huawei.it.iadmin.bean.PlaneTicketInfo;
import com.huawei.it.iadmin.bean.PlaneTicketOrderDetailTripBean;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * A plane ticket order of the order tab: its detail shows the order and lists the flights of the
 * order that the air ticket bundle keeps on the server; its refund and change buttons open that
 * bundle's refund and change screens. A flight plan waiting for the traveller is agreed to or
 * rejected from its choice screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaneTicketOrderJobsTest {

    @Test
    public void detailListsTheFlightsOfTheOrder() throws Exception {
        PlaneTicketOrderDetailActivity activity = openOrder();
        final ListView flights = (ListView) activity.findViewById(R.id.ticketOrderDetail);
        assertEquals("AT9001", ((TextView) activity.findViewById(R.id.airNo)).getText().toString());
        assertEquals("TR20270001", ((TextView) activity.findViewById(R.id.trNo)).getText().toString());
        // getItem returns the flight bean behind row 0, so its fields are checked without building
        // a row view.
        PlaneTicketOrderDetailTripBean first = (PlaneTicketOrderDetailTripBean) flights.getAdapter().getItem(0);
        assertEquals("CA1302", first.flightNumber);
        assertEquals("SZX", first.departureAirportThreeCode);
        assertEquals("PEK", first.arrivalAirportThreeCode);
    }

    @Test
    public void refundAndChangeOpenTheBundleScreensOfTheOrder() throws Exception {
        PlaneTicketOrderDetailActivity activity = openOrder();
        activity.findViewById(R.id.screens_airRefund_btn).performClick();
        // Each nextStarted call removes the intent it returns, so the change click below is
        // checked against its own intent, not the refund's.
        Intent refund = nextStarted();
        assertEquals(AirTicketReturnActivity.class.getName(), refund.getComponent().getClassName());
        activity.findViewById(R.id.screens_airChange_btn).performClick();
        Intent change = nextStarted();
        assertEquals(AirTicketAlterationActivity.class.getName(), change.getComponent().getClassName());
    }

    @Test
    public void theOrdersOwnStateDecidesWhereAndWhetherItIsChanged() throws Exception {
        // AT9002 was booked with the international flag: the outside travel app keeps it
        openOrder("AT9002", 1).findViewById(R.id.screens_airChange_btn).performClick();
        // Only the URI scheme of the started intent is checked, not a component.
        assertEquals("openitravel", nextStarted().getData().getScheme());
        // once its only flight is being refunded, it may no longer be changed
        JsonObject refund = new JsonObject();
        refund.addProperty("changeCode", "RF" + Backend.start().getStore().nextId());
        refund.addProperty("airNo", "AT9002");
        refund.addProperty("changeType", "2");
        refund.addProperty("statusCode", "10");
        // The record's one flight matches the single flight that openOrder(..., 1) waits for on
        // AT9002.
        refund.add("flights", JsonParser.parseString("[{\"id\": \"11\", \"route\": \"SZX-MUC\"}]"));
        Backend.start().getStore().add("p009_changes", refund);
        // A fresh detail screen is opened so the order's state is read again after the record was
        // added.
        openOrder("AT9002", 1).findViewById(R.id.screens_airChange_btn).performClick();
        final String notChanged = RuntimeEnvironment.getApplication().getString(R.string.hint_air_not_change);
        waitFor(() -> notChanged.equals(ShadowToast.getTextOfLatestToast()));
        // The earlier outside-app intent was already taken by nextStarted, so the queue is empty
        // unless this click started something.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void agreeingToAFlightPlanSubmitsThePlanShown() throws Exception {
        Intent it = ticketScreen(PlaneTicketOrderSelectRouteActivity.class, "AP7001", "e", "10", "50");
        final PlaneTicketOrderSelectRouteActivity activity = Robolectric.buildActivity(PlaneTicketOrderSelectRouteActivity.class, it).setup().get();
        // The agree button is looked up until it exists, because clicking earlier would
        // dereference null.
        waitFor(() -> activity.findViewById(R.id.agree) != null);
        activity.findViewById(R.id.agree).performClick();
        final Store store = Backend.start().getStore();
        // Agreeing must move the stored plan order to status 80 and record R1, the route the
        // screen showed, as chosenRoute.
        waitFor(() -> "80".equals(Store.text(store.first("p002a_plan_orders", "airNo", "AP7001"), "airStatus")));
        assertEquals("R1", Store.text(store.first("p002a_plan_orders", "airNo", "AP7001"), "chosenRoute"));
    }

    /** Agreeing to a plan while the phone is offline: the progress dialog closes and the failure is said. */
    @Test
    public void agreeingOfflineClosesTheProgressDialogAndSaysSo() throws Exception {
        Intent it = ticketScreen(PlaneTicketOrderSelectRouteActivity.class, "AP7001", "e", "10", "50");
        final PlaneTicketOrderSelectRouteActivity activity = Robolectric.buildActivity(PlaneTicketOrderSelectRouteActivity.class, it).setup().get();
        waitFor(() -> activity.findViewById(R.id.agree) != null);
        // A null active network makes the connectivity manager report no connection for the click
        // that follows.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        activity.findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the progress dialog the click opened, and it must no longer be
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.iadmin_request_error), ShadowToast.getTextOfLatestToast());
    }

    /** A second ticket whose plans the server doesn't have: rejecting it submits no plan of the ticket seen before. */
    @Test
    public void rejectingATicketWithoutPlansSubmitsNoOtherTicketsPlan() throws Exception {
        Intent first = ticketScreen(PlaneTicketOrderSelectRouteActivity.class, "AP7001", "e", "10", "50");
        // AP7001's plans load first, so the second screen runs after another ticket's plans were
        // seen in the same process.
        final PlaneTicketOrderSelectRouteActivity seen = Robolectric.buildActivity(PlaneTicketOrderSelectRouteActivity.class, first).setup().get();
        waitFor(() -> seen.findViewById(R.id.agree) != null);
        Intent second = ticketScreen(PlaneTicketOrderSelectRouteActivity.class, "AP7002", "e", "10", "50");
        final PlaneTicketOrderSelectRouteActivity activity = Robolectric.buildActivity(PlaneTicketOrderSelectRouteActivity.class, second).setup().get();
        waitFor(() -> activity.findViewById(R.id.ticketOrderSelectRouteNoData).getVisibility() == View.VISIBLE);
        // rightTitle opens the reject dialog, which is then the latest dialog.
        activity.findViewById(R.id.rightTitle).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        ((EditText) reject.findViewById(R.id.rejectRemark)).setText("Too early");
        reject.findViewById(R.id.rejectOKBtn).performClick();
        // Nothing should change, so there is no condition to poll; 200 rounds of 10 ms, about 2 s,
        // give any submission time to reach the store.
        for (int i = 0; i < 200; i++) { // time for a submission
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // AP7001's stored status must still be 50, the value its screen was opened with.
        assertEquals("50", Store.text(Backend.start().getStore().first("p002a_plan_orders", "airNo", "AP7001"), "airStatus"));
    }

    /**
     * Polls up to 300 rounds of idle plus 10 ms, about 3 s, taking one intent off the queue each
     * round. Returns the first started intent whatever its target, and fails if none comes.
     */
    private static Intent nextStarted() throws Exception {
        Intent next = null;
        for (int i = 0; i < 300 && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(next);
        return next;
    }

    private static PlaneTicketOrderDetailActivity openOrder() throws Exception {
        // AT9001's detail is expected to list two flights.
        return openOrder("AT9001", 2);
    }

    /** An order's detail once its flights are listed. */
    private static PlaneTicketOrderDetailActivity openOrder(String airNo, int flightCount) throws Exception {
        Intent it = ticketScreen(PlaneTicketOrderDetailActivity.class, airNo, "1", "1", "1");
        final PlaneTicketOrderDetailActivity activity = Robolectric.buildActivity(PlaneTicketOrderDetailActivity.class, it).setup().get();
        final ListView flights = (ListView) activity.findViewById(R.id.ticketOrderDetail);
        // The exact flight count is awaited so assertions after it see the whole list; a different
        // count fails once the wait times out.
        waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getCount() == flightCount);
        return activity;
    }

    /** The user signed in, and the screen's intent for one of his orders on TR20270001 as the list hands it on. */
    private static Intent ticketScreen(Class<?> screen, String airNo, String source, String type, String status) {
        // Signs in with the same account and job number as the shared signIn helper, so the tests
        // in this class make no separate sign-in call.
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
        PlaneTicketInfo info = new PlaneTicketInfo();
        info.airNo = airNo;
        info.trNo = "TR20270001";
        info.dataSources = source;
        info.seviceType = type;
        info.airStatus = status;
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("info", info);
    }

    /**
     * Same polling as the shared helper: up to 3000 rounds of idle plus 10 ms, about 30 s, then
     * one final asserted check.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
