/*
 * Drives the demo bundle end to end under Robolectric: screens are opened through bus service
 * calls, the started intents are read back from the shadow application, and touch gestures are
 * replayed on the pull-to-refresh list to check that it loads rows. The last test checks
 * CommonUtils' string, time and double-click rules directly.
 */
package com.huawei.ichannel.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.ichannel.plugin.activity.MainActivity;
import com.huawei.ichannel.plugin.activity.PluginActivity;
import com.huawei.ichannel.plugin.utils.CommonUtils;
import com.huawei.ichannel.plugin.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The demo IM bundle, reached over the bus as the runtime lets a caller do. */
@RunWith(RobolectricTestRunner.class)
public class IMBundleTest {

    private MainActivity startMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is expected to start MainActivity itself, so the intent is taken from the
        // shadow application's queue and reused to build the activity with whatever extras the
        // service put on it.
        MBusAccess.getInstance().callServiceSync("IMBundle", "startPluginActivity");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, started).setup().get();
    }

    @Test
    public void demoListShowsFifteenRowsAndGrowsOnPullUp() {
        MainActivity activity = startMainActivity();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.testlistview);
        ListView list = pull.getRefreshableView();
        assertEquals(15, list.getAdapter().getCount());

        // Scroll to the last row, then drag upwards far enough to load more.
        list.setSelection(14);
        // Idling lets the selection reach layout, so the last of the 15 rows is visible and
        // isReadyForPullUp holds; the pull-up is then expected to add 5 rows, from 15 to 20.
        ShadowLooper.idleMainLooper();
        drag(pull, 400, 100);
        assertEquals(20, list.getAdapter().getCount());
    }

    @Test
    public void pullDownAtTheTopRefreshesWithTheTimeLabel() {
        MainActivity activity = startMainActivity();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.testlistview);
        // Dragging downward from y 100 to 400 while the first row is at the top starts a refresh;
        // afterwards the adapter is also expected to hold 20 rows.
        drag(pull, 100, 400);
        assertEquals(20, pull.getRefreshableView().getAdapter().getCount());
    }

    /**
     * Replays one gesture as a down, a move halfway, a move to the end and an up, 10 ms apart; for
     * 400 to 100 the moves land at 250 and 100, a 300 pixel upward drag. Idling the looper
     * afterwards runs the work that the release posted.
     */
    private static void drag(PullToRefreshListView view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The test screen's button and the list's Contacts button open the container's screen over the bus. */
    @Test
    public void buttonsOpenTheContainersScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent in = (Intent) MBusAccess.getInstance().callServiceSync("IMBundle", "getPluginActivityIntent");
        PluginActivity plugin = Robolectric.buildActivity(PluginActivity.class, in).setup().get();
        // The first child of the inflated layout is taken as the test screen's button and clicked.
        ViewGroup root = (ViewGroup) plugin.findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.huawei.it.iadmin.activity.ContainerMainFragmentActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The list screen's Contacts handler is called directly with a null view, and the same
        // container screen is expected to start.
        startMainActivity().startContainerActivity(null);
        ShadowLooper.idleMainLooper();
        assertEquals("com.huawei.it.iadmin.activity.ContainerMainFragmentActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stringAndClickRules() throws InterruptedException {
        assertFalse(CommonUtils.isValidString(null));
        assertFalse(CommonUtils.isValidString(""));
        assertFalse(CommonUtils.isValidString("NuLL"));
        assertTrue(CommonUtils.isValidString("a"));
        // The current time is expected as a four-digit year and two-digit month, day, hour, minute
        // and second, separated by slashes, a space and colons.
        assertTrue(CommonUtils.getCurrentTime().matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // The first call is expected to report no fast click and a second call 5 ms later to
        // report one, so taps within a short window count as fast.
        assertFalse(CommonUtils.isFastClick());
        Thread.sleep(5);
        assertTrue(CommonUtils.isFastClick());
    }
}
