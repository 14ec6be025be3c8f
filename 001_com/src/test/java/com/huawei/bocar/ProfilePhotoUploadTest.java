package com.huawei.bocar;

import static com.huawei.bocar.BookingJobsTest.hostIntent;
import static com.huawei.bocar.BookingJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.huawei.bocar.activity.MainActivity;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** The home screen's profile photo (job 25): a photo taken and cropped by the device's apps is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoUploadTest {

    @Test
    public void aTakenAndCroppedPhotoIsUploaded() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as on a device: a start no app answers throws
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.setting_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_button).performClick();
        // The camera writes its picture where it was asked to.
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        try (FileOutputStream os = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The crop tool answers the square picture it was asked for.
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(130, 130, Bitmap.Config.ARGB_8888)));
        Store store = Backend.start().getStore();
        waitFor(() -> !Store.text(store.first("p001_passengers", "workNo", "A00123456"), "photoContent").isEmpty());
    }
}
