/*
 * Builds a date, hour and quarter-hour picker in this FrameLayout, with one date label per day
 * from the start calendar up to the end calendar. The constructor that takes explicit calendars
 * moves the initial calendar 30 minutes ahead, and initWheelView then derives the selected date,
 * hour and minute from it. Each wheel's change listener writes into the shared mCalendar. A date
 * change shifts it by the index difference in days and resets hour and minute, and an hour change
 * resets the minute. getDateString labels each day and switches to today, tomorrow or the day
 * after, measured from mCalendar.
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
 * 日期时间(日期、时、分)选择器，通过getCurrentCalendar()获取所选时间。
 */
public class DateWheelView4 extends FrameLayout {

	private static final String TAG = "DateWheelView";

	private Context mContext;
	private Calendar mStartTime,mEndTime;
	private Calendar mCalendar;
	/** date wheel */
	private WheelView mDateWheel;
	/** hour wheel */
	private WheelView mHourWheel;
	/** minute wheel */
	private WheelView mMinuteWheel;

	/**
	 * 可见的item数量
	 */
	private final int VISIBLE_ITEMS = 5;

	private String[] dateTexts = null;
	private String[] hourTexts = null;
	private int defaultTextSize=12;
	
	/**
	 * Index i stands for i * 15 minutes in both the minute listener and initWheelView.
	 */
	private String[] minuteTexts = new String[]{
			"00"+ MyApplication.getInstance().getString(R.string.mrcar_datewheel_min),
			"15"+ MyApplication.getInstance().getString(R.string.mrcar_datewheel_min),
			"30"+ MyApplication.getInstance().getString(R.string.mrcar_datewheel_min),
			"45"+ MyApplication.getInstance().getString(R.string.mrcar_datewheel_min) };

	/**
	 * Stays 0 when no date label falls on mCalendar's day.
	 */
	private int selectedIndex = 0;

	public DateWheelView4(Context context) {
		this(context, null);
	}

	public DateWheelView4(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * @param curCalendar
	 *          init date(mCalendar)
	 * @param startTime
	 *          min date(mStartTime)
	 * @param endTime
	 *          max date(mEndTime)
	 */
	
	public DateWheelView4(Context context,int textSize, Calendar curCalendar, Calendar startTime,
			Calendar endTime) {
		super(context);
		defaultTextSize=textSize;
		mContext = context;
		mStartTime = startTime;
		mEndTime = endTime;
		mCalendar = curCalendar;
		// The offset applies to the caller's own Calendar, which becomes mCalendar. For example,
		// 23:40 becomes 00:10 on the next day, so the preselected date label also moves to that
		// day.
		mCalendar.add(Calendar.MINUTE, 30);
		initWheelView();
	}

	public DateWheelView4(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mCalendar = Calendar.getInstance();
		// Start and end are both the current moment here, so getDayCount returns 0 and the date
		// wheel shows a single label.
		mStartTime = Calendar.getInstance();
		mEndTime = Calendar.getInstance();
		initWheelView();
	}

	private void initWheelView() {
		int hourIndex = mCalendar.get(Calendar.HOUR_OF_DAY);
		// Read after the 30-minute offset and floored to a quarter hour: 15:20 gives hour 15 and
		// 20 / 15 = 1, the "15" slot.
		int minuteIndex = mCalendar.get(Calendar.MINUTE) / 15;

		// 时间(日期、时、分)布局
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate(R.layout.time_wheel_layout, this, true);

		// dateWheel，选择日期的轮子
		mDateWheel = (WheelView) v.findViewById(R.id.date);
		mDateWheel.setWheelType(0);
		// init hour wheel
		mHourWheel = (WheelView) v.findViewById(R.id.hour);
		mHourWheel.setWheelType(1);
		// init minute wheel
		mMinuteWheel = (WheelView) v.findViewById(R.id.minute);
		mMinuteWheel.setWheelType(2);

		// Whole days are counted by truncating the millisecond gap, so the label count depends on
		// the time of day at both ends as well as on their dates.
		int diffCount = getDayCount(mStartTime, mEndTime);

		// With a zero count one label is built and mStartTime is not advanced, leaving
		// selectedIndex at 0 without any day comparison.
		if(diffCount == 0){
			dateTexts = new String[1];
			dateTexts[0] = getDateString(mStartTime);
		}else{
			dateTexts = new String[diffCount + 1];
			for (int i = 0; i < diffCount + 1; i++) {
				dateTexts[i] = getDateString(mStartTime);
				// 记录与mCalendar同一天的位置作为选中项
				if (mStartTime.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)
						&& mStartTime.get(Calendar.DAY_OF_YEAR) == mCalendar.get(Calendar.DAY_OF_YEAR)) {
					selectedIndex = i;
				}
				// Advances the caller's startTime in place, so after the loop it sits diffCount +
				// 1 days later.
				mStartTime.add(Calendar.DATE, 1);
			}
		}
		
		mDateWheel.setViewAdapter(new DateArrayAdapter(mContext, dateTexts, selectedIndex));
		// 设置可见条目数量
		mDateWheel.setVisibleItems(VISIBLE_ITEMS);
		mDateWheel.setCyclic(false);
		// Selected before the listener is attached, so setting the initial date cannot shift
		// mCalendar by a day delta.
		mDateWheel.setCurrentItem(selectedIndex, false);
		mDateWheel.addChangingListener(new OnWheelChangedListener() {
			// Labels are consecutive days, so the index difference is the day offset: moving from
			// item 1 to item 3 adds 2 days to mCalendar before the hour and minute wheels are
			// reset.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 设置日历的属性
				mCalendar.add(Calendar.DATE, newValue - oldValue);
				// 重置小时
				mHourWheel.setCurrentItem(0, true);
				//minute
				mMinuteWheel.setCurrentItem(0, true);
				printCalendar("改变日期后的时间:", mCalendar);
			}

		});

