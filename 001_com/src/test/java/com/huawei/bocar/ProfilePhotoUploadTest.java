package com.huawei.bocar;

import static com.huawei.bocar.BookingJobsTest.hostIntent;
import static com.huawei.bocar.BookingJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.huawei.bocar.activity.MainActivity;
import com.huawei.bocar.util.FileDownloader;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;

/** The home screen's profile photo: a photo taken or chosen and cropped by the device's apps is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoUploadTest {

    @Test
    public void aTakenAndCroppedPhotoIsUploaded() throws Exception {
        MainActivity home = openPhotoMenu();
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
        waitForUpload();
    }

    /** A picture on the device chosen in its gallery is cropped by the crop tool and uploaded. */
    @Test
    public void aPhotoChosenFromTheGalleryIsUploaded() throws Exception {
        MainActivity home = openPhotoMenu();
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photo.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_button).performClick();
        answer(home, gallery -> shadowOf((ListView) gallery.findViewById(R.id.stub_gallery_list)).performItemClick(0));
        answer(home, crop -> crop.findViewById(R.id.stub_crop_done).performClick());
        waitForUpload();
    }

    /** Two photos asked for one right after the other: each asker hears of its own photo. */
    @Test
    public void eachPhotoDownloadAnswersItsOwnAsker() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        String dir = RuntimeEnvironment.getApplication().getCacheDir() + File.separator;
        String[] urls = {MyApplication.getInstance().getPhotoUrl("A00123456"), MyApplication.getInstance().getPhotoUrl("00900002")};
        AtomicReferenceArray<String> heard = new AtomicReferenceArray<String>(2);
        for (int i = 0; i < 2; i++) {
            int asker = i;
            FileDownloader.getInstance(RuntimeEnvironment.getApplication())
                    .downloadFile(urls[i], dir, "photo" + i + ".png", (code, url) -> heard.set(asker, url));
        }
        waitFor(() -> heard.get(0) != null && heard.get(1) != null);
        assertEquals(urls[0], heard.get(0));
        assertEquals(urls[1], heard.get(1));
    }

    /** The home screen with its profile photo's menu open; a start that no app answers throws. */
    private static MainActivity openPhotoMenu() {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as on a device: a start no app answers throws
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.setting_photo).performClick();
        return home;
    }

    /** The device's app that answers the screen's latest start for a result runs on its intent, is used, and answers. */
    private static void answer(MainActivity home, Consumer<Activity> use) throws Exception {
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        String app = home.getPackageManager().resolveActivity(asked, 0).activityInfo.name;
        Activity answering = Robolectric.buildActivity(Class.forName(app).asSubclass(Activity.class), new Intent(asked)).setup().get();
        use.accept(answering);
        shadowOf(home).receiveResult(asked, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
    }

    private static void waitForUpload() throws Exception {
        Store store = Backend.start().getStore();
        waitFor(() -> !Store.text(store.first("p001_passengers", "workNo", "A00123456"), "photoContent").isEmpty());
    }
}
