package com.huawei.bocar;

import static com.huawei.bocar.BookingJobsTest.hostIntent;
import static com.huawei.bocar.BookingJobsTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.huawei.bocar.activity.MainActivity;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bundle's own home screen: the server's adverts fill its pager, and the welcome picture of the day is kept. */
@RunWith(RobolectricTestRunner.class)
public class StandaloneHomeAdvertsTest {

    @Test
    public void homeShowsTheAdvertsAndKeepsTheWelcomePicture() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ViewPager adverts = (ViewPager) home.findViewById(R.id.adViewPager);
        waitFor(() -> adverts.getAdapter() != null && adverts.getAdapter().getCount() == 2);
        waitFor(() -> PreferencesWrapper.getInstance().getPreferenceStringValue("WelcomeIvModel", "").contains("iVBOR"));
        assertTrue(PreferencesWrapper.getInstance().getPreferenceStringValue("WelcomeIvModel").contains("\"id\":1"));
    }
}
