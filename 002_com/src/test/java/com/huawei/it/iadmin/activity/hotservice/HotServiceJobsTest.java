package com.huawei.it.iadmin.activity.hotservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Hotlines: the current city's hotlines come from the server and are listed with their phone. */
@RunWith(RobolectricTestRunner.class)
public class HotServiceJobsTest {

    @Test
    public void theCitysHotlinesAreListed() throws Exception {
        HotServiceActivity activity = shanghaiHotlines().get();
        ListView list = ((PullRefreshListView) activity.findViewById(R.id.hot_service_lv)).getRefreshableView();
        HotServiceVO first = (HotServiceVO) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("Shanghai campus reception", first.getName());
        assertEquals("021-00000001", first.getPhone());
    }

    /** Once the hotlines are in, the error box is hidden with its Reload; a finger on the city name opens the city chooser. */
    @Test
    public void theErrorBoxHidesItsReloadAndTheCityNameOpensTheChooser() throws Exception {
        HotServiceActivity activity = shanghaiHotlines().get();
        assertFalse(activity.findViewById(R.id.common_network_error_bt).isShown());
        tap(activity, activity.findViewById(R.id.hot_service_select_city_tv));
        assertEquals(activity.getPackageName() + ".UseSelectCity", shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Each load lists the chosen city's answer alone, once; Beijing's answer is empty. */
    @Test
    public void eachLoadListsTheChosenCitysAnswerOnce() throws Exception {
        ActivityController<HotServiceActivity> screen = shanghaiHotlines();
        final ListView list = ((PullRefreshListView) screen.get().findViewById(R.id.hot_service_lv)).getRefreshableView();
        chooseCity(screen, "{\"cityCode\":\"131\",\"cityName\":\"北京\",\"cityNameEn\":\"Beijing\"}");
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount());
        chooseCity(screen, "{\"cityCode\":\"289\",\"cityName\":\"上海\",\"cityNameEn\":\"Shanghai\"}");
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    /** Offline, with no hotlines kept for the city: the wait ends and the error box is shown. */
    @Test
    public void offlineWithNoKeptHotlinesShowsTheErrorBox() throws Exception {
        IPreferences.saveCurrentCity("{\"cityCode\":\"131\",\"cityName\":\"北京\",\"cityNameEn\":\"Beijing\"}");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        HotServiceActivity activity = Robolectric.buildActivity(HotServiceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.common_network_error_ll).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The user opens the city chooser, picks the city and comes back to the hotlines, which load again. */
    private static void chooseCity(ActivityController<HotServiceActivity> screen, String city) {
        screen.get().findViewById(R.id.hot_service_select_city_ll).performClick();
        Intent chooser = shadowOf(screen.get()).getNextStartedActivity();
        screen.pause().stop();
        shadowOf(screen.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("CityItem", city));
        screen.restart().resume(); // restart() starts it too, as a return does: onStart once
    }

    /** The hotlines screen of a signed-in user in Shanghai, once its list has come in. */
    private static ActivityController<HotServiceActivity> shanghaiHotlines() throws Exception {
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
        IPreferences.saveCurrentCity("{\"cityCode\":\"289\",\"cityName\":\"上海\",\"cityNameEn\":\"Shanghai\"}");
        ActivityController<HotServiceActivity> screen = Robolectric.buildActivity(HotServiceActivity.class).setup();
        final ListView list = ((PullRefreshListView) screen.get().findViewById(R.id.hot_service_lv)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        return screen;
    }

    private static void tap(Activity activity, View label) {
        int[] at = new int[2];
        label.getLocationInWindow(at);
        float x = at[0] + label.getWidth() / 2f;
        float y = at[1] + label.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
