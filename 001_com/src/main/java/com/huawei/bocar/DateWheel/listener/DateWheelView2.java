/*
 * Shows a date, hour and quarter-hour picker and keeps the picked moment in one Calendar,
 * mCalendar, which getCurrentCalendar hands out. initWheelView builds one date label per day from
 * mStartTime to mEndTime, 24 hour labels and four minute labels. It then positions the wheels on
 * the next quarter hour after the time in mCalendar. The wheel listeners write straight into
 * mCalendar: a date move shifts it by the index difference and resets the time to 00:00, an hour
 * move sets the hour and resets the minutes, and a minute move sets the minute. Calendars passed
 * to the constructor are stored without copying, and this view changes them.
 */
package com.huawei.bocar.DateWheel.listener;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.bocar.DateWheel.adapter.ArrayWheelAdapter;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;

import java.util.Calendar;

public class DateWheelView2 extends FrameLayout {

    /**
     * Four labels whose index times 15 is the minute value the minute listener writes.
     */
    private String[] minuteTexts = new String[] { "00" + MyApplication.getInstance().getString(R.string.mrcar_datewheel_min), 
            "15" + MyApplication.getInstance().getString(R.string.mrcar_datewheel_min), 
            "30" + MyApplication.getInstance().getString(R.string.mrcar_datewheel_min),
            "45" + MyApplication.getInstance().getString(R.string.mrcar_datewheel_min)};

    private String[] dateTexts;

    private String[] hourTexts;

    private int defaultTextSize = 14;

    private Context mContext;

    private WheelView mDateWheel;

    private WheelView mHourWheel;

    private WheelView mMinuteWheel;

    /**
     * The selected moment; every listener changes this same object and getCurrentCalendar returns
     * it.
     */
    private Calendar mCalendar;

    /**
     * First and last day shown on the date wheel; building the labels moves mStartTime forward day
     * by day.
     */
    private Calendar mStartTime;

    private Calendar mEndTime;

    private final int VISIBLE_ITEMS = 5;

    private final int text_padding_value = 12;

    private static final String TAG = "DateWheelView";

    /**
     * Keeps the given calendars as they are passed; initWheelView moves startTime, may move
     * endTime and sets the time fields of curCalendar.
     */
    public DateWheelView2(Context context, int textSize, Calendar curCalendar, Calendar startTime, Calendar endTime) {
        super(context);
        defaultTextSize = textSize;
        mContext = context;
        mStartTime = startTime;
        mEndTime = endTime;
        mCalendar = curCalendar;
        initWheelView();
    }

