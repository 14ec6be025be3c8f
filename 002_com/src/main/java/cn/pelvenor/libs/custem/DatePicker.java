/*
 * Builds the picker's wheels for one of three modes and keeps the chosen year, month and day as
 * ints that the wheel listeners update. These values are clamped into the year range and the
 * month's length both when the wheels are made and when they are read. Any year or month change
 * refills the day wheel, so its length always matches the chosen month. When WheelPicker's submit
 * button has dismissed the popup, onSubmit formats the clamped values and casts the listener to
 * the interface for the mode, so the listener set must implement the matching interface.
 */
package cn.pelvenor.libs.custem;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelvenor.libs.util.DateUtils;
import cn.pelvenor.libs.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks a date on wheels: year, month and day (mode 0, the default), year and month (mode 1), or
 * month and day (mode 2). The day wheel follows the chosen year and month. Months and days are
 * given as two digits ("05"), years as four. Submit hands them to the listener whose type
 * matches the mode.
 */
public class DatePicker extends WheelPicker {

    /**
     * Marker type only; it lets one setter take the listener for any of the three modes, and
     * onSubmit casts it to the right one.
     */
    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    public interface OnMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String month, String day);
    }

    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    public static final int MONTH_DAY = 2;

    /**
     * Fixed at construction. Any value other than YEAR_MONTH or MONTH_DAY shows all three wheels
     * and is submitted as year, month and day.
     */
    protected final int mode;
    protected OnDatePickListener onDatePickListener;

    private int startYear = 1970;
    private int endYear = 2050;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private String yearLabel = "";
    private String monthLabel = "";
    private String dayLabel = "";

    public DatePicker(Activity activity) {
        this(activity, YEAR_MONTH_DAY);
    }

    /**
     * Starts on today's date; Calendar.MONTH counts from 0, hence the +1 to get 1-12.
     */
    public DatePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
        Calendar c = Calendar.getInstance();
        selectedYear = c.get(Calendar.YEAR);
        selectedMonth = c.get(Calendar.MONTH) + 1;
        selectedDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /** The words shown after the year, month and day wheels. */
    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        this.yearLabel = yearLabel;
        this.monthLabel = monthLabel;
        this.dayLabel = dayLabel;
    }

    /** The years offered, both ends included. */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** The date shown first (month 1-12); kept within the range and the month's days. */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        onDatePickListener = listener;
    }

    /**
     * Clamps without storing, e.g. a selected year of 2099 with the default range gives "2050".
     */
    public String getSelectedYear() {
        return String.valueOf(clampYear());
    }

    public String getSelectedMonth() {
        return DateUtils.fillZero(clampMonth());
    }

    public String getSelectedDay() {
        return DateUtils.fillZero(clampDay());
    }

    private int clampYear() {
        return Math.max(startYear, Math.min(endYear, selectedYear));
    }

    private int clampMonth() {
        return Math.max(1, Math.min(12, selectedMonth));
    }

    /**
     * The day limit uses the clamped year and month: day 31 in February 2023 gives 28, in February
     * 2024 gives 29.
     */
    private int clampDay() {
        return Math.max(1, Math.min(DateUtils.calculateDaysInMonth(clampYear(), clampMonth()), selectedDay));
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // Stores the clamped values so the wheel indexes derived from them fall inside the lists
        // built below.
        selectedYear = clampYear();
        selectedMonth = clampMonth();
        selectedDay = clampDay();

        // Made before the year and month wheels so their listeners can refill it; in YEAR_MONTH
        // mode it is refilled but never added to the layout.
        final WheelView dayView = newWheel();
        if (mode != MONTH_DAY) {
            List<String> years = new ArrayList<String>();
            for (int y = startYear; y <= endYear; y++) {
                years.add(String.valueOf(y));
            }
            WheelView yearView = newWheel();
            // The year's index is its distance from startYear, e.g. 2024 with start 1970 is index
            // 54.
            yearView.setItems(years, selectedYear - startYear);
            yearView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                    selectedYear = startYear + selectedIndex;
                    // A new year can change February's length, so the days are rebuilt and the
                    // selected day clamped.
                    fillDays(dayView);
                }
            });
            layout.addView(yearView);
            layout.addView(newLabel(yearLabel));
        }
        List<String> months = new ArrayList<String>();
        for (int m = 1; m <= 12; m++) {
            months.add(DateUtils.fillZero(m));
        }
        WheelView monthView = newWheel();
        // Months are listed from "01", so month m sits at index m - 1.
        monthView.setItems(months, selectedMonth - 1);
        monthView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedMonth = selectedIndex + 1;
                fillDays(dayView);
            }
        });
        layout.addView(monthView);
        layout.addView(newLabel(monthLabel));
        if (mode != YEAR_MONTH) {
            fillDays(dayView);
            dayView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                    // Day lists start at "01", so the index is one less than the day.
                    selectedDay = selectedIndex + 1;
                }
            });
            layout.addView(dayView);
            layout.addView(newLabel(dayLabel));
        }
        return layout;
    }

    private void fillDays(WheelView dayView) {
        // Clamps before rebuilding, e.g. day 31 becomes 30 on switching to April, which keeps the
        // index inside the shorter list.
        selectedDay = clampDay();
        int count = DateUtils.calculateDaysInMonth(selectedYear, selectedMonth);
        List<String> days = new ArrayList<String>();
        for (int d = 1; d <= count; d++) {
            days.add(DateUtils.fillZero(d));
        }
        dayView.setItems(days, selectedDay - 1);
    }

    private WheelView newWheel() {
        WheelView view = new WheelView(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Copies the style fields at the time the view is made; changes made after show() apply at
        // the next show().
        view.setTextSize(textSize);
        view.setTextColor(textColorNormal, textColorFocus);
        view.setLineVisible(lineVisible);
        view.setLineColor(lineColor);
        view.setOffset(offset);
        return view;
    }

    private TextView newLabel(String label) {
        TextView tv = new TextView(activity);
        tv.setTextSize(textSize);
        tv.setTextColor(textColorFocus);
        tv.setText(label);
        return tv;
    }

    @Override
    protected void onSubmit() {
        // With no listener, submit only dismisses the popup.
        if (onDatePickListener == null) {
            return;
        }
        String year = getSelectedYear();
        String month = getSelectedMonth();
        String day = getSelectedDay();
        // The cast fails if the listener does not implement the interface for this mode.
        switch (mode) {
            case YEAR_MONTH:
                ((OnYearMonthPickListener) onDatePickListener).onDatePicked(year, month);
                break;
            case MONTH_DAY:
                ((OnMonthDayPickListener) onDatePickListener).onDatePicked(month, day);
                break;
            default:
                ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(year, month, day);
                break;
        }
    }
}
