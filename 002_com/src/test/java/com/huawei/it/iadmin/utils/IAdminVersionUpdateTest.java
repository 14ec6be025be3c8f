/*
 * Drives IAdminVersionUpdate.upgradeClient against a version record put into the Backend's store,
 * and checks the dialogs it shows. The helper offer seeds version 2.0 with the chosen isForce flag
 * and starts the check. It then pumps the main looper until an AlertDialog appears, and each test
 * reads that dialog's buttons. Robolectric records every dialog shown, which is how the download
 * ProgressDialog is found after the click.
 */
package com.huawei.it.iadmin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.huawei.it.iadmin.R;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Host upgrade: when the server has a newer version that must be taken, the dialog offers
 * only to leave or to update now; updating shows the download, whose cancel leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class IAdminVersionUpdateTest {

    @Test
    public void aForcedUpgradeOffersExitOrUpdateNowAndUpdatingShowsTheDownload() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog offer = offer(activity, "true");
        // In the forced case the positive slot carries the exit label and the negative slot
        // carries the update label, so the labels are read by button slot.
        assertEquals(activity.getString(R.string.iadmin_exit), offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.update_now), offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the click posted there before the shown dialogs are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog download = null;
        // All dialogs shown so far are in this list, the offer among them, so the loop keeps the
        // last ProgressDialog it meets.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) {
                download = (ProgressDialog) d;
            }
        }
        assertNotNull(download);
        // The download's cancel control is looked up in the neutral slot.
        assertEquals(activity.getString(R.string.cancel), download.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    /** An upgrade that may wait is offered in the screen's language (the framework's dialog, English here). */
    @Test
    public void anOptionalUpgradeIsOfferedInTheScreensLanguage() throws Exception {
        AlertDialog offer = offer(Robolectric.buildActivity(Activity.class).setup().get(), "false");
        assertEquals("New version", shadowOf(offer).getTitle().toString());
        assertEquals("Later", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Update now", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    /** The server publishes version 2.0 (forced or not) and the host's upgrade check offers it. */
    private static AlertDialog offer(Activity activity, String isForce) throws Exception {
        JsonObject newer = new JsonObject();
        newer.addProperty("appName", activity.getPackageName());
        newer.addProperty("versionCode", 2);
        newer.addProperty("versionName", "2.0");
        newer.addProperty("downloadUrl", Backend.get().getProxyUrl() + "/mcloud/mag/fg/iadmin-2.0.apk");
        newer.addProperty("updateInfo", "2.0 must be installed");
        newer.addProperty("isForce", isForce);
        // put places the record in mjet_app_versions and passes appName as the key field name.
        Backend.get().getStore().put("mjet_app_versions", "appName", newer);

        // The Handler is bound to the main looper, so anything sent to it runs only when the loop
        // below idles that looper.
        new IAdminVersionUpdate().upgradeClient(activity, null, new Handler(Looper.getMainLooper()));
        // The loop allows up to 3000 rounds of 10 ms, about thirty seconds, and ends as soon as
        // any AlertDialog has been shown.
        for (int i = 0; i < 3000 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // If nothing appeared in time, the check fails here and not later with a null in the
        // caller.
        assertNotNull(offer);
        return offer;
    }
}