    public DateWheelView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // With start and end both set to now, the date wheel gets a single day.
        mCalendar = Calendar.getInstance();
        mStartTime = Calendar.getInstance();
        mEndTime = Calendar.getInstance();
        initWheelView();
    }

    public DateWheelView2(Context context) {
        this(context, null);
    }

    public DateWheelView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initWheelView() {
        int hourIdx = mCalendar.get(mCalendar.HOUR_OF_DAY);
        // Slot of the quarter after the current one, e.g. minute 20 gives 20 / 15 + 1 = 2, the 30
        // label.
        int minuteIdx = mCalendar.get(mCalendar.MINUTE) / 15 + 1;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.time_wheel_layout, this, true);

        mDateWheel = (WheelView) findViewById(R.id.date);
        mDateWheel.setWheelType(0);
        mHourWheel = (WheelView) findViewById(R.id.hour);
        mHourWheel.setWheelType(1);
        mMinuteWheel = (WheelView) findViewById(R.id.minute);
        mMinuteWheel.setWheelType(2);

        // From 23:45 on the next quarter falls on the next day, so the date range starts and ends
        // a day later.
        if (mCalendar.get(mCalendar.MINUTE) > 44 && mCalendar.get(mCalendar.HOUR_OF_DAY) == 23) {
            mStartTime.add(Calendar.DATE, 1);
            mEndTime.add(Calendar.DATE, 1);
        }

        // Number of whole days between the bounds; the list holds that count plus one, e.g. a span
        // of 2 days gives 3 labels.
        int diffCount = getDayCount(mStartTime, mEndTime);

        if (diffCount == 0) {
            dateTexts = new String[1];
            dateTexts[0] = getDateString(mStartTime);
        } else {
            dateTexts = new String[diffCount + 1];
            for (int i = 0; i < diffCount + 1; i++) {
                // At 23:50 the first label is already the next day while mCalendar is still on the
                // current one, so that label reads as tomorrow.
                dateTexts[i] = getDateString(mStartTime);
                mStartTime.add(Calendar.DATE, 1);
            }
        }
        mDateWheel.setViewAdapter(new DateArrayAdapter(mContext, dateTexts, 0));
        mDateWheel.setVisibleItems(VISIBLE_ITEMS);
        mDateWheel.setCyclic(false);
        mDateWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The move is relative, e.g. going from item 0 to item 2 adds two days, so
                // mCalendar's date follows the wheel only through these index differences.
                mCalendar.add(Calendar.DATE, newValue - oldValue);
                mHourWheel.setCurrentItem(0, true);
                mMinuteWheel.setCurrentItem(0, true);
                mCalendar.set(Calendar.MINUTE, 0);
                mCalendar.set(Calendar.HOUR_OF_DAY, 0);
                printCalendar("改变日期后的时间:", mCalendar);
            }
        });

        // Hours keep their 0 to 23 numbers; only the appended string switches from the am resource
        // to the pm resource at 12, e.g. 13 keeps its number.
        hourTexts = new String[24];
        for (int i = 0; i < 24; i++) {
            if (i < 12) {
                hourTexts[i] = i + MyApplication.getInstance().getString(R.string.mrcar_datewheel_am);
            } else {
                hourTexts[i] = i + MyApplication.getInstance().getString(R.string.mrcar_datewheel_pm);
            }
        }
        mHourWheel.setViewAdapter(new DateArrayAdapter(mContext, hourTexts, 0));
        mHourWheel.setVisibleItems(VISIBLE_ITEMS);
        mHourWheel.setCyclic(true);
        mHourWheel.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The hour index is the hour of day, and a new hour restarts at minute 0 on both
                // the wheel and mCalendar.
                mCalendar.set(Calendar.HOUR_OF_DAY, newValue);
                mMinuteWheel.setCurrentItem(0, true);
                mCalendar.set(Calendar.MINUTE, 0);
                printCalendar("改变小时后的时间:", mCalendar);
                Log.i("lolin", mCalendar.toString());
            }
        });

        mMinuteWheel.setViewAdapter(new DateArrayAdapter(mContext, minuteTexts, 0));
        mMinuteWheel.setVisibleItems(VISIBLE_ITEMS);
        mMinuteWheel.setCyclic(true);
        mMinuteWheel.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index to minute: 0, 15, 30 or 45.
                mCalendar.set(Calendar.MINUTE, newValue * 15);
                printCalendar("改变分钟后的时间:", mCalendar);
                Log.i("lolin", mCalendar.toString());
            }
        });

        
        // Seconds are cleared so the chosen time lands on an exact quarter; milliseconds are not
        // touched.
        mCalendar.set(Calendar.SECOND, 0);
        // From minute 45 on the hour wheel shows the next hour. mCalendar's fields are then set
        // directly, and setting MINUTE to 60 on the default lenient Calendar carries into the next
        // hour, e.g. 10:50 becomes 11:00.
        mHourWheel.setCurrentItem(mCalendar.get(Calendar.MINUTE)>44?hourIdx+1:hourIdx);
        mCalendar.set(Calendar.HOUR_OF_DAY, hourIdx);
        mMinuteWheel.setCurrentItem(minuteIdx);
        mCalendar.set(Calendar.MINUTE, minuteIdx * 15);
        mDateWheel.setCurrentItem(0);
        if (mCalendar.get(mCalendar.MINUTE) > 45 && mCalendar.get(mCalendar.HOUR_OF_DAY) == 23) {
            mCalendar.add(Calendar.DATE, 1);
        }
        
    }

    /**
     * Logs cal as year-month-day hour:minute:second under TAG after the given prefix, with the
     * month made one-based and each field padded to two digits.
     */
    public void printCalendar(String tag, Calendar cal) {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        String strTime = year + "-" + parseInt2String(month) + "-" + parseInt2String(day) + " " + parseInt2String(hour)
                + ":" + parseInt2String(minute) + ":" + parseInt2String(second);
        Log.i(TAG, tag + strTime);
    }

    /**
     * Pads one-character results only, e.g. 7 gives 07, while 12 and -5 are returned as they are.
     */
    public String parseInt2String(int num) {
        String string = num + "";
        if (string.length() == 1) {
            string = "0" + string;
        }
        return string;
    }

    /**
     * Truncates to whole 24-hour spans of local clock time, e.g. 36 hours gives 1.
     */
    public int getDayCount(Calendar c1, Calendar c2) {
        int diffCount = 0;
        // Adding each calendar's zone and DST offset compares local clock times, so a DST switch
        // between the two does not cut a day short by an hour; the result is negative when c2 is
        // earlier.
        long diffMillis = (c2.getTimeInMillis() + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET))
                - (c1.getTimeInMillis() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET));
        // Integer division truncates toward zero, so -36 hours gives -1.
        diffCount = (int) (diffMillis / (60 * 60 * 24 * 1000));
        return diffCount;
    }

    public interface OnDateChangedListener {
        void onDateChanged(DateWheelView view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Builds the label as month, month suffix, day, day suffix, a space, then a weekday name or a
     * relative day word.
     */
    private String getDateString(Calendar cal) {
        StringBuffer weekStr = new StringBuffer("");
        int month = cal.get(Calendar.MONTH) + 1;// 加1是因为英文月份从0开始算
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK); // 以周日为一周的第一天。
        // Both switches name the same weekday; when the first day of the week is neither Monday
        // nor Sunday, neither runs and the weekday part stays empty.
        if (cal.getFirstDayOfWeek() == Calendar.MONDAY) {
            switch (dayOfWeek) {
                case Calendar.MONDAY:
                    weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_monday));
                    break;
                case Calendar.TUESDAY:
                    weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_tuesday));
                    break;
                case Calendar.WEDNESDAY:
                    weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_wednesday));
                    break;
                case Calendar.THURSDAY:
                    weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_thursday));
                    break;
                case Calendar.FRIDAY:
                    weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_friday));
                    break;
                case Calendar.SATURDAY:
                    weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_saturday));
                    break;
                case Calendar.SUNDAY:
                    weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_sunday));
                    break;

                default:
                    break;
            }
            
        } else if (cal.getFirstDayOfWeek() == Calendar.SUNDAY) {
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                    weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_sunday));
                    break;
                case Calendar.MONDAY:
                    weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_monday));
                    break;
                case Calendar.TUESDAY:
                    weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_tuesday));
                    break;
                case Calendar.WEDNESDAY:
                    weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_wednesday));
                    break;
                case Calendar.THURSDAY:
                    weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_thursday));
                    break;
                case Calendar.FRIDAY:
                    weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_friday));
                    break;
                case Calendar.SATURDAY:
                    weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_saturday));
                    break;
                default:
                    break;
            }
            
        }
        // 判断是否今天，明天，后天
        // Relative words compare whole calendar dates with mCalendar's date, so they also apply
        // across month and year ends.
        int dayDiff = getDayCount(startOfDay(mCalendar), startOfDay(cal));
        // Days before mCalendar's date, or more than two days after it, keep the weekday name.
        if (dayDiff >= 0 && dayDiff <= 2) {
            if (dayDiff == 0) { // 今天
                
                weekStr = new StringBuffer(MyApplication.getInstance().getString(R.string.mrcar_datewheel_today));
            } else if (dayDiff == 1) {// 明天
                weekStr = new StringBuffer(MyApplication.getInstance().getString(R.string.mrcar_datewheel_tomorrow));
            } else if (dayDiff == 2) {// 后天
                weekStr = new StringBuffer(MyApplication.getInstance().getString(R.string.mrcar_datewheel_day_after_tomorrow));
            }
        }
        return month + MyApplication.getInstance().getString(R.string.mrcar_datewheel_month) + day + MyApplication.getInstance().getString(R.string.mrcar_datewheel_day) + " " + weekStr;
    }

    /**
     * Works on a copy, so the caller's calendar keeps its time.
     */
    private Calendar startOfDay(Calendar c) {
        Calendar day = (Calendar) c.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    public Calendar getCurrentCalendar() {
        return mCalendar;
    }

    /**
     * Array adapter that gives each item the view's text size, a sans-serif face and vertical
     * padding; getItem records the last index it was asked for in currentItem.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        int currentItem;
        int currentValue;

        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(DateWheelView2.this.defaultTextSize);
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
