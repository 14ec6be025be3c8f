/*
 * Drives DateDialog and WheelView under Robolectric on the main looper. Each dialog test builds a
 * dialog with a range and a preselected date, shows it, taps its OK button and checks the strings
 * its pick listener added to picked. Together the dialog tests cover zero-padding, clamping of day
 * and year, and the date-and-time mode. The last test scrolls a bare WheelView by hand and checks
 * the item it settles on.
 */
package cn.pelvenor.libs.custem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelvenor.libs.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The date dialog of the first commit on the picker: what a tap on submit hands on. */
@RunWith(RobolectricTestRunner.class)
public class DateDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit makes a new instance for each test method, so this list and the activity start fresh
     * in every test.
     */
    private final List<String> picked = new ArrayList<String>();

    /**
     * Fails unless the newest dialog is showing before the tap and dismissed after it.
     */
    private void submit() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView ok = find(dialog.getWindow().getDecorView(), activity.getString(android.R.string.ok));
        ok.performClick();
        assertFalse(dialog.isShowing());
    }

    private static TextView find(View view, String text) {
        // Depth-first in child order, returning the first TextView whose text equals the OK label,
        // or null if none does. contentEquals compares styled text by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private DateDialog yearMonthDay(int year, int month, int day) {
        DateDialog dialog = new DateDialog(activity, 0);
        // This 2023 to 2025 range is what turns the 2030 date in the test below into 2025.
        dialog.setRange(2023, 2025);
        dialog.setSelectedItem(year, month, day);
        dialog.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String y, String m, String d) {
                picked.add(y + "-" + m + "-" + d);
            }
        });
        return dialog;
    }

    @Test
    public void submitGivesTheDateWithTwoDigitMonthAndDay() {
        yearMonthDay(2024, 3, 7).show();
        submit();
        assertEquals(Arrays.asList("2024-03-07"), picked);
    }

    @Test
    public void dayAndYearAreKeptWithinTheCalendarAndRange() {
        // 2024 is a leap year, so 30 February becomes 29; 2023 is not, so 29 becomes 28. 2030 is
        // past the range and becomes 2025, and April 31 becomes 30.
        yearMonthDay(2024, 2, 30).show();
        submit();
        yearMonthDay(2023, 2, 29).show();
        submit();
        yearMonthDay(2030, 4, 31).show();
        submit();
        assertEquals(Arrays.asList("2024-02-29", "2023-02-28", "2025-04-30"), picked);
    }

    @Test
    public void dateAndTimeModeAddsHourAndMinute() {
        // Mode 3 takes an hour and minute as well; the test checks both are padded to two digits,
        // as in 07:05.
        DateDialog dialog = new DateDialog(activity, 3);
        dialog.setRange(2024, 2024);
        dialog.setSelectedItem(2024, 12, 31, 7, 5);
        dialog.setOnDatePickListener(new DateDialog.OnDateAndTimePickListener() {
            @Override
            public void onDatePicked(String y, String m, String d, String h, String min) {
                picked.add(y + m + d + " " + h + ":" + min);
            }
        });
        dialog.show();
        submit();
        assertEquals(Arrays.asList("20241231 07:05"), picked);
    }

    @Test
    public void wheelSelectsTheItemItComesToRestOn() {
        WheelView wheel = new WheelView(activity);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            items.add("item" + i);
        }
        final List<String> selected = new ArrayList<String>();
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selected.add(isUserScroll + " " + selectedIndex + " " + item);
            }
        });
        wheel.setItems(items, 2);
        assertEquals(2, wheel.getSelectedIndex());
        activity.setContentView(wheel);
        // An exact width and an unspecified height let the wheel choose its own height before it
        // is laid out and scrolled.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());

        int h = wheel.getItemHeight();
        // A third of an item past item 5 is less than half an item, so the wheel settles back on
        // index 5.
        wheel.scrollTo(0, 5 * h + h / 3);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs 500 ms of main-looper time so the wheel can settle after the release before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(5, wheel.getSelectedIndex());
        assertEquals("item5", wheel.getSelectedItem());
        // Only one entry: setItems with a start index did not call the listener, and the scroll
        // counts as the user's.
        assertEquals(Arrays.asList("true 5 item5"), selected);

        // Far past the end of the ten items, so the wheel stops at the last index, 9.
        wheel.scrollTo(0, 100 * h);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(9, wheel.getSelectedIndex());
    }
}
