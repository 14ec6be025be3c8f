/*
 * Checks the bundle's own home screen under Robolectric against the stub backend. Each test opens
 * the home screen through openHome. That helper starts the bundle as host "1", drops the start it
 * queued, and builds the home screen set up and visible. The visible step gives views real sizes
 * for the layout checks. The adverts pager, the welcome picture kept in preferences, the service
 * tiles, the side menu and the life car tile are then awaited and checked.
 */
package com.huawei.bocar;

import static com.huawei.bocar.BookingJobsTest.hostIntent;
import static com.huawei.bocar.BookingJobsTest.waitFor;
import static com.huawei.bocar.BookingJobsTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.huawei.bocar.activity.BookingActivity;
import com.huawei.bocar.activity.MainActivity;
import com.huawei.bocar.entity.ModuleInfo;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bundle's own home screen: the server's adverts fill its pager, the welcome picture of the day is kept, and its tiles and menu rows show. */
@RunWith(RobolectricTestRunner.class)
public class StandaloneHomeAdvertsTest {

    @Test
    public void homeShowsTheAdvertsAndKeepsTheWelcomePicture() throws Exception {
        MainActivity home = openHome();
        ViewPager adverts = (ViewPager) home.findViewById(R.id.adViewPager);
        // The pager's adapter arrives once the server's adverts load, and two pages are expected.
        waitFor(() -> adverts.getAdapter() != null && adverts.getAdapter().getCount() == 2);
        // The welcome picture model is saved to preferences in the background, so the wait comes
        // before its content is checked.
        waitFor(() -> PreferencesWrapper.getInstance().getPreferenceStringValue("WelcomeIvModel", "").contains("iVBOR"));
        // The saved model must be the one with id 1.
        assertTrue(PreferencesWrapper.getInstance().getPreferenceStringValue("WelcomeIvModel").contains("\"id\":1"));
    }

    @Test
    public void homeShowsServiceTilesAndMenuRowsWithTheirWords() throws Exception {
        MainActivity home = openHome();
        GridView tiles = (GridView) home.findViewById(R.id.moduleGv);
        waitFor(() -> tiles.getChildCount() > 0);
        // The first tile must have a height and end inside the grid, so tiles are laid out and not
        // clipped.
        assertTrue(tiles.getChildAt(0).getHeight() > 0 && tiles.getHeight() >= tiles.getChildAt(0).getBottom());
        // Opens the side menu, whose about row must then get a height.
        home.findViewById(R.id.mainLeftLl).performClick();
        View about = home.findViewById(R.id.about_row);
        waitFor(() -> about.getHeight() > 0);
        assertNotNull(about.findViewById(R.id.tv_about));
    }

    /** Shenzhen offers life cars: its home has the life car tile, which opens the life car booking with the city's bookings left. */
    @Test
    public void lifeCarTileOpensTheLifeCarBooking() throws Exception {
        MainActivity home = openHome();
        GridView tiles = (GridView) home.findViewById(R.id.moduleGv);
        // Eight tiles are expected for this city.
        waitFor(() -> tiles.getCount() == 8);
        int life = 0;
        // Finds the position of the tile whose name is the life car module's string.
        while (!home.getString(R.string.module_life).equals(((ModuleInfo) tiles.getItemAtPosition(life)).getName())) {
            life++;
        }
        tiles.performItemClick(null, life, 0);
        // Clicking the tile starts the booking screen, and the intent it started builds that
        // screen.
        Intent open = waitForStart();
        assertEquals(BookingActivity.class.getName(), open.getComponent().getClassName());
        BookingActivity booking = Robolectric.buildActivity(BookingActivity.class, open).setup().get();
        // The booking count view carries the bookings left as its tag, here "4".
        waitFor(() -> "4".equals(booking.findViewById(R.id.booking_number_tv).getTag()));
    }

    private static MainActivity openHome() {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().visible().get();
    }
}
