/*
 * Covers three Me-tab concerns using screens built by Robolectric. The first opens the main
 * container, switches to the fourth tab and checks each entry row's height and label from two
 * parallel arrays. The second writes two JPEG files into the public DCIM and Pictures folders and
 * then checks the album list and one album's grid. The third starts the Settings cache-count
 * thread only after its screen is destroyed and records any uncaught exception from it.
 */
package com.huawei.it.iadmin.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.me.img.ListActivity;
import com.huawei.it.iadmin.activity.me.img.SelectPictureActivity;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The Me tab's entry rows take room on the page and each shows the label of where it leads. Also
 * two screens that they open: Feedback's albums and Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabRowsLabelledTest {

    @Test
    public void everyEntryRowHasHeightAndItsLabel() {
        // The flags and the job number are stored before the container is built just below.
        IPreferences.saveFirstTimeLogin(false);
        IPreferences.saveJobNumber("00123456");
        SharedPreferencesUtil.save("isNeedSelectCity", false);
        ActivityController<ContainerMainFragmentActivity> main = Robolectric.buildActivity(ContainerMainFragmentActivity.class).setup();
        // The first idle lets setup's queued work run before the tab click. The second lets the Me
        // tab lay out, because getHeight stays 0 until a layout pass has run.
        shadowOf(Looper.getMainLooper()).idle();
        ((TabWidget) main.get().findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // rows and labels are parallel arrays: index i of one matches index i of the other, so a
        // new row needs its label at the same place. Each label also names the failing row in the
        // assertion message.
        int[] rows = {R.id.openMessageUI, R.id.me_main_my_questions_ll, R.id.me_main_my_assets,
                R.id.me_main_my_basicinformation_rl, R.id.me_main_my_guide_rl, R.id.me_main_rescue_rl,
                R.id.me_main_user_guide_rl, R.id.me_main_my_feedback_rl, R.id.me_action_rl, R.id.me_invite_rl,
                R.id.me_main_my_setting_rl};
        String[] labels = {"Messages", "My questions", "My assets", "My information", "My travel guides",
                "Overseas rescue", "User guide", "Feedback", "Activities", "Invite colleagues", "Settings"};
        for (int i = 0; i < rows.length; i++) {
            View row = main.get().findViewById(rows[i]);
            assertTrue(labels[i], row.getHeight() > 0);
            assertEquals(labels[i], label(row));
        }
        // The controller is taken through pause, stop and destroy so the container ends its
        // lifecycle within the test.
        main.pause().stop().destroy();
    }

    /** Feedback's albums: the album chosen shows its own pictures, after the camera's cell. */
    @Test
    public void aChosenAlbumShowsItsOwnPictures() throws Exception {
        // Two photos in two separate folders give two albums. Each is a real 64x48 JPEG at quality
        // 80, so it can be decoded.
        for (File photo : new File[] {new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_1.jpg"),
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Night/IMG_2.jpg")}) {
            photo.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(photo)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
        }
        // Read permission is granted before the album screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ListActivity albums = Robolectric.buildActivity(ListActivity.class).setup().get();
        ListView folders = (ListView) albums.findViewById(R.id.listview);
        // One entry for each folder written above.
        assertEquals(2, folders.getCount());
        // A null view is enough for the click; the intent it starts is taken from the albums
        // screen's shadow.
        folders.performItemClick(null, 0, 0);
        Activity album = Robolectric.buildActivity(SelectPictureActivity.class, shadowOf(albums).getNextStartedActivity()).setup().get();
        // The count is 2 because it holds the camera cell plus the single picture of the chosen
        // folder, so the other folder's picture must not appear.
        assertEquals(2, ((GridView) album.findViewById(R.id.gridview)).getCount());
    }

    /** Settings left while its cache is still being counted: the count ends without harm. */
    @Test
    public void leavingSettingsWhileTheCacheIsCountedIsSafe() throws Exception {
        IPreferences.saveW3Account("a00123456");
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // The inner thread is created on the live screen. The screen is then destroyed before the
        // thread starts, so the count runs against a finished activity.
        Thread count = settings.get().new CollectCacheThread();
        settings.pause().stop().destroy();
        Throwable[] failed = new Throwable[1];
        // The handler is set before start, so an exception thrown inside run lands in failed
        // instead of staying on the worker thread.
        count.setUncaughtExceptionHandler((t, e) -> failed[0] = e);
        count.start();
        count.join();
        // Anything the thread posted to the main looper also runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failed[0]);
    }

    /**
     * A row is either a TextView itself or a group whose first child is the label TextView; any
     * other shape throws ClassCastException.
     */
    private static String label(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        return ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
    }
}
