/*
 * Walks the office-map screens by building each one with Robolectric from the intent the previous
 * one started, after storing an account and a job number. MapLoadActivity is launched for a city.
 * The nextStarted helper pumps the main looper until the application records a started activity,
 * and that intent is either inspected for its extras or built into the next screen. The city
 * without offices instead waits for the no-data view through the waitFor imported from
 * AccomOrderJobsTest.
 */
package com.huawei.it.iadmin.activity.mapservice;

import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.MapPoi;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The office map: a city's offices come from the server and the map opens on the first;
 * the map search finds the office's points by keyword; a place's page on the map opens
 * its details, which show its name above its address.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeMapJobsTest {

    @SuppressWarnings("unchecked")
    @Test
    public void theOfficeMapOpensAndItsPointsAreFound() throws Exception {
        // Each test stores these itself before building any screen.
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
        // Both tests use the same load intent; only the city argument differs in the no-offices
        // test, where it is 119.
        Intent load = MapLoadActivity.newIntent(RuntimeEnvironment.getApplication(), "227", "289", null, false, 31.2, 121.6);
        Robolectric.buildActivity(MapLoadActivity.class, load).setup();
        Intent map = nextStarted();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The @SuppressWarnings on the method covers this unchecked cast. The extra holds the
        // office list that the map opens on.
        List<MapPoi> office = (List<MapPoi>) map.getSerializableExtra("extras_map_poi_list");
        assertEquals("Shanghai Research Centre", office.get(0).getTitle());

        // The search screen is built from the first office of that list.
        MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class,
                MapSearchActivity.newIntent(RuntimeEnvironment.getApplication(), office.get(0), false)).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("coffee");
        search.findViewById(R.id.search_btn).performClick();
        // nextStarted reads the application's queue of started activities, so it also catches the
        // activity the search screen starts.
        Intent result = nextStarted();
        assertEquals(MapSearchResultActivity.class.getName(), result.getComponent().getClassName());
        List<MapPoi> found = (List<MapPoi>) result.getSerializableExtra("extra_search_result");
        assertEquals(1, found.size());
        assertEquals("Coffee corner", found.get(0).getTitle());
    }

    @Test
    public void aPlaceOfTheOfficeMapShowsItsNameAndAddress() throws Exception {
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
        Intent load = MapLoadActivity.newIntent(RuntimeEnvironment.getApplication(), "227", "289", null, false, 31.2, 121.6);
        Robolectric.buildActivity(MapLoadActivity.class, load).setup();
        // Here the map intent is built into a real MapActivity rather than only inspected. The
        // idle lets work queued during setup run before the click.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, nextStarted()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        map.findViewById(R.id.ll_container).performClick();
        PoiDetailActivity detail = Robolectric.buildActivity(PoiDetailActivity.class, nextStarted()).setup().get();
        // The canteen of the Shanghai office (seed p002a.json).
        assertEquals("Canteen 1", ((TextView) detail.findViewById(R.id.poi_name_view)).getText().toString());
        assertEquals("Building A, 1F", ((TextView) detail.findViewById(R.id.poi_address_view)).getText().toString());
    }

    @Test
    public void aCityWithoutOfficesShowsTheNoDataView() throws Exception {
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
        // Dongguan (seed start.json) has no office in p002b_offices.
        Intent load = MapLoadActivity.newIntent(RuntimeEnvironment.getApplication(), "227", "119", null, false, 23.0, 113.7);
        MapLoadActivity screen = Robolectric.buildActivity(MapLoadActivity.class, load).setup().get();
        final View noData = screen.findViewById(R.id.map_noData);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
    }

    /**
     * Polls up to 3000 rounds of idle plus a 10 ms sleep, about 30 s, and fails on null.
     * getNextStartedActivity removes the intent it returns, so each call consumes one started
     * activity, oldest first.
     */
    private static Intent nextStarted() throws Exception {
        Intent next = null;
        // The assignment inside the condition keeps the intent that was read, so a hit ends the
        // loop without another idle.
        for (int i = 0; i < 3000 && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(next);
        return next;
    }
}
