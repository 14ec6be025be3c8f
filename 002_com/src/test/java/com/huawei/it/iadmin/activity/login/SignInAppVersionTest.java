/*
 * Drives a full sign-in through the login screen under Robolectric and then scans the captured
 * "Bundle" log tag for type-mismatch warnings about appVersion. Two preference flags are stored,
 * the screen is built, the credentials are typed and the button is clicked. The main looper is
 * then pumped until the screen starts another activity, and only after that are the log lines
 * counted.
 */
package com.huawei.it.iadmin.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.LoginActivity;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Signing in hands the sign-in service the app's name and version from the manifest
 * (McloudLogin.getInitMap): the version is text, as the sign-in reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAppVersionTest {

    @Test
    public void signingInReadsTheAppVersionAsText() throws Exception {
        // Both flags are written before the activity is created, so anything the screen reads of
        // them during setup already sees false.
        IPreferences.saveFirstTimeLogin(false);
        SharedPreferencesUtil.save("isNeedSelectCity", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("a00123456");
        ((EditText) login.findViewById(R.id.login_password)).setText("Admin@123");
        login.findViewById(R.id.login_button).performClick();
        // Polls up to 1000 rounds of idle plus a 10 ms sleep, about 10 s in all. Work queued on
        // the main looper runs only when it is idled here.
        for (int i = 0; i < 1000 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(shadowOf(login).peekNextStartedActivity());

        // A Bundle type mismatch is logged rather than thrown, so the test counts those log lines.
        // Any match means appVersion was put in as something other than a String.
        int wrongType = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Bundle")) {
            wrongType += item.msg.contains("Key appVersion expected String") ? 1 : 0;
        }
        assertEquals(0, wrongType);
    }
}
