/*
 * Robolectric tests that call the car-booking bundle's jobs over the bus and follow each one
 * through its screens against the backend from Backend.start(). The jobs are startBookingBundle,
 * startBookingDetailBundle, startMyBookings, startProject and getCurVersion. Each test checks the
 * next started activity, what a view shows, or what the backend's store keeps. hostIntent builds
 * the extras the container passes, and waitFor runs the main looper until a condition holds;
 * ApprovalAndOrderFollowUpTest uses both. newOrder, rateFinishedRide and waitForStart set up
 * shared fixtures. Tests share that backend's store and some static application state, so seeded
 * rows and flags can carry over from one test to the next.
 */
package com.huawei.bocar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.huawei.bocar.activity.NightBusSubmitSuccessActivity;
import com.huawei.bocar.activity.SubmitOrderInfoActivity;
import com.huawei.bocar.activity.WantOrderCarActivity;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.view.PullDownListView;
import com.huawei.bocar.activity.ApplyDetailBaseActivity;
import com.huawei.bocar.activity.AirportListActivity;
import com.huawei.bocar.activity.DropOffPickUpActivity;
import com.huawei.bocar.activity.NightBusActivity;
import com.huawei.bocar.activity.PingJiaActivity;
import com.huawei.bocar.activity.ShensuActivity;
import com.huawei.bocar.activity.DestinationActivity;
import com.huawei.bocar.activity.NightBusEndDestinationActivity;
import com.huawei.bocar.activity.MainActivity;
import com.huawei.bocar.dialog.MyAlertDialog;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import com.huawei.bocar.activity.AboutActivity;
import com.huawei.bocar.activity.FeedbackActivity;
import com.huawei.bocar.activity.ComplainActivity;
import com.huawei.bocar.activity.SubmitComplainActivity;
import com.huawei.bocar.activity.ProjectActivity;
import com.huawei.bocar.activity.ExamineAndApproveActivity;
import com.huawei.bocar.activity.ExamineAndApproveDetailActivity;
import com.huawei.bocar.param.LoginParam;
import com.huawei.bocar.activity.LoginMjetActivity;
import com.huawei.bocar.activity.PersonalInfoActivity;
import android.widget.EditText;
import com.huawei.bocar.parser.JsonParser;
import android.widget.RatingBar;
import com.huawei.bocar.dialog.areaDialog.BottomDialog;
import com.huawei.bocar.util.OrderUtil;
import com.huawei.bocar.util.RequestListener;
import com.huawei.stub.backend.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.concurrent.Callable;

