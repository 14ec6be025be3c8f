/*
 * Checks that booking goes ahead for RIDER once the last finished ride is rated. It marks CAR9003
 * as rated in the stub store, rates CAR9005 through the prompt, books a Shenzhen airport pick-up
 * and then looks for the new order in the store. Each screen is built from the Intent the previous
 * one started, and its result is handed back with receiveResult. Its helpers search views
 * recursively and wait by polling a condition while running the main looper.
 */
package com.huawei.it.iadmin.caruse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.caruse.activity.CarUseGoOnAddressByCityActivity;
import com.huawei.it.iadmin.caruse.activity.CarUseMainActivity;
import com.huawei.it.iadmin.caruse.activity.CarUseSelectCityActivity;
import com.huawei.it.iadmin.caruse.activity.order.OrderCarUserAppraiseActivity;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;

import cn.pelvenor.libs.widget.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

/** Once the last finished ride is rated, booking goes ahead without asking for a rating again. */
@RunWith(RobolectricTestRunner.class)
public class CarUseRatedRideTest {

    @BeforeClass
    public static void startServer() {
        // The stub server is started once for the class before the test runs.
        Backend.start();
    }

    @Test
    public void afterRatingTheLastFinishedRideBookingGoesAhead() throws Exception {
        IPreferences.saveJobNumber("00123456");
        IPreferences.saveUserNameEN("Zhang San");
        // Of the rider's two finished rides, CAR9003 was rated before; CAR9005 is left.
        JsonObject rated = Backend.get().getStore().first("p010_orders", "applyNo", "CAR9003");
        // "E" is the status given here to a rated ride, and the changed record is written back
        // under its applyNo.
        rated.addProperty("status", "E");
        Backend.get().getStore().put("p010_orders", "applyNo", rated);
        MBusAccess.getInstance().callServiceSync("CarUseBundle", "toBusinessCar",
                new Intent().putExtra("cityCode", "357").putExtra("cityName", "Shenzhen").putExtra("countryCode", "CN"));
        final Activity main = Robolectric.buildActivity(CarUseMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        // CAR9005 is still finished and not rated, so the prompt asking for a rating still
        // appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        final Activity rating = Robolectric.buildActivity(OrderCarUserAppraiseActivity.class, rate).setup().get();
        rating.findViewById(R.id.cuo_appraise_start_iv5).performClick();
        // Five stars and submit; the rating screen finishes once the backend accepts the rating.
        findText(rating.getWindow().getDecorView(), rating.getString(R.string.car_use_submit_rating)).performClick();
        waitFor(rating::isFinishing);
        // The rating screen's own result code and intent go back to the main screen, so the main
        // screen handles the return as it would on a device.
        shadowOf(main).receiveResult(rate, shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());

        // Book an airport pick-up in Shenzhen.
        ((View) main.findViewById(R.id.carUseCity).getParent()).performClick();
        Intent city = shadowOf(main).getNextStartedActivity();
        Activity cities = Robolectric.buildActivity(CarUseSelectCityActivity.class, city).setup().get();
        final ListView cityRows = (ListView) cities.findViewById(R.id.pulllistView);
        waitFor(() -> cityRows.getAdapter().getCount() > 0);
        // Every row that contains the text "Shenzhen" is clicked, since the loop does not stop at
        // the first.
        for (int i = 0; i < cityRows.getAdapter().getCount(); i++) {
            View row = cityRows.getAdapter().getView(i, null, cityRows);
            if (findText(row, "Shenzhen") != null) {
                cityRows.performItemClick(row, i, i);
            }
        }
        shadowOf(main).receiveResult(city, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // the submit also needs the airport, the user's record and the ride list re-read after rating (vehicle/getvehicleapplylist), now empty
        final Object pickup = ReflectionHelpers.<Object[]>getField(main, "fragments")[1];
        waitFor(() -> "Bantian Base".contentEquals(((TextView) main.findViewById(R.id.office)).getText())
                && "Shenzhen Bao'an International Airport".contentEquals(((TextView) main.findViewById(R.id.tv_pickup_selectStartAddress)).getText())
                && ReflectionHelpers.getField(pickup, "pickupUserInfo") != null
                && ReflectionHelpers.<List<?>>getField(pickup, "vehicleApplyVOList").isEmpty());
        ((EditText) main.findViewById(R.id.et_pickup_inputair)).setText("CZ3102");
        main.findViewById(R.id.ll_pickup_selectTime_lay).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) find(picker.getWindow().getDecorView(), WheelView.class)).setSelectedIndex(1);
        findText(picker.getWindow().getDecorView(), main.getString(android.R.string.ok)).performClick();
        main.findViewById(R.id.ll_pickup_inputEndAddress_lay).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(CarUseGoOnAddressByCityActivity.class, pick).setup().get();
        ((EditText) search.findViewById(R.id.et_address_input)).setText("会展");
        final ListView tips = (ListView) search.findViewById(R.id.address_list);
        waitFor(() -> tips.getAdapter().getCount() > 0);
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        idle();
        View tab = main.findViewById(R.id.et_pickup_inputair);
        // Climbs to the tab's root under the ViewPager so that only the pick-up tab's submitOrder
        // is clicked.
        while (((View) tab.getParent()).getId() != R.id.benefitPager) {
            tab = (View) tab.getParent();
        }
        tab.findViewById(R.id.submitOrder).performClick();
        // Success is read from the stub store directly: an order with flight CZ3102 has to appear
        // there.
        waitFor(() -> Backend.get().getStore().first("p010_orders", "flightNo", "CZ3102") != null);
    }

    private static Object find(View v, Class<?> type) {
        // Depth-first search that returns the first view of the type, the root included, or null.
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Object found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView findText(View v, String text) {
        // Returns the first TextView in depth-first order whose text equals the string, or null.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        // Checks before the first idle and after each idle and 10 ms sleep, at most 3000 times; ok
        // keeps the last result.
        for (int i = 0; i < 3000 && !(ok = done.call()); i++) {
            idle();
            Thread.sleep(10);
        }
        // Fails with "timed out" when no check passed.
        assertTrue("timed out", ok);
    }
}
