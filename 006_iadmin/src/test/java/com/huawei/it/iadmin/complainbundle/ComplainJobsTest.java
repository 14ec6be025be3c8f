/*
 * Robolectric tests of the complaint bundle's list, form, detail and container queries, each
 * opened through MBusAccess against the stub backend. openList asks the bus to start the list and
 * builds the activity it started. openForm taps a button there, builds the form, waits for the
 * applicant to load and fills the phone. pick and submit drive the option dialogs and the send
 * button, and waitFor polls after idling the main looper. Records filed by one test stay in the
 * shared store, so tests look for their own rows rather than fixed positions.
 */
package com.huawei.it.iadmin.complainbundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.activity.ApartmentOrder.img.SelectPictureActivity;
import com.huawei.it.iadmin.complainbundle.activity.ComplainListActivity;
import com.huawei.it.iadmin.complainbundle.activity.ComplainOrAdviceActivity;
import com.huawei.it.iadmin.complainbundle.activity.ComplainOrAdviceDetailsActivity;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.PullRefreshListView;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.backend.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The complaint bundle's jobs, opened through the bus as the container opens them. */
@RunWith(RobolectricTestRunner.class)
public class ComplainJobsTest {

    @BeforeClass
    public static void startServer() {
        Backend.start();
    }

    @Before
    public void setUp() {
        // Reset before each test because complaintIsFiledAndListed switches to a second account.
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
    }

    @Test
    public void myListOpensTheDetail() throws Exception {
        Activity list = openList();
        final ListView rows = ((PullRefreshListView) list.findViewById(R.id.complain_pull_list)).getRefreshableView();
        // Waits until the list holds at least one row past its headers.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        // The seeded suggestion is the one being handled (other tests may have filed more).
        int at = -1;
        // Every row is checked and the last one showing "In progress" is kept.
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            if ("In progress".equals(text(rows.getAdapter().getView(i, null, rows), R.id.complain_item_status_tv))) {
                at = i;
            }
        }
        View row = rows.getAdapter().getView(at, null, rows);
        assertEquals("Suggestion", text(row, R.id.complain_item_type_tv));
        // The click records the started intent on the list's shadow, and the detail is then built
        // from it by hand.
        rows.performItemClick(row, at, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        final Activity detail = Robolectric.buildActivity(ComplainOrAdviceDetailsActivity.class, open).setup().get();
        // The content arrives from the backend after setup, so the test waits for it before
        // reading the other fields.
        waitFor(() -> "Please add a bus at 18:30.".equals(text(decor(detail), R.id.content_tv)));
        assertEquals("Shuttle bus", text(decor(detail), R.id.hand_dept_name_tv));
        assertEquals("Current handler: Sun Li", text(decor(detail), R.id.handler_tv));
    }

    /** Filed by the second account of the sign-in: his person record names his department. */
    @Test
    public void complaintIsFiledAndListed() throws Exception {
        IPreferences.saveW3Account("a00900001");
        IPreferences.saveJobNumber("00900001");
        Activity form = openForm(R.id.complain_btn);
        pick(form, R.id.dept_name_tip_ll, "Catering");
        pick(form, R.id.type_tip_ll, "Hygiene");
        // The time row opens a date dialog; pressing its OK button accepts the date it shows.
        form.findViewById(R.id.complain_time_ll).performClick();
        idle();
        Dialog date = ShadowDialog.getLatestDialog();
        findText(date.getWindow().getDecorView(), form.getString(android.R.string.ok)).performClick();
        submit(form, "The table was dirty.");
        assertEquals("Test Group", Store.text(Backend.start().getStore().first("p006_applies", "desc", "The table was dirty."), "deptName"));

        Activity list = openList();
        final ListView rows = ((PullRefreshListView) list.findViewById(R.id.complain_pull_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() >= 1);
        boolean found = false;
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            // found is ORed across all rows, so a Complaint anywhere in the list passes.
            found |= "Complaint".equals(text(rows.getAdapter().getView(i, null, rows), R.id.complain_item_type_tv));
        }
        assertTrue(found);
    }

