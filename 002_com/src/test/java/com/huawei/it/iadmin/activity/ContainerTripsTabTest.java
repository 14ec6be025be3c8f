/*
 * Drives the trip tab of the real main activity through polled waits. Each wait idles the main
 * looper, sleeps 10 ms and checks again, up to 3000 times, so answers built off the main thread
 * can arrive. Private state is read through reflection: pluginTrFragment, its fragments array, its
 * listView, and the mVO objects whose trNo names the trip on show. One test follows the
 * add-air-ticket tap to the started activity. The other picks a second trip from the list and
 * checks that the pick holds when the list is opened again.
 */
package com.huawei.it.iadmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.tr.TrMainFragment;
import com.huawei.it.iadmin.activity.tr.bean.TrListBean;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketAddActivity;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The trip tab (TrMainFragment) shows the user's first open trip request from the server
 * (travel/getNonClosedTrInfo), and its "add air ticket" opens the air ticket bundle's first screen
 * through IAirTicketApplyBundleService.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerTripsTabTest {

    @Test
    public void tripTabShowsTheOpenTripAndAddsAnAirTicketThroughTheBundle() throws Exception {
        ActivityController<ContainerMainFragmentActivity> main = openTheTripTab();

        // The wait ends once the status text is filled and fragments[0] of the trip fragment has
        // its mVO.
        TextView status = null;
        // the tap needs the trip's detail too (travel/gettrdetailinfo), which TrServiceFragment keeps in mVO
        for (int i = 0; i < 3000 && (status == null || status.getText().length() == 0 || ReflectionHelpers.getField(ReflectionHelpers
                .<Object[]>getField(ReflectionHelpers.getField(main.get(), "pluginTrFragment"), "fragments")[0], "mVO") == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            status = (TextView) main.get().findViewById(R.id.trStatus);
        }
        // TR20270001 (seed p009.json): approved, from Shenzhen, the first to start.
        assertEquals("Approved", status.getText().toString());
        // That trip's departure city must be on the same screen.
        assertEquals("Shenzhen", ((TextView) main.get().findViewById(R.id.trDepartureCity)).getText().toString());

        main.get().findViewById(R.id.addPlaneServiceView).performClick();
        // Each getNextStartedActivity call takes one intent off Robolectric's queue, so intents
        // for other activities are passed over until the air ticket screen's turns up.
        Intent started = null;
        for (int i = 0; i < 3000 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && AirTicketAddActivity.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        assertNotNull(started);
        // The trip number reaches the air ticket screen as the trNo extra.
        assertEquals("TR20270001", started.getStringExtra("trNo"));
        main.pause().stop().destroy();
    }

    @Test
    public void openingTheTripListAgainKeepsThePickedTrip() throws Exception {
        ActivityController<ContainerMainFragmentActivity> main = openTheTripTab();
        // The trip list is opened only after the first trip is shown, so this waits for the status
        // text.
        TextView status = (TextView) main.get().findViewById(R.id.trStatus);
        for (int i = 0; i < 3000 && (status == null || status.getText().length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            status = (TextView) main.get().findViewById(R.id.trStatus);
        }
        // Holds the list, the fragments and the mVO that every later step reads.
        Object trips = ReflectionHelpers.getField(main.get(), "pluginTrFragment");

        // TR20270002 (seed p009.json): Munich, picked from the trip list
        ListView list = openTripList(main.get(), trips, null);
        // Only TrListBean rows are compared. Every row with the wanted trNo is clicked, with a
        // view made fresh by the adapter.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof TrListBean && "TR20270002".equals(((TrListBean) list.getItemAtPosition(i)).trNo)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // its detail shown on the trip tab and its services
        for (int i = 0; i < 3000 && !("TR20270002".equals(detailTrNo(trips)) && "TR20270002".equals(detailTrNo(
                ReflectionHelpers.<Object[]>getField(trips, "fragments")[0]))); i++) {
            // Waits until both the tab's own mVO and that of fragments[0] name TR20270002, so the
            // tab and its services show the same trip.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("TR20270002", TrMainFragment.currentTrNo);
        // the list opened again, with nothing picked
        openTripList(main.get(), trips, list);
        // Opening the list again without a pick must not change the static current trip number.
        assertEquals("TR20270002", TrMainFragment.currentTrNo);
        main.pause().stop().destroy();
    }

    /** A signed-in user's main screen, its trip tab tapped. */
    private static ActivityController<ContainerMainFragmentActivity> openTheTripTab() {
        IPreferences.saveFirstTimeLogin(false);
        IPreferences.saveJobNumber("00123456");
        SharedPreferencesUtil.save("isNeedSelectCity", false);
        ActivityController<ContainerMainFragmentActivity> main = Robolectric.buildActivity(ContainerMainFragmentActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabWidget) main.get().findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        // Returns without waiting; each caller polls for what it needs.
        return main;
    }

    private static String detailTrNo(Object tripFragment) {
        Object detail = ReflectionHelpers.getField(tripFragment, "mVO");
        // Null until the fragment has loaded its detail.
        return detail == null ? null : ReflectionHelpers.<String>getField(detail, "trNo");
    }

    /** Taps "choose a trip" and gives the list of the pop-up once it shows the trips. */
    private static ListView openTripList(ContainerMainFragmentActivity main, Object trips, ListView before) throws Exception {
        // Passing the earlier list as before makes the wait demand a new ListView with at least
        // two rows; assertNotSame catches a wait that ran out.
        main.findViewById(R.id.selectTr).performClick();
        ListView list = null;
        for (int i = 0; i < 3000 && (list == null || list == before || list.getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            list = ReflectionHelpers.getField(trips, "listView");
        }
        assertNotNull(list);
        assertNotSame(before, list);
        return list;
    }
}
