/*
 * Exercises the accommodation order screens under Robolectric. Dorm and hotel order details are
 * opened with the extras the order list would pass, and the rating screen saves a comment to the
 * backend's store. The comments screen opens a photo large. The public static helpers signIn,
 * waitFor and bedToRate are shared with the other order and campaign tests through static imports;
 * bedToRate needs signIn to have run first. Results from the backend are awaited by polling, while
 * checks that something did not happen run the looper for a fixed time instead.
 */
package com.huawei.it.iadmin.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.AppraiseActivity;
import com.huawei.it.iadmin.activity.ApartmentOrder.EvaluatesDetailsActivity;
import com.huawei.it.iadmin.activity.ApartmentOrder.img.ImageZoomActivity;
import com.huawei.it.iadmin.bean.AccomOrderDetail;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.PullRefreshListView;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Accommodation orders of the order tab and the rating of a dorm stay: a dorm
 * order's detail lists the bed waiting for a rating; rating it is kept on the server once, and a
 * hotel order's detail shows the hotel. An order's detail that can't be had shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class AccomOrderJobsTest {

    @Test
    public void aDormStayIsRatedOnce() throws Exception {
        signIn();
        AccomOrderDetail bed = bedToRate();
        assertEquals("待点评", bed.accomStatus);

        // The rating screen gets the bed bean and its accommodation id as extras, and the same
        // intent is reused for the second attempt below.
        Intent rate = new Intent(RuntimeEnvironment.getApplication(), AppraiseActivity.class)
                .putExtra("dormOrderList", bed).putExtra("accomId", bed.accomId);
        final AppraiseActivity appraise = Robolectric.buildActivity(AppraiseActivity.class, rate).setup().get();
        final TextView meaning = (TextView) appraise.findViewById(R.id.appraise_click_ratingbar_info);
        waitFor(() -> "Good".equals(meaning.getText().toString())); // 4 stars by default
        appraise.findViewById(R.id.save).performClick();
        waitFor(() -> appraise.findViewById(R.id.resut_page).getVisibility() == View.VISIBLE); // the result page
        // The wait ends only once the result page shows; exactly one comment must then be stored
        // for the bed's arrangeId.
        assertEquals(1, Backend.start().getStore().find("p002a_accom_comments", "arrangeId", bed.arrangeId).size());

        // A fresh screen from the same intent rates the same stay again. Its save must close the
        // screen and leave the stored count at 1.
        final AppraiseActivity again = Robolectric.buildActivity(AppraiseActivity.class, rate).setup().get();
        waitFor(() -> "Good".equals(((TextView) again.findViewById(R.id.appraise_click_ratingbar_info)).getText().toString()));
        again.findViewById(R.id.save).performClick();
        waitFor(again::isFinishing); // "already rated"
        assertEquals(1, Backend.start().getStore().find("p002a_accom_comments", "arrangeId", bed.arrangeId).size());
    }

    @Test
    public void aCommentTypedLetterByLetterIsKeptAsTyped() throws Exception {
        signIn();
        AccomOrderDetail bed = bedToRate();
        Intent rate = new Intent(RuntimeEnvironment.getApplication(), AppraiseActivity.class)
                .putExtra("dormOrderList", bed).putExtra("accomId", bed.accomId);
        final AppraiseActivity appraise = Robolectric.buildActivity(AppraiseActivity.class, rate).setup().get();
        final TextView meaning = (TextView) appraise.findViewById(R.id.appraise_click_ratingbar_info);
        waitFor(() -> "Good".equals(meaning.getText().toString())); // 4 stars by default
        EditText notes = (EditText) appraise.findViewById(R.id.appraise_notes_edit);
        for (char c : "Quiet room".toCharArray()) { // a keyboard puts each letter at the cursor
            // With nothing selected, replacing the selection range inserts at the cursor. The
            // assertion holds only if the cursor follows each inserted letter, so the letters come
            // out in typed order.
            notes.getText().replace(notes.getSelectionStart(), notes.getSelectionEnd(), String.valueOf(c));
        }
        appraise.findViewById(R.id.save).performClick();
        waitFor(() -> appraise.findViewById(R.id.resut_page).getVisibility() == View.VISIBLE);
        assertEquals("Quiet room", Store.text(Backend.start().getStore().first("p002a_accom_comments", "arrangeId", bed.arrangeId), "commentContent"));
    }

    @Test
    public void aPhotoOfAStaysCommentOpensLarge() throws Exception {
        signIn();
        // One comment with one picture is added for A501. The list is then expected to hold two:
        // this one and one the backend already has.
        Backend.start().getStore().add("p002a_accom_comments", JsonParser.parseString("{\"arrangeId\":\"AR08\",\"accomId\":\"A501\","
                + "\"commenterNo\":\"00100002\",\"commentRate\":\"5\",\"commentContent\":\"Bright\",\"isanonymous\":\"N\","
                + "\"commentPictures\":[\"doc-room-1\"],\"tagList\":[]}").getAsJsonObject());
        Intent it = new Intent(RuntimeEnvironment.getApplication(), EvaluatesDetailsActivity.class).putExtra("accomId", "A501");
        EvaluatesDetailsActivity comments = Robolectric.buildActivity(EvaluatesDetailsActivity.class, it).setup().get();
        // The pull-to-refresh widget wraps a ListView whose adapter is a HeaderViewListAdapter, so
        // counting through getWrappedAdapter leaves header and footer rows out.
        final ListView list = ((PullRefreshListView) comments.findViewById(R.id.evaluate_list)).getRefreshableView();
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        // Row 0 is expected to be the added comment, and its first photo view is clicked.
        View newest = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        newest.findViewById(R.id.photo_view_1).performClick();
        Intent zoom = shadowOf(comments).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
    }

    @Test
    public void aHotelOrderShowsTheHotel() throws Exception {
        signIn();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderHotelDetailActivity.class)
                .putExtra("accomOrderNo", "HO2001").putExtra("accommodationType", "2");
        OrderHotelDetailActivity detail = Robolectric.buildActivity(OrderHotelDetailActivity.class, it).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.order_hotel_name);
        // Waiting for any text first and then comparing exactly gives a mismatch message instead
        // of a bare timeout.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Beijing Research Centre Hotel", name.getText().toString());
        assertEquals("TR20270001", ((TextView) detail.findViewById(R.id.order_tr_no)).getText().toString());
    }

    /** A dorm order opened without its accommodation type says so and closes; its detail is not asked for. */
    @Test
    public void aDormOrderWithoutItsTypeClosesWithoutItsDetail() throws Exception {
        signIn();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderDormDetailActivity.class).putExtra("accomOrderNo", "DO1001");
        OrderDormDetailActivity detail = Robolectric.buildActivity(OrderDormDetailActivity.class, it).setup().get();
        // Without the accommodationType extra, the screen is already finishing right after setup.
        assertTrue(detail.isFinishing());
        // An absence can't be polled for, so the looper runs for a fixed 200 rounds of 10 ms,
        // about 2 s, to let any reply land before the list is checked empty.
        for (int i = 0; i < 200; i++) { // time for a reply
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, ((ListView) detail.findViewById(R.id.order_dorm_list)).getCount());
    }

    /** A hotel order whose detail the server doesn't have: "No data", and its map and hotel phone entries do nothing. */
    @Test
    public void aHotelOrderWithoutItsDetailOpensNoMap() throws Exception {
        signIn();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderHotelDetailActivity.class)
                .putExtra("accomOrderNo", "HO9999").putExtra("accommodationType", "2");
        OrderHotelDetailActivity detail = Robolectric.buildActivity(OrderHotelDetailActivity.class, it).setup().get();
        // The map and hotel-phone entries are clicked only after the no-data view shows, so the
        // clicks happen in the state under test.
        waitFor(() -> detail.findViewById(R.id.rl_travel_apply_order_noData).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.order_hotel_map).performClick();
        detail.findViewById(R.id.order_detail_hotel_service).performClick();
        // Idling runs whatever the clicks posted before the application's started-activity queue
        // is checked empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The bed of dorm order DO1001, the one row of the order's detail. */
    public static AccomOrderDetail bedToRate() throws Exception {
        // Accommodation type 1 is passed here; without any type, the screen closes, as the test
        // above shows. Callers sign in first.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderDormDetailActivity.class)
                .putExtra("accomOrderNo", "DO1001").putExtra("accommodationType", "1");
        OrderDormDetailActivity detail = Robolectric.buildActivity(OrderDormDetailActivity.class, it).setup().get();
        final ListView beds = (ListView) detail.findViewById(R.id.order_dorm_list);
        // Exactly one row is awaited. getItem(0) returns the row's bean, not its view, and the
        // cast holds only if the adapter's items are that bean.
        waitFor(() -> beds.getAdapter() != null && beds.getAdapter().getCount() == 1);
        return (AccomOrderDetail) beds.getAdapter().getItem(0);
    }

    /**
     * Saves the account and job number that the order and campaign tests treat as the signed-in
     * user; their store lookups match records against this account.
     */
    public static void signIn() {
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
    }

    /**
     * Polls up to 3000 rounds. Each round idles the main looper so posted callbacks run, then
     * sleeps 10 ms so work on other threads can advance, for a cap of about 30 s. The condition is
     * called once more after the loop and asserted, so a timeout fails the test, and a condition
     * with side effects runs one extra time.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