    @Test
    public void suggestionNeedsNoDate() throws Exception {
        Activity form = openForm(R.id.propose_btn);
        // Suggestions hide the time row entirely, and the submit below must still reach the
        // success screen without a date.
        assertEquals(View.GONE, form.findViewById(R.id.complain_time_ll).getVisibility());
        pick(form, R.id.dept_name_tip_ll, "Property");
        pick(form, R.id.type_tip_ll, "Cleaning");
        submit(form, "More bins on floor 3, please.");
    }

    /** "Album" lists the pictures on the device (one the camera took), and the one picked is sent with the suggestion. */
    @Test
    public void aPictureFromTheAlbumIsSent() throws Exception {
        // A 64 by 48 JPEG written under DCIM/Camera is the one picture the album must list, and
        // the read permission is granted next.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_1.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity form = openForm(R.id.propose_btn);
        pick(form, R.id.dept_name_tip_ll, "Property");
        pick(form, R.id.type_tip_ll, "Cleaning");
        ((GridView) form.findViewById(R.id.image_gv)).performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.image_from_album_ll).performClick();
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        // The picker is built from a copy of the recorded intent.
        Activity select = Robolectric.buildActivity(SelectPictureActivity.class, new Intent(album.intent)).setup().get();
        GridView pictures = (GridView) select.findViewById(R.id.gridview);
        assertEquals(1, pictures.getAdapter().getCount());
        // Selects the only picture and finishes; the picker's result code and intent are then
        // handed back to the form as the answer to the recorded request.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.item_select_picture_iv).performClick();
        select.findViewById(R.id.select_picture_finish_ll).performClick();
        shadowOf(form).receiveResult(album.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        submit(form, "The bin in the photo is full.");
        JsonObject sent = Backend.start().getStore().first("p006_applies", "desc", "The bin in the photo is full.");
        assertFalse(Store.text(sent, "attackment").isEmpty());
    }

    @Test
    public void containerQueries() {
        // The bus answers FALSE to firstInstall for this bundle, and getCurVersion returns some
        // value.
        assertEquals(Boolean.FALSE, MBusAccess.getInstance().callServiceSync("complainbundle", "firstInstall"));
        assertNotNull(MBusAccess.getInstance().callServiceSync("complainbundle", "getCurVersion"));
    }

    private Activity openList() {
        // The en_US change extra is passed along; the bus starts the list through the application,
        // whose shadow records the intent, and the test checks that it targets
        // ComplainListActivity.
        MBusAccess.getInstance().callServiceSync("complainbundle", "startComplainActivity", new Intent().putExtra("change", "en_US"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComplainListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ComplainListActivity.class, started).setup().get();
    }

    private Activity openForm(int button) throws Exception {
        Activity list = openList();
        list.findViewById(button).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        final Activity form = Robolectric.buildActivity(ComplainOrAdviceActivity.class, started).setup().get();
        // The applicant line ends with a space and the saved job number once the person lookup has
        // filled it; String.valueOf turns a missing view's null into the text "null", which cannot
        // match.
        waitFor(() -> String.valueOf(text(decor(form), R.id.applicant_tv)).endsWith(" " + IPreferences.getJobNumber()));
        ((EditText) form.findViewById(R.id.phone_number_et)).setText("13800000000");
        return form;
    }

    private void pick(Activity form, int row, String option) throws Exception {
        form.findViewById(row).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.option_list_lv) != null);
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_list_lv);
        // Each row's R.id.name text is compared with the wanted option; the first match is clicked
        // and the looper idled so the choice is applied before returning, and no match fails the
        // test.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (option.equals(text(options.getAdapter().getView(i, null, options), R.id.name))) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private void submit(Activity form, String details) throws Exception {
        ((EditText) form.findViewById(R.id.details_content_et)).setText(details);
        form.findViewById(R.id.common_bar_right_tv).performClick();
        // Success is the moment the form shows the text of the "go to list" string anywhere in its
        // window.
        waitFor(() -> findText(decor(form), form.getString(R.string.complain_goto_list)) != null);
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // Returns null when the view is missing or is not a TextView.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /**
     * Depth-first search in child order; contentEquals compares the text as characters, whatever
     * CharSequence type the view holds.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 3000 rounds of idling the main looper, checking and sleeping 10 ms, about 30 seconds;
     * a last check asserts with the message "timed out".
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000; i++) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }
}
