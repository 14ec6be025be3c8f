/*
 * Shows a year, month and day picker built from three wheels inflated into this frame, and keeps
 * the picked date in mYear, mMonth and mDay. Scrolling a wheel writes its index back into those
 * fields and reports the date to the listener passed to init. Changing the year or month also
 * rebuilds the day wheel so its length matches the chosen month. Changes made from code go through
 * init, updateDate and setYearRange, which move the wheels under the mSettingDate flag. The month
 * is zero-based as in Calendar and the day is one-based; the year is stored as a value while its
 * wheel holds an offset from startYear.
 */
package com.huawei.bocar.DateWheel.listener;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.bocar.DateWheel.adapter.ArrayWheelAdapter;
import com.huawei.bocar.DateWheel.adapter.NumericWheelAdapter;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;

import java.util.Calendar;

public class DateWheelView extends FrameLayout {

    /**
     * Bounds of the year wheel until setYearRange replaces them; a year's wheel index is the year
     * minus startYear, e.g. 2024 sits at index 124.
     */
    private static final int DEFAULT_START_YEAR = 1900;

    private static final int DEFAULT_END_YEAR = 2100;

    private int startYear = DEFAULT_START_YEAR;

    private int endYear = DEFAULT_END_YEAR;

    /**
     * Text size for every adapter item; only the Context-and-size constructor changes it.
     */
    private int defaultTextSize = 14;

    
    private Context mContext;

    private WheelView mDayWheel;

    private WheelView mMonthWheel;

    private WheelView mYearWheel;

    /**
     * Selected day of month, one-based; the day wheel index is mDay minus one.
     */
    private int mDay;

    /**
     * Selected month, zero-based like Calendar.MONTH, so it equals the month wheel index while the
     * wheel shows 1 to 12.
     */
    private int mMonth;

    /**
     * Selected year as a value, not a wheel index.
     */
    private int mYear;

    /**
     * Null until init is called with a listener; notifyDateChanged skips the call while it is
     * null.
     */
    private OnDateChangedListener mOnDateChangedListener;

    // Set while the year and month wheels are moved from code, so their listeners leave the set
    // month and day alone.
    private boolean mSettingDate;

    /**
     * Item kinds for DateNumericAdapter: day and month items get a localized suffix appended, year
     * items none.
     */
    private static final int NUM_TYPE_DAY = 3;

    private static final int NUM_TYPE_MONTH = 2;

    private static final int NUM_TYPE_YEAR = 1;
    
    private final int VISIBLE_ITEMS=5;
    
    /**
     * Top and bottom item padding, passed through DisplayUtils.dip2px before use.
     */
    private final int text_padding_value=12;

    public DateWheelView(Context context, int textSize) {
        super(context);
        // Stored before initWheelView, because the adapters read the size when they are created.
        defaultTextSize = textSize;
        mContext = context;
        initWheelView();
    }

