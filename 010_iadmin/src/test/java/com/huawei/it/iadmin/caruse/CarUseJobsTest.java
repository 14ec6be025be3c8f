/*
 * Exercises the car use bundle end to end under Robolectric, starting screens through the
 * MBusAccess "CarUseBundle" services the way the hosting container does, against a stub Backend
 * started once for the class. Robolectric does not run a started activity by itself, so each test
 * reads the Intent a screen started, builds the next screen from it by hand, and hands that
 * screen's result back with receiveResult. The job number saved in IPreferences before a screen
 * opens selects the seeded rider: RIDER has finished rides that wait for a rating, and NEW_RIDER
 * has none. Loads that finish later are awaited with waitFor, which runs the main looper and polls
 * a condition.
 */
package com.huawei.it.iadmin.caruse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.caruse.activity.CarUseGoOnAddressByCityActivity;
import com.huawei.it.iadmin.caruse.activity.CarUseMainActivity;
import com.huawei.it.iadmin.caruse.activity.CarUseSelectAirPortByCityActivity;
import com.huawei.it.iadmin.caruse.activity.CarUseSelectCityActivity;
import com.huawei.it.iadmin.caruse.activity.CarUseSelectOfficeActivity;
import com.huawei.it.iadmin.caruse.activity.order.OrderCarUserAppraiseActivity;
import com.huawei.it.iadmin.caruse.activity.order.OrderCarUserComplaintActivity;
import com.huawei.it.iadmin.caruse.activity.order.OrderCarUserDetaileActivity;
import com.huawei.it.iadmin.caruse.activity.order.OrderCarUserPayActivity;
import com.huawei.it.iadmin.caruse.bean.AirportListVO;
import com.huawei.it.iadmin.caruse.bean.OfficeListVO;
import com.huawei.it.iadmin.caruse.bean.TipVO;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.PullRefreshListView;
import com.huawei.stub.backend.Backend;

import cn.pelvenor.libs.widget.WheelView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The car use bundle's jobs, opened through the bus as the container's trip screens open them. */
@RunWith(RobolectricTestRunner.class)
public class CarUseJobsTest {