/** The car-booking bundle's jobs, reached through the bus as the container reaches them. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    /**
     * Builds the extras a container passes when it starts a job: the account, the city, the
     * language, the plugin style, the backend's proxy URL and the passenger as JSON. The style
     * picks the first screen of startBookingBundle; here 1 opens the book-car screen, 3 the night
     * shuttle and 4 airport pick-up.
     */
    static Intent hostIntent(String style) {
        Intent in = new Intent();
        in.putExtra("useraccount", "a00123456");
        in.putExtra("cityId", "357");
        in.putExtra("cityNameCn", "深圳");
        in.putExtra("cityNameEn", "Shenzhen");
        in.putExtra("style", style);
        in.putExtra("change", "zh_CN");
        in.putExtra("pluginStyle", "iadmin");
        // Results posted through this URL are later read from Backend.start().getStore(), so both
        // calls must reach the same backend.
        in.putExtra("networkUrl", Backend.start().getProxyUrl());
        in.putExtra("Passenger", "{\"workNo\":\"A00123456\",\"name\":\"Zhang San\",\"phone\":\"13800000001\"}");
        return in;
    }

    @Test
    public void bookingServiceOpensTheBookCarScreen() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        // The job only records a started activity on the application, because Robolectric does not
        // launch it. The test reads that intent and builds the activity itself.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WantOrderCarActivity.class.getName(), next.getComponent().getClassName());
        WantOrderCarActivity a = Robolectric.buildActivity(WantOrderCarActivity.class, next).setup().get();
        assertNotNull(a.findViewById(R.id.submit_button));
    }

    /** A booking confirmed on the order form is kept by the server and listed on the order tab. */
    @Test
    public void bookingIsPostedAndListed() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        // Takes out the screen queued by the bundle start, so that the success screen checked
        // below is the next start seen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderApply order = new OrderApply();
        order.setType("0");
        order.setCityId(357);
        order.setOfficeId(11);
        order.setWorkNo("A00123456");
        order.setCustWorkNo("A00123456");
        order.setCustName("Zhang San");
        order.setCustPhone("13800000001");
        order.setCustCount(1);
        order.setFromPlace("Bantian Base");
        order.setToPlace("Shenzhen Airport");
        // A start three hours ahead keeps the booking in the future, and it ends one hour later.
        long start = System.currentTimeMillis() + 3 * 3600000L;
        order.setStartDate(new Date(start));
        order.setEndDate(new Date(start + 3600000L));
        Intent form = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderInfoActivity.class);
        form.putExtra("OrderApplyParam", order);
        SubmitOrderInfoActivity a = Robolectric.buildActivity(SubmitOrderInfoActivity.class, form).setup().get();
        a.findViewById(R.id.confirm_button).performClick();
        // Confirming posts the order and the form finishes itself; the success screen is then the
        // activity the form started.
        waitFor(() -> a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NightBusSubmitSuccessActivity.class.getName(), next.getComponent().getClassName());

        Bundle args = new Bundle();
        // The my-bookings job takes a Bundle rather than an Intent, so the host extras it needs
        // are copied across as strings.
        for (String k : new String[] {"useraccount", "cityId", "change", "pluginStyle", "networkUrl"}) {
            args.putString(k, hostIntent("1").getStringExtra(k));
        }
        // This job returns the order-tab fragment instead of starting an activity. The fragment is
        // placed in a bare FragmentActivity and committed at once, so its view exists for the
        // lookups below.
        Fragment tab = (Fragment) MBusAccess.getInstance().callServiceSync("bookcarbundle", "startMyBookings", args);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Reads the PullDownListView's public list directly. Its adapter count includes the
        // empty-data header and the "more" footer, so a count above 2 means at least one order,
        // and position 1 is the first order.
        ListView list = ((PullDownListView) tab.getView().findViewById(R.id.pull_list)).mListView;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        OrderApply listed = (OrderApply) list.getAdapter().getItem(1);
        assertEquals("Shenzhen Airport", listed.getToPlace());
        assertEquals("N", listed.getStatus());
    }

    /** Back on the order tab after loading its second page, the tab shows its first page again. */
    @Test
    public void orderTabShowsItsFirstPageAgainOnReturn() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        Store store = Backend.start().getStore();
        // Adds fifteen orders with ids 4800 to 4814, each starting one minute after the one before
        // it, from two hours ahead. The assertions below expect the one that starts last, 4814, at
        // the top of the first page.
        for (int i = 0; i < 15; i++) {
            JsonObject o = newOrder(4800 + i);
            o.addProperty("startDate", System.currentTimeMillis() + 7200000L + i * 60000L);
            store.put("p001_orders", "id", o);
        }
        Bundle args = new Bundle();
        for (String k : new String[] {"useraccount", "cityId", "change", "pluginStyle", "networkUrl"}) {
            args.putString(k, hostIntent("1").getStringExtra(k));
        }
        Fragment tab = (Fragment) MBusAccess.getInstance().callServiceSync("bookcarbundle", "startMyBookings", args);
        // The ActivityController is kept so the host can be paused and resumed later.
        org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = ((PullDownListView) tab.getView().findViewById(R.id.pull_list)).mListView;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12); // header, 10 orders, footer
        ((com.huawei.bocar.fragment.MyListFragment<?>) tab).onLoadMore();
        // Loading the next page adds the remaining five orders: 12 + 5 = 17.
        waitFor(() -> list.getAdapter().getCount() == 17);
        host.pause().resume(); // as when coming back from an order's detail
        // Waits for the count to change from 17, then requires exactly 12, which shows that the
        // resume reloaded the first page rather than adding to the list.
        waitFor(() -> list.getAdapter().getCount() != 17);
        assertEquals(12, list.getAdapter().getCount());
        // Position 1 skips the header row.
        assertEquals(Integer.valueOf(4814), ((OrderApply) list.getAdapter().getItem(1)).getId());
    }

    /** A new order of the user's (status N, approved) from Bantian Base to Science Park, starting in two hours. */
    static JsonObject newOrder(int id) {
        // The empty allots, evals and users arrays keep those fields present but empty. The
        // default start is two hours ahead, and the end is one hour after that.
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", "0");
        o.addProperty("status", "N");
        o.addProperty("approvalStatus", "1");
        o.addProperty("workNo", "A00123456");
        o.addProperty("cityId", 357);
        o.addProperty("fromPlace", "Bantian Base");
        o.addProperty("toPlace", "Science Park");
        o.addProperty("startDate", System.currentTimeMillis() + 7200000L);
        o.addProperty("endDate", System.currentTimeMillis() + 10800000L);
        for (String l : new String[] {"allots", "evals", "users"}) {
            o.add(l, new JsonArray());
        }
        return o;
    }

    /** The reminder card opens an order's detail; the user cancels it there and the server has it cancelled. */
    @Test
    public void orderDetailShowsTheOrderAndCancelsIt() throws Exception {
        Store store = Backend.start().getStore();
        JsonObject o = newOrder(4711);
        // Stored under its id, so the detail job can fetch it by the string id passed as
        // OrderApply_id2.
        store.put("p001_orders", "id", o);
        Intent in = hostIntent("1");
        in.putExtra("OrderApply_id2", "4711");
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingDetailBundle", in);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApplyDetailBaseActivity.class.getName(), next.getComponent().getClassName());
        ApplyDetailBaseActivity a = Robolectric.buildActivity(ApplyDetailBaseActivity.class, next).setup().get();
        TextView to = (TextView) a.findViewById(R.id.end_position_text);
        // The destination fills asynchronously, so the test waits for it before cancelling.
        waitFor(() -> to.getText().toString().contains("Science Park"));
        // cancelOrder is given an OrderApply that holds only the id 4711.
        OrderApply shown = new OrderApply();
        shown.setId(4711);
        OrderUtil.cancelOrder(a, shown, new RequestListener(a, false));
        // cancelOrder first asks for confirmation; pressing ok on that dialog sends the cancel,
        // and the stored status then becomes T.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> "T".equals(Store.text(store.first("p001_orders", "id", "4711"), "status")));
    }

    /** Night shuttle: the screen loads the city's areas, and the area picker offers them. */
    @Test
    public void nightShuttleOffersTheCitysAreas() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("3"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NightBusActivity.class.getName(), next.getComponent().getClassName());
        NightBusActivity a = Robolectric.buildActivity(NightBusActivity.class, next).setup().get();
        // The tap is repeated inside the wait until the latest dialog is a BottomDialog, which
        // happens once the city's areas are ready.
        waitFor(() -> {
            a.findViewById(R.id.night_end_addr_rl).performClick();
            return ShadowDialog.getLatestDialog() instanceof BottomDialog;
        });
        ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Builds the adapter's first row view directly to read its text. The expected first name
        // and the count of 2 come from the backend's seed for this city.
        TextView first = (TextView) areas.getAdapter().getView(0, null, areas).findViewById(R.id.textView);
        assertEquals("龙岗区", first.getText().toString());
        assertEquals(2, areas.getAdapter().getCount());
    }

    /**
     * Night shuttle: the screen's own help is the night shuttle's; the pick-up is one of the passenger's common
     * addresses (the chooser has no search here), and the booking is kept.
     */
    @Test
    public void nightShuttleIsBookedFromACommonAddress() throws Exception {
        MyApplication.isbStatusFinish = false; // a static left by other tests' unrated rides
        Intent in = hostIntent("3");
        // This passenger's work number has no letter prefix, and the kept booking below is matched
        // on that same value as custWorkNo.
        in.putExtra("Passenger", "{\"workNo\":\"00123456\",\"name\":\"Zhang San\",\"phone\":\"13800000001\"}");
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", in);
        NightBusActivity a = Robolectric.buildActivity(NightBusActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The help page must hold the night shuttle's heading and must not hold the book-car
        // heading that helpPageShowsTheHelp checks.
        a.findViewById(R.id.night_help_tv).performClick();
        android.webkit.WebView page = (android.webkit.WebView) Robolectric.buildActivity(com.huawei.bocar.activity.QuestionAndHelpActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get().findViewById(R.id.question_wv);
        waitFor(() -> shadowOf(page).getLastLoadData() != null);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("<h3>如何预约夜间班车</h3>"));
        assertFalse(shadowOf(page).getLastLoadData().data.contains("如何约车"));
        // The office row shows a MyAlertDialog only once offices are available, so the tap repeats
        // until it appears; the first office is then picked.
        waitFor(() -> {
            a.findViewById(R.id.office_rl).performClick();
            return ShadowDialog.getLatestDialog() instanceof MyAlertDialog;
        });
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.office_list)).performItemClick(null, 0, 0);
        a.findViewById(R.id.night_start_addr_rl).performClick();
        Intent from = shadowOf(a).getNextStartedActivity();
        // The start-address chooser is built from the started intent and its first common address
        // is picked. Its result is then handed back to the night screen through receiveResult, as
        // the system would do on return.
        DestinationActivity common = Robolectric.buildActivity(DestinationActivity.class, from).setup().get();
        ListView addrs = (ListView) common.findViewById(R.id.destination_common_list);
        // The backend gives this passenger two common addresses.
        waitFor(() -> addrs.getAdapter().getCount() == 2);
        addrs.performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(from, Activity.RESULT_OK, shadowOf(common).getResultIntent());
        a.findViewById(R.id.night_end_addr_rl).performClick();
        ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Taps position 0 twice and idles the looper between the taps, so the work queued by the
        // first tap runs before the second one.
        areas.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        areas.performItemClick(null, 0, 0);
        a.findViewById(R.id.night_addr_detail_rl).performClick();
        Intent to = shadowOf(a).getNextStartedActivity();
        NightBusEndDestinationActivity place = Robolectric.buildActivity(NightBusEndDestinationActivity.class, to).setup().get();
        ((EditText) place.findViewById(R.id.destination_text)).setText("深圳北站");
        // Typing the destination starts a search, and the test waits for the single match, picks
        // it, and returns it to the night screen.
        ListView found = (ListView) place.findViewById(R.id.search_list);
        waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(to, Activity.RESULT_OK, shadowOf(place).getResultIntent());
        a.findViewById(R.id.submit_button).performClick();
        Store store = Backend.start().getStore();
        // Polls with a predicate until a kept row exists with applyType 1, the chosen common
        // address as its start, and this passenger's custWorkNo.
        waitFor(() -> !store.find("p001_orders", r -> "1".equals(Store.text(r, "applyType"))
                && "Bantian Base".equals(Store.text(r, "fromPlace")) && "00123456".equals(Store.text(r, "custWorkNo"))).isEmpty());
    }

    /** Night shuttle > the drop-off's address: before any search, the passenger's common addresses in the city are offered. */
    @Test
    public void nightShuttleAddressOffersTheCommonAddresses() throws Exception {
        Intent in = hostIntent("3");
        // This passenger differs from the one in nightShuttleIsBookedFromACommonAddress, so a list
        // kept from that test would not have the expected second address.
        in.putExtra("Passenger", "{\"workNo\":\"00900001\",\"name\":\"Qian Qi\",\"phone\":\"13800000003\"}");
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", in);
        NightBusActivity a = Robolectric.buildActivity(NightBusActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The drop-off address screen is opened before any text is typed, so its list shows only
        // what is offered without a search.
        a.findViewById(R.id.night_addr_detail_rl).performClick();
        NightBusEndDestinationActivity place = Robolectric.buildActivity(NightBusEndDestinationActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ListView offered = (ListView) place.findViewById(R.id.search_list);
        // the server's list, not an earlier passenger's kept one
        waitFor(() -> offered.getAdapter().getCount() == 2
                && "Buji Station".equals(((com.huawei.bocar.entity.Addr) offered.getAdapter().getItem(1)).getName()));
    }

    /** Airport pick-up: the screen loads the airports, and the airport list shows the city's one. */
    @Test
    public void pickUpListsTheCitysAirports() throws Exception {
        // Style 4 opens the airport pick-up screen, and setting it up fills the AirportCodeWrapper
        // singleton with the airport codes.
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("4"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DropOffPickUpActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(DropOffPickUpActivity.class, next).setup();
        // The wait reads the singleton rather than a view. Two airports are loaded, yet the list
        // screen below must show only one of them.
        waitFor(() -> AirportCodeWrapper.getInstance().getAirportCodeData().getAirportCodes().size() == 2);
        // AirportListActivity is started with no extras, and its single row must still appear.
        AirportListActivity list = Robolectric.buildActivity(AirportListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AirportListActivity.class)).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.airport_listview);
        assertEquals(1, lv.getAdapter().getCount());
        TextView name = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.airport_name);
        assertEquals("深圳宝安国际机场", name.getText().toString());
    }

    /** Rating a finished ride: the tags come from the server, the passenger's stars are kept and the rated order shows them. */
    @Test
    public void finishedRideIsRated() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Store store = Backend.start().getStore();
        // The rating screen opens with zero stars; four stars are set and finished_bt submits
        // them.
        PingJiaActivity a = rateFinishedRide(4712);
        RatingBar stars = (RatingBar) a.findViewById(R.id.grade_driver);
        assertEquals(0f, stars.getRating(), 0f);
        stars.setRating(4f);
        a.findViewById(R.id.finished_bt).performClick();
        // Rating moves the order's status to E and stores exactly one evaluation for it.
        waitFor(() -> "E".equals(Store.text(store.first("p001_orders", "id", "4712"), "status")));
        assertEquals(1, store.find("p001_evals", r -> Store.text(r, "applyId").equals("4712")).size());
        waitFor(a::isFinishing);
        // the rated order shows its own rating
        OrderUtil.getEval(new JsonParser<OrderApply>().parser(store.first("p001_orders", "id", "4712").toString(), OrderApply.class),
                RuntimeEnvironment.getApplication());
        // getEval is called again with the order as it is now kept, status E. The rating screen it
        // opens must show the saved four stars instead of zero.
        PingJiaActivity rated = Robolectric.buildActivity(PingJiaActivity.class, waitForStart()).setup().get();
        assertEquals(4f, ((RatingBar) rated.findViewById(R.id.grade_driver)).getRating(), 0f);
    }

    /** A finished ride of the passenger with one driver, kept by the server, opened for rating as the order list does. */
    static PingJiaActivity rateFinishedRide(int id) throws Exception {
        // Builds a finished order, status F, with one allot that carries a driver and fees. It
        // stores the order and parses its JSON into an OrderApply the way the app parses server
        // data.
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", "0");
        o.addProperty("status", "F");
        o.addProperty("workNo", "A00123456");
        o.addProperty("cityId", 357);
        o.addProperty("officeId", 11);
        o.addProperty("countryId", 227);
        JsonArray allots = new JsonArray();
        JsonObject allot = new JsonObject();
        allot.addProperty("id", 1);
        allot.addProperty("driverId", 9);
        allot.addProperty("driverName", "Wang");
        allot.addProperty("odometer", 12000.0);
        allot.addProperty("tolls", 5.0);
        allot.addProperty("packingFee", 0.0);
        allot.addProperty("otherFee", 0.0);
        allots.add(allot);
        o.add("allots", allots);
        Backend.start().getStore().put("p001_orders", "id", o);
        OrderApply order = new JsonParser<OrderApply>().parser(o.toString(), OrderApply.class);
        // getEval starts the next screen through the application, possibly after a request, so
        // waitForStart polls for that start.
        OrderUtil.getEval(order, RuntimeEnvironment.getApplication());
        Intent next = waitForStart();
        assertEquals(PingJiaActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PingJiaActivity.class, next).setup().get();
    }

    /** Rate > appeal: the reason checked on the appeal screen is what the server keeps for the ride. */
    @Test
    public void appealSendsTheCheckedReason() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PingJiaActivity rating = rateFinishedRide(4715);
        // after_see_bt closes the rating screen and starts the appeal screen.
        rating.findViewById(R.id.after_see_bt).performClick();
        assertTrue(rating.isFinishing());
        ShensuActivity appeal = Robolectric.buildActivity(ShensuActivity.class, shadowOf(rating).getNextStartedActivity()).setup().get();
        // Checks the radio with id radio and submits. The kept complaint's content must equal the
        // not_set_this_train string.
        appeal.findViewById(R.id.radio).performClick();
        appeal.findViewById(R.id.submit_button).performClick();
        Store store = Backend.start().getStore();
        waitFor(() -> !store.find("p001_complaints", "orderApplyId", "4715").isEmpty());
        assertEquals(appeal.getString(R.string.not_set_this_train),
                Store.text(store.first("p001_complaints", "orderApplyId", "4715"), "content"));
    }

    /** Standalone sign-in: a known account signs in and goes on to the profile with its employee number. */
    @Test
    public void standaloneSignInOpensTheProfile() throws Exception {
        // The bundle is first reached through getCurVersion, which opens no screen, and the
        // sign-in screen is then built directly.
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "getCurVersion");
        LoginMjetActivity a = Robolectric.buildActivity(LoginMjetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginMjetActivity.class)).setup().get();
        ((EditText) a.findViewById(R.id.login_name)).setText("a00123456");
        ((EditText) a.findViewById(R.id.login_password)).setText("Admin@123");
        a.findViewById(R.id.login_button).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. An intent without a
        // component does not end the wait, so polling continues to the next explicit start.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(PersonalInfoActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("00123456", MyApplication.getInstance().getLoginPassenger().getWorkNo()); // the container's job number
    }

    /** Approving: a request waiting for the signed-in approver is listed, approving it is kept, and it waits no more. */
    @Test
    public void approverListsAndApprovesARequest() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Signing in makes this account the approver whose queue is listed; the order below names
        // it as approvalWorkNo, with approvalStatus 0.
        MyApplication.getInstance().login(new LoginParam("a00123456", "Admin@123"));
        Store store = Backend.start().getStore();
        JsonObject o = new JsonObject();
        o.addProperty("id", 4713);
        o.addProperty("type", "0");
        o.addProperty("status", "N");
        o.addProperty("approvalStatus", "0");
        o.addProperty("approvalWorkNo", "A00123456");
        o.addProperty("workNo", "00100009");
        o.addProperty("cityId", 357);
        o.addProperty("fromPlace", "Bantian Base");
        o.addProperty("toPlace", "Futian");
        o.addProperty("startDate", System.currentTimeMillis() + 7200000L);
        o.addProperty("endDate", System.currentTimeMillis() + 10800000L);
        store.put("p001_orders", "id", o);
        ExamineAndApproveActivity list = Robolectric.buildActivity(ExamineAndApproveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamineAndApproveActivity.class)).setup().get();
        ListView lv = ((PullDownListView) list.findViewById(R.id.pull_list)).mListView;
        // header, the seed's request waiting for this approver (BC903), this one, footer
        waitFor(() -> lv.getAdapter().getCount() == 4);
        // Position 2 is this test's request, after the header and the seeded one. Approving it
        // must set the kept approvalStatus to 1.
        lv.performItemClick(null, 2, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        ExamineAndApproveDetailActivity d = Robolectric.buildActivity(ExamineAndApproveDetailActivity.class, detail).setup().get();
        d.findViewById(R.id.dispatch_car_submit_button).performClick();
        waitFor(() -> "1".equals(Store.text(store.first("p001_orders", "id", "4713"), "approvalStatus")));
        // A new list screen is built rather than refreshing the old one, and it must show one
        // request fewer.
        ExamineAndApproveActivity again = Robolectric.buildActivity(ExamineAndApproveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamineAndApproveActivity.class)).setup().get();
        ListView left = ((PullDownListView) again.findViewById(R.id.pull_list)).mListView;
        waitFor(() -> left.getAdapter().getCount() == 3); // header, BC903, footer
    }

    /** Project car: the project screen shows the projects that the server gives this employee. */
    @Test
    public void projectCarShowsTheEmployeesProject() throws Exception {
        Intent in = hostIntent("6");
        // Besides the host extras, the project job also takes the w3Account extra.
        in.putExtra("w3Account", "a00123456");
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startProject", in);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), next.getComponent().getClassName());
        ProjectActivity a = Robolectric.buildActivity(ProjectActivity.class, next).setup().get();
        // The name view is looked up inside the wait because it may not be filled until the
        // projects have loaded.
        waitFor(() -> {
            TextView name = (TextView) a.findViewById(R.id.project_name_tv);
            return name != null && "坂田园区项目".equals(name.getText().toString());
        });
    }

    /** Complaint: an order's driver and dispatcher are listed with their phones, and a complaint about the driver is kept. */
    @Test
    public void complaintAboutTheDriverIsKept() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Store store = Backend.start().getStore();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ComplainActivity.class);
        // Complaint targets are listed for seeded order 902, whose id is passed as a string
        // applyId.
        in.putExtra("applyId", "902");
        ComplainActivity list = Robolectric.buildActivity(ComplainActivity.class, in).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.list_lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // Row 1 is the dispatcher, whose name and phone share one text view separated by a
        // newline.
        assertEquals("陈调度\n13900000061", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.role_name_tv)).getText().toString());
        lv.performItemClick(null, 0, 0);
        Intent form = shadowOf(list).getNextStartedActivity();
        SubmitComplainActivity f = Robolectric.buildActivity(SubmitComplainActivity.class, form).setup().get();
        ((EditText) f.findViewById(R.id.content_et)).setText("Drove too fast");
        f.findViewById(R.id.submit_tv).performClick();
        // The kept complaint is looked up by its complaint number, and it must have status 10 and
        // the typed text as cpContent.
        waitFor(() -> store.first("p001_complaints", "complaintNo", "902-D9021") != null);
        assertEquals("10", Store.text(store.first("p001_complaints", "complaintNo", "902-D9021"), "status"));
        assertEquals("Drove too fast", Store.text(store.first("p001_complaints", "complaintNo", "902-D9021"), "cpContent"));
    }

    /** Feedback: the text is sent with the passenger's work number and the screen closes. */
    @Test
    public void feedbackIsSent() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        ((EditText) a.findViewById(R.id.feed_edit)).setText("  Please add more night shuttles ");
        // The typed text has spaces around it, but the kept content is matched without them. The
        // work number must be the one from the host intent's passenger.
        a.findViewById(R.id.save_button).performClick();
        waitFor(a::isFinishing);
        Store store = Backend.start().getStore();
        assertEquals(1, store.find("p001_feedback", r -> Store.text(r, "content").equals("Please add more night shuttles")
                && Store.text(r, "workNo").equals("A00123456")).size());
    }

    /** About: with a newer version published, the version row tells of it. */
    @Test
    public void aboutTellsOfANewerVersion() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        JsonObject v = new JsonObject();
        // A version row for this app's package with versionCode 99, which the test treats as newer
        // than the installed build.
        v.addProperty("appName", RuntimeEnvironment.getApplication().getPackageName());
        v.addProperty("versionCode", 99);
        Backend.start().getStore().put("mjet_app_versions", "appName", v);
        // About is built with no intent extras, after the bundle has been started.
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView row = (TextView) a.findViewById(R.id.setting_name_item);
        waitFor(() -> a.getString(R.string.version_alert_title).contentEquals(row.getText()));
    }

    /** Standalone home > a newer version > Update now: the bundle's own progress dialog shows the download, which goes to the installer. */
    @Test
    public void updateNowDownloadsTheNewVersion() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JsonObject v = new JsonObject();
        v.addProperty("appName", RuntimeEnvironment.getApplication().getPackageName());
        v.addProperty("versionCode", 99);
        // The download URL points at the backend's proxy, so the backend from Backend.start()
        // serves the download.
        v.addProperty("downloadUrl", Backend.start().getProxyUrl()
                + "/mcloud/mag/fg/FreeProxyForDownLoad/mamservice/rest/downLoad/bundleByName/bookcarbundle/0");
        Backend.start().getStore().put("mjet_app_versions", "appName", v);
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        AlertDialog[] offer = new AlertDialog[1];
        // Scans every shown dialog rather than only the latest, since another dialog may be shown
        // after the offer; the last AlertDialog still showing is kept.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()) {
                    offer[0] = (AlertDialog) d;
                }
            }
            return offer[0] != null;
        });
        offer[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // The install step is an ACTION_VIEW start. Any other starts from the home screen are used
        // up by the polling until it appears.
        waitFor(() -> (install[0] = shadowOf(home).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertTrue(install[0].getData().getPath().endsWith("upgrade.apk"));
        // After the download, the latest dialog must be the bundle's progress dialog, titled with
        // mrcar_tip_download and already dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.mrcar_tip_download), shadowOf(progress).getTitle().toString());
        assertFalse(progress.isShowing());
    }

    /**
     * Polls the activities started on the application, which Robolectric records instead of
     * launching, and returns the first one found; reading it also removes it from the queue.
     */
    static Intent waitForStart() throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Car availability: the office's cars, each with its state per quarter hour, and the free count now. */
    @Test
    public void carAvailabilityListsTheOfficesCars() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), com.huawei.bocar.activity.WanOrderBocarPassenger.class);
        // Office 21's cars are listed. The backend gives two cars, and the free count now must
        // read 2.
        in.putExtra("officeId", 21);
        android.app.Activity a = Robolectric.buildActivity(com.huawei.bocar.activity.WanOrderBocarPassenger.class, in).setup().get();
        ListView cars = (ListView) a.findViewById(R.id.left_container_listview);
        waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 2);
        waitFor(() -> "2".equals(((TextView) a.findViewById(R.id.free_currtime)).getText().toString()));
    }

    /** Car availability > office list: the first office is checked, and after a tap and a scroll away and back only the tapped one is. */
    @Test
    public void officeListChecksTheChosenOfficeAfterScrolling() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        // Forty offices make the list longer than the screen, so scrolling to 39 recycles the rows
        // and scrolling back binds them again.
        java.util.ArrayList<com.huawei.bocar.entity.Office> offices = new java.util.ArrayList<>();
        for (int i = 0; i < 40; i++) {
            com.huawei.bocar.entity.Office office = new com.huawei.bocar.entity.Office();
            office.setId(100 + i);
            office.setNameCn("Office " + i);
            office.setNameEn("Office " + i);
            offices.add(office);
        }
        Intent in = new Intent(RuntimeEnvironment.getApplication(), com.huawei.bocar.activity.OfficeListActivity.class);
        in.putExtra("type", "list");
        in.putExtra("offices", offices);
        ListView list = (ListView) Robolectric.buildActivity(com.huawei.bocar.activity.OfficeListActivity.class, in)
                .setup().get().findViewById(R.id.office_list);
        // check2 marks the chosen row and check1 the others; on entry the first office is the
        // chosen one.
        assertEquals(R.drawable.check2, radio(list, 0));
        assertEquals(R.drawable.check1, radio(list, 1));
        // After row 1 is tapped, the list scrolls to the end and back with the looper idled each
        // time. Rows 0 and 1 are therefore drawn again from the adapter's state, not left as they
        // were after the click.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.setSelection(39);
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.check1, radio(list, 0));
        assertEquals(R.drawable.check2, radio(list, 1));
    }

    /** The drawable behind the radio mark of the row now shown at this position. */
    private static int radio(ListView list, int position) {
        // getChildAt counts visible children, so the first visible position is taken from the
        // adapter position; for example, position 1 with first visible 0 is child 1.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Robolectric's drawable shadow records the resource id the background was created from.
        return shadowOf(row.findViewById(R.id.radio).getBackground()).getCreatedFromResId();
    }

    /** Booking > Help: the help page shows the server's help rows in the bundle's language (Chinese here). */
    @Test
    public void helpPageShowsTheHelp() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WantOrderCarActivity booking = Robolectric.buildActivity(WantOrderCarActivity.class, next).setup().get();
        // bookCarHelp opens the help screen, whose web view content loads asynchronously.
        booking.findViewById(R.id.bookCarHelp).performClick();
        android.app.Activity help = Robolectric.buildActivity(com.huawei.bocar.activity.QuestionAndHelpActivity.class,
                shadowOf(booking).getNextStartedActivity()).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) help.findViewById(R.id.question_wv);
        waitFor(() -> shadowOf(page).getLastLoadData() != null);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("<h3>如何约车</h3>"));
    }

    /**
     * Runs the work queued on the main looper, checks the condition, and sleeps 10 ms between
     * tries, for up to 3000 tries, which is about 30 seconds plus the work itself. The sleeps give
     * background threads time to finish their part.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // A last check after the loop, so a condition that became true during the final sleep
        // still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", done.call());
    }
}
