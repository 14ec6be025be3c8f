/*
 * Runs the air-ticket bundle's jobs end to end. Each test enters through the
 * IAirTicketApplyBundleService proxy as the container would, builds the screen that the call
 * started, drives it with clicks and list picks, and checks the records that the Backend store
 * holds afterwards. setUp saves the default job number and starts a fresh store before each test.
 * Most helpers rest on started(), which waits for the next started intent of a given class, and on
 * waitFor, which drains the main looper and polls for up to fifteen seconds. copyChange clones a
 * stored change under a new code, so a test can set its status and source freely.
 */
package com.huawei.it.iadmin.airticketapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.it.http.req.ThreadPoolManager;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketAddActivity;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketAlterationActivity;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketChangeActivity;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketEndorseUnsubscribeDetailsActivity;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketRejectedChangeActivity;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketReturnActivity;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketSuccessActivity;
import com.huawei.it.iadmin.airticketapply.activity.WaitQueryActivity;
import com.huawei.it.iadmin.midl.IAirTicketApplyBundleService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.backend.Store;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs of the air-ticket bundle, each entered as the container enters it: a call on the bus
 * (midl IAirTicketApplyBundleService), then the screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AirTicketJobsTest {

    /**
     * Collections that the tests read: booked air orders, and change requests; refunds go to the
     * same collection, with changeType "2".
     */
    private static final String ORDERS = "p009_air_orders";
    private static final String CHANGES = "p009_changes";
    private Application app;
    private Store store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // 00123456 is the default booker; its travel level decides the cabin counts that book()
        // asserts.
        IPreferences.saveJobNumber("00123456");
        store = Backend.start().getStore();
    }

    @Test
    public void bookOneWayTicketForTrip() {
        // Type 0 is one way, and 2 cabins are expected on each leg.
        AirTicketAddActivity a = book("TR20270001", 0, 2);
        // Waiting for the success page gives the submit time to reach the store before it is read.
        Intent done = started(AirTicketSuccessActivity.class);
        List<JsonObject> orders = store.find(ORDERS, "trNo", "TR20270001");
        // Takes the last matching order, the one this booking added.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("ORG200", Store.text(order, "orgCode"));
        assertEquals("0", Store.text(order, "selItraveAir"));
        JsonArray flights = order.getAsJsonArray("flightList");
        assertEquals(1, flights.size());
        assertEquals("SZX-PEK", Store.text(flights.get(0).getAsJsonObject(), "route"));
        // the trip's start: p009.json gives TR20270001 "tripStartDaysAhead": 24
        assertEquals(LocalDate.now().plusDays(24).toString(), Store.text(flights.get(0).getAsJsonObject(), "departureDate"));
        final String airNo = Store.text(order, "airNo");
        // The booking also writes a function_info record keyed by the air number; waiting for it
        // lets that request finish before the result page is tested.
        waitFor(() -> !store.find("function_info", "sOrderNo", airNo).isEmpty());
        // the result page of the add flow tells the container to close the booking screens
        AirTicketSuccessActivity s = Robolectric.buildActivity(AirTicketSuccessActivity.class, done).setup().get();
        s.findViewById(R.id.ticket_success_look_btn).performClick();
        // The latest broadcast must be the signal that closes the booking screens, with TYPE 3.
        Intent close = last(shadowOf(app).getBroadcastIntents());
        assertEquals("com.huawei.iadmin.bookinghotel.close", close.getAction());
        assertEquals(3, close.getIntExtra("TYPE", 0));
        // Both the result page and the booking screen must be finishing after that signal.
        assertTrue(s.isFinishing() && a.isFinishing());
    }

    @Test
    public void roundTripAbroadBuildsReturnLegAndInternationalFlag() {
        // Type 1 is a round trip, which adds a return leg with the reversed route.
        book("TR20270002", 1, 2);
        started(AirTicketSuccessActivity.class);
        List<JsonObject> orders = store.find(ORDERS, "trNo", "TR20270002");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("1", Store.text(order, "selItraveAir"));
        assertEquals("ORG400", Store.text(order, "orgCode"));
        JsonArray flights = order.getAsJsonArray("flightList");
        assertEquals("SZX-MUC", Store.text(flights.get(0).getAsJsonObject(), "route"));
        assertEquals("MUC-SZX", Store.text(flights.get(1).getAsJsonObject(), "route"));
        // the trip's end: p009.json gives TR20270002 "tripEndDaysAhead": 55
        assertEquals(LocalDate.now().plusDays(55).toString(), Store.text(flights.get(1).getAsJsonObject(), "departureDate"));
    }

    @Test
    public void levelCAccountBooksEconomyOnly() {
        // a00900001 (stubs/accounts.properties) has travel level "C": economy only
        IPreferences.saveJobNumber("00900001");
        JsonObject tr = store.first("p009_trs", "trNo", "TR20270001");
        tr.addProperty("empNo", "00900001");
        store.put("p009_trs", "trNo", tr);
        // Only one cabin is expected on each leg at this level.
        book("TR20270001", 0, 1);
        started(AirTicketSuccessActivity.class);
        List<JsonObject> orders = store.find(ORDERS, "trNo", "TR20270001");
        assertEquals("00900001", Store.text(orders.get(orders.size() - 1), "empNo"));
    }

    @Test
    public void anotherTicketTypeShowsNoOldCabinOnAReusedLeg() {
        // Switches to round trip, gives each leg a cabin, then switches back to one way; the
        // remaining leg must show no cabin rather than the one picked before.
        AirTicketAddActivity a = openBooking("TR20270002").get();
        a.findViewById(R.id.layout_select_type).performClick();
        pick(1);
        ViewGroup legs = (ViewGroup) a.findViewById(R.id.layout_air_ticket);
        for (int i = 0; i < legs.getChildCount(); i++) {
            legs.getChildAt(i).findViewById(R.id.layout_cabin_level).performClick();
            pick(0);
        }
        a.findViewById(R.id.layout_select_type).performClick();
        pick(0);
        assertEquals("", ((TextView) legs.getChildAt(0).findViewById(R.id.txt_air_ticket_add_cabin_level)).getText().toString());
    }

    @Test
    public void aCityPickedForOneLegStaysOutOfTheLegTappedNext() {
        ActivityController<AirTicketAddActivity> screen = openBooking("TR20270002");
        AirTicketAddActivity a = screen.get();
        a.findViewById(R.id.layout_select_type).performClick();
        pick(1);
        ViewGroup legs = (ViewGroup) a.findViewById(R.id.layout_air_ticket);
        // Opens the city picker for the outbound arrival; its answer is planted in the preferences
        // below.
        legs.getChildAt(0).findViewById(R.id.layout_arrive_city).performClick();
        // the container's city picker answers through the preferences
        IPreferences.saveSelectCityResultCode(Activity.RESULT_OK);
        IPreferences.saveTempLocation("{\"countryNameEn\": \"Germany\", \"countryCode\": \"75\", \"cityName\": \"法兰克福\","
                + " \"cityNameEn\": \"Frankfurt\", \"cityCode\": \"FRA\"}");
        // Cycling the lifecycle brings the screen back to the front, where it reads the picked
        // city from the preferences.
        screen.pause().stop().restart().start().resume();
        TextView returnArrival = (TextView) legs.getChildAt(1).findViewById(R.id.txt_air_ticket_add_arrive_city);
        // Setting the outbound arrival must leave the return leg's arrival unchanged.
        assertEquals("Shenzhen", returnArrival.getText().toString());
        // Tapping the return leg's date and coming back again must not apply the earlier city to
        // that leg.
        legs.getChildAt(1).findViewById(R.id.layout_setout_date).performClick();
        screen.pause().stop().restart().start().resume();
        assertEquals("Frankfurt", ((TextView) legs.getChildAt(0).findViewById(R.id.txt_air_ticket_add_arrive_city)).getText().toString());
        assertEquals("Shenzhen", returnArrival.getText().toString());
    }

    @Test
    public void requestTicketChange() {
        // Starts the alteration screen in English; open() builds it from the intent the call
        // started.
        IAirTicketApplyBundleService.Proxy.asInterface().toAirTicketAlterationAsync(null,
                new Intent().putExtra("lang", "en_US"), "AT9001");
        AirTicketAlterationActivity a = open(AirTicketAlterationActivity.class);
        // Waits for AT9001's two flights, then checks only the second.
        ListView list = loadedList(a, R.id.air_ticket_list_view, 2);
        check(list, 1);
        a.findViewById(R.id.reason_view).performClick();
        pick(0);
        a.findViewById(R.id.submit_btn).performClick();
        Intent done = started(AirTicketSuccessActivity.class);
        // The success intent carries the code of the new record, which is then read back from the
        // store.
        JsonObject change = store.first(CHANGES, "changeCode", done.getStringExtra("extras_change_or_refund_id"));
        // The filed change must have status 1001 and hold only the checked flight, id 9.
        assertEquals("1001", Store.text(change, "statusCode"));
        assertEquals("9", Store.text(change.getAsJsonArray("flights").get(0).getAsJsonObject(), "id"));
        // from a change, the result page opens the records of the air order
        AirTicketSuccessActivity s = Robolectric.buildActivity(AirTicketSuccessActivity.class, done).setup().get();
        s.findViewById(R.id.ticket_success_look_btn).performClick();
        // The records screen must open for the same air number the change was filed for.
        assertEquals("AT9001", started(AirTicketChangeActivity.class).getStringExtra("extras_air_no"));
    }

    @Test
    public void requestRefundOfAllFlights() {
        IAirTicketApplyBundleService.Proxy.asInterface().toAirTicketReturnAsync(null, new Intent(), "AT9001");
        AirTicketReturnActivity a = open(AirTicketReturnActivity.class);
        ListView list = loadedList(a, R.id.air_ticket_list_view, 2);
        // Checking both flights makes this a refund of every flight, stored with refundType 1 and
        // two flights.
        check(list, 0);
        check(list, 1);
        // The manager line shows the name and job number together.
        assertEquals("Wang Wu 00100002", text(a, R.id.manager_view));
        a.findViewById(R.id.reason_view).performClick();
        pick(1);
        a.findViewById(R.id.submit_btn).performClick();
        Intent done = started(AirTicketSuccessActivity.class);
        JsonObject refund = store.first(CHANGES, "changeCode", done.getStringExtra("extras_change_or_refund_id"));
        assertEquals("2", Store.text(refund, "changeType"));
        assertEquals("1", Store.text(refund, "refundType"));
        assertEquals(2, refund.getAsJsonArray("flights").size());
    }

    @Test
    public void aReusedRefundRowShowsItsOwnFlightsSelection() {
        IAirTicketApplyBundleService.Proxy.asInterface().toAirTicketReturnAsync(null, new Intent(), "AT9001");
        AirTicketReturnActivity a = open(AirTicketReturnActivity.class);
        ListView list = loadedList(a, R.id.air_ticket_list_view, 2);
        // Builds row 0 fresh and checks its box, then hands that view back as convertView for row
        // 1.
        View row = list.getAdapter().getView(0, null, list);
        ((CheckBox) row.findViewById(R.id.selected_check)).setChecked(true);
        // the list scrolls and the checked row comes back for the second flight
        View reused = list.getAdapter().getView(1, row, list);
        // The reused view must show row 1's own selection, not the check left by row 0.
        assertFalse(((CheckBox) reused.findViewById(R.id.selected_check)).isChecked());
    }

    @Test
    public void aRecordWithNoChangeTypeLeavesTheRecordsUsable() {
        // Copies a change with status 1 and source E, then removes its changeType before the
        // records are opened.
        String code = copyChange("CH9001", "1", "E");
        JsonObject c = store.first(CHANGES, "changeCode", code);
        c.remove("changeType");
        store.put(CHANGES, "changeCode", c);
        statusButton(records(), code);
        // Tapping that record's status must start no activity, and the test must get here without
        // an exception.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void listRecordsAndOpenOneSolution() {
        ListView list = records();
        // RF9004 is found by its apply number instead of a fixed position.
        View row = list.getAdapter().getView(position(list, "RF9004"), null, list);
        assertEquals("Refund", ((TextView) row.findViewById(R.id.ticket_status_tv)).getText().toString());
        int pos = position(list, "RF9004");
        list.performItemClick(row, pos, pos);
        Intent detail = started(AirTicketEndorseUnsubscribeDetailsActivity.class);
        // The default of true makes a missing extra fail; false means the detail page shows a
        // refund.
        assertFalse(detail.getBooleanExtra("changeType", true));
        Activity d = Robolectric.buildActivity(AirTicketEndorseUnsubscribeDetailsActivity.class, detail).setup().get();
        // The details load after setup; the progress bar going away marks that they are shown.
        waitFor(() -> d.findViewById(R.id.progressBarView).getVisibility() == View.GONE);
        // These ids are looked up by resource name through id().
        assertEquals("Other", text(d, id(d, "airTicketRefundCause")));
        assertEquals("Wang Wu 00100002", text(d, id(d, "airTicketManager")));
        assertEquals(1, ((ListView) d.findViewById(R.id.endorseUnsubscribeListView)).getAdapter().getCount());
    }

    @Test
    public void aTapOnTheStatusLineOfARefundRowOpensItsDetails() {
        ListView list = records();
        int pos = position(list, "RF9004");
        // Unlike the other tests, this one taps through real layout, so the row must be on screen
        // for touch events to reach it.
        list.setSelection(pos); // the list scrolls to the refund and lays its rows out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Visible children are indexed from the first visible position, so the adapter position is
        // shifted into a child index.
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        View status = row.findViewById(R.id.ticket_statue_ll);
        // Aims at the centre of the status area, offset by the row's place inside the list.
        float x = row.getLeft() + status.getLeft() + status.getWidth() / 2f;
        float y = row.getTop() + status.getTop() + status.getHeight() / 2f;
        // A down and an up at the same point, 50 ms apart, form a tap that the list delivers to
        // the row's status view.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("RF9004", started(AirTicketEndorseUnsubscribeDetailsActivity.class).getStringExtra("changeCode"));
    }

    @Test
    public void acceptPendingQuote() {
        // A copy with status 1002 has a quote waiting, so its status tap opens WaitQueryActivity.
        String code = copyChange("CH9001", "1002", "E");
        ListView list = records();
        statusButton(list, code);
        WaitQueryActivity w = Robolectric.buildActivity(WaitQueryActivity.class, started(WaitQueryActivity.class))
                .setup().get();
        waitFor(() -> w.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals("350 CNY", text(w, R.id.ticket_expenses_tv));
        w.findViewById(R.id.ticket_idea_tv).performClick();
        pick(0);
        w.findViewById(R.id.ticket_submit_btn).performClick();
        started(AirTicketSuccessActivity.class);
        // After acceptance the quote screen sets result code 3, and the change moves to status
        // 1003.
        assertEquals(3, shadowOf(w).getResultCode());
        assertEquals("1003", Store.text(store.first(CHANGES, "changeCode", code), "statusCode"));
    }

    @Test
    public void quoteOfOutsideTravelAppOffersDownloadWhenAppIsAbsent() {
        String code = copyChange("CH9002", "1002", "I");
        ListView list = records();
        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // outside app counts as absent and the download dialog shows.
        shadowOf(app).checkActivities(true);
        statusButton(list, code);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(app.getString(R.string.dialog_title_download_i_travel),
                ((TextView) d.findViewById(R.id.dialog_title_tv)).getText().toString());
        d.findViewById(R.id.positive_button).performClick(); // the browser opens the download page
        // The started intent must carry the download page address as its data.
        assertEquals("http://booking.example/client/download/android", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void resubmitRejectedChange() {
        // A copy with status 0 is a rejected change, whose status tap opens the rejected-change
        // screen.
        String code = copyChange("CH9003", "0", "E");
        AirTicketRejectedChangeActivity r = openRejected(code);
        check(loadedList(r, R.id.air_ticket_list_view, 1), 0);
        r.findViewById(R.id.submit_btn).performClick();
        Intent done = started(AirTicketSuccessActivity.class);
        // These two extras tell the result page that the change was resubmitted, not closed.
        assertTrue(done.getBooleanExtra("rejectedChange", false));
        assertFalse(done.getBooleanExtra("changeTitle", true));
        assertEquals("1001", Store.text(store.first(CHANGES, "changeCode", code), "statusCode"));
        // the form hides the ticket code: the request keeps the one it was filed with
        assertEquals("7812345678", Store.text(store.first(CHANGES, "changeCode", code), "flightCode"));
    }

    @Test
    public void closeRejectedChange() {
        String code = copyChange("CH9003", "0", "E");
        AirTicketRejectedChangeActivity r = openRejected(code);
        // closeBtn is found by name; the confirm dialog's ok button then closes the request.
        r.findViewById(id(r, "closeBtn")).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent done = started(AirTicketSuccessActivity.class);
        assertTrue(done.getBooleanExtra("changeTitle", false));
        // A closed change is stored with status 2.
        assertEquals("2", Store.text(store.first(CHANGES, "changeCode", code), "statusCode"));
    }

    @Test
    public void entryPointsPickTheirLanguage() {
        // Each synchronous entry call sets the bundle's locale: with no lang, the apply-by-TR call
        // gives Chinese but the return call gives English, and both a ZH_cn lang and a null intent
        // give Chinese.
        IAirTicketApplyBundleService bus = IAirTicketApplyBundleService.Proxy.asInterface();
        Bundle b = new Bundle();
        b.putString("trNo", "TR20270001");
        bus.toAirTicketApplyByTrNo(b);
        assertEquals(Locale.CHINA, locale());
        bus.toAirTicketReturn(new Intent(), "AT9001");
        assertEquals(Locale.ENGLISH, locale());
        bus.toAirTicketChangeRecord(new Intent().putExtra("lang", "ZH_cn"), "AT9001");
        assertEquals(Locale.CHINA, locale());
        bus.toAirTicketAlteration(null, "AT9001");
        assertEquals(Locale.CHINA, locale());
        assertFalse(bus.firstInstall());
    }

    // ---- helpers

    private AirTicketAddActivity book(String trNo, int type, int cabins) {
        // Opens the booking screen, picks the ticket type, checks how many cabins each leg offers
        // and picks the first, then submits with the right button.
        AirTicketAddActivity a = openBooking(trNo).get();
        a.findViewById(R.id.layout_select_type).performClick();
        pick(type);
        ViewGroup legs = (ViewGroup) a.findViewById(R.id.layout_air_ticket);
        for (int i = 0; i < legs.getChildCount(); i++) {
            legs.getChildAt(i).findViewById(R.id.layout_cabin_level).performClick();
            // the cabins the user's travel level leaves: 00123456's "B" economy and business
            assertEquals(cabins, dialogList().getAdapter().getCount());
            pick(0);
        }
        a.findViewById(R.id.right_btn).performClick();
        return a;
    }

    private ActivityController<AirTicketAddActivity> openBooking(String trNo) {
        Bundle b = new Bundle();
        b.putString("lang", "en_US");
        b.putSerializable("trNo", trNo);
        // Async proxy call with a null first argument; the booking intent it starts is then built
        // into the activity.
        IAirTicketApplyBundleService.Proxy.asInterface().toAirTicketApplyByTrNoAsync(null, b);
        ActivityController<AirTicketAddActivity> screen = Robolectric.buildActivity(AirTicketAddActivity.class,
                started(AirTicketAddActivity.class)).setup();
        // A loading dialog shows while the TR loads; once it is hidden, the TR is in.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // the user's travel level comes by a request of its own: let the requests in flight answer
        ThreadPoolExecutor http = (ThreadPoolExecutor) ThreadPoolManager.getInstance().getThreadPool();
        // Waits until the HTTP pool has no running or queued task, then drains the main looper so
        // the answers reach the screen.
        waitFor(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private ListView records() {
        IAirTicketApplyBundleService.Proxy.asInterface().toAirTicketChangeRecordAsync(null, new Intent(), "AT9001");
        AirTicketChangeActivity a = open(AirTicketChangeActivity.class);
        // At least four records must load before any test looks for one by its code.
        return loadedList(a, R.id.ticket_lv, 4);
    }

    private AirTicketRejectedChangeActivity openRejected(String code) {
        statusButton(records(), code);
        Intent i = started(AirTicketRejectedChangeActivity.class);
        AirTicketRejectedChangeActivity r = Robolectric.buildActivity(AirTicketRejectedChangeActivity.class, i)
                .setup().get();
        waitFor(() -> r.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return r;
    }

    private String copyChange(String from, String status, String source) {
        JsonObject c = store.first(CHANGES, "changeCode", from);
        // The new code is T followed by the store's next id, and the copy is found through it.
        String code = "T" + store.nextId();
        c.addProperty("changeCode", code);
        c.addProperty("statusCode", status);
        c.addProperty("dataSource", source);
        store.add(CHANGES, c);
        return code;
    }

    private static void statusButton(ListView list, String code) {
        // The row is built fresh through the adapter, so the click reaches the row's listener
        // without any layout.
        list.getAdapter().getView(position(list, code), null, list).findViewById(R.id.ticket_statue_ll).performClick();
    }

    private static int position(ListView list, String code) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows are matched on the apply number column.
            if (code.equals(((TextView) row.findViewById(R.id.ticket_apply_no_tv)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + code);
    }

    private static ListView loadedList(Activity a, int listId, int min) {
        ListView list = (ListView) a.findViewById(listId);
        // Waits for at least min rows, since each list fills after an asynchronous query.
        waitFor(() -> list.getAdapter().getCount() >= min);
        return list;
    }

    private static void check(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        ((CheckBox) row.findViewById(R.id.selected_check)).setChecked(true);
    }

    private static ListView dialogList() {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView l = findList(root);
        assertNotNull(l);
        return l;
    }

    private static ListView findList(View v) {
        // Only a visible ListView counts, so hidden lists are passed over; the search is
        // depth-first and returns the first match.
        if (v instanceof ListView && v.getVisibility() == View.VISIBLE) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Taps item n of the list in the dialog on top. */
    private static void pick(int n) {
        ListView l = dialogList();
        // Clicks item n through a freshly built row view, then drains the looper so the dialog's
        // handling runs.
        l.performItemClick(l.getAdapter().getView(n, null, l), n, n);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /**
     * Consumes started intents of other classes, and intents with no component, until one names
     * the wanted class, polling through waitFor.
     */
    private Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            while (i != null && (i.getComponent() == null || !type.getName().equals(i.getComponent().getClassName()))) {
                i = shadowOf(app).getNextStartedActivity();
            }
            found[0] = i;
            return i != null;
        });
        return found[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int id(Activity a, String name) {
        // Resolves an id by its name at run time; getIdentifier returns 0 when no such id exists.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private Locale locale() {
        // Reads the locale of the bundle's application, which the entry calls set.
        return PluginApp.getInstance().getResources().getConfiguration().locale;
    }

    private static <T> T last(List<T> l) {
        return l.get(l.size() - 1);
    }

    /**
     * Polls every 20 ms for up to 15 seconds, draining the main looper before each check so posted
     * callbacks run.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met at the last moment
            // still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
