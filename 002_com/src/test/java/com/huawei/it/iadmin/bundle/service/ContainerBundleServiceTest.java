/*
 * Tests of the container's bus interface, called through its proxy, with checks on what each call
 * leaves behind: intents queued on the application's or the caller's shadow, broadcasts heard
 * inside the app, and city lists returned as JSON and parsed with Gson. Two tests first build the
 * state a call reads. The city search needs the city table filled by the sync service, and the map
 * needs a device location from LocationHelper. The parking call's activity is started later on the
 * main looper, so that test polls until it appears.
 */
package com.huawei.it.iadmin.bundle.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.it.iadmin.activity.ApartmentOrder.BookingHotelActivity;
import com.huawei.it.iadmin.activity.ApartmentOrder.img.ImageZoomActivity;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.home.WebViewActivity;
import com.huawei.it.iadmin.activity.mapservice.MapActivity;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.dao.SelectCityItemDao;
import com.huawei.it.iadmin.location.LocationHelper;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.service.SynchDataService;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.IFieldConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What bundles ask of the container over the bus (alias "iAdmin"): open the host's main screen,
 * refresh the order lists, open the map, the hotel booking and the picture viewer with the
 * caller's data, search the shipped city table, open a web page and the e-card bundle's parking
 * payment.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerBundleServiceTest {

    /**
     * Built once per test instance, because JUnit creates a new instance for each test, so no
     * proxy state carries over between tests.
     */
    private final IContainerBundleService host = IContainerBundleService.Proxy.asInterface();

    @Test
    public void aBundleOpensTheHostMainScreen() {
        host.startContactAcitivity();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContainerMainFragmentActivity.class.getName(), started.getComponent().getClassName());
        // The activity is started without an activity context, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK, so the flag must be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anOrderChangeIsBroadcastInsideTheApp() {
        final List<String> heard = new ArrayList<String>();
        IntentFilter filter = new IntentFilter(IFieldConstants.UPDATE_TR_ACTION);
        filter.addAction(IFieldConstants.UPDATE_CAR_USE_ACTION);
        // Both actions share one filter, and the receiver records them in arrival order; the order
        // asserted below is the order of the two host calls.
        IUtility.registerReceiver(RuntimeEnvironment.getApplication(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        host.updateTrOrderAction();
        host.updateCarUseOrderAction();
        // The broadcasts are delivered on the main looper, so the list stays empty until this idle
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
        assertEquals(IFieldConstants.UPDATE_TR_ACTION, heard.get(0));
        assertEquals(IFieldConstants.UPDATE_CAR_USE_ACTION, heard.get(1));
    }

    @Test
    public void citiesAreFoundByNamePinyinOrCountryInTheShippedTable() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent sync = new Intent("com.huawei.it.iadmin.synchdataservice").putExtra("action", "Synch_local_data");
        // Starting the sync service with the Synch_local_data action fills the shipped city table.
        // The loop then polls the row count for up to 3000 rounds of 10 ms, because the search
        // reads that table.
        Robolectric.buildService(SynchDataService.class, sync).create().startCommand(0, 1);
        for (int i = 0; i < 3000 && SelectCityItemDao.getInstance(app).getCityItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Replies are JSON strings parsed by cities(). A name fragment matches one city, a country
        // name matches four, and an unknown name must come back as an empty JSON array, since a
        // null reply would parse to null and fail on size().
        List<CityItem> found = cities(host.searchCountryOrCityData(new Intent().putExtra("SearchName", "shen")));
        assertEquals(1, found.size());
        assertEquals("357", found.get(0).cityCode);
        assertEquals(4, cities(host.searchCountryOrCityData(new Intent().putExtra("SearchName", "China"))).size());
        assertEquals(0, cities(host.searchCountryOrCityData(new Intent().putExtra("SearchName", "Atlantis"))).size());
    }

    @Test
    public void aHotServiceOpensInTheWebPageScreen() {
        // The entry URL is passed through unchanged as INTENT_URL, and the cookie sync flag must
        // read true, because its default here is false.
        host.startActionWebViewActivity(new Intent().putExtra("entryURL", "https://iadmin.test/hot"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://iadmin.test/hot", started.getStringExtra("INTENT_URL"));
        assertTrue(started.getBooleanExtra("h5SyncCookieLogin", false));
    }

    @Test
    public void mapHotelAndPictureScreensOpenWithTheCallersData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // The main screen has located the device before a bundle opens the map.
        LocationHelper.getInst().initLocation(app);
        // idleFor advances the clock by 100 ms each round, so timed location callbacks can fire.
        // The loop stops as soon as a latest location exists, which the map call below relies on.
        LocationHelper.getInst().startLocation();
        for (int i = 0; i < 3000 && LocationHelper.getInst().getLatestLocation() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // officeId is copied onto the map intent, and the map_flag_google extra must be present
        // whatever its value.
        host.openMapActivity(new Intent().putExtra("officeId", "O1"));
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("O1", map.getStringExtra("officeId"));
        assertTrue(map.hasExtra("map_flag_google"));

        // The hotel booking starts from the caller activity, so its intent is read from the
        // caller's shadow rather than the application's. The TR_VO string arrives unchanged as VO.
        host.openBookingHotelActivity(caller, new Intent().putExtra("TR_VO", "{\"trNo\":\"TR1\"}"));
        Intent hotel = shadowOf(caller).getNextStartedActivity();
        assertEquals(BookingHotelActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals("{\"trNo\":\"TR1\"}", hotel.getStringExtra("VO"));

        ArrayList<String> docIds = new ArrayList<String>(Arrays.asList("D1", "D2"));
        // Both the list of document ids and the position are copied; the position is read with
        // default 0, so a 1 proves it was passed.
        host.startImageZoomActivity(new Intent().putExtra("docIds", docIds).putExtra("currentPosition", 1));
        Intent zoom = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(docIds, zoom.getSerializableExtra("docIds"));
        assertEquals(1, zoom.getIntExtra("currentPosition", 0));
    }

    @Test
    public void parkingPaymentOpensTheECardBundleWithTheSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start happens later on the main looper, so the loop idles and polls the queue for up
        // to 3000 rounds.
        host.startNewParkingActivity(app);
        Intent ecard = null;
        for (int i = 0; i < 3000 && ecard == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ecard = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        // "ecard" is the maker's bundle, outside this repository: its stand-in's screen opens.
        assertEquals("com.huawei.stub.ecard.ECardActivity", ecard.getComponent().getClassName());
        // type must be 1, and the cookie and cityId extras must be present; only their presence is
        // checked.
        assertEquals(1, ecard.getIntExtra("type", 0));
        assertTrue(ecard.hasExtra("cookie"));
        assertTrue(ecard.hasExtra("cityId"));
    }

    private static List<CityItem> cities(String json) {
        // The anonymous TypeToken subclass keeps the generic List<CityItem> type for Gson. A null
        // JSON string parses to null.
        return new Gson().fromJson(json, new TypeToken<List<CityItem>>() {}.getType());
    }
}
