package com.huawei.mjet.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.it.iadmin.R;
import com.huawei.mjet.utility.Commons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The framework's login screen: signing in, and the pause after five refused passwords. */
@RunWith(RobolectricTestRunner.class)
public class MPLoginActivityTest {

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void login(final MPLoginActivity activity, String name, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.mjet_user_name)).setText(name);
        ((EditText) activity.findViewById(R.id.mjet_user_password)).setText(password);
        ((Button) activity.findViewById(R.id.mjet_login_btn)).performClick();
        // until the screen closes, or a dialog other than the progress one shows
        idleUntil(() -> activity.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    @Test
    public void fiveRefusedPasswordsPauseTheLoginAndARightOneCloses() throws Exception {
        MPLoginActivity activity = Robolectric.buildActivity(MPLoginActivity.class).setup().get();
        for (int i = 1; i <= 5; i++) {
            ShadowAlertDialog.reset();
            login(activity, "test", "wrong" + i);
            assertEquals(i, Commons.get1090Num(activity));
            // the refusal is shown with the sign-in's message
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.mjet_login_failed),
                    shadowOf(shown).getMessage().toString());
        }

        // the sixth try is refused on the screen, before any sign-in
        ShadowAlertDialog.reset();
        login(activity, "test", "test123");
        assertEquals(activity.getString(R.string.mjet_dialog_login_later),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());

        // five minutes later the counter starts again and the right password closes the screen
        Commons.set1090Time(activity, System.currentTimeMillis() - 5 * 60 * 1000 - 1);
        ShadowAlertDialog.reset();
        login(activity, "test", "test123");
        assertTrue(activity.isFinishing());
        assertEquals(0, Commons.get1090Num(activity));
    }
}
