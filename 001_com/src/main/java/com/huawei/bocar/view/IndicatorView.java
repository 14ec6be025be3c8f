/*
 * Builds a horizontal bar of two tabs and lets the user switch between them. Each tab holds an
 * icon and a label, and the selected tab is drawn in the accent colour. The constructor builds the
 * tabs through init(). A click maps the tab's Integer tag to an index, tells the registered
 * listener, and then restyles every tab through setIndicator(). mCurIndicator is shared by these
 * steps, so a click on the tab that is already current does nothing.
 */
package com.huawei.bocar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.bocar.R;

public class IndicatorView extends LinearLayout implements View.OnClickListener {
	
	public interface OnIndicateListener {
		/**
		 * @param which 索引
		 */
		void onIndicate(View v, int which);
	}

	private final int INDICATORCOUNT = 2; // 指示器数量

	private int mDefaultIndicator = 0; // 默认选中项

	private int[] mTabIconIds1 = {R.color.color_ffffffff, R.color.color_ffffffff}; // 未选中时的图标背景色

	private int[] mTabIconIds0 = {R.color.color_07ab5f, R.color.color_07ab5f}; // 选中时的图标背景色

	private final int[] mTabLabelIds = {R.string.want_car, R.string.order }; // tab标题

	/**
	 * Tags put on each tab's icon and label so that setIndicator() can find those child views
	 * again with findViewWithTag; index i belongs to tab i.
	 */
	private final String[] TAG_ICONS = { "icon_tag_home", "icon_tab_list" };
	private final String[] TAG_TEXTS = { "text_tag_home", "text_tab_list" };

	/**
	 * Both colours are resolved once, while the view is constructed.
	 */
	private final int COLOR_UNSELECT = getResources().getColor(
			R.color.color_333333); // 未被选中时的颜色
	private final int COLOR_SELECT = getResources().getColor(
			R.color.color_07ab5f); // 被选中时的颜色

	private View[] mIndicators; // 指示器

	private OnIndicateListener mOnIndicateListener; // 选择监听器

	private int mCurIndicator; // 当前选中项

	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	float density = displayMetrics.density; // 屏幕密度
	private Context context;

	private IndicatorView(Context context) {
		super(context);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Only the stored index is set here. The tabs keep the style that init() gives them until
		// setIndicator() is called.
		mCurIndicator = mDefaultIndicator;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		this.context = context;
		init();
	}
	
	 
	public int getmCurIndicator() {
		return mCurIndicator;
	}

	/**
	 * Stores the index without restyling any tab. A later click on that index is then ignored by
	 * onClick.
	 */
	public void setmCurIndicator(int mCurIndicator) {
		this.mCurIndicator = mCurIndicator;
	}

	/**
	 * 创建指示器
	 * 
	 * @param iconResID
	 * @param stringResID
	 * @param stringColor
	 * @param iconTag
	 * @param textTag
	 * @return View
	 */
	private View createIndicator(int iconResID, int stringResID,
			int stringColor, String iconTag, String textTag) {

		// The view is inflated without a parent, so the weighted layout params below must be set
		// by hand.
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.indicator_layout, null);// 获取的根布局
		// A weight of 1.0 on every tab splits the bar's width equally; with two tabs, each gets
		// half.
		rootView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1.0f));

		TextView tabTitle = (TextView) rootView.findViewById(R.id.night_tab_title);
		ImageView tabIcon = (ImageView) rootView.findViewById(R.id.night_tab_icon);

		tabTitle.setTag(textTag);
		tabTitle.setTextColor(stringColor);
		tabTitle.setText(stringResID);

		tabIcon.setBackgroundColor(context.getResources().getColor(iconResID));
		tabIcon.setTag(iconTag);

		return rootView;

	}

	/**
	 * 初始化
	 */
	private void init() {
		// 生成指示器
		mIndicators = new View[INDICATORCOUNT];
		for (int i = 0; i < mIndicators.length; i++) {
			// Every tab starts in the selected style, so callers normally call setIndicator()
			// afterwards to mark a single tab.
			mIndicators[i] = createIndicator(mTabIconIds0[i], mTabLabelIds[i],
					COLOR_SELECT, TAG_ICONS[i], TAG_TEXTS[i]);
			// The tab's position is stored as an Integer tag; onClick reads it back to learn which
			// tab was pressed.
			mIndicators[i].setTag(i);
			mIndicators[i].setOnClickListener(this);
			addView(mIndicators[i]);
		}
	}

	/**
	 * 设置索引指示器
	 * 
	 * @param which
	 *            索引
	 */
	public void setIndicator(int which) {
		// Restyles every tab, and only the tab equal to which gets the selected colours. Any value
		// outside 0..1 leaves all tabs unselected but is still stored.
		for (int i = 0; i < INDICATORCOUNT; i++) {
			if (which == i) {
				((ImageView) mIndicators[i].findViewWithTag(TAG_ICONS[i]))
						.setBackgroundColor(context.getResources().getColor(
								mTabIconIds0[i]));
				((TextView) mIndicators[i].findViewWithTag(TAG_TEXTS[i]))
						.setTextColor(COLOR_SELECT);
			} else {
				((ImageView) mIndicators[i].findViewWithTag(TAG_ICONS[i]))
						.setBackgroundColor(context.getResources().getColor(
								mTabIconIds1[i]));
				((TextView) mIndicators[i].findViewWithTag(TAG_TEXTS[i]))
						.setTextColor(COLOR_UNSELECT);
			}
		}
		mCurIndicator = which;
	}

	/**
	 * 设置被选中监听器
	 * 
	 * @param listener
	 */
	public void setOnIndicateListener(OnIndicateListener listener) {
		this.mOnIndicateListener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks are ignored completely, and no restyling happens either.
		if (mOnIndicateListener != null) {
			int tag = (Integer) v.getTag();
			for (int i = 0; i < INDICATORCOUNT; i++) {
				if (tag == i) {
					// The listener is told before the styles change, so inside onIndicate
					// getmCurIndicator() still returns the previous tab.
					if (mCurIndicator != i) {
						mOnIndicateListener.onIndicate(v, i);
						setIndicator(i);
					}
				}
			}
		}
	}

}
