/*
 * Starts the real main activity under Robolectric and works its bottom tabs by clicking the tab
 * views, running the main looper after each step. Each test first writes the preferences the
 * activity reads during setup. The Me tab test checks which container is shown and which fragment
 * it holds. The other test waits for a fragment built off the main thread and checks that the
 * stored city code is left as it was.
 */
package com.huawei.it.iadmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TabWidget;

import com.google.gson.Gson;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.MeFragment;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's bottom tabs (initTabHost -> TabHost/TabWidget -> onTabChanged -> replaceFragment). */
@RunWith(RobolectricTestRunner.class)
public class ContainerMainTabsTest {

    @Test
    public void tappingTheMeTabShowsTheMeFragment() {
        IPreferences.saveFirstTimeLogin(false);
        SharedPreferencesUtil.save("isNeedSelectCity", false);
        ActivityController<ContainerMainFragmentActivity> main = Robolectric.buildActivity(ContainerMainFragmentActivity.class).setup();
        // Lets work posted during start-up finish before the tabs are read.
        shadowOf(Looper.getMainLooper()).idle();
        TabWidget tabs = (TabWidget) main.get().findViewById(android.R.id.tabs);
        // Tabs are counted from 0, so index 3 is the Me tab and index 2 is the one the next test
        // opens.
        assertEquals(4, tabs.getTabCount());

        tabs.getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both containers are checked: the click must show the me container and hide the home one.
        assertTrue(main.get().findViewById(R.id.id_iadmin_main_container_me).isShown());
        assertFalse(main.get().findViewById(R.id.id_iadmin_main_container_home).isShown());
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.id_iadmin_main_container_me) instanceof MeFragment);
        main.pause().stop().destroy();
    }

    @Test
    public void theOrdersTabKeepsTheChosenCity() throws Exception {
        IPreferences.saveFirstTimeLogin(false);
        IPreferences.saveJobNumber("00123456");
        SharedPreferencesUtil.save("isNeedSelectCity", false);
        CityItem beijing = new CityItem(); // as the city picker keeps it (seed p010.json)
        beijing.cityCode = "131";
        beijing.cityName = "北京";
        beijing.cityNameEn = "Beijing";
        beijing.countryCode = "CN";
        // The city is stored as the JSON form of the CityItem, and its code is also stored on its
        // own.
        IPreferences.saveCurrentCity(new Gson().toJson(beijing));
        IPreferences.saveCurrentCityCode("131");
        ActivityController<ContainerMainFragmentActivity> main = Robolectric.buildActivity(ContainerMainFragmentActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        ((TabWidget) main.get().findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        // the tab opens on its car booking page, which the worker thread builds for the stored city
        Fragment booking = null;
        // Polls up to 3000 times, idling the main looper and sleeping 10 ms each time (about 30
        // s), until slot 3 of pluginFragment2's fragments holds something other than a
        // DefaultFragment.
        for (int i = 0; i < 3000 && (booking == null || booking instanceof DefaultFragment); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            booking = ReflectionHelpers.<Fragment[]>getField(ReflectionHelpers.getField(main.get(), "pluginFragment2"), "fragments")[3];
        }
        assertTrue(booking != null && !(booking instanceof DefaultFragment));
        // Opening tab 2 must leave the stored code unchanged.
        assertEquals("131", IPreferences.getCurrentCityCode());
        main.pause().stop().destroy();
    }

    /** The car-booking bundle's preferences keep the first app they were given: let the next test's app have its own. */
    @After
    public void forgetTheBookingPreferences() {
        // Runs after every test, whether it passed or failed.
        ReflectionHelpers.setStaticField(PreferencesWrapper.class, "instance", null);
    }
}
