/*
 * Runs the main screen through a forced upgrade from first check to install. The test marks first
 * login and city choice as done, saves a job number, and puts a newer version record in the
 * backend's store. It then polls the main looper until an AlertDialog whose negative button reads
 * "update now" is showing. Clicking that button must show a ProgressDialog, and polling the
 * started activities must then find an intent of the Android package-archive type. Each polling
 * round idles the main looper and sleeps 10 ms, so work finished on other threads can post back.
 */
package com.huawei.it.iadmin.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Host upgrade from the main screen: the main screen checks for a new version when it
 * opens; "Update now" on a forced upgrade starts the download, and the downloaded APK goes to the
 * device's package installer.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpgradeFromMainScreenTest {

    @Test
    public void updateNowOnAForcedUpgradeDownloads() throws Exception {
        // These three saves let the main screen open at once, without the first-login or
        // city-choice steps in front of it.
        IPreferences.saveFirstTimeLogin(false);
        IPreferences.saveJobNumber("00123456");
        SharedPreferencesUtil.save("isNeedSelectCity", false);
        JsonObject newer = new JsonObject();
        newer.addProperty("appName", "com.huawei.it.iadmin");
        newer.addProperty("versionCode", 2);
        newer.addProperty("versionName", "2.0");
        // an APK file the server serves (a bundle's)
        newer.addProperty("downloadUrl", Backend.get().getProxyUrl()
                + "/mcloud/mag/fg/FreeProxyForDownLoad/mamservice/rest/downLoad/bundleByName/complainbundle/0");
        // The record keeps isForce as the string "true", not as a JSON boolean.
        newer.addProperty("isForce", "true");
        // The record goes into the "mjet_app_versions" table under the "appName" key, where the
        // check made when the main screen opens can find it.
        Backend.get().getStore().put("mjet_app_versions", "appName", newer);

        ActivityController<ContainerMainFragmentActivity> main = Robolectric.buildActivity(ContainerMainFragmentActivity.class).setup();
        String updateNow = main.get().getString(R.string.update_now);
        AlertDialog offer = null;
        // The loop allows up to 3000 rounds of 10 ms, about 30 s, and stops as soon as the offer
        // is found.
        for (int i = 0; i < 3000 && offer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // On this dialog the "update now" text sits on the negative button. The null check
                // skips alert dialogs that have no negative button.
                if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE) != null
                        && updateNow.contentEquals(((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).getText())) {
                    offer = (AlertDialog) d;
                }
            }
        }
        assertNotNull(offer);

        // The install intent found below therefore has to resolve to a real activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as on a device: a start no app answers throws
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog download = null;
        // If more than one ProgressDialog has been shown, the loop keeps the last one in the list.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) {
                download = (ProgressDialog) d;
            }
        }
        assertNotNull(download);
        Intent install = null;
        for (int i = 0; i < 3000 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // Each round drains every recorded start. A matching intent is kept, and later intents
            // that do not match leave it unchanged.
            for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null;) {
                install = "application/vnd.android.package-archive".equals(next.getType()) ? next : install;
            }
        }
        assertNotNull(install);
        // Tearing the activity down stops its timers and receivers before the next test runs.
        main.pause().stop().destroy();
    }
}
