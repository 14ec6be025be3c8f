/*
 * Robolectric tests that the full restaurant ranking shows ten rows at first and ten more at each
 * pull-up, and that coming back to the screen shows only the first ten again. openRanking seeds
 * the stub backend's store and the saved city, asks the bus to start the bundle and builds the
 * activity it started. pullUp drives a drag gesture on the pull-to-refresh view, and each test
 * then polls row counts with waitFor.
 */
package com.huawei.it.iadmin.restaurantbundle;

import static com.huawei.it.iadmin.restaurantbundle.RestaurantJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.restaurantbundle.activity.RestaurantListActivity;
import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantBasicInfoVO;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.PullRefreshListView;
import com.huawei.stub.backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

/** The full ranking loads one more page of ten restaurants at each pull-up. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantRankingPagesTest {

    /**
     * The stub backend starts once for the class, and openRanking adds its records to the store it
     * holds.
     */
    @BeforeClass
    public static void startServer() {
        Backend.start();
    }

    private static int rows(ListView list) {
        // The adapter's count includes header and footer views, so they are taken off to count
        // restaurant rows only; before the first page arrives there is no adapter and the count is
        // 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Scrolls to the last row and pulls the list's end up with a finger. */
    private static void pullUp(PullRefreshListView pull, ListView list) throws Exception {
        // The gesture must start with the last row on screen, so the list jumps there and the test
        // waits until the last visible position is that row.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        long t = SystemClock.uptimeMillis();
        int bottom = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, bottom, 0));
        // Ten moves, 10 ms apart, each lift the finger by one twentieth of the view's height: with
        // a height of 800 the finger goes from 790 up to 390.
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, bottom - i * pull.getHeight() / 20f, 0));
        }
        // The release comes at 120 ms, at the height of the last move, half the view's height
        // above the start.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, bottom - pull.getHeight() / 2f, 0));
    }

    /** Adds restaurants up to 30 in Shenzhen and opens the full ranking. */
    private static ActivityController<RestaurantListActivity> openRanking() {
        // Adds 27 records, ids R14 to R130, all with city code 357 so they belong to the city
        // saved below.
        for (int i = 4; i <= 30; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("id", "R1" + i);
            r.addProperty("cityCode", "357");
            r.addProperty("name", "Canteen " + i);
            Backend.get().getStore().add("p005_restaurants", r);
        }
        IPreferences.saveCurrentCity("{\"cityCode\":\"357\",\"cityName\":\"深圳\",\"cityNameEn\":\"Shenzhen\",\"countryCode\":\"227\"}");
        // The bundle starts its screen through the application, so the test takes the intent the
        // shadow recorded and builds the activity from it; setup runs create, start and resume.
        MBusAccess.getInstance().callServiceSync("restaurantbundle", "startRestaurantActivity", new Intent().putExtra("change", "en_US"));
        return Robolectric.buildActivity(RestaurantListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    @Test
    public void eachPullUpAddsTheNextTenRestaurants() throws Exception {
        Activity ranking = openRanking().get();
        final PullRefreshListView pull = (PullRefreshListView) ranking.findViewById(R.id.car_user_order_pulllist);
        final ListView list = pull.getRefreshableView();
        waitFor(() -> rows(list) == 10);
        pullUp(pull, list);
        waitFor(() -> rows(list) == 20);
        pullUp(pull, list);
        waitFor(() -> rows(list) == 30);
        // Only RestaurantBasicInfoVO items are counted and the set drops repeats, so 30 distinct
        // ids shows the three pages do not overlap.
        Set<String> ids = new HashSet<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof RestaurantBasicInfoVO) {
                ids.add(((RestaurantBasicInfoVO) row).id);
            }
        }
        assertEquals(30, ids.size());
    }

    @Test
    public void comingBackAfterAPullUpShowsTheFirstTenOnce() throws Exception {
        ActivityController<RestaurantListActivity> ranking = openRanking();
        final PullRefreshListView pull = (PullRefreshListView) ranking.get().findViewById(R.id.car_user_order_pulllist);
        final ListView list = pull.getRefreshableView();
        waitFor(() -> rows(list) == 10);
        pullUp(pull, list);
        waitFor(() -> rows(list) == 20);
        // A full stop and restart of the activity; the test then waits for the count to leave 20
        // and expects 10, so the reload replaces the rows rather than adding to them.
        ranking.pause().stop().restart().start().resume();
        waitFor(() -> rows(list) != 20);
        assertEquals(10, rows(list));
    }
}
