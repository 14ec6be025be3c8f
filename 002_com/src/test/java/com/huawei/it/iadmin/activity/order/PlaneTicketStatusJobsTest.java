/*
 * Checks the plane-ticket order list and detail screens against the backend's store. The list
 * fragment is searched for one order's row, and a change is submitted through the air-ticket
 * bundle's own screens between two list lookups. Detail screens are read once their fare has
 * loaded. listed keeps the matched row in shownRow so a test can read that row's text after
 * checking its bean; started and waitFor both stop after 800 rounds of 10 ms.
 */
package com.huawei.it.iadmin.activity.order;

import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketAlterationActivity;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketSuccessActivity;
import com.huawei.it.iadmin.bean.PlaneTicketInfo;
import com.huawei.it.iadmin.midl.IAirTicketApplyBundleService;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.concurrent.Callable;

/**
 * Plane-ticket orders of the order tab: a change asked for in the air-ticket bundle shows
 * in the order's status on the list, and an order's details give its fare, times and certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaneTicketStatusJobsTest {

    @Test
    public void aChangeAskedForInTheBundleShowsInTheOrderList() throws Exception {
        signIn();
        assertEquals("108", listed("AT9001").airStatus); // the seed's latest request of AT9001 is a refund
        // The bundle's service proxy starts the change screen for AT9001, and started finds that
        // intent so the screen is built with its extras.
        IAirTicketApplyBundleService.Proxy.asInterface().toAirTicketAlterationAsync(null, new Intent().putExtra("lang", "en_US"), "AT9001");
        AirTicketAlterationActivity change = Robolectric.buildActivity(AirTicketAlterationActivity.class, started(AirTicketAlterationActivity.class)).setup().get();
        // The bundle has its own R class, so its view ids come from that package.
        final ListView flights = (ListView) change.findViewById(com.huawei.it.iadmin.airticketapply.R.id.air_ticket_list_view);
        waitFor(() -> flights.getAdapter().getCount() == 2);
        // The second flight's row is built from the adapter and its check box ticked, selecting
        // that flight for the change.
        View row = flights.getAdapter().getView(1, null, flights);
        ((CheckBox) row.findViewById(com.huawei.it.iadmin.airticketapply.R.id.selected_check)).setChecked(true);
        change.findViewById(com.huawei.it.iadmin.airticketapply.R.id.reason_view).performClick();
        // Idling lets the reason dialog show before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The reason list is the first visible ListView in the dialog's view tree, and its first
        // reason is picked.
        ListView reasons = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        change.findViewById(com.huawei.it.iadmin.airticketapply.R.id.submit_btn).performClick();
        // Waiting for the success screen shows the submission went through; intents started before
        // it are dropped on the way.
        started(AirTicketSuccessActivity.class);

        // listed builds a new fragment in a new host, so the list is loaded again and shownRow is
        // replaced with the new row.
        PlaneTicketInfo order = listed("AT9001");
        assertEquals("209", order.airStatus); // waiting to be changed
        // The shown status is compared with an entry of the app's own status array, so the check
        // follows the resource's wording.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.planeTicket_orderStatusInternational)[13],
                ((TextView) shownRow.findViewById(R.id.ticketOrderStatus)).getText().toString());
    }

    @Test
    public void theDetailsGiveTheFareAndTheCertificate() throws Exception {
        Activity detail = detail("AT9001");
        assertEquals("2610.00（CNY）", text(detail, R.id.totalAmount)); // CA1302 1480 + MU5102 1130 in the flight schedule
        assertEquals("440300199001010011", text(detail, R.id.certificateNo));
    }

    @Test
    public void aRoundTripShowsItsCabinItsDatesAndTheFareOfBothLegs() throws Exception {
        // as the air ticket bundle books it for TR20270002: Munich and back in business, no flights chosen yet
        String out = LocalDate.now().plusDays(48).toString();
        String back = LocalDate.now().plusDays(55).toString();
        Backend.start().getStore().add("p009_air_orders", JsonParser.parseString("{\"airNo\": \"AT9100\", \"trNo\": \"TR20270002\","
                + " \"empNo\": \"00123456\", \"owner\": \"Zhang San\", \"selItraveAir\": \"1\", \"flightList\": ["
                + "{\"id\": \"91\", \"route\": \"SZX-MUC\", \"flightNo\": \"\", \"classz\": \"1\", \"departureDate\": \"" + out + "\", \"arrivalDate\": \"" + out + "\"},"
                + "{\"id\": \"92\", \"route\": \"MUC-SZX\", \"flightNo\": \"\", \"classz\": \"1\", \"departureDate\": \"" + back + "\", \"arrivalDate\": \"" + back + "\"}]}")
                .getAsJsonObject());
        Activity detail = detail("AT9100");
        assertEquals("13640.00（CNY）", text(detail, R.id.totalAmount)); // the city pair's 6820 (LH7311's route) each way
        ListView flights = (ListView) detail.findViewById(R.id.ticketOrderDetail);
        // Row 1 is the return leg, built from the adapter without waiting, since detail has
        // already waited for the fare.
        View home = flights.getAdapter().getView(1, null, flights);
        assertEquals("Business", text(home, R.id.cabinLevel));
        assertEquals(back, text(home, R.id.departureDate));
        assertEquals("", text(home, R.id.departureTime)); // the schedule has no flight home: no time of day
    }

    /** The signed-in user's order detail once its fare is shown. */
    private static Activity detail(String airNo) throws Exception {
        // The order fields go into the intent as given. The wait for CNY in the total ends only
        // once the fare is filled in, and callers read the screen after that.
        signIn();
        PlaneTicketInfo info = new PlaneTicketInfo();
        info.airNo = airNo;
        info.dataSources = "1";
        info.seviceType = "10";
        info.airStatus = "100";
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PlaneTicketOrderDetailActivity.class).putExtra("info", info);
        final Activity detail = Robolectric.buildActivity(PlaneTicketOrderDetailActivity.class, it).setup().get();
        waitFor(() -> text(detail, R.id.totalAmount).contains("CNY"));
        return detail;
    }

    /**
     * The Activity and View overloads differ only in where the id is looked up; the cast fails if
     * the id names another view type.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Set by listed to the row it matched; each test instance has its own copy, holding the last
     * lookup's row.
     */
    private View shownRow;

    /** The order's row in the plane-ticket list of the order tab, as the list fragment shows it. */
    private PlaneTicketInfo listed(String airNo) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlaneTicketOrderListFragment page = new PlaneTicketOrderListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        // A one-element array lets the lambda keep the matched row; waitFor calls the lambda once
        // more after its loop, which just finds the row again.
        final View[] row = new View[1];
        waitFor(() -> (row[0] = rowOf(page.getView(), airNo)) != null);
        shownRow = row[0];
        // The row's tag is the order's bean, the same object rowOf matched on.
        return (PlaneTicketInfo) row[0].getTag();
    }

    /**
     * Depth-first search: a ListView's rows are built from its adapter rather than read from its
     * children, then a view tagged with a bean of this air number is returned, else the children
     * are searched. Returns null when nothing matches; rows found this way are not attached to the
     * list.
     */
    private static View rowOf(View v, String airNo) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListAdapter a = ((ListView) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                View found = rowOf(a.getView(i, null, (ListView) v), airNo);
                if (found != null) {
                    return found;
                }
            }
        }
        if (v != null && v.getTag() instanceof PlaneTicketInfo && airNo.equals(((PlaneTicketInfo) v.getTag()).airNo)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = rowOf(((ViewGroup) v).getChildAt(i), airNo);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first visible ListView in a depth-first walk, or null; a hidden list is skipped,
     * though its own children are still searched.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView && v.getVisibility() == View.VISIBLE) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /**
     * Each of up to 800 rounds idles the looper and takes one started intent off the queue.
     * Intents for other screens are dropped and can't be checked afterwards. Fails with the class
     * name after about 8 s.
     */
    private static Intent started(Class<?> type) throws Exception {
        for (int n = 0; n < 800; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
            Thread.sleep(10);
        }
        throw new AssertionError(type.getName() + " not started");
    }

    /**
     * Like the shared helper, but capped at 800 rounds, about 8 s instead of 30 s.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 800 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
