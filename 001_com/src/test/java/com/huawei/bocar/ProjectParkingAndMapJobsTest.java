/*
 * Drives the bundle's project car, parking, place search and ride map screens under Robolectric
 * against the stub backend, and checks each outcome in the backend's store or on screen. Before
 * each test the bundle is started as host "1", the activity that start queued is dropped and the
 * store is taken, so later getNextStartedActivity calls see only the test's own starts. Screens
 * are reached either through a host start followed by the next started intent, or by building an
 * activity straight from an intent. Picked addresses go in as activity results, and helpers walk
 * view trees, press dialog OK buttons and step the main looper while waitFor polls for work done
 * in the background.
 */
package com.huawei.bocar;

import static com.huawei.bocar.BookingJobsTest.hostIntent;
import static com.huawei.bocar.BookingJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.bocar.DateWheel.listener.WheelView;
import com.huawei.bocar.activity.ApplyDetailGoogleMapActivity;
import com.huawei.bocar.activity.ApplyDetailTencentMapActivity;
import com.huawei.bocar.activity.DestinationActivity;
import com.huawei.bocar.activity.ParkingAccountBalanceDetailActivity;
import com.huawei.bocar.activity.ParkingFareActivity;
import com.huawei.bocar.activity.ProjectActivity;
import com.huawei.bocar.activity.ProjectCarActivity;
import com.huawei.bocar.activity.ProjectRatingActivity;
import com.huawei.bocar.entity.Addr;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.ProjectEntity;
import com.huawei.bocar.fragment.ProjectFragment;
import com.huawei.bocar.map.IMap;
import com.huawei.bocar.map.MapFactory;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.view.PullDownListView;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Project cars from the home service, parking top-up and history, places and distances, a ride's track. */
@RunWith(RobolectricTestRunner.class)
public class ProjectParkingAndMapJobsTest {

    /**
     * Backend store shared by every test. Orders, positions and services are read from it to check
     * what the screens sent.
     */
    private Store store;

    @Before
    public void openTheBundle() throws Exception {
        // Starting the bundle first makes the app ready before any screen is built on its own.
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        // Drains the activity that the bundle's start queued. Otherwise the first
        // getNextStartedActivity in openProjectService or the parking test would return it instead
        // of the screen the test wants.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        store = Backend.start().getStore();
    }

