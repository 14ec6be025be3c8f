/*
 * Hosts PromptFragment alone inside an empty FragmentActivity for a saved account. The test then
 * polls until the e-card block is visible and the parking list has an adapter. It checks the
 * balance text "12.50" and exactly one parking account.
 */
package com.huawei.it.iadmin.activity.home.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The home prompt cards: the e-card balance comes from the e-card server (key exchange,
 * login, balance) and shows when it is at or below the remind level; the parking card lists the
 * user's parking accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptCardsJobsTest {

    @Test
    public void lowECardBalanceAndParkingCardsShow() throws Exception {
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
        // A plain FragmentActivity gives the fragment a host without the main screen's own startup
        // work.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PromptFragment cards = new PromptFragment();
        // commitNow attaches the fragment at once, so getView() is not null on the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards).commitNow();
        final View ecard = cards.getView().findViewById(R.id.ecard_rl);
        final ListView parking = (ListView) cards.getView().findViewById(R.id.parking_details_lv);
        // Both conditions are awaited together because the balance and the parking list arrive
        // separately.
        waitFor(() -> ecard.getVisibility() == View.VISIBLE && parking.getAdapter() != null);
        assertEquals("12.50", ((TextView) cards.getView().findViewById(R.id.ecard_remainder_tv)).getText().toString());
        assertEquals(1, parking.getAdapter().getCount());
    }

    /**
     * Polls up to 800 rounds of 10 ms, about 8 s, then asserts, so a timeout fails here.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 800 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
