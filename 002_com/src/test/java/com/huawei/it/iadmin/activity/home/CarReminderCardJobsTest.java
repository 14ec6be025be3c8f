package com.huawei.it.iadmin.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.huawei.bocar.activity.ApplyDetailBaseActivity;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.backend.Replies;
import com.huawei.stub.backend.StartHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/**
 * The home tab's car reminder card: the user's latest car order under way is shown, and a
 * tap opens that order's details in the car-booking bundle. Also the tab's service tiles, and
 * the banner page's first start.
 */
@RunWith(RobolectricTestRunner.class)
public class CarReminderCardJobsTest {

    @Test
    public void theCardOpensTheOrderItShows() throws Exception {
        signInInBeijing();
        // a car dispatched to the user, booked after the seed's orders
        Backend.start().getStore().add("p001_orders", JsonParser.parseString("{\"id\": 990, \"applyNumber\": \"BC990\","
                + " \"workNo\": \"00123456\", \"status\": \"A\", \"approvalStatus\": \"1\", \"fromPlace\": \"Haidian Campus\","
                + " \"toPlace\": \"Beijing South\", \"insertd\": 1797390000000, \"allots\": []}").getAsJsonObject());
        ActivityController<ContainerMainFragmentActivity> main = Robolectric.buildActivity(ContainerMainFragmentActivity.class).setup();
        View card = null;
        for (int i = 0; i < 800 && (card == null || card.getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            card = main.get().findViewById(R.id.home_warn_mrcar);
        }
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        Intent opened = null;
        for (int i = 0; i < 3000 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && ApplyDetailBaseActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        assertNotNull(opened);
        assertEquals("990", opened.getStringExtra("OrderApply_id2"));
        main.pause().stop().destroy();
    }

    /** A web service that the server sends without its address: a tap on its tile says the address is wrong. */
    @Test
    public void aWebServiceWithoutAnAddressSaysSoOnItsTap() throws Exception {
        signInInBeijing();
        Backend.start().getStore().add("services", JsonParser.parseString("{\"serviceId\": \"90\", \"serviceName\": \"Canteen menu\","
                + " \"alias\": \"\", \"method\": \"\", \"direction\": \"2\", \"iconId\": \"\", \"serviceType\": \"1\","
                + " \"cityStatus\": \"1\", \"cities\": [\"131\"]}").getAsJsonObject());
        ActivityController<ContainerMainFragmentActivity> main = Robolectric.buildActivity(ContainerMainFragmentActivity.class).setup();
        GridView grid = null;
        int at = -1;
        for (int i = 0; i < 800 && at < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            grid = (GridView) main.get().findViewById(R.id.id_local_service_grid_container);
            for (int j = 0; grid != null && j < grid.getChildCount(); j++) {
                if ("Canteen menu".equals(((TextView) grid.getChildAt(j).findViewById(R.id.id_home_local_tv_name)).getText().toString())) {
                    at = j;
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the tab takes taps 3 s after it opens
        grid.performItemClick(grid.getChildAt(at), at, at);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.get().getString(R.string.str_iadmin_home_html5_url_is_error), ShadowToast.getTextOfLatestToast());
        main.pause().stop().destroy();
    }

    /** The main screen closed before its service tiles come in: their late answer is dropped, and nothing throws. */
    @Test
    public void theServicesArrivingAfterTheMainScreenIsClosedAreDropped() throws Exception {
        signInInBeijing();
        final CountDownLatch closed = new CountDownLatch(1);
        Backend.start().route("baseinfo/getUserCitySelectInfo/2", req -> {
            closed.await(); // the server answers once the main screen is gone
            return Replies.ok("pilotInfoList", new JsonArray());
        });
        try {
            Robolectric.buildActivity(ContainerMainFragmentActivity.class).setup().pause().stop().destroy();
            closed.countDown();
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            StartHandlers.register(Backend.start()); // the server's own answer again
        }
    }

    /** The home banners show the fresh list at once on the first start only: that start is kept as done. */
    @Test
    public void theBannersKeepTheFirstStartDone() throws Exception {
        signInInBeijing();
        Bundle city = new Bundle();
        city.putString("countryCode", "227");
        city.putString("cityCode", "131");
        HomeAdvertisement banners = new HomeAdvertisement();
        banners.setArguments(city);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banners).commitNow();
        assertFalse(SharedPreferencesUtil.read("paramsIsFirstInstall", true));
    }

    /** A user signed in before, with Beijing as the current city. */
    private static void signInInBeijing() {
        IPreferences.saveFirstTimeLogin(false);
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
        IPreferences.saveCurrentCity("{\"cityCode\":\"131\",\"cityName\":\"北京\",\"cityNameEn\":\"Beijing\",\"countryCode\":\"227\"}");
        SharedPreferencesUtil.save("isNeedSelectCity", false);
    }
}
