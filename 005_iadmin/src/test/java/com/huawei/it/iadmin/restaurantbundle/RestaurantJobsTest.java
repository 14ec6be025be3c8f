/*
 * Exercises the restaurant bundle as its container would: a stub backend is started once for the
 * class, each test saves a current city and job number and loads the bundle through the bus, then
 * screens are built with Robolectric and the test polls until the data from the backend shows up.
 * The helpers at the end let each check idle the main looper and wait, since the results arrive
 * later and are delivered through that looper.
 */
package com.huawei.it.iadmin.restaurantbundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.restaurantbundle.activity.CommentListActivity;
import com.huawei.it.iadmin.restaurantbundle.activity.FavourateFoodActivity;
import com.huawei.it.iadmin.restaurantbundle.activity.FoodCommentActivity;
import com.huawei.it.iadmin.restaurantbundle.activity.RestaurantDetailActivity;
import com.huawei.it.iadmin.restaurantbundle.activity.RestaurantListActivity;
import com.huawei.it.iadmin.restaurantbundle.activity.RewardRuleActivity;
import com.huawei.it.iadmin.restaurantbundle.vo.FavorMenuVO;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.PullRefreshListView;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.backend.P005Handlers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** The restaurant bundle's jobs, reached through the bus and its screens as the container reaches them. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantJobsTest {

    @BeforeClass
    public static void startServer() {
        // One backend serves every test in the class, so a test that changes a route must put the
        // default handlers back, as aCommentAnsweredWithoutJsonShowsTheFailure does.
        Backend.start();
    }

    @Before
    public void setUp() {
        // Screens read the saved city; its English name is what fullRankingOpensFromTheContainer
        // expects at the start of the title.
        IPreferences.saveCurrentCity("{\"cityCode\":\"357\",\"cityName\":\"深圳\",\"cityNameEn\":\"Shenzhen\",\"countryCode\":\"227\"}");
        IPreferences.saveJobNumber("00123456");
        // The container loads the bundle (its Application) through the bus before opening its screens.
        MBusAccess.getInstance().callServiceSync("restaurantbundle", "firstInstall");
    }

    @Test
    public void homePreviewShowsThisMonthsRanking() throws Exception {
        // The bus returns the preview fragment itself rather than starting a screen, so the test
        // hosts it in a bare FragmentActivity.
        final Fragment preview = (Fragment) MBusAccess.getInstance().callServiceSync("restaurantbundle", "startRestaurantFragment");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow runs the transaction at once, so getView on the next line already returns the
        // inflated layout.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, preview).commitNow();
        final ListView list = (ListView) preview.getView().findViewById(R.id.lv_rest_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Bantian Canteen 1", text(list.getAdapter().getView(0, null, list), R.id.tv_name));
        // A click on the first row is expected to start the detail screen with that restaurant's
        // id "R001" as the "id" extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(RestaurantDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("R001", detail.getStringExtra("id"));
    }

    @Test
    public void fullRankingOpensFromTheContainer() throws Exception {
        // The "change" extra carries a locale string; with "en_US" the title is expected in
        // English.
        MBusAccess.getInstance().callServiceSync("restaurantbundle", "startRestaurantActivity", new Intent().putExtra("change", "en_US"));
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(RestaurantListActivity.class.getName(), started.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(RestaurantListActivity.class, started).setup().get();
        final ListView rows = ((PullRefreshListView) list.findViewById(R.id.car_user_order_pulllist)).getRefreshableView();
        // The refreshable list may add header and footer rows to its adapter, so they are
        // subtracted before comparing with the 3 data rows.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3);
        assertTrue(text(list.getWindow().getDecorView(), R.id.title).startsWith("Shenzhen"));
    }

    @Test
    public void detailShowsScoresCooksAndCalls() throws Exception {
        final Activity detail = Robolectric.buildActivity(RestaurantDetailActivity.class,
                new Intent().putExtra("id", "R001").putExtra("name", "Bantian Canteen 1")).setup().get();
        waitFor(() -> "Bantian Canteen 1".equals(text(detail.findViewById(android.R.id.content), R.id.tv_name)));
        // 4.5 stars are expected, compared with a tolerance of 0.01 because ratings are floats.
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.rb_rate)).getRating(), 0.01f);
        assertEquals("0755-28780001", text(detail.findViewById(android.R.id.content), R.id.tv_phone));
        shadowOf(app()).checkActivities(true); // as on a device: a start that no app answers throws
        detail.findViewById(R.id.ll_phone).performClick();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel://0755-28780001", dial.getDataString());

        ViewGroup cooks = (ViewGroup) detail.findViewById(R.id.ll_cooker_list);
        assertEquals(2, cooks.getChildCount());
        // Two cook entries are expected; clicking the second should show a dialog fragment tagged
        // "BrowseCookerDialog", and idling first lets that fragment transaction run.
        cooks.getChildAt(1).performClick();
        idle();
        DialogFragment browse = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("BrowseCookerDialog");
        assertNotNull(browse);
    }

    @Test
    public void allCommentsArePaged() throws Exception {
        Activity comments = Robolectric.buildActivity(CommentListActivity.class,
                new Intent().putExtra("id", "R001").putExtra("totalComment", "3")).setup().get();
        final ListView rows = ((PullRefreshListView) comments.findViewById(R.id.car_user_order_pulllist)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3);
        // The title is expected to show the count that was passed as totalComment.
        assertEquals("All comments (3)", text(comments.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void postingACommentCountsInTheRanking() throws Exception {
        Activity form = Robolectric.buildActivity(FoodCommentActivity.class, new Intent().putExtra("id", "R003")).setup().get();
        ((RatingBar) form.findViewById(R.id.comment_totalRate_rb)).setRating(4f);
        for (int id : new int[]{R.id.comment_score_taste, R.id.comment_score_environment, R.id.comment_score_attitude, R.id.comment_score_speed}) {
            ((RatingBar) form.findViewById(id)).setRating(4f);
        }
        ((EditText) form.findViewById(R.id.comment_detail_et)).setText("Nice sandwiches");
        // Submitting with an overall rating and four sub-ratings of 4 is expected to reveal the
        // success panel.
        form.findViewById(R.id.submit_tv).performClick();
        final View done = form.findViewById(R.id.comment_successful_rl);
        waitFor(() -> done.getVisibility() == View.VISIBLE);

        // A fresh detail screen for R003 must then show 80 points, so the posted comment counts in
        // that restaurant's score.
        final Activity detail = Robolectric.buildActivity(RestaurantDetailActivity.class, new Intent().putExtra("id", "R003")).setup().get();
        waitFor(() -> "80 points".equals(text(detail.findViewById(android.R.id.content), R.id.tv_score)));
    }

    /** The gateway answers a posted comment with a page instead of JSON: the wait ends with the failure toast. */
    @Test
    public void aCommentAnsweredWithoutJsonShowsTheFailure() throws Exception {
        // Overriding this one route makes the stub answer the submit with an HTML page, so parsing
        // the form's response fails.
        Backend.get().route("serviceevaluate/submitFoodComment/1", req -> "<html>Bad gateway</html>");
        try {
            final Activity form = Robolectric.buildActivity(FoodCommentActivity.class, new Intent().putExtra("id", "R001")).setup().get();
            ((RatingBar) form.findViewById(R.id.comment_totalRate_rb)).setRating(4f);
            ((EditText) form.findViewById(R.id.comment_detail_et)).setText("Fresh fish today");
            form.findViewById(R.id.submit_tv).performClick();
            // The wait ends on the failure toast's text, read from the form's own string resource
            // so the check matches whatever the app displays.
            waitFor(() -> form.getString(R.string.comment_submit_failed).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            P005Handlers.register(Backend.get()); // the server's own answer again
        }
    }

    @Test
    public void pickingFavouriteDishesReturnsThem() throws Exception {
        Activity pick = Robolectric.buildActivity(FavourateFoodActivity.class, new Intent().putExtra("restaurantId", "R001")).setup().get();
        final GridView grid = (GridView) pick.findViewById(R.id.favourite_food_gv);
        // The grid is expected to hold 4 dishes for R001.
        waitFor(() -> grid.getAdapter().getCount() == 4);
        // getView builds a row for position 1 outside the grid; clicking its content is expected
        // to mark that dish, so the returned list holds just "Steamed fish".
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.favor_food_content).performClick();
        pick.findViewById(R.id.submit_tv).performClick();
        @SuppressWarnings("unchecked")
        List<FavorMenuVO> chosen = (List<FavorMenuVO>) shadowOf(pick).getResultIntent().getSerializableExtra("favor_menu_bean");
        assertEquals(1, chosen.size());
        assertEquals("Steamed fish", chosen.get(0).name);
    }

    @Test
    public void rewardRulesShowLastMonthsScoreAndGrades() throws Exception {
        final Activity rules = Robolectric.buildActivity(RewardRuleActivity.class, new Intent().putExtra("id", "R001")).setup().get();
        // 60 is the previous month's total score; the grade rows show their thresholds, and 5000
        // is grade A's team reward.
        waitFor(() -> "60".equals(text(rules.findViewById(android.R.id.content), R.id.reward_rule_totalScore)));
        assertEquals(">90(A)", text(rules.findViewById(android.R.id.content), R.id.tv_level_A));
        assertEquals("80-90(B)", text(rules.findViewById(android.R.id.content), R.id.tv_level_B));
        assertEquals("<60(D)", text(rules.findViewById(android.R.id.content), R.id.tv_level_D));
        assertEquals("5000", text(rules.findViewById(android.R.id.content), R.id.tv_teamRwd_A));
    }

    @Test
    public void containerQueries() {
        // setUp has already loaded the bundle, so this second firstInstall is expected to return
        // Boolean.FALSE.
        assertEquals(Boolean.FALSE, MBusAccess.getInstance().callServiceSync("restaurantbundle", "firstInstall"));
        assertNotNull(MBusAccess.getInstance().callServiceSync("restaurantbundle", "getCurVersion"));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns null when the id is absent or not a TextView, so a condition written as
     * "literal".equals(text(...)) stays false and keeps waitFor polling instead of throwing.
     */
    static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    static void idle() {
        // Runs the tasks queued on the main looper, which is where results for the screens are
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 3000 times, idling the looper and then sleeping 10 ms, about 30 seconds in all;
     * the sleep gives other threads time to post their results. If the condition never holds, a
     * last call fails the test with "timed out".
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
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
