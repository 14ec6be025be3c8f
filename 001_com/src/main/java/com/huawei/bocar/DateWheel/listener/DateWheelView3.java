/*
 * Builds an hour and quarter-hour picker inside this FrameLayout and keeps mCalendar in step with
 * it. initWheelView inflates the layout and fills a cyclic 24-item hour wheel and a cyclic 4-item
 * minute wheel. Their change listeners write HOUR_OF_DAY and MINUTE into mCalendar. Changing the
 * hour moves the minute wheel back to its first item, so the hour has to be applied before the
 * minute whenever both are set. getCurrentCalendar hands out that same mCalendar, so callers read
 * the live selection rather than a snapshot.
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

/**
 * 时间(时、分)选择器，通过getCurrentCalendar()获取所选时间。
 */
public class DateWheelView3 extends FrameLayout {

    private static final String TAG = "DateWheelView";

    private Context mContext;
    private Calendar mStartTime, mEndTime;
    private Calendar mCalendar;

    /**
     * hour wheel
     */
    private WheelView mHourWheel;
    /**
     * minute wheel
     */
    private WheelView mMinuteWheel;

    /**
     * 可见的item数量
     */
    private final int VISIBLE_ITEMS = 5;

    private String[] dateTexts = null;
    private String[] hourTexts = null;

    private int defaultTextSize = 14;

    /**
     * Index i of the minute wheel stands for i * 15 minutes, which both the minute listener and
     * initWheelView rely on. The labels are built as a field initializer, so
     * MyApplication.getInstance() must already be available when the view is constructed.
     */
    private String[] minuteTexts = new String[]{
            "00" + MyApplication.getInstance().getString(R.string.mrcar_datewheel_min),
            "15" + MyApplication.getInstance().getString(R.string.mrcar_datewheel_min),
            "30" + MyApplication.getInstance().getString(R.string.mrcar_datewheel_min),
            "45" + MyApplication.getInstance().getString(R.string.mrcar_datewheel_min)};

    public DateWheelView3(Context context) {
        this(context, null);
    }

    public DateWheelView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set only by the four-argument constructor; the other constructors leave it false, so they
     * open on the calendar's own time.
     */
    private boolean isb;

    /**
     * @param context
     * @param curCalendar    init date(mCalendar)
     */
    public DateWheelView3(Context context, int textSize, Calendar curCalendar, boolean isb) {
        super(context);
        defaultTextSize = textSize;
        mContext = context;
        this.isb = isb;
        // mCalendar is the caller's own Calendar object, so the wheel listeners and initWheelView
        // change it in place.
        mCalendar = curCalendar;
        initWheelView();
    }

    public DateWheelView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Without a supplied calendar the wheels open on the current time, floored to a quarter
        // hour.
        mCalendar = Calendar.getInstance();
        initWheelView();
    }

    private void initWheelView() {
        int hourIndex = mCalendar.get(Calendar.HOUR_OF_DAY);
        // Minutes map to a quarter-hour slot by integer division: 37 / 15 = 2 selects the "30"
        // label, so the initial time is floored.
        int minuteIndex = mCalendar.get(Calendar.MINUTE) / 15;

        if (isb) {// isb为true时默认选中00:30
            hourIndex = 0;
            minuteIndex = 2;
        }
        // 时间(时、分)布局
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View hourMinuteView = mInflater.inflate(
                R.layout.time_wheel_hour_minute_layout, this, true);
        // init hour wheel
        mHourWheel = (WheelView) hourMinuteView.findViewById(R.id.hour);
        mHourWheel.setWheelType(0);
        // init minute wheel
        mMinuteWheel = (WheelView) hourMinuteView.findViewById(R.id.minute);
        mMinuteWheel.setWheelType(2);

        hourTexts = new String[24];
        for (int i = 0; i < 24; i++) {
            // Item i is labelled with the number i, matching HOUR_OF_DAY, so the wheel index can
            // be written back directly.
            hourTexts[i] = i + mContext.getResources().getString(R.string.pingjia_time_hour_hint);
        }
        mHourWheel.setViewAdapter(new DateArrayAdapter(mContext, hourTexts, hourIndex));
        // 设置可见条目数量
        mHourWheel.setVisibleItems(VISIBLE_ITEMS);
        mHourWheel.setCyclic(true);
        mHourWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Writes the 0 to 23 index straight into HOUR_OF_DAY, then moves the minute wheel
                // to its first item, the "00" slot.
                mCalendar.set(Calendar.HOUR_OF_DAY, newValue);
                // 重置分钟
                mMinuteWheel.setCurrentItem(0, true);
                printCalendar("改变小时后的时间:", mCalendar);
            }
        });
        // init minute wheel adapter
        mMinuteWheel.setViewAdapter(new DateArrayAdapter(mContext, minuteTexts, minuteIndex));
        mMinuteWheel.setVisibleItems(VISIBLE_ITEMS);
        mMinuteWheel.setCyclic(true);
        mMinuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mCalendar.set(Calendar.MINUTE, newValue * 15);
                printCalendar("改变分钟后的时间:", mCalendar);
            }
        });

        // The explicit set calls keep mCalendar matching the chosen items whether or not
        // setCurrentItem notifies the listeners. The minute is applied last so that a minute reset
        // from the hour listener cannot overwrite it. With isb true the result is 00:30 with
        // seconds cleared.
        mCalendar.set(Calendar.SECOND, 0);
        mHourWheel.setCurrentItem(hourIndex);
        mCalendar.set(Calendar.HOUR_OF_DAY, hourIndex);
        mMinuteWheel.setCurrentItem(minuteIndex);
        mCalendar.set(Calendar.MINUTE, minuteIndex * 15);
    }

    public void printCalendar(String tag, Calendar cal) {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        String strTime = year + "-" + parseInt2String(month) + "-" + parseInt2String(day) + " "
                + parseInt2String(hour) + ":" + parseInt2String(minute) + ":"
                + parseInt2String(second);
        Log.d(TAG, tag + strTime);
    }

    /**
     * Left-pads one-character values with a zero, so 5 becomes "05" while 12 stays "12";
     * printCalendar uses it to log a yyyy-MM-dd HH:mm:ss line.
     */
    public String parseInt2String(int num) {
        String string = "" + num;
        if (string.length() == 1)
            string = "0" + string;
        return string;
    }

    /**
     * @return Current calendar
     */
    public Calendar getCurrentCalendar() {
        return mCalendar;
    }

    /**
     * @desc date wheel adapter
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {

        public DateArrayAdapter(Context context, String[] strings, int current) {
            super(context, strings);
            // currentItem is not declared in this class, so this sets the inherited adapter field
            // to the index the wheel starts on.
            currentItem = current;
            setTextSize(defaultTextSize);
            setTextColor(getResources().getColor(R.color.date_dialog_x8a8989));
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
            // Top and bottom padding comes from text_padding_value passed through
            // DisplayUtils.dip2px, and the adapter's text colour is set again after the base
            // configuration.
            view.setPadding(0, DisplayUtils.dip2px(context, text_padding_value), 0, DisplayUtils.dip2px(context, text_padding_value));
            setTextColor(getResources().getColor(R.color.date_dialog_x8a8989));
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }
    }

    private final int text_padding_value = 12;

    /**
     * On Date Change Listener.
     */
    public interface OnDateChangedListener {
        void onDateChanged(DateWheelView view, int year, int month, int day);
    }
}
