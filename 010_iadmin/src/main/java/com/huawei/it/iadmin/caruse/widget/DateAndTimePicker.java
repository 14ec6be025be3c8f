/*
 * Builds a three-column wheel picker for a date, an hour and a minute, and reports the choice as
 * strings. setDates fills the date labels and values that the date wheel shows and onSubmit reads.
 * makeCenterView creates the wheels, fills hours 0 to 23 and minutes in quarter-hour steps, and
 * listens for scrolls. Each column keeps its selected index in a field, which setSelectedItem can
 * preset and the scroll listeners overwrite. onSubmit turns the three indices into value strings
 * and hands them to the listener.
 */
package com.huawei.it.iadmin.caruse.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelvenor.libs.custem.WheelPicker;
import cn.pelvenor.libs.util.DateUtils;
import cn.pelvenor.libs.widget.WheelView;

import com.huawei.it.iadmin.caruse.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 时间选择器
 * 
 * 
 */

public class DateAndTimePicker extends WheelPicker
{
	private String strMon;
	private String strD;
	private String strH;
	private String strM;
	/**
	 * Display labels for the date wheel. dateNums holds the year-month-day value at the same
	 * index, so both lists must keep the same length and order.
	 */
	private ArrayList<String> dates = new ArrayList<String>();
	private ArrayList<String> dateNums = new ArrayList<String>();
	/**
	 * Hour and minute values in the same order as the wheel labels built in makeCenterView;
	 * onSubmit looks them up by selected index.
	 */
	private ArrayList<String> hourNums = new ArrayList<String>();
	private ArrayList<String> minuteNums = new ArrayList<String>();
	/**
	 * Selected index per column: preset by setSelectedItem, updated by the scroll listeners, read
	 * in onSubmit.
	 */
	private int selectedIndexDate = 0;
	private int selectedIndexHour = 0;
	private int selectedIndexMinute = 0;
	private OnDateAndTimePickListener onDateAndTimePickListener;

	public DateAndTimePicker(Activity activity)
	{
		super(activity);

		strMon = activity.getResources().getString(R.string.lbl_datPicker_mon);
		strD = activity.getResources().getString(R.string.lbl_datPicker_d);
		strH = activity.getResources().getString(R.string.lbl_datPicker_hours);
		strM = activity.getResources().getString(R.string.lbl_datPicker_min);
	}

