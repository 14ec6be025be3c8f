/*
 * Signs in through the real login screen and checks both outcomes. Before each test, first login
 * and city choice are marked done and a fresh LoginActivity is set up. signIn types the
 * credentials and clicks the button. The answer arrives off the main thread, so waitFor idles the
 * looper until the expected start or toast appears. A good password must start the main screen,
 * finish the login screen and save the account and job number. A wrong one must only show the
 * sign-in failure toast.
 */
package com.huawei.it.iadmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Signing in on the login screen (LoginActivity -> LoginWrapper -> McloudLogin -> the "LoginBundle"
 * sign-in stand-in on the bus), as a user who accepted the agreement and chose a city before.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * This is a new instance for each test, set by openLoginScreen.
     */
    private LoginActivity login;

    /**
     * Both saves must happen before setup, because the activity's create and resume run inside
     * setup().
     */
    @Before
    public void openLoginScreen() {
        IPreferences.saveFirstTimeLogin(false);
        SharedPreferencesUtil.save("isNeedSelectCity", false);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * This method only types and clicks. The result comes later, so callers must wait for it.
     */
    private void signIn(String account, String password) {
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /**
     * Polls up to 1000 rounds of 10 ms, about 10 s. It does not assert on timeout, so the test's
     * own asserts report the failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void standInAccountReachesTheMainScreenWithItsHomeTab() throws Exception {
        signIn("a00123456", "Admin@123");
        // Peeking leaves the intent in the queue, so it can be taken on the next line.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ContainerMainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("a00123456", IPreferences.getW3Account());
        // The job number is the account without its first letter: "a00123456" gives "00123456".
        assertEquals("00123456", IPreferences.getJobNumber());

        // The main screen is built with the same intent the login screen started, so it receives
        // the same extras.
        ActivityController<ContainerMainFragmentActivity> main = Robolectric.buildActivity(ContainerMainFragmentActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.get().findViewById(R.id.id_header_cityTitle));
        assertTrue(main.get().findViewById(R.id.id_iadmin_main_container_home).isShown());
        main.pause().stop().destroy(); // stops the home tab's banner timer and receivers
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreenWithTheSignInMessage() throws Exception {
        signIn("a00123456", "wrong");
        String refused = login.getString(R.string.mjet_login_failed);
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A failed sign-in saves no account, and the getter returns an empty string rather than
        // null.
        assertEquals("", IPreferences.getW3Account());
    }
}