    /** The project service as the server configures it: booked on the project screen, listed under My Orders. */
    @Test
    public void projectCarBookedFromTheHomeServiceIsListed() throws Exception {
        // Request code 4 carries the start address and 5 the end address, as the start-position
        // assertions in the next test confirm.
        ProjectActivity p = openProjectService();
        ProjectFragment f = projectFragment(p);
        f.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("addr", new Addr("Bantian Campus", "Bantian")));
        f.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("addr", new Addr("Nanshan Dock", "Shekou")));
        pickTimesAndCar(p);
        p.findViewById(R.id.submit_button).performClick();
        // The project screen finishes itself once the order is accepted, so isFinishing marks a
        // completed submit.
        waitFor(p::isFinishing);

        // A second project screen lists the orders, and the new one must appear among them.
        ProjectActivity again = openProjectService();
        // mListView is the plain ListView held inside the pull-down list, and its adapter gives
        // the order rows.
        ListView orders = ((PullDownListView) again.findViewById(R.id.pull_list)).mListView;
        // texts ends each text view with "|", so "Nanshan Dock|" matches a view whose whole text
        // is the end address, not one that only contains it.
        waitFor(() -> texts(orders).contains("Nanshan Dock|"));
        // The account saved with the order is the lower-case one that openProjectService passes as
        // w3Account.
        assertEquals("a00123456", Store.text(store.find("p001_project_orders", r -> "1".equals(Store.text(r, "orderStatus"))).get(0), "w3Account"));
    }

    /** The project time picker opens on the day that it gives: OK on the highlighted date row sets that date. */
    @Test
    public void projectTimePickerOpensOnTheDayItGives() throws Exception {
        ProjectActivity p = openProjectService();
        p.findViewById(R.id.project_start_time).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView dates = (WheelView) d.findViewById(R.id.date);
        // The wheel is taken to show its highlighted row in the middle. With 5 child rows, index 5
        // / 2 = 2 is read.
        String highlighted = ((TextView) dates.getChildAt(dates.getChildCount() / 2)).getText().toString();
        // Every button whose text equals the OK string is clicked, wherever it sits in the
        // dialog's view tree.
        for (View v : all(d.getWindow().getDecorView())) {
            if (v instanceof Button && p.getString(R.string.ok).contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
        // Runs the work the confirmation posted, so the time field holds the picked value before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String set = ((TextView) p.findViewById(R.id.project_start_time)).getText().toString(); // MM/dd HH:mm
        MyApplication app = MyApplication.getInstance();
        // Parses month and day from the "MM/dd" part, which drops leading zeros: "03/07 09:00"
        // gives 3 and 7. These go between the wheel's date labels, followed by a space, to form
        // the text the highlighted row must contain.
        String day = app.getString(R.string.mrcar_datewheel_year) + Integer.parseInt(set.substring(0, 2)) + app.getString(R.string.mrcar_datewheel_month)
                + Integer.parseInt(set.substring(3, 5)) + app.getString(R.string.mrcar_datewheel_day) + " ";
        assertTrue(highlighted + " / " + set, highlighted.contains(day));
    }

    /** Addresses picked after the car still let the order go, and the start's position goes as the start's. */
    @Test
    public void projectOrderWithTheCarPickedFirstSendsTheStartPosition() throws Exception {
        ProjectActivity p = openProjectService();
        ProjectFragment f = projectFragment(p);
        // Here the car is picked before either address is set, the reverse of the first test's
        // order.
        pickTimesAndCar(p);
        Addr from = at("Xili Campus", "Xili", 22.58, 113.95);
        Addr to = at("Nanshan Dock", "Shekou", 22.48, 113.91);
        f.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("addr", from));
        f.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("addr", to));
        // The submit button must already be enabled once both addresses arrive after the car.
        assertTrue(p.findViewById(R.id.submit_button).isEnabled());
        p.findViewById(R.id.submit_button).performClick();
        waitFor(p::isFinishing);
        // The sent order is found by its start name, and the first entry of its addrList holds
        // both ends' coordinates.
        JsonObject sent = store.find("p001_project_orders", r -> r.toString().contains("Xili Campus")).get(0)
                .getAsJsonArray("addrList").get(0).getAsJsonObject();
        // Positions are compared as doubles within 1e-9, so 22.58 must come back unchanged as
        // fromLat.
        assertEquals(22.58, sent.get("fromLat").getAsDouble(), 1e-9);
        assertEquals(113.95, sent.get("fromLon").getAsDouble(), 1e-9);
        assertEquals(22.48, sent.get("toLat").getAsDouble(), 1e-9);
    }

    /** A project car booked from the home screen's project list: the order keeps where the ride starts. */
    @Test
    public void projectCarOrderKeepsTheStartsPosition() throws Exception {
        // The project car screen reads the user name from this preference, so it is set before the
        // screen is built.
        PreferencesWrapper.getInstance().setPreferenceStringValue("prjectuserName", "a00123456"); // as the sign-in keeps it
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ProjectCarActivity.class);
        // Parses the stored project "PJ-BT-01" into the entity that the screen takes from its
        // intent.
        in.putExtra("ProjectEntity", new JsonParser<ProjectEntity>().parser(store.first("p001_projects", "itemCode", "PJ-BT-01").toString(), ProjectEntity.class));
        ProjectCarActivity a = Robolectric.buildActivity(ProjectCarActivity.class, in).setup().get();
        Addr from = at("Bantian Campus", "Bantian", 22.65, 114.06);
        Addr to = at("Nanshan Dock", "Shekou", 22.48, 113.91);
        // Each position field starts a picker for a result. The test answers that started intent
        // directly with the chosen address.
        a.findViewById(R.id.wantorder_start_position).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("addr", from));
        a.findViewById(R.id.wantorder_end_position).performClick();
        asked = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("addr", to));
        // Day row 1 for both times, hour row 0 for the start and 4 for the end.
        pickTime(a, R.id.change_start_time, 1, 0);
        pickTime(a, R.id.change_end_time, 1, 4);
        ListView cars = (ListView) a.findViewById(R.id.lv_project_car);
        // The car list is filled asynchronously, and exactly one car is expected.
        waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 1);
        // A null view with position 0 is enough to trigger the list's item click listener.
        cars.performItemClick(null, 0, 0);
        a.findViewById(R.id.submit_button).performClick();
        waitFor(a::isFinishing);
        JsonObject trip = store.find("p001_project_orders", r -> r.toString().contains("Nanshan Dock")).get(0).getAsJsonArray("addrList").get(0).getAsJsonObject();
        // Read as text, so the latitude must be stored exactly as "22.65" and "22.48".
        assertEquals("22.65", Store.text(trip, "fromLat"));
        assertEquals("22.48", Store.text(trip, "toLat"));
    }

    /** A project ride awaiting rating shows its driver and mileage, and the rating finishes it. */
    @Test
    public void projectRideIsRated() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ProjectRatingActivity.class);
        in.putExtra("orderCode", "PJ9001");
        in.putExtra("dispatchCode", "DP9001");
        // The rating screen takes the order and dispatch codes from its intent and loads the
        // ride's details itself.
        ProjectRatingActivity r = Robolectric.buildActivity(ProjectRatingActivity.class, in).setup().get();
        TextView driver = (TextView) r.findViewById(R.id.driver);
        // The driver's name and mileage arrive from the backend, so the wait comes before either
        // is checked.
        waitFor(() -> driver.getText().toString().contains("王师傅"));
        assertTrue(((TextView) r.findViewById(R.id.tv_logbook_mileage)).getText().toString().contains("41.6"));
        r.findViewById(R.id.finished_bt).performClick();
        // Finishing the rating moves the stored order's status to "5".
        waitFor(() -> "5".equals(Store.text(store.first("p001_project_orders", "orderCode", "PJ9001"), "orderStatus")));
    }

    /** Parking: the card takes a top-up (the payment choice opens), and the history shows the parking fee as paid out. */
    @Test
    public void parkingCardIsToppedUpAndItsHistoryShown() throws Exception {
        // Host "2" makes the bundle open the parking fare screen rather than the home screen.
        Intent host = hostIntent("2");
        host.putExtra("useraccount", "00123456"); // the container sends the job number
        host.putExtra("Passenger", "{\"workNo\":\"00123456\",\"name\":\"Zhang San\",\"phone\":\"13800000001\"}");
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", host);
        // Taken from the application's queue, which the @Before step emptied, so this is the start
        // caused by the host call just above.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ParkingFareActivity a = Robolectric.buildActivity(ParkingFareActivity.class, next).setup().get();
        TextView car = (TextView) a.findViewById(R.id.balanceInsufficientTv);
        // The car number shown comes from the backend, and its arrival shows the card's data has
        // loaded.
        waitFor(() -> "粤B88888".equals(car.getText().toString()));
        a.findViewById(R.id.toPayBtn).performClick();
        // The top-up button opens a dialog, and the presence of its payment option view is the
        // check.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.payAliTv));

        Intent in = new Intent(RuntimeEnvironment.getApplication(), ParkingAccountBalanceDetailActivity.class);
        in.putExtra("carNo", "粤B88888");
        in.putExtra("parkID", "P357");
        ParkingAccountBalanceDetailActivity h = Robolectric.buildActivity(ParkingAccountBalanceDetailActivity.class, in).setup().get();
        ListView rows = (ListView) h.findViewById(R.id.parkingDetailLv);
        // The history must hold exactly two rows.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // getView with a null convert view builds a fresh row, so its text can be read without the
        // list being laid out.
        View first = rows.getAdapter().getView(0, null, rows);
        // The parking fee shows as a negative amount, "-8".
        assertEquals("-8", ((TextView) first.findViewById(R.id.metroTopupTypeValue)).getText().toString());
    }

    /** Places are found where they are, so the distance between Shenzhen North and Beijing South is real. */
    @Test
    public void placesFoundByNameGiveTheRealDistance() throws Exception {
        Addr from = place("深圳北");
        Addr to = place("北京南");
        // Checks the place search returned the station's real latitude, to four decimal places.
        assertEquals(39.8651, to.getPosLat(), 1e-4);
        // A one-slot array lets the listener write the result back. -1 means no answer yet, and
        // onFail leaves it, so the wait stays unsatisfied.
        double[] km = {-1};
        MapFactory.create().getDistance(from, to, new IMap.OnGetDistanceListener() {
            @Override
            public void onSuccess(double distance) {
                km[0] = distance;
            }

            @Override
            public void onFail() {
            }
        });
        waitFor(() -> km[0] >= 0);
        // The distance must lie within 10 of 1931.
        assertEquals(1931, km[0], 10);
    }

    /** A finished ride abroad: its track and the driver's last position are drawn on the map pages. */
    @Test
    public void finishedRideShowsItsTrackAndDriver() throws Exception {
        // Order 902 is read from the store and parsed into the parcelable the map screen takes as
        // its "OrderApply" extra.
        OrderApply ride = new JsonParser<OrderApply>().parser(store.first("p001_orders", "id", "902").toString(), OrderApply.class);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ApplyDetailGoogleMapActivity.class);
        in.putExtra("OrderApply", ride);
        // Only create runs here, so the track drawing that creation triggers can be watched before
        // start and resume.
        ActivityController<ApplyDetailGoogleMapActivity> c = Robolectric.buildActivity(ApplyDetailGoogleMapActivity.class, in).create();
        WebView map = (WebView) c.get().findViewById(R.id.google_map_view);
        List<String> drawn = new ArrayList<String>();
        // Waits for the page call that draws the track starting from the first point at 51.47,
        // -0.4543.
        seeCalls(map, drawn, u -> u.startsWith("javascript:drawline([{\"lat\":51.47,\"lng\":-0.4543"));
        c.start().resume();
        // After start and resume, the driver's last position must be drawn as a marker.
        seeCalls(map, drawn, u -> u.equals("javascript:initDriverMarker(51.454,-0.97)"));
        // the passenger's own position went up as well (the drivers' phones upload theirs alike)
        waitFor(() -> !store.find("p001_positions", r -> "A00123456".equals(Store.text(r, "workNo"))).isEmpty());
        // the order's own map page (Baidu) draws the track from the trace of the driver's positions
        MyApplication.morderapply = ride;
        // This screen is built without an intent, so the ride reaches it through the
        // application-wide field set just above.
        View baidu = Robolectric.buildActivity(ApplyDetailTencentMapActivity.class).setup().get().findViewById(R.id.baidu_map_view);
        // The drawn track shows as a text view reading "line of 4 points", found by walking the
        // whole map view.
        waitFor(() -> all(baidu).stream().anyMatch(v -> v instanceof TextView && "line of 4 points".contentEquals(((TextView) v).getText())));
    }

    /** Two orders' detail screens open at once: cancelling on the first cancels its own order, not the other one. */
    @Test
    public void eachOrderDetailCancelsItsOwnOrder() throws Exception {
        // Two screens for orders 4721 and 4722, both stored and both open at once, check that
        // cancelling the first leaves the other untouched.
        ApplyDetailTencentMapActivity[] shown = new ApplyDetailTencentMapActivity[2];
        for (int i = 0; i < 2; i++) {
            // newOrder builds a stored order whose status starts as "N", as the assertion on the
            // untouched order shows.
            JsonObject o = BookingJobsTest.newOrder(4721 + i);
            store.put("p001_orders", "id", o);
            Intent in = new Intent(RuntimeEnvironment.getApplication(), ApplyDetailTencentMapActivity.class);
            in.putExtra("OrderApply", new JsonParser<OrderApply>().parser(o.toString(), OrderApply.class));
            shown[i] = Robolectric.buildActivity(ApplyDetailTencentMapActivity.class, in).setup().get();
        }
        // The delete view asks for confirmation, and its dialog's OK sends the cancellation.
        shown[0].findViewById(R.id.delete_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The cancelled order's status becomes "T".
        waitFor(() -> "T".equals(Store.text(store.first("p001_orders", "id", "4721"), "status")));
        assertEquals("N", Store.text(store.first("p001_orders", "id", "4722"), "status"));
        // the location helper lives as long as the process: later screens are to upload the position afresh
        for (String last : new String[] {"preLat", "preLon"}) {
            // The last uploaded latitude and longitude are private fields on the singleton, set to
            // 0 through reflection.
            java.lang.reflect.Field f = BaiduLocationWrapper.class.getDeclaredField(last);
            f.setAccessible(true);
            f.setDouble(BaiduLocationWrapper.getInstance(), 0);
        }
    }

    /** Runs the main thread one task at a time, noting each page call, until one passes the test. */
    private static void seeCalls(WebView map, List<String> drawn, java.util.function.Predicate<String> wanted) throws Exception {
        // At most 2000 steps. When the main looper is idle it sleeps 5 ms so background work can
        // post, otherwise it runs one task.
        for (int i = 0; i < 2000 && drawn.stream().noneMatch(wanted); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // The last loaded URL is recorded after every step, so the list may repeat a call or
            // hold "null" before any page call.
            drawn.add(String.valueOf(shadowOf(map).getLastLoadedUrl()));
        }
        // The list of seen calls is the failure message, showing what the page did get.
        assertTrue(drawn.toString(), drawn.stream().anyMatch(wanted));
    }

    /**
     * Opens the project service the way the home screen would.
     */
    private ProjectActivity openProjectService() throws Exception {
        // The service row configured in the store names the bundle method to call, so the test
        // follows the server's setup.
        JsonObject service = store.first("services", "serviceName", "Project car");
        // Host "6" with the user's w3Account, used as the account for the project order.
        Intent in = hostIntent("6");
        in.putExtra("w3Account", "a00123456");
        MBusAccess.getInstance().callServiceSync("bookcarbundle", Store.text(service, "method"), in);
        // The bundle's call queues the project screen's start, and that intent builds the screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ProjectActivity.class, next).setup().get();
    }

    /** The project screen's form, once the server's project has come in. */
    private static ProjectFragment projectFragment(ProjectActivity p) throws Exception {
        // Keeps the last ProjectFragment among the screen's fragments, or null if none is found.
        ProjectFragment f = null;
        for (Fragment x : p.getSupportFragmentManager().getFragments()) {
            f = x instanceof ProjectFragment ? (ProjectFragment) x : f;
        }
        TextView project = (TextView) p.findViewById(R.id.project_name_tv);
        // The project name appears once the server's project has arrived, and the form needs that
        // project before use.
        waitFor(() -> project.getText().length() > 0);
        return f;
    }

    /** Sets the start and end times on the date wheel's second day, and picks the one free car. */
    private static void pickTimesAndCar(ProjectActivity p) throws Exception {
        pickTime(p, R.id.project_start_time, 1, 0);
        pickTime(p, R.id.project_end_time, 1, 4);
        // Picking the times is what loads the car list, and exactly one free car is expected.
        ListView cars = (ListView) p.findViewById(R.id.project_car_lv);
        waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 1);
        cars.performItemClick(null, 0, 0);
    }

    /** A picked place with its position. */
    private static Addr at(String name, String addr, double lat, double lon) {
        Addr a = new Addr(name, addr);
        a.setPosLat(lat);
        a.setPosLon(lon);
        return a;
    }

    /** Opens a time field's wheel, turns it to the day and hour rows, and confirms. */
    private static void pickTime(Activity a, int field, int day, int hour) throws Exception {
        // Waits out the time field's tap limit, since the previous tap may have been on a time
        // field as well.
        Thread.sleep(1600); // the time fields take one tap each 1.5 s
        a.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.date)).setCurrentItem(day);
        ((WheelView) d.findViewById(R.id.hour)).setCurrentItem(hour);
        for (View v : all(d.getWindow().getDecorView())) {
            if (v instanceof Button && a.getString(R.string.ok).contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
        // Lets the field show the confirmed time before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Addr place(String keyword) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), DestinationActivity.class);
        // With "address" set to "end", the search screen is opened as the end-place picker.
        in.putExtra("address", "end");
        DestinationActivity d = Robolectric.buildActivity(DestinationActivity.class, in).setup().get();
        ((EditText) d.findViewById(R.id.destination_text)).setText(keyword);
        ListView found = (ListView) d.findViewById(R.id.search_list);
        waitFor(() -> found.getAdapter().getCount() == 1);
        // The adapter's item is the found place itself, with its position.
        return (Addr) found.getAdapter().getItem(0);
    }

    private static String texts(ListView list) {
        StringBuilder sb = new StringBuilder();
        // A list with no adapter gives an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            for (View v : all(list.getAdapter().getView(i, null, list))) {
                // Non-text views add nothing, and each text view adds its text followed by "|".
                sb.append(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
            }
        }
        return sb.toString();
    }

    /**
     * Collects the view and all its descendants, depth first, each parent before its children.
     */
    private static List<View> all(View v) {
        List<View> out = new ArrayList<View>();
        out.add(v);
        // A view that is not a group ends the recursion with just itself.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
