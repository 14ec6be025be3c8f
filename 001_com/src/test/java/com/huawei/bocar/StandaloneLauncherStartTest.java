/*
 * Starts the bundle from its launcher icon on a fresh run and follows the screens it opens. The
 * preferences singleton is cleared first, so no kept setting makes the run look like a repeat
 * start. The welcome screen is built with a launcher intent and the main looper is advanced two
 * seconds, so its delayed start of the guide runs. The guide is then paged to its end, and its
 * start button must open the sign-in screen.
 */
package com.huawei.bocar;

import static com.huawei.bocar.BookingJobsTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.huawei.bocar.activity.GuideActivity;
import com.huawei.bocar.activity.LoginMjetActivity;
import com.huawei.bocar.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The bundle's own launcher icon on a fresh start: the welcome screen, the first-run guide, then the bundle's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StandaloneLauncherStartTest {

    @Test
    public void launcherIconOpensTheGuideThenTheSignIn() throws Exception {
        java.lang.reflect.Field prefs = PreferencesWrapper.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null); // a fresh process: no settings kept from an earlier test's app
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        // The welcome screen is built only for the start it makes, and its result is not kept.
        Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        // Runs the tasks due within the next two seconds, which includes the welcome screen's
        // start of the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent guide = waitForStart();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pages = (ViewPager) guideScreen.findViewById(R.id.guide_viewpager);
        // Jumps to the last page without animation, then idles so the page change takes effect
        // before the start button is used.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        guideScreen.findViewById(R.id.guide_start_btn).performClick();
        assertEquals(LoginMjetActivity.class.getName(), waitForStart().getComponent().getClassName());
    }
}