    /** Has finished rides to rate (seed orders). */
    private static final String RIDER = "00123456";
    /** Has no orders, so booking is not held back by rides to rate. */
    private static final String NEW_RIDER = "00654321";

    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class, so every test's requests go to this one stub
        // server.
        Backend.start();
    }

    @Before
    public void setUp() {
        // RIDER is the default account, and tests whose booking must not be held back overwrite it
        // with NEW_RIDER before openMain.
        IPreferences.saveJobNumber(RIDER);
        IPreferences.saveUserNameEN("Zhang San");
        // The returned version is ignored here; containerQueries checks that it is not null.
        MBusAccess.getInstance().callServiceSync("CarUseBundle", "getCurVersion");
    }

    @Test
    public void bookingScreenOpensWithThreeTabs() throws Exception {
        IPreferences.saveJobNumber(NEW_RIDER);
        Activity main = openMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.benefitPager);
        // Later tests read the main screen's fragments array by index: 0 with the drop-off fields,
        // 1 with the pick-up fields, 2 with the in-city fields.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Airport drop-off", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Book a car", text(main, R.id.centerTitle));
    }

    @Test
    public void finishedRidesMustBeRatedFirst() throws Exception {
        final Activity main = openMain();
        // RIDER has finished rides, so a dialog appears once the main screen has loaded them; its
        // rightBtn starts the rating screen for one of those rides.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.rightBtn).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderCarUserAppraiseActivity.class.getName(), rate.getComponent().getClassName());
        // The ride is handed over as the serializable "VehicleApplyVO" extra, and a finished ride
        // has status "F".
        assertEquals("F", ((VehicleApplyVO) rate.getSerializableExtra("VehicleApplyVO")).status);
    }

    @Test
    public void cityChoiceLoadsItsOffice() throws Exception {
        IPreferences.saveJobNumber(NEW_RIDER);
        final Activity main = openMain();
        chooseCity(main, "Beijing");
        // The office label fills in only after the city result is handled and the office request
        // returns, so the test polls for it.
        waitFor(() -> "Haidian Institute".equals(text(main, R.id.office)));
        assertEquals("Beijing", text(main, R.id.carUseCity));
    }

    @Test
    public void officeAndAirportPickersReturnTheChoice() throws Exception {
        // CityCode "357" is the code openMain sends together with the name Shenzhen; picking a row
        // stores the chosen OfficeListVO under "OfficeVO" in the result intent.
        Activity offices = Robolectric.buildActivity(CarUseSelectOfficeActivity.class, new Intent().putExtra("CityCode", "357")).setup().get();
        Object office = pickRow(offices, "Science Park");
        assertEquals("SZX-KJY", ((OfficeListVO) shadowOf(offices).getResultIntent().getSerializableExtra("OfficeVO")).officeCode);
        assertNotNull(office);
        // With CityCode "131" the airport list includes Daxing, and the result carries an
        // AirportListVO under "AirportVO".
        Activity airports = Robolectric.buildActivity(CarUseSelectAirPortByCityActivity.class, new Intent().putExtra("CityCode", "131")).setup().get();
        pickRow(airports, "Beijing Daxing International Airport");
        assertEquals("PKX", ((AirportListVO) shadowOf(airports).getResultIntent().getSerializableExtra("AirportVO")).airPortId);
    }

    @Test
    public void addressSearchReturnsAPlace() throws Exception {
        Activity search = Robolectric.buildActivity(CarUseGoOnAddressByCityActivity.class, new Intent()
                .putExtra("CityName", "深圳").putExtra("TitleName", "Destination").putExtra("InputHint", 1)).setup().get();
        ((EditText) search.findViewById(R.id.et_address_input)).setText("北站");
        pickRow(search, "深圳北站");
        TipVO tip = (TipVO) shadowOf(search).getResultIntent().getSerializableExtra("TipVO");
        // The chosen tip comes back as a TipVO under "TipVO", and its latitude is compared within
        // 1e-6.
        assertEquals(22.60956, tip.latitude, 1e-6);
        // The TitleName extra becomes the screen's centerTitle.
        assertEquals("Destination", text(search, R.id.centerTitle));
    }

    /** An airport pick-up, booked by the second account of the sign-in in Shanghai (its office and first airport). */
    @Test
    public void airportPickUpIsBooked() throws Exception {
        // A third account with its own name, different from both RIDER and NEW_RIDER.
        IPreferences.saveJobNumber("00900001");
        IPreferences.saveUserNameEN("Qian Qi");
        final Activity main = openMain();
        chooseCity(main, "Shanghai");
        // the submit also needs the city's airport (vehicle/getairportbycity) and the user's record (baseinfo/getpersonalinfofromtr)
        waitFor(() -> "Zhangjiang Institute".equals(text(main, R.id.office))
                && "Shanghai Pudong International Airport".equals(text(main, R.id.tv_pickup_selectStartAddress))
                && ReflectionHelpers.getField(ReflectionHelpers.<Object[]>getField(main, "fragments")[1], "pickupUserInfo") != null);
        ((EditText) main.findViewById(R.id.et_pickup_inputair)).setText("MU5106");
        // daysAhead 1 puts index 1 on the first wheel of the time dialog.
        pickTime(main, R.id.ll_pickup_selectTime_lay, 1);
        pickAddress(main, R.id.ll_pickup_inputEndAddress_lay, "陆家嘴");
        // The flight field only locates the pick-up tab so that submitIn presses that tab's submit
        // button.
        submitIn(main, R.id.et_pickup_inputair);
        // Passes once the order list holds an order with status "N" and flight MU5106.
        assertBooked(main, "MU5106");
    }

    @Test
    public void airportDropOffIsBooked() throws Exception {
        IPreferences.saveJobNumber(NEW_RIDER);
        final Activity main = openMain();
        chooseCity(main, "Shenzhen");
        // the submit also needs the city's airport (vehicle/getairportbycity) and the user's record (baseinfo/getpersonalinfofromtr)
        waitFor(() -> "Bantian Base".equals(text(main, R.id.office))
                && "Shenzhen Bao'an International Airport".equals(text(main, R.id.tv_conveyor_selectEndAddress))
                && ReflectionHelpers.getField(ReflectionHelpers.<Object[]>getField(main, "fragments")[0], "userInfo") != null);
        ((EditText) main.findViewById(R.id.et_conveyor_inputair)).setText("MU5301");
        pickTime(main, R.id.ll_conveyor_selectTime_lay, 1);
        // The keyword is searched in the address screen and its first suggestion becomes the start
        // address.
        pickAddress(main, R.id.ll_conveyor_inputStartAddress_lay, "北站");
        submitIn(main, R.id.et_conveyor_inputair);
        assertBooked(main, "MU5301");
    }

    @Test
    public void inCityCarIsBooked() throws Exception {
        IPreferences.saveJobNumber(NEW_RIDER);
        final Activity main = openMain();
        chooseCity(main, "Shenzhen");
        // the submit also needs the user's record (baseinfo/getpersonalinfofromtr)
        waitFor(() -> "Bantian Base".equals(text(main, R.id.office))
                && ReflectionHelpers.getField(ReflectionHelpers.<Object[]>getField(main, "fragments")[2], "mUserInfoVO") != null);
        // The start is one day ahead and the end two days ahead, so the start comes before the
        // end; aStartAfterTheChosenEndIsRefused checks the opposite order.
        pickTime(main, R.id.ll_city_selectStartTime_lay, 1);
        pickTime(main, R.id.ll_city_selectEndTime_lay, 2);
        pickAddress(main, R.id.ll_city_inputStartAddress_lay, "会展");
        pickAddress(main, R.id.ll_city_inputEndAddress_lay, "深圳湾");
        ((EditText) main.findViewById(R.id.remark)).setText("Client visit");
        submitIn(main, R.id.remark);
        // An in-city order has no flight, so "" matches an order whose flightNo is null or empty.
        assertBooked(main, "");
    }

    @Test
    public void myOrdersAreListed() throws Exception {
        // Runs as RIDER from setUp; find scans from the first index after the header views and
        // throws if the order is missing.
        ListView rows = orderList();
        assertTrue(find(rows, "CAR9001") > 0);
        // A fresh row view is built from the adapter with no view to reuse, and its state label is
        // read.
        assertEquals("Car assigned", text(rows.getAdapter().getView(find(rows, "CAR9001"), null, rows), R.id.cuo_lst_item_title_state));
    }

    @Test
    public void detailMenuAndCallTheDriver() throws Exception {
        // The detail screen is built from the Intent that tapping the order's row started.
        Activity detail = Robolectric.buildActivity(OrderCarUserDetaileActivity.class, openOrder("CAR9001")).setup().get();
        assertEquals("CAR9001", text(detail, R.id.cuo_detaile_ordernum));
        detail.findViewById(R.id.order_option).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // For CAR9001 the option sheet shows calling the driver and hides the rating entry.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.call_driver_text).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.to_pingjia_text).getVisibility());
        sheet.findViewById(R.id.popmenu_cancel_button).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as on a device: a start that no app answers throws
        detail.findViewById(R.id.cuo_detaile_submit).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel://13900000011", dial.getDataString());
    }

    @Test
    public void orderIsCancelled() throws Exception {
        final Activity detail = Robolectric.buildActivity(OrderCarUserDetaileActivity.class, openOrder("CAR9004")).setup().get();
        // On CAR9004 the same button cancels the order, and the screen finishes only after the
        // request returns.
        detail.findViewById(R.id.cuo_detaile_submit).performClick();
        waitFor(detail::isFinishing);
        // The list is loaded again from the bundle so the new state shows as it would for the
        // user.
        ListView rows = orderList();
        assertEquals("Cancelled", text(rows.getAdapter().getView(find(rows, "CAR9004"), null, rows), R.id.cuo_lst_item_title_state));
    }

    @Test
    public void feesAreConfirmed() throws Exception {
        final Activity pay = Robolectric.buildActivity(OrderCarUserPayActivity.class, openOrder("CAR9002")).setup().get();
        // startsWith allows any trailing digits after ￥62.5.
        assertTrue(text(pay, R.id.apply_pay_cost_reality).startsWith("￥62.5"));
        pay.findViewById(R.id.finished_bt).performClick();
        waitFor(pay::isFinishing);
        // Confirming the fees closes the pay screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void feesAreObjectedTo() throws Exception {
        final Activity pay = Robolectric.buildActivity(OrderCarUserPayActivity.class, openOrder("CAR9002")).setup().get();
        // Objecting means choosing the mileage mismatch item and then after_see_bt; only the
        // closing of the screen is checked.
        pay.findViewById(R.id.linear_mileage_inequality).performClick();
        pay.findViewById(R.id.after_see_bt).performClick();
        waitFor(pay::isFinishing);
    }

    @Test
    public void rideIsRated() throws Exception {
        final Activity rate = Robolectric.buildActivity(OrderCarUserAppraiseActivity.class, openOrder("CAR9005")).setup().get();
        // The fifth star sets the score shown next to the stars to "5".
        rate.findViewById(R.id.cuo_appraise_start_iv5).performClick();
        assertEquals("5", text(rate, R.id.cuo_appraise_start_num));
        rate.findViewById(R.id.cuo_appraise_start_iv30).performClick();
        // The submit control is found by its label text and not by an id.
        findText(rate.getWindow().getDecorView(), rate.getString(R.string.car_use_submit_rating)).performClick();
        waitFor(rate::isFinishing);
        ListView rows = orderList();
        assertEquals("Rated", text(rows.getAdapter().getView(find(rows, "CAR9005"), null, rows), R.id.cuo_lst_item_title_state));
    }

    @Test
    public void rideIsComplainedAbout() throws Exception {
        final Activity complain = Robolectric.buildActivity(OrderCarUserComplaintActivity.class, openOrder("CAR9001")).setup().get();
        complain.findViewById(R.id.radio_item).performClick();
        complain.findViewById(R.id.submit_button).performClick();
        // Success shows only as a toast, so the test polls the latest toast text.
        waitFor(() -> complain.getString(R.string.complaint_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aComplaintFromTheRatingScreenReturnsToIt() throws Exception {
        final Activity rate = Robolectric.buildActivity(OrderCarUserAppraiseActivity.class, openOrder("CAR9005")).setup().get();
        findText(rate.getWindow().getDecorView(), rate.getString(R.string.car_use_complain)).performClick();
        // The complaint screen is started for a result, and the rating screen stays open until
        // that result arrives.
        Intent complaint = shadowOf(rate).getNextStartedActivityForResult().intent;
        assertFalse(rate.isFinishing());
        // A RESULT_OK from the complaint screen closes the rating screen with RESULT_OK as well.
        shadowOf(rate).receiveResult(complaint, Activity.RESULT_OK, null);
        assertTrue(rate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
    }

    @Test
    public void aStartAfterTheChosenEndIsRefused() throws Exception {
        IPreferences.saveJobNumber(NEW_RIDER);
        final Activity main = openMain();
        // The end is set first, one day ahead, and then a start two days ahead, which falls after
        // it.
        pickTime(main, R.id.ll_city_selectEndTime_lay, 1);
        pickTime(main, R.id.ll_city_selectStartTime_lay, 2);
        // The refused start is not written into the field, and the lbl_inputTrueTime toast is
        // shown.
        assertEquals("", text(main, R.id.tv_city_selectStartTime));
        assertEquals(main.getString(R.string.lbl_inputTrueTime), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void containerQueries() {
        assertNotNull(MBusAccess.getInstance().callServiceSync("CarUseBundle", "getCurVersion"));
        // Passes as long as calling cancelOrder with an empty Intent does not throw.
        MBusAccess.getInstance().callServiceSync("CarUseBundle", "cancelOrder", new Intent());
    }

    // ---- the screens the way a user goes through them ----

    private Activity openMain() {
        // toBusinessCar is the container's entry to booking, given city code 357 (Shenzhen) and
        // country CN; the bus starts CarUseMainActivity on the application, not on an activity.
        MBusAccess.getInstance().callServiceSync("CarUseBundle", "toBusinessCar",
                new Intent().putExtra("cityCode", "357").putExtra("cityName", "Shenzhen").putExtra("countryCode", "CN"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CarUseMainActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CarUseMainActivity.class, started).setup().get();
    }

    private void chooseCity(Activity main, String city) throws Exception {
        ((View) main.findViewById(R.id.carUseCity).getParent()).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        Activity cities = Robolectric.buildActivity(CarUseSelectCityActivity.class, pick).setup().get();
        pickRow(cities, city);
        // The city screen's result intent is delivered to the main screen as if that screen had
        // returned.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
    }

    private void pickTime(Activity main, int row, int daysAhead) {
        main.findViewById(row).performClick();
        // The click only posts the dialog, so the looper must run before getLatestDialog returns
        // it.
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<WheelView>();
        collect(picker.getWindow().getDecorView(), WheelView.class, wheels);
        // collect walks depth-first from the root, so index 0 is the first wheel in layout order.
        wheels.get(0).setSelectedIndex(daysAhead);
        // The confirm button is found by the platform's ok text, and a second idle lets the chosen
        // time be applied.
        findText(picker.getWindow().getDecorView(), main.getString(android.R.string.ok)).performClick();
        idle();
    }

    private void pickAddress(Activity main, int row, String keyword) throws Exception {
        main.findViewById(row).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(CarUseGoOnAddressByCityActivity.class, pick).setup().get();
        ((EditText) search.findViewById(R.id.et_address_input)).setText(keyword);
        waitFor(() -> ((ListView) search.findViewById(R.id.address_list)).getAdapter().getCount() > 0);
        ListView tips = (ListView) search.findViewById(R.id.address_list);
        // The first suggestion is taken, whatever its text.
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
        // The search result is delivered to the main screen, and the idle lets it fill the address
        // field.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        idle();
    }

    /** The tab's own submit button (each tab has one with the same id). */
    private void submitIn(Activity main, int fieldOfTab) {
        View tab = main.findViewById(fieldOfTab);
        // Climbs from the given field to the direct child of the ViewPager, which is that tab's
        // root, so the search below stays inside one tab; a search from the activity would return
        // the first matching button in any tab.
        while (((View) tab.getParent()).getId() != R.id.benefitPager) {
            tab = (View) tab.getParent();
        }
        tab.findViewById(R.id.submitOrder).performClick();
    }

    private void assertBooked(Activity main, String flightNo) throws Exception {
        // A booking counts as sent once the dialog titled car_use_confirm_title is showing, and
        // its title view may still be missing while the dialog is being built.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null
                && main.getString(R.string.car_use_confirm_title).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString()));
        ListView rows = orderList();
        boolean found = false;
        // Skips header and footer rows, so every index read from the adapter is an order.
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
            VehicleApplyVO vo = (VehicleApplyVO) rows.getAdapter().getItem(i);
            // Any matching row sets found; a null flightNo counts as "", so the in-city booking
            // can match on "".
            found |= "N".equals(vo.status) && flightNo.equals(vo.flightNo == null ? "" : vo.flightNo);
        }
        assertTrue(found);
    }

    private ListView orderList() throws Exception {
        // startOrderList returns the list as a Fragment, which needs a host activity before it has
        // a view.
        Fragment list = (Fragment) MBusAccess.getInstance().callServiceSync("CarUseBundle", "startOrderList", new Intent().putExtra("change", "en"));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        final ListView rows = ((PullRefreshListView) list.getView().findViewById(R.id.car_user_order_pulllist)).getRefreshableView();
        // Waits until the adapter holds more items than header views, meaning at least one order
        // row has loaded.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        return rows;
    }

    private Intent openOrder(String applyNo) throws Exception {
        ListView rows = orderList();
        int at = find(rows, applyNo);
        // Tapping a row starts the order screen on the application, and the started Intent is read
        // back from there.
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Makes sure the tap opened the order that was asked for.
        assertEquals(applyNo, ((VehicleApplyVO) open.getSerializableExtra("VehicleApplyVO")).applyNo);
        return open;
    }

    private static int find(ListView rows, String applyNo) {
        // Scans only the rows between the header and footer views and returns the first order with
        // that applyNo.
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
            if (applyNo.equals(((VehicleApplyVO) rows.getAdapter().getItem(i)).applyNo)) {
                return i;
            }
        }
        throw new AssertionError("no order " + applyNo);
    }

    private static Object pickRow(Activity screen, String label) throws Exception {
        // City, office and airport pickers list their rows in pulllistView, and the address search
        // lists them in address_list.
        final ListView list = (ListView) (screen.findViewById(R.id.pulllistView) != null
                ? screen.findViewById(R.id.pulllistView) : screen.findViewById(R.id.address_list));
        waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows are matched by the text in travelObjectTypeName, on a view built fresh for each
            // index.
            if (label.equals(text(row, R.id.travelObjectTypeName))) {
                // The row's position is also passed as its id, and the adapter item returned is
                // the object that was clicked.
                list.performItemClick(row, i, i);
                return list.getAdapter().getItem(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static <T> void collect(View v, Class<T> type, List<T> out) {
        // Visits the root first and then each child depth-first, so out holds matches in layout
        // order.
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    private static TextView findText(View view, String text) {
        List<TextView> all = new ArrayList<TextView>();
        collect(view, TextView.class, all);
        for (TextView t : all) {
            // Returns the first TextView in layout order whose text equals the string, or null
            // when there is none.
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // Gives null when the id is missing or its view is not a TextView, so comparisons against
        // it fail instead of throwing.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static void idle() {
        // Runs every task posted to the main looper, which is how posted UI work and delivered
        // callbacks happen in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 3000 rounds of running the looper and checking, with a 10 ms sleep after each
        // failed check, so a condition gets at least 30 s.
        for (int i = 0; i < 3000; i++) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // After the last round the condition is checked once more, and the test fails with "timed
        // out" if it still does not hold.
        assertTrue("timed out", done.call());
    }
}
