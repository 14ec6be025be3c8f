/*
 * Drives the discovery bundle's Q&A screens end to end under Robolectric. Each first screen is
 * reached by a bus call, and each later one is built from the intent that the previous screen
 * started after a click. Lists are read back through their adapters. The helpers open, texts and
 * waitFor are shared with QaaEntryListTest. waitFor has to follow each action whose result comes
 * from the HTTP threads, because views change only after the main looper runs the callbacks.
 */
package com.huawei.it.iadmin.traveldiscovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAAnswerActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAAreaFragment;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAMainActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAMyActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAPublishActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAQuestionActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAQuestionDetailActivity;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.PullRefreshListView;
import com.huawei.stub.backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The Q&A community of the discovery bundle, opened over the bus as the container does. */
@RunWith(RobolectricTestRunner.class)
public class QaaJobsTest {

    /** The backend stand-in, as the host starts it before the app. */
    @BeforeClass
    public static void startServer() {
        Backend.start();
    }

    /**
     * Calls the named bundle method with args and expects that call to have started an activity of
     * the given type. The intent comes from the application's shadow and its component class is
     * asserted. The activity is then built from it and taken through setup. If the call started no
     * activity, getNextStartedActivity gives null and the next line throws.
     */
    static <T extends Activity> T open(Class<T> type, String method, Object... args) {
        MBusAccess.getInstance().callServiceSync("DiscoveryBundle", method, args);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The texts of the views with this id in the rows of the list (rows without it are skipped). */
    static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        // Each row is built with a null convertView, so this reads what the adapter would show,
        // header rows included when the list wraps its adapter. A null list or adapter yields an
        // empty list, which lets a poll run before the list exists.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View v = row == null ? null : row.findViewById(id);
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** Lets the main looper and the HTTP threads run until done (at most 20 s). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        // Polls at most 800 times with a 25 ms sleep each time: 800 × 25 ms = 20 000 ms, the 20 s
        // bound. The condition is checked before each idle, and ok keeps the last result for the
        // assertion.
        for (int i = 0; i < 800 && !(ok = done.call()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("timed out", ok);
        // One more idle after success lets callbacks queued alongside the change finish before the
        // test reads views.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void questionSquareListsTheQuestionsOfTheCity() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("countryCode", "227");
        intent.putExtra("countryName", "China");
        intent.putExtra("cityCode", "357");
        intent.putExtra("cityName", "Shenzhen");
        intent.putExtra("lang", "en_US");
        // For city 357 the square is expected to hold exactly two rows, with the food question
        // first.
        QAAMainActivity activity = open(QAAMainActivity.class, "startQAAMainActivity", intent);
        final ListView list = ((PullRefreshListView) activity.findViewById(R.id.car_user_order_pulllist)).getRefreshableView();
        waitFor(() -> texts(list, R.id.tv_title).size() == 2);
        assertEquals("Where to eat near the office?", texts(list, R.id.tv_title).get(0));
    }

    @Test
    public void pullingUpTheQuestionListAddsTheNextPage() throws Exception {
        for (int i = 0; i < 10; i++) { // older than p003.json's two Shenzhen questions, so pages 1 and 2 hold 10 and 2
            com.google.gson.JsonObject q = new com.google.gson.JsonObject();
            // Ids 900 to 909 and titles are keyed by i.
            q.addProperty("id", "90" + i);
            q.addProperty("title", "Older question " + i);
            q.addProperty("cityCode", "357");
            q.addProperty("countryCode", "227");
            // The publish time grows with i, so question 0 is the oldest and is expected last, at
            // index 11 of the 12 rows.
            q.addProperty("publishTime", "2026-11-0" + i + " 08:00");
            Backend.get().getStore().add("p003_questions", q);
        }
        Intent intent = new Intent();
        intent.putExtra("countryCode", "227");
        intent.putExtra("cityCode", "357");
        intent.putExtra("cityName", "Shenzhen");
        QAAMainActivity activity = open(QAAMainActivity.class, "startQAAMainActivity", intent);
        PullRefreshListView pull = (PullRefreshListView) activity.findViewById(R.id.car_user_order_pulllist);
        final ListView list = pull.getRefreshableView();
        waitFor(() -> texts(list, R.id.tv_title).size() == 10);
        // Selecting the last row puts the list at its end, ready for a pull-up, and the idle lets
        // the selection settle before the gesture.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        // Down, move and up go straight to onTouchEvent. The test relies on this 500 px upward
        // drag (600 to 100) to load the second page.
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 600, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
        waitFor(() -> texts(list, R.id.tv_title).size() == 12);
        assertEquals("Older question 0", texts(list, R.id.tv_title).get(11));
    }

    @Test
    public void theAreaTabKeepsThePassedCityWhenTheSystemMakesTheScreenAgain() throws Exception {
        // The saved location, with an empty city code and country 45, differs from the intent's
        // city 357. After recreation the area tab must still show city 357's questions.
        IPreferences.setDiscoveryLocation("{\"cityCode\":\"\",\"countryCode\":\"45\"}");
        Intent intent = new Intent();
        intent.putExtra("countryCode", "227");
        intent.putExtra("cityCode", "357");
        intent.putExtra("cityName", "Shenzhen");
        MBusAccess.getInstance().callServiceSync("DiscoveryBundle", "startQAAMainActivity", intent);
        ActivityController<QAAMainActivity> square = Robolectric.buildActivity(QAAMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // recreate destroys and rebuilds the activity, so the fragment manager restores the
        // fragments.
        square.recreate();
        View area = null;
        // The last QAAAreaFragment among the fragments gives the view. If none is found, area
        // stays null and the lookup below throws.
        for (android.support.v4.app.Fragment f : square.get().getSupportFragmentManager().getFragments()) {
            area = f instanceof QAAAreaFragment ? f.getView() : area;
        }
        final ListView list = ((PullRefreshListView) area.findViewById(R.id.car_user_order_pulllist)).getRefreshableView();
        waitFor(() -> !texts(list, R.id.tv_title).isEmpty());
        assertEquals("Where to eat near the office?", texts(list, R.id.tv_title).get(0));
    }

    /**
     * Returns null while the detail screen has no pull list yet, and texts turns that into an
     * empty list.
     */
    private static ListView answers(Activity detail) {
        PullRefreshListView list = (PullRefreshListView) detail.findViewById(R.id.car_user_order_pulllist);
        return list == null ? null : list.getRefreshableView();
    }

    @Test
    public void questionDetailShowsTheQuestionAndItsAnswers() throws Exception {
        // The extra argument "501" follows the intent to the bus method. The detail is expected to
        // show that question's title and exactly one answer.
        QAAQuestionDetailActivity detail = open(QAAQuestionDetailActivity.class, "startQAAQuestionDetailActivity",
                new Intent(), "501");
        waitFor(() -> texts(answers(detail), R.id.tv_answer_content).size() == 1);
        assertEquals("Best way from the airport?", texts(answers(detail), R.id.tv_title).get(0));
        assertTrue(texts(answers(detail), R.id.tv_answer_content).get(0).startsWith("The last metro"));
    }

    @Test
    public void answeringAQuestionPostsTheAnswer() throws Exception {
        QAAQuestionDetailActivity detail = open(QAAQuestionDetailActivity.class, "startQAAQuestionDetailActivity",
                new Intent(), "502");
        final View button = detail.findViewById(R.id.btn_answer);
        // The answer button is clicked only once it turns visible.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        // The click starts the answer form, which is built from that intent so its publish runs
        // inside this test.
        Intent next = shadowOf(detail).getNextStartedActivity();
        QAAAnswerActivity answer = Robolectric.buildActivity(QAAAnswerActivity.class, next).setup().get();
        ((TextView) answer.findViewById(R.id.et_content)).setText("Try the garden restaurant [smile]");
        answer.findViewById(R.id.btn_publish).performClick();
        // The form finishing marks the end of the post for this test.
        waitFor(answer::isFinishing);
        // Reopening fetches the answers again. The posted text is expected back with the [smile]
        // tag replaced by the escaped character in the expected string.
        QAAQuestionDetailActivity again = open(QAAQuestionDetailActivity.class, "startQAAQuestionDetailActivity",
                new Intent(), "502");
        waitFor(() -> texts(answers(again), R.id.tv_answer_content).contains("Try the garden restaurant \uD83D\uDE04"));
    }

    /** Opens Shenzhen's question square and taps its ask button: the ask-a-question form. */
    private QAAQuestionActivity askFromTheSquare() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("countryCode", "227");
        intent.putExtra("cityCode", "357");
        intent.putExtra("cityName", "Shenzhen");
        QAAMainActivity square = open(QAAMainActivity.class, "startQAAMainActivity", intent);
        // The ask button starts the form, which is built from that intent so that its fields can
        // be filled.
        square.findViewById(R.id.btn_question).performClick();
        QAAQuestionActivity ask = Robolectric.buildActivity(QAAQuestionActivity.class,
                shadowOf(square).getNextStartedActivity()).setup().get();
        return ask;
    }

    @Test
    public void askingAQuestionPublishesItAmongMyQuestions() throws Exception {
        String city = "{\"cityCode\":\"357\",\"cityName\":\"Shenzhen\",\"cityNameEn\":\"Shenzhen\","
                + "\"countryCode\":\"227\",\"countryNameEn\":\"China\"}";
        // Saving this location before the square opens gives the form an area to file the question
        // under.
        IPreferences.setDiscoveryLocation(city);
        QAAQuestionActivity ask = askFromTheSquare();
        ((TextView) ask.findViewById(R.id.et_title)).setText("Late checkout?");
        ((TextView) ask.findViewById(R.id.et_content)).setText("Which hotels allow it?");
        // The label picker is a dialog whose grid fills asynchronously, so the test waits for
        // children before ticking the first tag and completing.
        ask.findViewById(R.id.ll_select_label).performClick();
        final Dialog labels = ShadowDialog.getLatestDialog();
        final GridView tags = (GridView) labels.findViewById(R.id.tags_grid);
        waitFor(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).findViewById(R.id.tag_name_view).performClick();
        labels.findViewById(R.id.complete_button).performClick();
        ask.findViewById(R.id.btn_publish).performClick();
        final Intent[] published = new Intent[1];
        // Polls until publishing starts the next screen. The one-element array lets the lambda
        // keep the intent.
        waitFor(() -> (published[0] = shadowOf(ask).getNextStartedActivity()) != null);
        // the invite box starts ticked, as publishing invites colleagues unless it is unticked
        assertEquals(published[0].getBooleanExtra("iColleagues", false),
                ((Checkable) ask.findViewById(R.id.cb_inviteColleagues)).isChecked());
        // The published screen's my-question button leads to QAAMyActivity, whose list must come
        // to include the new title.
        QAAPublishActivity done = Robolectric.buildActivity(QAAPublishActivity.class, published[0]).setup().get();
        done.findViewById(R.id.btn_my_question).performClick();
        QAAMyActivity mine = Robolectric.buildActivity(QAAMyActivity.class,
                shadowOf(done).getNextStartedActivity()).setup().get();
        final ListView list = ((PullRefreshListView) mine.findViewById(R.id.car_user_order_pulllist)).getRefreshableView();
        waitFor(() -> texts(list, R.id.tv_title).contains("Late checkout?"));
    }

    @Test
    public void askingWithNoDiscoveryPlaceSavedOpensTheForm() throws Exception {
        QAAQuestionActivity ask = askFromTheSquare();
        // no area to file it under yet: the area line stays empty until one is picked
        assertEquals("", ((TextView) ask.findViewById(R.id.tv_selected_area)).getText().toString());
    }

    @Test
    public void joiningAQuestionCountsTheJoin() throws Exception {
        final QAAQuestionDetailActivity detail = open(QAAQuestionDetailActivity.class, "startQAAQuestionDetailActivity",
                new Intent(), "501");
        waitFor(() -> texts(answers(detail), R.id.tv_answer_content).size() == 1);
        // The question header is the last header row, at getHeaderViewsCount() - 1.
        View header = answers(detail).getAdapter().getView(answers(detail).getHeaderViewsCount() - 1, null, answers(detail));
        header.findViewById(R.id.tb_join_question).performClick();
        final TextView count = (TextView) header.findViewById(R.id.tv_like_question_count);
        // The like count is polled until it starts with "1" after the join.
        waitFor(() -> count.getText().toString().startsWith("1"));
    }

    /** The question title that is on screen in this view (the list's empty view while there is no answer). */
    private static String shownTitle(View v) {
        // Depth-first search in which the first matching title wins. isShown also needs every
        // ancestor visible, so hidden title views are passed over.
        if (v.getId() == R.id.tv_title && v instanceof TextView && v.isShown()) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            String t = shownTitle(((android.view.ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        // Null when no shown title exists yet, which keeps the poll going.
        return null;
    }

    @Test
    public void anUnansweredQuestionStillShowsItself() throws Exception {
        QAAQuestionDetailActivity detail = open(QAAQuestionDetailActivity.class, "startQAAQuestionDetailActivity",
                new Intent(), "504");
        // looked up each time: the fragment that holds the list may attach after the screen is set up
        waitFor(() -> detail.findViewById(R.id.car_user_order_pulllist) != null
                && shownTitle(detail.findViewById(R.id.car_user_order_pulllist)) != null);
        assertEquals("Airport express after 22:30?", shownTitle(detail.findViewById(R.id.car_user_order_pulllist)));
    }
}
