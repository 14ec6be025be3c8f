package com.huawei.it.iadmin.activity.tr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.home.WebViewActivity;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * The SIM card and visa services of a trip abroad: the destinations with a SIM card
 * service and the cards applied for are listed, and the visa service opens its page for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class TripSimAndVisaJobsTest {

    @Test
    public void aTripAbroadListsItsSimCardsAndOpensTheVisaService() throws Exception {
        IPreferences.saveFirstTimeLogin(false);
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
        SharedPreferencesUtil.save("jobNumber", "00123456");
        SharedPreferencesUtil.save("isNeedSelectCity", false);
        // the user's first open trip is the one to Munich (p009.json): the trip to Beijing is closed
        Backend.start().getStore().remove("p009_trs", "trNo", "TR20270001");
        final ActivityController<ContainerMainFragmentActivity> main = Robolectric.buildActivity(ContainerMainFragmentActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabWidget) main.get().findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        waitFor(() -> shown(main.get(), R.id.addVisaServiceView) != null);
        // the SIM row takes a tap only once the trip is there; the visa page address comes after it
        waitFor(() -> tripArrived(main.get().getSupportFragmentManager()));

        shown(main.get(), R.id.simOptionllView).performClick();
        waitFor(() -> count(shown(main.get(), R.id.simCardServiceListView)) == 1);
        assertEquals(1, count(shown(main.get(), R.id.simCardServiceExistListView)));

        shown(main.get(), R.id.addVisaServiceView).performClick();
        Intent page = null;
        for (int i = 0; i < 300 && page == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            page = next != null && next.getComponent() != null
                    && WebViewActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }
        assertNotNull(page);
        String url = page.getStringExtra("INTENT_URL");
        assertTrue(url, url.contains("/mcloud/") && url.endsWith("empNo=00123456"));
        main.pause().stop().destroy();
    }

    private static boolean tripArrived(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof TrServiceFragment ? ReflectionHelpers.getField(f, "mVO") != null
                    && ReflectionHelpers.getField(f, "visaH5Url") != null : tripArrived(f.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }

    private static int count(View list) {
        return list == null || ((ListView) list).getAdapter() == null ? 0 : ((ListView) list).getAdapter().getCount();
    }

    /** The view with that id on the page the user sees. */
    private static View shown(android.app.Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) { // the trip tab answers after the home tab's requests
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
