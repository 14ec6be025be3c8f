/*
 * Draws a horizontal strip of tabs, two at first and three after indicatorAddNow, each inflated
 * from indicator_layout with a coloured icon view and a label. Tabs are found again through string
 * tags, and the root of each tab carries its Integer index. A tap on a tab other than the current
 * one calls the listener and then restyles the strip through setIndicator. All tabs are built in
 * the selected style, so a caller must call setIndicator to show one as current.
 */
package com.huawei.bocar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.bocar.R;

import java.util.ArrayList;
import java.util.List;

public class BookingTitleView extends LinearLayout implements
		View.OnClickListener {
	/**
	 * Each instance keeps its own tab views and current index. Its last init() run decides which
	 * views setIndicator restyles.
	 */
	private View[] mIndicators;
	private int mCurIndicator;
	private int INDICATORCOUNT = 2;
	/**
	 * Colour resource ids shared by every instance: mTabIconIds1 paints unselected icons and
	 * mTabIconIds0 paints selected ones.
	 */
	private static int mTabIconIds1 = R.color.color_ffffff;
	private static int mTabIconIds0 = R.color.color_07ab5f;

	private int mDefaultIndicator = 0;
	private List<Integer> mTabLabelIds = new ArrayList<Integer>();
	/**
	 * Index i of these lists and of mTabLabelIds describes tab i, and init reads them by index up
	 * to INDICATORCOUNT.
	 */
	private List<String> TAG_ICONS = new ArrayList<String>();
	private List<String> TAG_TEXTS = new ArrayList<String>();
	private OnIndicateListener mOnIndicateListener;
	private final int COLOR_UNSELECT = getResources().getColor(
			R.color.color_333333);
	private final int COLOR_SELECT = getResources().getColor(R.color.color_07ab5f);
	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	float density = displayMetrics.density;

	private BookingTitleView(Context context) {
		super(context);
	}

	public BookingTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initData must run before init, which reads the lists. context must also be set first,
		// because createIndicator inflates through it.
		initData();
		mCurIndicator = mDefaultIndicator;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		this.context = context;
		init();
	}

	private void initData() {
		TAG_ICONS.add("icon_tag_single");
		TAG_ICONS.add("icon_tab_double");
		TAG_TEXTS.add("text_tag_single");
		TAG_TEXTS.add("text_tab_double");
		mTabLabelIds.add(R.string.indicator_single_title);
		mTabLabelIds.add(R.string.indicator_double_title);
	}

	public void indicatorAddNow() {
		// Each call appends a third entry again, but with the count fixed at 3 only the first
		// three entries are ever read. The current index is kept, not reset.
		INDICATORCOUNT = 3;
		TAG_ICONS.add("icon_tab_now");
		TAG_TEXTS.add("text_tab_now");
		mTabLabelIds.add(R.string.indicator_now_title);
		this.removeAllViews();
		init();
	}

	public int getmCurIndicator() {
		return mCurIndicator;
	}

	public void setmCurIndicator(int mCurIndicator) {
		// Changes only the stored index, not the styling; a later tap on that index is then
		// ignored.
		this.mCurIndicator = mCurIndicator;
	}

	private Context context;

	private View createIndicator(int iconResID, int stringResID,
			int stringColor, String iconTag, String textTag) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View result = inflater.inflate(R.layout.indicator_layout, null);
		result.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView textView = (TextView) result.findViewById(R.id.night_tab_title);
		ImageView imageView = (ImageView) result.findViewById(R.id.night_tab_icon);
		textView.setTag(textTag);
		textView.setTextColor(stringColor);
		textView.setText(stringResID);
		imageView.setBackgroundColor(context.getResources().getColor(
				iconResID));
		imageView.setTag(iconTag);
		return result;
	}

	private void init() {
		mIndicators = new View[INDICATORCOUNT];
		for (int i = 0; i < mIndicators.length; i++) {
			// Every tab starts with the selected colours.
			mIndicators[i] = createIndicator(mTabIconIds0,
					mTabLabelIds.get(i), COLOR_SELECT, TAG_ICONS.get(i), TAG_TEXTS.get(i));
			mIndicators[i].setTag(Integer.valueOf(i));
			mIndicators[i].setOnClickListener(this);
			addView(mIndicators[i]);
		}
	}

	public void setIndicator(int which) {
		// A which outside 0 to INDICATORCOUNT-1 styles every tab as unselected but is still stored
		// as current.
		for (int i = 0; i < INDICATORCOUNT; i++) {
			if (which == i) {
				ImageView imageView = (ImageView) mIndicators[i]
						.findViewWithTag(TAG_ICONS.get(i));
				imageView.setBackgroundColor(context.getResources().getColor(
						BookingTitleView.mTabIconIds0));
				((TextView) mIndicators[i].findViewWithTag(TAG_TEXTS
						.get(i))).setTextColor(COLOR_SELECT);
			} else {
				ImageView imageView = (ImageView) mIndicators[i].findViewWithTag(TAG_ICONS.get(i));
				imageView.setBackgroundColor(context.getResources().getColor(
						BookingTitleView.mTabIconIds1));
				((TextView) mIndicators[i].findViewWithTag(TAG_TEXTS
						.get(i))).setTextColor(COLOR_UNSELECT);
			}
		}
		mCurIndicator = which;
	}

	public void setOnIndicateListener(OnIndicateListener listener) {
		this.mOnIndicateListener = listener;
	}

	/**
	 * 点击某项的时候，通知事件
	 */
	@Override
	public void onClick(View v) {
		if (mOnIndicateListener != null) {
			int selectIndicator = ((Integer) v.getTag()).intValue();
			for (int i = 0; i < INDICATORCOUNT; i++) {
				if ((selectIndicator == i) && (mCurIndicator != i)) {
					// The listener runs before restyling, so getmCurIndicator still returns the
					// previous tab inside onIndicate. With no listener set, taps change nothing.
					mOnIndicateListener.onIndicate(v, i);
					setIndicator(i);
				}
			}
		}
	}

	/**
	 * 定义事件接口
	 */
	public static abstract interface OnIndicateListener {
		public abstract void onIndicate(View param, int which);
	}
}
