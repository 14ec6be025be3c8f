package com.huawei.it.iadmin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.LoginActivity;
import com.huawei.it.iadmin.activity.home.selectedcity.UseSelectCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Routing after the start: the first start goes through the city choice once, later
 * starts go straight to the main screen, and a signed-out user goes to the login.
 */
@RunWith(RobolectricTestRunner.class)
public class IActivityUtilsTest {

    @Test
    public void theFirstStartPicksACityOnceThenTheMainScreenOpens() {
        IActivityUtils.isGotoUseSelectCityUI = 2; // what WelcomeActivity sets on a first start
        Activity welcome = Robolectric.buildActivity(Activity.class).setup().get();
        IActivityUtils.goMain(welcome, true);
        Intent city = shadowOf(welcome).getNextStartedActivity();
        assertEquals(UseSelectCityActivity.class.getName(), city.getComponent().getClassName());
        assertTrue(city.getBooleanExtra("isFirstStartApp", false));
        assertTrue(welcome.isFinishing());

        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        IActivityUtils.goMain(again, true);
        assertEquals(ContainerMainFragmentActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        Activity signedOut = Robolectric.buildActivity(Activity.class).setup().get();
        IActivityUtils.goLogin(signedOut);
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }
}
