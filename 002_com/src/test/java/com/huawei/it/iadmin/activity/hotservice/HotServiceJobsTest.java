package com.huawei.it.iadmin.activity.hotservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Hotlines (job 13): the current city's hotlines come from the server and are listed with their phone. */
@RunWith(RobolectricTestRunner.class)
public class HotServiceJobsTest {

    @Test
    public void theCitysHotlinesAreListed() throws Exception {
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
        IPreferences.saveCurrentCity("{\"cityCode\":\"289\",\"cityName\":\"上海\",\"cityNameEn\":\"Shanghai\"}");
        HotServiceActivity activity = Robolectric.buildActivity(HotServiceActivity.class).setup().get();
        final ListView list = ((PullRefreshListView) activity.findViewById(R.id.hot_service_lv)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        HotServiceVO first = (HotServiceVO) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("Shanghai campus reception", first.getName());
        assertEquals("021-00000001", first.getPhone());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
