/*
 * Builds a horizontal tab bar with two tabs, single and double, and indicatorAddNow() can add a
 * third. The tab count, tags and label ids are kept in parallel lists that initData() fills before
 * init() builds the tab views. A click maps a tab's Integer tag to its index, notifies the
 * listener, and calls setIndicator(). setIndicator() swaps each tab between the selected and
 * unselected image and text colour. mCurIndicator holds the current index and stops repeat clicks
 * from firing again.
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

import java.util.ArrayList;
import java.util.List;

public class IndicatorWant extends LinearLayout implements View.OnClickListener {
	
	public interface OnIndicateListener {
		/**
		 * @param which 索引
		 */
		public void onIndicate(View v, int which);
	}
	/**
	 * This field is not final because indicatorAddNow() raises it to 3. It must never exceed the
	 * size of the three lists, since init() and setIndicator() index them up to this value.
	 */
	private int INDICATORCOUNT = 2; // 指示器数量
	private int mDefaultIndicator = 0; // 默认选中项
	private int mTabIconIds1 = R.drawable.night_tab_unselected; // 选择背景图片1
	private int mTabIconIds0 = R.drawable.pickup_tab_selected; // 选择背景图片0

	/**
	 * Label ids, icon tags and text tags form parallel lists, and entry i of each list describes
	 * tab i.
	 */
	private List<Integer> mTabLabelIds = new ArrayList<Integer>();
	
	private List<String> TAG_ICONS = new ArrayList<String>();
	private List<String> TAG_TEXTS = new ArrayList<String>();
	private final int COLOR_UNSELECT = getResources().getColor(R.color.color_tab_unselect); // 未被选中时的颜色
	private final int COLOR_SELECT = getResources().getColor(R.color.green_1aca31); // 被选中时的颜色
	private View[] mIndicators; // 指示器
	private OnIndicateListener mOnIndicateListener; // 选择监听器
	private int mCurIndicator; // 当前选中项
	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	float density = displayMetrics.density; // 屏幕密度
	private Context context;
	/** 
	 * LayoutInflater
	 */
	private LayoutInflater minflater;

	private IndicatorWant(Context context) {
		super(context);
		}

	public IndicatorWant(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initData() must run before init(), because init() reads the lists it fills.
		initData();
		mCurIndicator = mDefaultIndicator;
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.color.white);
		setGravity(Gravity.CENTER);
		this.context = context;
		minflater = LayoutInflater.from(context);
		init();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		
		TAG_ICONS.add("icon_tag_single");
		TAG_ICONS.add("icon_tab_double");

		TAG_TEXTS.add("text_tag_single");
		TAG_TEXTS.add("text_tab_double");
		mTabLabelIds.add(R.string.indicator_single_title);//1单人
		mTabLabelIds.add(R.string.indicator_double_title);//2 多人
		
	}
	
	/**
	 * 实时接单 添加指示
	 */
	public void indicatorAddNow(){
		// Each call appends one more entry to every list and rebuilds all tab views from scratch.
		INDICATORCOUNT = 3;
		TAG_ICONS.add("icon_tab_now");
		TAG_TEXTS.add("text_tab_now");
		mTabLabelIds.add(R.string.indicator_now_title);
		
		// The old tab views are removed first so that the rebuilt set does not sit beside them.
		// mCurIndicator is kept, but every tab is redrawn in the selected style.
		removeAllViews();
		init();
	}

	public int getmCurIndicator() {
		return mCurIndicator;
	}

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
	private View createIndicator(int iconResID, int stringResID, int stringColor, String iconTag, String textTag) {
		View rootView = minflater.inflate(R.layout.night_title_tab_layout, null);//获取的根布局
		// The tab background is forced to white so it matches the white background set on the bar
		// in the constructor.
		rootView.setBackgroundColor(getResources().getColor(R.color.white)); 
		rootView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));

		TextView tabTitle = (TextView) rootView.findViewById(R.id.night_tab_title);
		ImageView tabIcon = (ImageView) rootView.findViewById(R.id.night_tab_icon);
		tabTitle.setTag(textTag);
		tabTitle.setTextColor(stringColor);
		tabTitle.setText(stringResID);

		// Unlike the colour-based bar, this bar shows a drawable, and setIndicator() swaps it
		// between the two tab images.
		tabIcon.setImageResource(iconResID);//设置tab的图片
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
			// Every tab starts with the selected image and colour until setIndicator() marks a
			// single tab.
			mIndicators[i] = createIndicator(mTabIconIds0, mTabLabelIds.get(i), COLOR_SELECT, TAG_ICONS.get(i), TAG_TEXTS.get(i));
			mIndicators[i].setTag(i);
			mIndicators[i].setOnClickListener(this);
			addView(mIndicators[i]);
		}
	}

	/**
	 * 设置索引指示器
	 * 
	 * @param which 索引
	 */
	public void setIndicator(int which) {
		// Loops to INDICATORCOUNT, so once indicatorAddNow() has run, the third tab is restyled as
		// well. A which outside the range leaves every tab unselected.
		for (int i = 0; i < INDICATORCOUNT; i++) {
			if (which == i) {
				((ImageView) mIndicators[i].findViewWithTag(TAG_ICONS.get(i))).setImageResource(mTabIconIds0);
				((TextView) mIndicators[i].findViewWithTag(TAG_TEXTS.get(i))).setTextColor(COLOR_SELECT);
			} else {
				((ImageView) mIndicators[i].findViewWithTag(TAG_ICONS.get(i))).setImageResource(mTabIconIds1);
				((TextView) mIndicators[i].findViewWithTag(TAG_TEXTS.get(i))).setTextColor(COLOR_UNSELECT);
			}
		}
		mCurIndicator = which;
	}

	/**
	 * 设置被选中监听器
	 * 
	 * @param listener
	 */
	public void setOnIndicateListener(OnIndicateListener listener){
		this.mOnIndicateListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing until a listener is set. A click on the current tab is skipped, and
		// the listener runs before the restyle.
		if (mOnIndicateListener != null) {
			int tag = (Integer) v.getTag();
			for (int i = 0; i < INDICATORCOUNT; i++) {
				if (tag == i) {
					if (mCurIndicator != i) {
						mOnIndicateListener.onIndicate(v, i);
						setIndicator(i);
					}
				}
			}
		}
	}

}
