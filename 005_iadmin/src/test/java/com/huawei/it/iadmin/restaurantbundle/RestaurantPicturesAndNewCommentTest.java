/*
 * Checks that pictures fetched from the stub backend reach the restaurant detail and the zoomable
 * weekly-menu screen, and that a comment just posted appears at the top of the comment list. It
 * reuses text and waitFor from RestaurantJobsTest, so each check idles the main looper and polls
 * until the data arrives.
 */
package com.huawei.it.iadmin.restaurantbundle;

import static com.huawei.it.iadmin.restaurantbundle.RestaurantJobsTest.text;
import static com.huawei.it.iadmin.restaurantbundle.RestaurantJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.activity.ApartmentOrder.img.ImageZoomActivity;
import com.huawei.it.iadmin.restaurantbundle.activity.CommentListActivity;
import com.huawei.it.iadmin.restaurantbundle.activity.FoodCommentActivity;
import com.huawei.it.iadmin.restaurantbundle.activity.RestaurantDetailActivity;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.PullRefreshListView;
import com.huawei.stub.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A restaurant's cook and weekly-menu pictures come from the document store; a new comment is listed first. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantPicturesAndNewCommentTest {

    @Before
    public void setUp() {
        // Here the backend is started before each test, and the job number is saved before the
        // bundle loads.
        Backend.start();
        IPreferences.saveJobNumber("00123456");
        MBusAccess.getInstance().callServiceSync("restaurantbundle", "firstInstall");
    }

    @Test
    public void cookAndWeeklyMenuPicturesShow() throws Exception {
        final Activity detail = Robolectric.buildActivity(RestaurantDetailActivity.class,
                new Intent().putExtra("id", "R001").putExtra("name", "Bantian Canteen 1")).setup().get();
        final ViewGroup cooks = (ViewGroup) detail.findViewById(R.id.ll_cooker_list);
        // A cook row alone is not enough: the wait lasts until the row's head image has a
        // drawable, that is, until the picture has been loaded into it.
        waitFor(() -> cooks.getChildCount() > 0
                && ((ImageView) cooks.getChildAt(0).findViewById(R.id.civ_head_image)).getDrawable() != null);

        detail.findViewById(R.id.rl_tswk_menu).performClick();
        // A one-element array lets the lambda store the intent it polls for, since captured locals
        // must be effectively final.
        final Intent[] zoom = new Intent[1];
        waitFor(() -> (zoom[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The zoom screen is given the weekly menu's document id, "doc-menu-r001" for R001.
        assertEquals("doc-menu-r001", zoom[0].getStringExtra("docId"));
        Activity menu = Robolectric.buildActivity(ImageZoomActivity.class, zoom[0]).setup().get();
        final ViewPager pages = (ViewPager) menu.findViewById(com.huawei.it.iadmin.R.id.image_viewpager);
        // The pager's first page must hold a loaded image, not just exist.
        waitFor(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void newCommentIsListedFirst() throws Exception {
        Activity form = Robolectric.buildActivity(FoodCommentActivity.class, new Intent().putExtra("id", "R001")).setup().get();
        ((RatingBar) form.findViewById(R.id.comment_totalRate_rb)).setRating(4f);
        ((EditText) form.findViewById(R.id.comment_detail_et)).setText("Fresh fish today");
        form.findViewById(R.id.submit_tv).performClick();
        final View done = form.findViewById(R.id.comment_successful_rl);
        waitFor(() -> done.getVisibility() == View.VISIBLE);

        Activity comments = Robolectric.buildActivity(CommentListActivity.class,
                new Intent().putExtra("id", "R001").putExtra("totalComment", "4")).setup().get();
        final ListView rows = ((PullRefreshListView) comments.findViewById(R.id.car_user_order_pulllist)).getRefreshableView();
        // Four data rows are expected, one more than allCommentsArePaged expects for R001, because
        // this test has just posted a comment; totalComment is passed as 4 to match.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 4);
        // p005.json: two comments of R001 are from today, one from last month
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        // The row built at the header count is the first data row, and it must carry the text just
        // posted.
        assertEquals("Fresh fish today", text(first, R.id.comment_list_content_TextView_all));
    }
}
