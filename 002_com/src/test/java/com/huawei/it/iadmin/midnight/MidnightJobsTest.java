/*
 * Tests of the night-snack subsidy screens. Each test signs in through preferences, builds
 * MidnightActivity or MidnightSearchActivity and waits for its content. The declaration test draws
 * the calendar, collects the month's open days, taps one out, sets a supervisor through the search
 * screen's result and submits. It then rebuilds the screen from the intent the submit started and
 * checks the declared count and the kept supervisor. Other tests tap past the calendar grid and
 * drive the person search, including its too-short query.
 */
package com.huawei.it.iadmin.midnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.utils.DateUtils;
import com.huawei.it.iadmin.widget.date.MonthDateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The night-snack subsidy screens against the backend stand-in: the user's late days load into
 * the calendar, a tapped open day is declared with a chosen supervisor, and the
 * supervisor is found by the HR person search.
 */
@RunWith(RobolectricTestRunner.class)
public class MidnightJobsTest {

    @Before
    public void signedIn() {
        // Written before each activity is built so that the screens' requests carry the account
        // and job number.
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
    }

    @Test
    public void openDaysAreProposedATappedOneIsLeftOutAndTheRestAreDeclared() throws Exception {
        final MidnightActivity activity = Robolectric.buildActivity(MidnightActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE);
        MonthDateView month = (MonthDateView) activity.findViewById(R.id.monthDateView);
        int declaredBefore = count(activity, R.id.already_declared_tv);

        // Drawing the shown month ("yyyy年M月") proposes each of its open, undeclared days.
        Canvas canvas = new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888));
        // Drawing is what proposes the open days, so it must come before the records are checked.
        month.draw(canvas);
        // Splitting the title on the two unit characters leaves the year digits and the month
        // digits as the first two parts.
        String[] ym = ((TextView) activity.findViewById(R.id.date_text)).getText().toString().split("[年月]");
        int year = Integer.parseInt(ym[0]);
        int mon = Integer.parseInt(ym[1]);
        List<MidnightVO.RecordEntity> open = new ArrayList<MidnightVO.RecordEntity>();
        for (MidnightVO.RecordEntity r : month.getMidnightVO().records) {
            // A day is open when canChoose and choosed are both "0" and its month field equals the
            // shown month; records of other months are skipped. Each open day must already be
            // proposed, with isChoose set to "1".
            if ("0".equals(r.canChoose) && "0".equals(r.choosed) && Integer.parseInt(r.date.split("-")[1]) == mon) {
                open.add(r);
                assertEquals("1", r.isChoose);
            }
        }
        assertTrue(open.size() >= 2);
        MidnightVO.RecordEntity left = open.get(0);
        // The tap changes the same record object held by the calendar, so isChoose on left becomes
        // "0" without reloading.
        tapDay(month, canvas, year, mon, Integer.parseInt(left.date.split("-")[2]));
        assertEquals("0", left.isChoose);

        // The field shows the English name with its space removed, followed by a space and the job
        // number.
        Intent chosen = new Intent().putExtra("managerInfo", manager("00123456", "Zhang San"));
        activity.findViewById(R.id.job_number_et).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(MidnightSearchActivity.class.getName(), search.getComponent().getClassName());
        // Delivers the search screen's result as if the user had picked this supervisor.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, chosen);
        assertEquals("ZhangSan 00123456", ((EditText) activity.findViewById(R.id.job_number_et)).getText().toString());

        activity.findViewById(R.id.submit_night_snack_subsidy_btn).performClick();
        // A successful submit finishes the screen and shows the success toast.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.midnight_submit_success), ShadowToast.getTextOfLatestToast());

        // The submit also started a new MidnightActivity. Building it from that intent reloads the
        // records from the server.
        Intent reload = shadowOf(activity).getNextStartedActivity();
        final MidnightActivity again = Robolectric.buildActivity(MidnightActivity.class, reload).setup().get();
        waitFor(() -> again.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE);
        // Every proposed day except the tapped one is declared. With three open days, for example,
        // the count grows by two.
        assertEquals(declaredBefore + open.size() - 1, count(again, R.id.already_declared_tv));
        for (MidnightVO.RecordEntity r : ((MonthDateView) again.findViewById(R.id.monthDateView)).getMidnightVO().records) {
            if (r.date.equals(left.date)) {
                assertEquals("0", r.choosed);
            }
        }
        // The chosen supervisor is still shown after the reload.
        assertEquals("ZhangSan 00123456", ((EditText) again.findViewById(R.id.job_number_et)).getText().toString());
    }

    @Test
    public void aTapOnTheCalendarsBottomRightCornerKeepsTheScreen() throws Exception {
        final MidnightActivity activity = Robolectric.buildActivity(MidnightActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE);
        MonthDateView month = (MonthDateView) activity.findViewById(R.id.monthDateView);
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        int declaredBefore = count(activity, R.id.already_declared_tv);

        // The last pixels lie past the 7 x 6 cells when the size is not a multiple of them.
        float x = month.getWidth() - 1;
        float y = month.getHeight() - 1;
        long t = SystemClock.uptimeMillis();
        month.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Such a tap must neither submit nor change the declared count.
        assertFalse(activity.isFinishing());
        assertEquals(declaredBefore, count(activity, R.id.already_declared_tv));
    }

    @Test
    public void theSupervisorSearchReturnsThePickedPerson() throws Exception {
        final MidnightSearchActivity activity = Robolectric.buildActivity(MidnightSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.content)).setText("Zhang");
        // searchManager is called with a null view, and the wait lasts until the result list has
        // rows.
        activity.searchManager(null);
        final ListView list = (ListView) activity.findViewById(R.id.stategy_gridview);
        waitFor(() -> list.getAdapter().getCount() > 0);

        // Picking row 0 finishes the screen with RESULT_OK and the chosen person as managerInfo.
        list.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        MidnightDirectManager picked = (MidnightDirectManager) shadowOf(activity).getResultIntent()
                .getSerializableExtra("managerInfo");
        assertEquals("00123456", picked.getEmployee_Number());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aOneCharacterSearchAsksForMore() {
        MidnightSearchActivity activity = Robolectric.buildActivity(MidnightSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.content)).setText("Z");
        // A one-character query only shows the asking toast and leaves the screen open.
        activity.searchManager(null);
        assertEquals(activity.getString(R.string.midnight_search_2), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static MidnightDirectManager manager(String number, String englishName) {
        MidnightDirectManager m = new MidnightDirectManager();
        m.setEmployee_Number(number);
        m.setEnglish_name(englishName);
        return m;
    }

    /** Taps the day's cell of the drawn calendar and draws it again. */
    private static void tapDay(MonthDateView view, Canvas canvas, int year, int month, int day) {
        // getFirstDayWeek receives a zero-based month, and its result is treated as one-based,
        // hence the minus 1. With first weekday 3 and day 10, the cell is 11: column 4, row 1.
        // With width 700 and height 600 the tap lands at (450, 150), the cell's centre.
        int cell = day - 1 + DateUtils.getFirstDayWeek(year, month - 1) - 1;
        float x = (cell % 7) * (view.getWidth() / 7) + view.getWidth() / 14f;
        float y = (cell / 7) * (view.getHeight() / 6) + view.getHeight() / 12f;
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Redraws so the calendar refreshes after the tap.
        view.draw(canvas);
    }

    private static int count(Activity a, int id) {
        String text = ((TextView) a.findViewById(id)).getText().toString();
        // Reads the number after the last space of the label.
        return Integer.parseInt(text.substring(text.lastIndexOf(' ') + 1));
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Makes up to 1000 rounds of idle plus a 10 ms sleep, then asserts, so a timeout fails
        // here instead of later.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