    public DateWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initWheelView();
    }

    public DateWheelView(Context context) {
        this(context, null);
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the wheels in a fixed order: year, then month, then day, then init, which positions
     * all three and sets the listener to null. The change listeners are attached before init runs.
     */
    private void initWheelView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.date_wheel_layout, this, true);

        mYearWheel = (WheelView) findViewById(R.id.year);
        mYearWheel.setWheelType(0);
        mMonthWheel = (WheelView) findViewById(R.id.month);
        mMonthWheel.setWheelType(1);
        mDayWheel = (WheelView) findViewById(R.id.day);
        mDayWheel.setWheelType(2);
        Calendar calendar = Calendar.getInstance();

        mYear = calendar.get(Calendar.YEAR);
        // Today's year as an index into the range; with the default 1900 start, 2024 gives 124.
        int currYearIndex = mYear - startYear;
        mYearWheel.setViewAdapter(new DateNumericAdapter(getContext(), NUM_TYPE_YEAR, startYear, endYear, currYearIndex));
        mYearWheel.setVisibleItems(VISIBLE_ITEMS);
        mYearWheel.setCyclic(false);
        mYearWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (mSettingDate) {
                    return;
                }
                // Turns the index back into a year. A new year then moves the month wheel to its
                // first item and rebuilds the day wheel, since the day count depends on both.
                mYear = startYear + newValue;
                notifyDateChanged();
                updateMonthSpinner(true);
                updateDaySpinner(true);
            }
        });

        mMonth = calendar.get(Calendar.MONTH);
        // Highest zero-based month plus one, 12 in the Gregorian calendar, so the month wheel
        // shows 1 to 12 at indices 0 to 11.
        int maxMonth = calendar.getMaximum(Calendar.MONTH) + 1;
        mMonthWheel.setViewAdapter(new DateNumericAdapter(getContext(), NUM_TYPE_MONTH, 1, maxMonth, mMonth));
        mMonthWheel.setVisibleItems(VISIBLE_ITEMS);
        mMonthWheel.setCyclic(true);
        mMonthWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (mSettingDate) {
                    return;
                }
                mMonth = newValue;
                notifyDateChanged();
                // The day list is rebuilt for the new month first, then the wheel is moved to the
                // first day with animation.
                updateDaySpinner(false);
                mDayWheel.setCurrentItem(0, true);
            }
        });

        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mDayWheel.setVisibleItems(VISIBLE_ITEMS);
        mDayWheel.setCyclic(true);
        mDayWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Unlike the year and month listeners, this one has no mSettingDate check; the
                // index becomes a one-based day.
                mDay = newValue + 1;
                notifyDateChanged();
            }
        });
        init(mYear, mMonth, mDay, null);
    }

    public void setYearRange(int startYear, int endYear) {
        // A start of zero or less, or an end before the start, is ignored without any change.
        if (startYear > 0 && endYear >= startYear) {
            this.startYear = startYear;
            this.endYear = endYear;

            // mYear is kept and only its index moves, e.g. 2024 with a new start of 2000 goes to
            // index 24.
            int currYearIndex = mYear - this.startYear;
            mSettingDate = true;
            mYearWheel.setViewAdapter(new DateNumericAdapter(getContext(), NUM_TYPE_YEAR, this.startYear, this.endYear, currYearIndex));
            mYearWheel.setCurrentItem(currYearIndex);
            mSettingDate = false;
        }
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        // Acts only when one of the three values differs, then moves the wheels and reports the
        // new date once.
        if (mYear != year || mMonth != monthOfYear || mDay != dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateSpinners();
            notifyDateChanged();
        }
    }

    /**
     * Sets the date and listener without notifying; passing null removes any listener set before.
     */
    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener onDateChangedListener) {
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        mOnDateChangedListener = onDateChangedListener;
        updateSpinners();
    }

    private void updateSpinners() {

        int yearIndex = mYear - startYear;
        mSettingDate = true;
        mYearWheel.setCurrentItem(yearIndex);

        // set the month
        mMonthWheel.setCurrentItem(mMonth);
        // The flag is cleared before the day wheel is rebuilt, so only the year and month moves
        // are covered by it.
        mSettingDate = false;

        // set the day range
        updateDaySpinner(false);
    }

    private void updateDaySpinner(boolean isAnimated) {
        Calendar calendar = Calendar.getInstance();
        // start from the first day so a shorter month does not roll over
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Year and month come from the wheels' current items, not from mYear and mMonth; e.g.
        // index 124 and month index 1 give February 2024 and a maximum of 29 days.
        calendar.set(Calendar.YEAR, startYear + mYearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, mMonthWheel.getCurrentItem());
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        mDayWheel.setViewAdapter(new DateNumericAdapter(getContext(), NUM_TYPE_DAY, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH)));
        // mDay is not limited to maxDays here; the index is simply mDay minus one.
        mDayWheel.setCurrentItem(mDay - 1, isAnimated);
    }

    /**
     * Moves the month wheel to its first item; the current month is not kept.
     */
    private void updateMonthSpinner(boolean isAnimated) {
        mMonthWheel.setCurrentItem(0, isAnimated);
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDayOfMonth() {
        return mDay;
    }

    public interface OnDateChangedListener {
        void onDateChanged(DateWheelView view, int year, int monthOfYear, int dayOfMonth);
    }

    private void notifyDateChanged() {
        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(this, mYear, mMonth, mDay);
        }
    }

    /**
     * Numeric adapter that styles each item and appends a day or month suffix chosen by numType;
     * currentValue holds the value passed in and currentItem the last index rendered.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        int currentItem;
        int currentValue;
        int numType;

        public DateNumericAdapter(Context context, int numType, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            this.numType = numType;
            setTextSize(DateWheelView.this.defaultTextSize);
            setTextColor(getResources().getColor(R.color.date_dialog_x8a8989));
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
            view.setPadding(0, DisplayUtils.dip2px(context, text_padding_value), 0, DisplayUtils.dip2px(context, text_padding_value));
            // Year items match neither branch and show the bare number.
            if (numType == NUM_TYPE_DAY) {
                view.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_day));
            }else if(numType == NUM_TYPE_MONTH){
                view.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_month));
            }
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        int currentItem;
        int currentValue;

        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(DateWheelView.this.defaultTextSize);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
            view.setPadding(0, DisplayUtils.dip2px(context, text_padding_value), 0, DisplayUtils.dip2px(context, text_padding_value));
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

}