	/**
	 * Fills dates and dateNums with dateLen consecutive days starting today. Both lists are
	 * cleared first, so a repeated call replaces them rather than appending. Example: for month 3,
	 * day 5 the label is 3 + strMon + 5 + strD and the value is year-3-5, with no zero padding.
	 */
	public void setDates(int dateLen)
	{
		dates.clear();
		dateNums.clear();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < dateLen; i++)
		{
			int year = c.get(Calendar.YEAR);// 获取当前年份
			// Calendar months count from 0, hence the +1.
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			String source = month + strMon + day + strD;
			dates.add(source);
			String date = year + "-" + month + "-" + day;
			dateNums.add(date);
			// Adding to DATE rolls over month and year ends, so a range that crosses them still
			// yields correct values.
			c.add(Calendar.DATE,1); 
		}
	}

	/**
	 * Builds a horizontal row of three wheels, all styled with the base picker's text size,
	 * colors, line and offset settings.
	 */
	@Override
	protected View makeCenterView()
	{
		LinearLayout mContainer = new LinearLayout(activity);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		mContainer.setGravity(Gravity.CENTER);
		// 显示日期
		WheelView datWheelView = new WheelView(activity);
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			datWheelView.setLayoutParams(lp);
			datWheelView.setTextSize(textSize);
			datWheelView.setTextColor(textColorNormal, textColorFocus);
			datWheelView.setLineVisible(lineVisible);
			datWheelView.setLineColor(lineColor);
			datWheelView.setOffset(offset);
			mContainer.addView(datWheelView);
		}
		// 显示小时数
		WheelView hourWheelView = new WheelView(activity);
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			hourWheelView.setLayoutParams(lp);
			hourWheelView.setTextSize(textSize);
			hourWheelView.setTextColor(textColorNormal, textColorFocus);
			hourWheelView.setLineVisible(lineVisible);
			hourWheelView.setLineColor(lineColor);
			hourWheelView.setOffset(offset);
			mContainer.addView(hourWheelView);
		}

		// 显示分钟数
		WheelView minuteWheelView = new WheelView(activity);
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			minuteWheelView.setLayoutParams(lp);
			minuteWheelView.setTextSize(textSize);
			minuteWheelView.setTextColor(textColorNormal, textColorFocus);
			minuteWheelView.setLineVisible(lineVisible);
			minuteWheelView.setLineColor(lineColor);
			minuteWheelView.setOffset(offset);
			mContainer.addView(minuteWheelView);
		}
		// Index 0 is the first generated day, the current date.
		if (selectedIndexDate == 0)
		{
			// 默认定位到当前日期
			datWheelView.setItems(dates, 0);
		} else
		{
			datWheelView.setItems(dates, selectedIndexDate);
		}
		ArrayList<String> hourArray = new ArrayList<String>();
		// 小时数
		for (int i = 0; i < 24; i++)
		{
			// Label and value are appended at the same position, so hour index i maps back to hour
			// i.
			hourArray.add(DateUtils.fillZero(i) + strH);
			hourNums.add(DateUtils.fillZero(i));
		}
		if (selectedIndexHour == 0)
		{
			// 默认定位到第一项
			hourWheelView.setItems(hourArray, 0);
		} else
		{
			hourWheelView.setItems(hourArray, selectedIndexHour);
		}
		// Only quarter hours are offered: indices 0, 1, 2 and 3 map to 0, 15, 30 and 45 minutes.
		ArrayList<String> minuteArray = new ArrayList<String>();
		// 分钟数
		minuteArray.add(DateUtils.fillZero(0) + strM);
		minuteNums.add(DateUtils.fillZero(0));
		minuteArray.add(DateUtils.fillZero(15) + strM);
		minuteNums.add(DateUtils.fillZero(15));
		minuteArray.add(DateUtils.fillZero(30) + strM);
		minuteNums.add(DateUtils.fillZero(30));
		minuteArray.add(DateUtils.fillZero(45) + strM);
		minuteNums.add(DateUtils.fillZero(45));
		if (selectedIndexMinute == 0)
		{
			// 默认定位到第一项
			minuteWheelView.setItems(minuteArray, 0);
		} else
		{
			minuteWheelView.setItems(minuteArray, selectedIndexMinute);
		}
		// 记录各列选中项
		datWheelView
				.setOnWheelViewListener(new WheelView.OnWheelViewListener()
				{
					@Override
					public void onSelected(boolean isUserScroll,
							int selectedIndex, String item)
					{
						// Stores the scrolled index. Without these listeners the fields would keep
						// their preset values, and onSubmit would report the initial selection
						// instead of the scrolled one.
						selectedIndexDate = selectedIndex;
					}
				});
		hourWheelView
				.setOnWheelViewListener(new WheelView.OnWheelViewListener()
				{
					@Override
					public void onSelected(boolean isUserScroll,
							int selectedIndex, String item)
					{
						selectedIndexHour = selectedIndex;
					}
				});
		minuteWheelView
				.setOnWheelViewListener(new WheelView.OnWheelViewListener()
				{
					@Override
					public void onSelected(boolean isUserScroll,
							int selectedIndex, String item)
					{
						selectedIndexMinute = selectedIndex;
					}
				});
		return mContainer;
	}

	@Override
	public void onSubmit()
	{
		// Nothing is computed when no listener is set.
		if (null == onDateAndTimePickListener)
		{
			return;
		}
		// Negative indices are treated as the first entry, so the list lookups below do not fail
		// on them.
		if (selectedIndexDate < 0)
		{
			selectedIndexDate = 0;
		}
		if (selectedIndexHour < 0)
		{
			selectedIndexHour = 0;
		}
		if (selectedIndexMinute < 0)
		{
			selectedIndexMinute = 0;
		}
		// Example: indices 1, 9 and 3 give dateNums at 1 (tomorrow), fillZero(9) and fillZero(45).
		String date = dateNums.get(selectedIndexDate);
		String hour = hourNums.get(selectedIndexHour);
		String minute = minuteNums.get(selectedIndexMinute);
		onDateAndTimePickListener.onDateAndTimePick(date, hour, minute);
	}

	public void setDateAndTimePickListener(OnDateAndTimePickListener listener)
	{
		this.onDateAndTimePickListener = listener;
	}

	/**
	 * The first argument is used as the date-column index, counted from today, not as a year.
	 */
	public void setSelectedItem(int nYear, int nHour, int nMin)
	{
		selectedIndexDate = nYear;
		selectedIndexHour = nHour;
		selectedIndexMinute = nMin;
	}

	public interface OnDateAndTimePickListener
	{

		void onDateAndTimePick(String date, String hour, String minute);
	}

}
