package com.huawei.it.iadmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.service.PluginService;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Choosing "my services": services unticked on the choice screen and saved are no longer
 * the user's services of that city when the server is asked again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyServicesChoiceJobsTest {

    @Test
    public void unTickedServicesAreLeftOutOfMyServicesAfterTheSave() throws Exception {
        final UserServiceSelectActivity screen = openIn("{\"cityCode\":\"131\",\"cityName\":\"北京\",\"cityNameEn\":\"Beijing\",\"countryCode\":\"227\"}");
        final GridView mine = (GridView) screen.findViewById(R.id.grid_my_service);
        waitFor(() -> names(mine).size() == 5);
        List<String> kept = names(mine);
        for (int i = 0; i < 2; i++) { // untick the second service twice: the second and third go
            kept.remove(1);
            mine.performItemClick(mine.getChildAt(1), 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen.findViewById(R.id.screens_saveService_btn).performClick();
        waitFor(() -> screen.isFinishing());

        final UserServiceSelectActivity again = Robolectric.buildActivity(UserServiceSelectActivity.class).setup().get();
        final GridView mineAgain = (GridView) again.findViewById(R.id.grid_my_service);
        waitFor(() -> names(mineAgain).size() == 3);
        assertEquals(kept, names(mineAgain));
    }

    @Test
    public void theContainersOwnServiceIsAddedWithoutABundleDownload() throws Exception {
        final UserServiceSelectActivity screen = openIn("{\"cityCode\":\"289\",\"cityName\":\"上海\",\"cityNameEn\":\"Shanghai\",\"countryCode\":\"227\"}");
        final GridView mine = (GridView) screen.findViewById(R.id.grid_my_service);
        final GridView offered = (GridView) screen.findViewById(R.id.grid_service_recommend);
        waitFor(() -> names(mine).contains("Office map"));
        int at = names(mine).indexOf("Office map"); // untick the office map, then tick it again
        mine.performItemClick(mine.getChildAt(at), at, at);
        shadowOf(Looper.getMainLooper()).idle();
        int back = names(offered).indexOf("Office map");
        offered.performItemClick(offered.getChildAt(back), back, back);
        shadowOf(Looper.getMainLooper()).idle();
        // the office map opens the container's own map screen: no bundle of it is downloaded
        View tile = mine.getAdapter().getView(names(mine).indexOf("Office map"), null, mine);
        assertEquals(View.GONE, tile.findViewById(R.id.progress_download).getVisibility());
    }

    /** The signed-in user's choice screen for the city (JSON as the city picker saves it). */
    private static UserServiceSelectActivity openIn(String city) {
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
        IPreferences.saveCurrentCity(city);
        return Robolectric.buildActivity(UserServiceSelectActivity.class).setup().get();
    }

    /** The download queue keeps the first app it was given: let the next test's app have its own. */
    @After
    public void forgetTheDownloadQueue() throws Exception {
        java.lang.reflect.Field queue = PluginService.class.getDeclaredField("pluginService");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_service_name)).getText().toString());
        }
        return names;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