		hourTexts = new String[24];
		for (int i = 0; i < 24; i++) {
			// Items 0 to 11 get the am suffix and 12 to 23 the pm suffix. The number stays the
			// 24-hour value, so the index equals HOUR_OF_DAY.
			if (i < 12)
				hourTexts[i] = i + MyApplication.getInstance().getString(R.string.mrcar_datewheel_am);
			else
				hourTexts[i] = i + MyApplication.getInstance().getString(R.string.mrcar_datewheel_pm);
		}
		// init hour wheel adapter
		mHourWheel.setViewAdapter(new DateArrayAdapter(mContext, hourTexts, 0));
		// 设置可见条目数量
		mHourWheel.setVisibleItems(VISIBLE_ITEMS);
		mHourWheel.setCyclic(true);
		mHourWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mCalendar.set(Calendar.HOUR_OF_DAY, newValue);
				// 重置分钟
				mMinuteWheel.setCurrentItem(0, true);
				printCalendar("改变小时后的时间:", mCalendar);
			}
		});

		// init minute wheel adapter
		mMinuteWheel.setViewAdapter(new DateArrayAdapter(mContext, minuteTexts, 0));
		mMinuteWheel.setVisibleItems(VISIBLE_ITEMS);
		mMinuteWheel.setCyclic(true);
		mMinuteWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mCalendar.set(Calendar.MINUTE, newValue * 15);
				printCalendar("改变分钟后的时间:", mCalendar);
			}
		});

		// Both the hour and minute adapters start at item 0, so these calls are what place the
		// wheels on the initial time. The set calls keep mCalendar matching even if setCurrentItem
		// notifies nothing. The minute goes last so that a reset from the hour listener cannot
		// overwrite it.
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
		String strTime = year + "-" + parseInt2String(month) + "-"
				+ parseInt2String(day) + " " + parseInt2String(hour) + ":"
				+ parseInt2String(minute) + ":" + parseInt2String(second);
		Log.d(TAG, tag + strTime);
	}

	public String parseInt2String(int num) {
		String string = "" + num;
		if (string.length() == 1)
			string = "0" + string;
		return string;
	}

	/**
	 * 
	 * @description:获取两个日期的相隔的天数
	 * @param c1
	 * @param c2
	 * @return
	 */
	public int getDayCount(Calendar c1, Calendar c2) {
		// A day is 1000 * 60 * 60 * 24 milliseconds and the int cast drops the remainder, so a
		// 47-hour gap gives 1; a later c1 gives a negative count.
		int diffCount = (int) ((c2.getTimeInMillis() - c1.getTimeInMillis()) / (1000 * 60 * 60 * 24));
		return diffCount;
	}

	/**
	 * @param cal
	 * @return Date String
	 */
	private String getDateString(Calendar cal) {
		// 将日期(天)转换成字符串
		StringBuffer weekStr = new StringBuffer("");
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

		// In both branches DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. A calendar whose
		// first day of week is neither Monday nor Sunday gets no weekday name, leaving only a
		// relative label if one applies.
		if (cal.getFirstDayOfWeek() == Calendar.MONDAY) {
			switch (dayOfWeek) {
				case 1:
					weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_sunday));
					break;
				case 2:
					weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_monday));
					break;
				case 3:
					weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_tuesday));
					break;
				case 4:
					weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_wednesday));
					break;
				case 5:
					weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_thursday));
					break;
				case 6:
					weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_friday));
					break;
				case 7:
					weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_saturday));
					break;
				default:
					break;
			}
		} else if (cal.getFirstDayOfWeek() == Calendar.SUNDAY) {
			switch (dayOfWeek) {
				case 1:
					weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_sunday));
					break;
				case 2:
					weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_monday));
					break;
				case 3:
					weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_tuesday));
					break;
				case 4:
					weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_wednesday));
					break;
				case 5:
					weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_thursday));
					break;
				case 6:
					weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_friday));
					break;
				case 7:
					weekStr.append(MyApplication.getInstance().getString(R.string.mrcar_datewheel_saturday));
					break;
				default:
					break;
			}
		}

		int year = cal.get(Calendar.YEAR);

		// Relative labels compare whole dates with mCalendar's date, so January 31 against
		// February 1 is tomorrow too. A date before mCalendar's keeps the weekday name.
		Calendar relative = (Calendar) mCalendar.clone();
		// Stays -1 unless cal falls on mCalendar's date or one of the next two. The check compares
		// year and day of year on a clone, so mCalendar itself is untouched.
		int dayDiff = -1;
		for (int i = 0; i <= 2; i++, relative.add(Calendar.DATE, 1)) {
			if (year == relative.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == relative.get(Calendar.DAY_OF_YEAR)) {
				dayDiff = i;
			}
		}
		if (dayDiff == 0) {
			weekStr = new StringBuffer(MyApplication.getInstance().getString(R.string.mrcar_datewheel_today));
		} else if (dayDiff == 1) {
			weekStr = new StringBuffer(MyApplication.getInstance().getString(R.string.mrcar_datewheel_tomorrow));
		} else if (dayDiff == 2) {
			weekStr = new StringBuffer(MyApplication.getInstance().getString(R.string.mrcar_datewheel_day_after_tomorrow));
		}
		// Month and day are not zero-padded. The label is the year, month and day, each followed
		// by its unit string, then a space and the weekday or relative word.
		return year + MyApplication.getInstance().getString(R.string.mrcar_datewheel_year) + month + MyApplication.getInstance().getString(R.string.mrcar_datewheel_month) + day + MyApplication.getInstance().getString(R.string.mrcar_datewheel_day) + " " + weekStr;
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
		/**
		 * getItem records here the index of the last item view it built; currentValue keeps the
		 * starting index passed to the constructor.
		 */
		int currentItem;
		int currentValue;

		public DateArrayAdapter(Context context, String[] strings, int current) {
			super(context, strings);
			this.currentValue = current;
			setTextSize(defaultTextSize);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
			// Every item view gets the sans-serif face and top and bottom padding derived from
			// text_padding_value through DisplayUtils.dip2px.
			view.setPadding(0, DisplayUtils.dip2px(context, text_padding_value), 0, DisplayUtils.dip2px(context, text_padding_value));
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * configureTextView reads this for the top and bottom padding of every label.
	 */
	private final int text_padding_value = 8;

	/**
	 * On Date Change Listener.
	 */
	public interface OnDateChangedListener {
		void onDateChanged(DateWheelView view, int year, int month, int day);
	}
}
