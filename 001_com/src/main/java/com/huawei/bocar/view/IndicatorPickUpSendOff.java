/*
 * Shows two tabs labelled from str_main_pick and str_main_transportation, inflated from
 * night_title_tab_layout, and tracks which one is current. Selection styling depends on
 * MyApplication.getMode(), read on each setIndicator call. When it returns true, the chosen tab's
 * text goes through PluginThemeManager and its image is set from the green_1aca54 colour resource;
 * otherwise the selected drawable and COLOR_SELECT are used. Unselected tabs look the same in both
 * cases, and taps on a non-current tab reach the listener first and then restyle the strip.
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

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.util.PluginThemeManager;

public class IndicatorPickUpSendOff extends LinearLayout implements
		View.OnClickListener {
	private View[] mIndicators;
	private int mCurIndicator;
	private final int INDICATORCOUNT = 2;
	/**
	 * Per-tab drawable ids shared by all instances: mTabIconIds1 is for unselected and
	 * mTabIconIds0 for selected, indexed like the label and tag arrays.
	 */
	private static int[] mTabIconIds1 = { R.drawable.night_tab_unselected,
			R.drawable.night_tab_unselected };
	private static int[] mTabIconIds0 = { R.drawable.pickup_tab_selected,
			R.drawable.pickup_tab_selected };
	private static final int[] mTabLabelIds = {R.string.str_main_pick,
			R.string.str_main_transportation };
	/**
	 * Tags used with findViewWithTag to reach each tab's image and text after inflation.
	 */
	private static final String[] TAG_ICONS = { "icon_tag_home", "icon_tab_list" };
	private static final String[] TAG_TEXTS = { "text_tag_home", "text_tab_list" };
	private int mDefaultIndicator = 0;
	private OnIndicateListener mOnIndicateListener;
	private final int COLOR_UNSELECT = getResources().getColor(
			R.color.color_tab_unselect);
	private final int COLOR_SELECT = getResources().getColor(
			R.color.green_1aca31);
	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	
	float density = displayMetrics.density;

	private IndicatorPickUpSendOff(Context context) {
		super(context);
	}

	/**
	 * The stored index starts at 0, while init styles both tabs as selected without consulting the
	 * mode. The visible selection appears only after setIndicator.
	 */
	public IndicatorPickUpSendOff(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mCurIndicator = this.mDefaultIndicator;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		this.context = context;
		init();
	}

	public int getmCurIndicator() {
		return mCurIndicator;
	}

	public void setmCurIndicator(int mCurIndicator) {
		this.mCurIndicator = mCurIndicator;
	}

	private Context context;

	private View createIndicator(int iconResID, int stringResID,
			int stringColor, String iconTag, String textTag) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View result = inflater.inflate(R.layout.night_title_tab_layout, null);
		result.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView textView = (TextView) result
				.findViewById(R.id.night_tab_title);
		ImageView imageView = (ImageView) result
				.findViewById(R.id.night_tab_icon);
		textView.setTag(textTag);
		textView.setTextColor(stringColor);
		textView.setText(stringResID);
		imageView.setImageResource(iconResID);
		imageView.setTag(iconTag);
		return result;
	}

	private void init() {
		this.mIndicators = new View[INDICATORCOUNT];
		for (int i = 0; i < mIndicators.length; i++) {
			mIndicators[i] = createIndicator(
					IndicatorPickUpSendOff.mTabIconIds0[i], mTabLabelIds[i],
					COLOR_SELECT, TAG_ICONS[i], TAG_TEXTS[i]);
			// onClick reads this Integer index back from the tapped view.
			mIndicators[i].setTag(Integer.valueOf(i));
			mIndicators[i].setOnClickListener(this);
			addView(mIndicators[i]);
		}
	}

	public void setIndicator(int which) {
		for (int i = 0; i < this.INDICATORCOUNT; i++) {
			if (which == i) {
				// The mode is checked here and not cached, so a change in it shows on the next
				// setIndicator call.
				if (MyApplication.getMode()) {
					PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, (TextView) this.mIndicators[i].findViewWithTag(TAG_TEXTS[i]));
					((ImageView) this.mIndicators[i].findViewWithTag(TAG_ICONS[i]))
							.setImageResource(R.color.green_1aca54);
				} else {
					((ImageView) this.mIndicators[i].findViewWithTag(TAG_ICONS[i]))
							.setImageResource(mTabIconIds0[i]);
					((TextView) this.mIndicators[i].findViewWithTag(TAG_TEXTS[i]))
							.setTextColor(COLOR_SELECT);
				}
			} else {
				((ImageView) this.mIndicators[i].findViewWithTag(TAG_ICONS[i]))
						.setImageResource(mTabIconIds1[i]);
				((TextView) this.mIndicators[i].findViewWithTag(TAG_TEXTS[i]))
						.setTextColor(COLOR_UNSELECT);
			}
		}
		// Stored even when which is outside 0 or 1, in which case both tabs were styled
		// unselected.
		this.mCurIndicator = which;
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
			for (int i = 0; i < this.INDICATORCOUNT; i++) {
				// A tap on the current tab, or any tap while no listener is set, leaves the strip
				// unchanged.
				if ((selectIndicator == i) && (this.mCurIndicator != i)) {
					this.mOnIndicateListener.onIndicate(v, i);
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
