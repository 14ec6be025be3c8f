/*
 * Robolectric tests of the trip tab's travel guide on the container's main screen. Setup signs in
 * through preferences, builds the main activity, switches to the second tab and waits until the
 * guide grid holds the first trip's two entries. Each test then reads the local database, picks
 * another trip from the popup chooser, or taps download and inspects the started intent. Every
 * test reaches its views through the shared `main` controller, and waitFor keeps running the main
 * looper while it polls a condition.
 */
package com.huawei.it.iadmin.activity.tr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.tr.bean.TrListBean;
import com.huawei.it.iadmin.db.DatabaseHelper;
import com.huawei.it.iadmin.traveldiscovery.activity.GuideDownloadActivity;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * The trip tab's travel guide (TrStrategyFragment): the guide of the open trip's city from the
 * server (discovery/discoveryList/2), kept in the container's database; it follows the trip picked
 * in the trip list, and its download opens the discovery bundle's download of that city.
 */
@RunWith(RobolectricTestRunner.class)
public class TripGuideJobsTest {

    /**
     * The screen under test. It is built fresh by each setup and torn down after each test, and
     * the tests and grid() look up their views through it.
     */
    private ActivityController<ContainerMainFragmentActivity> main;

    @Before
    public void openTheTripGuide() throws Exception {
        // These preferences are written before the activity is built so that its creation already
        // sees a signed-in user with a job number and no pending city choice.
        IPreferences.saveFirstTimeLogin(false);
        IPreferences.saveJobNumber("00123456");
        SharedPreferencesUtil.save("isNeedSelectCity", false);
        // setup() drives the activity through create, start and resume. The idle call then runs
        // the main-thread work those steps posted, before the second tab is clicked.
        main = Robolectric.buildActivity(ContainerMainFragmentActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabWidget) main.get().findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        // TR20270001 (seed p009.json) goes first to Beijing, whose guide has two entries.
        waitFor(() -> grid(R.id.stategy_gridview) != null && grid(R.id.stategy_gridview).getCount() == 2);
    }

    @After
    public void closeMainScreen() {
        // Walks the lifecycle back down so the next test's setup starts from a newly built
        // activity.
        main.pause().stop().destroy();
    }

    @Test
    public void theGuideKeepsTheServersEntriesAndContacts() throws Exception {
        // The helper is fetched with the activity as context. Its two entries match the grid count
        // that setup waited for, and the first contact's obligate_2 column holds the office name.
        DatabaseHelper db = DatabaseHelper.getHelper(main.get());
        assertEquals(2, db.getEntryDao().queryForAll().size());
        assertEquals("Beijing Research Center", db.getContactDao().queryForAll().get(0).obligate_2);
        // grid() casts any view to AdapterView, so the contact list can be counted through the
        // same helper.
        assertEquals(1, grid(R.id.contact_lv).getCount());
    }

    @Test
    public void theGuideFollowsThePickedTrip() throws Exception {
        // Opens the trip chooser. The wait needs the popup to be showing and its list to hold more
        // than three rows; popup() returns null otherwise, so the condition stops before trips()
        // dereferences it.
        main.get().findViewById(R.id.selectTr).performClick();
        waitFor(() -> popup() != null && trips().getCount() > 3);
        ListView trips = trips();
        for (int i = 0; i < trips.getCount(); i++) {
            Object trip = trips.getItemAtPosition(i);
            if (trip instanceof TrListBean && "TR20270002".equals(((TrListBean) trip).trNo)) {
                // Every matching row is clicked, because the loop does not break. Each click
                // passes a row view freshly built by the adapter, with position and id both i, and
                // the instanceof test skips rows whose item is not a trip bean.
                trips.performItemClick(trips.getAdapter().getView(i, null, trips), i, i);
            }
        }
        final TextView city = (TextView) main.get().findViewById(R.id.tr_purpose_city_title);
        // waitFor does not assert in this file, so the assertion that follows is what fails if the
        // city never changes.
        waitFor(() -> "Munich".equals(city.getText().toString()));
        assertEquals("Munich", city.getText().toString());
        // Munich has no guide on the server: the empty guide is still titled by the trip's city
        final TextView title = (TextView) main.get().findViewById(R.id.strategy_title_tv);
        waitFor(() -> title.getText().toString().startsWith("Munich"));
        assertEquals("Munich travel guide", title.getText().toString());
    }

    @Test
    public void theGuideDownloadNamesTheTripCity() throws Exception {
        // Clicking download queues the start on the application's shadow. The poll drains that
        // queue and keeps only an intent for GuideDownloadActivity; the one-element array lets the
        // lambda store it, since a lambda can only capture effectively final locals.
        main.get().findViewById(R.id.strategy_download_tv).performClick();
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && GuideDownloadActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        assertNotNull(started[0]);
        // The city extras describe the first trip's city, the one shown since setup.
        assertEquals("131", started[0].getStringExtra("cityCode"));
        assertEquals("\u5317\u4eac", started[0].getStringExtra("cityNameCn"));
        assertEquals("Beijing", started[0].getStringExtra("cityNameEn"));
        assertEquals("China", started[0].getStringExtra("countryNameEn"));
    }

    /**
     * Casts whatever view has the id. A missing view returns null, which the setup condition
     * checks before counting.
     */
    private AdapterView<?> grid(int id) {
        return (AdapterView<?>) main.get().findViewById(id);
    }

    /**
     * Returns the latest popup only while it is showing, so a dismissed one reads as null.
     */
    private static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private static ListView trips() {
        // Requires a showing popup, because a null popup here throws. The list rows sit inside the
        // pull-to-refresh wrapper's refreshable view.
        return ((PullRefreshListView) popup().getContentView().findViewById(R.id.trListView)).getRefreshableView();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Makes up to 1000 rounds of looper idle plus a 10 ms sleep, and returns quietly on
        // timeout; callers assert afterwards.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
