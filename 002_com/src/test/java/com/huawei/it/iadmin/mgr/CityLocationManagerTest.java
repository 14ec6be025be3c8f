/*
 * Tests how the city manager turns the device position into a city. The sync service first fills
 * the shipped city table, and the test polls until rows exist. Location is then initialised and
 * the manager started with a listener that records each result. The main looper is idled until a
 * result arrives, and then the listener's list, the manager's static latest cities and the table
 * size are checked.
 */
package com.huawei.it.iadmin.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.dao.SelectCityItemDao;
import com.huawei.it.iadmin.location.LocationHelper;
import com.huawei.it.iadmin.service.SynchDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Finding the user's city: the device position (stubs/location.properties) names a city
 * the shipped city table doesn't know by that name, so the server places the position; the city
 * it names is kept as the location city and handed to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CityLocationManagerTest {

    @Test
    public void theDevicePositionIsPlacedInAKnownCity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent sync = new Intent("com.huawei.it.iadmin.synchdataservice").putExtra("action", "Synch_local_data");
        Robolectric.buildService(SynchDataService.class, sync).create().startCommand(0, 1);
        for (int i = 0; i < 3000 && SelectCityItemDao.getInstance(app).getCityItemCount() == 0; i++) {
            // This poll sleeps without idling the looper, so the table must fill without
            // main-thread work.
            Thread.sleep(10);
        }

        final List<List<CityItem>> results = new ArrayList<List<CityItem>>();
        LocationHelper.getInst().initLocation(app);
        new CityLocationManager(app, new CityLocationManager.OnCityLocationListener() {
            @Override
            public void onCityLocationResult(List<CityItem> cities) {
                results.add(cities);
            }
        }).startCityLocation();
        // Results reach the listener through the main looper, so it is idled for up to 1000
        // rounds.
        for (int i = 0; i < 1000 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Exactly one callback with one city is expected. The same city must also be kept as the
        // manager's latest location city.
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).size());
        assertEquals("357", results.get(0).get(0).cityCode);
        assertEquals("357", CityLocationManager.getLatestLocationCities().get(0).cityCode);
        // At least five rows remain in the table after the sync and the location lookup.
        assertTrue(SelectCityItemDao.getInstance(app).getCityItemCount() >= 5);
    }
}
