/*
 * A horizontally scrolling strip of time labels with a sliding highlight and click callbacks.
 * setSomeParam() inflates the content and fills it with two blank placeholder buttons followed by
 * one RadioButton per TimeFragment. Child position therefore equals tab index plus 2. A click,
 * performLabelClick or performLabelClickCurrentTime moves the highlight with a translate animation
 * and posts a runnable that centres the chosen label. isScroll controls both that centring and the
 * mirroring of scroll offsets onto the view set by setScrollView.
 */
package com.huawei.bocar.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.huawei.bocar.R;
import com.huawei.bocar.fragment.TimeFragment;

public class TitleSyncHorizontalScrollView extends HorizontalScrollView {

	public interface TimeScrollViewClick {
		public void click(int postion, String content);
	}
	
	private int currentIndicatorLeft = 0;//当前滑块的位置
	private LinearLayout rg_nav_content;
	private LayoutInflater mInflater;
	/**滑块*/
	private View iv_nav_indicator;
	private int indicatorWidth;//滑块的宽度
	private int indicatorHeight;//滑块的高度
	/**时间标签数据*/
	private TimeFragment[] tabTitle;
	private TimeScrollViewClick timeScrollViewClick;
	private View view;
	private HorizontalScrollView mView;
	/**
	 * Child position of the label marked as current time, that is its tab index plus 2. It stays 0
	 * if no TimeFragment reports isCurrentTime.
	 */
	public int currentTimeViewId;
	/**手动滑动*/
	private boolean isScroll;
	/**滚动目标位置*/
	private int scrollX;
	/**
	 * Placeholder ids are taken by incrementing this value, so they are always above 47. The click
	 * handler relies on this to tell placeholders apart from real tabs, whose ids are their tab
	 * indexes.
	 */
	private int myID = 47;
	
	public TitleSyncHorizontalScrollView(Context context) {
	    super(context);
	}

    public TitleSyncHorizontalScrollView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public void setSomeParam(TimeFragment[] tabTitle,Activity context){
		indicatorWidth = getResources().getDimensionPixelSize(R.dimen.top_time_item_width);
		indicatorHeight = getResources().getDimensionPixelSize(R.dimen.top_time_item_height);
		mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.sync_hsv_item, null);
		// Anything added earlier is removed, so repeat calls rebuild the strip instead of stacking
		// a second copy.
		removeAllViews();
		addView(view);
		init(tabTitle);
	}
	
    @SuppressWarnings("deprecation")
	private void init(TimeFragment[] tabTitle) {
        this.tabTitle = tabTitle;
		rg_nav_content = ((LinearLayout) view.findViewById(R.id.rg_nav_content));
		iv_nav_indicator = view.findViewById(R.id.iv_nav_indicator);
			
		initNavigationHSV(tabTitle);
		initIndicatorWidth();
		setListener(rg_nav_content);
	}
    
	/*导航HSV*/
	private void initNavigationHSV(TimeFragment[] tabTitle) {
	    rg_nav_content.removeAllViews();
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		// The indicator's own layout params object is reused as the size of every button, so all
		// labels are exactly one indicator wide.
		cursor_Params.width = indicatorWidth;//让初始大小始终一致
		cursor_Params.height = indicatorHeight;
		// 前两个为占位空白项，其 id 取 myID 递增后的值
		for (int i = -2; i < tabTitle.length; i++) {
			// 导航HSV
			RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.sync_nav_radiogroup_item, null);
			radioButton.setLayoutParams(cursor_Params);//固定每个View的大小
			// i runs from -2, so the first two children are empty placeholders. For example, with
			// three tabs the strip has five children, with ids 48, 49, 0, 1 and 2 on the first
			// build.
			if (i < 0) {
				myID++;
				radioButton.setId(myID);
				radioButton.setText("");
			}else{
                radioButton.setId(i);
                radioButton.setText(tabTitle[i].getTime());
                if (tabTitle[i].isCurrentTime()) {
                    tabTitle[i].setViewId(i);
                    currentTimeViewId = i + 2;
                }
			}
			rg_nav_content.addView(radioButton);
		}
	}
	
	/**初始化滑块*/
	private void initIndicatorWidth(){
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;//初始化滑块宽度
		iv_nav_indicator.setLayoutParams(cursor_Params);
	}
	/**设置监听器*/
	private void setListener(LinearLayout ll_content){
	    for (int i = 0; i < ll_content.getChildCount(); i++) {
	        View titleView = ll_content.getChildAt(i);
	        titleView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int currentIndex = v.getId();
                    // Ids of 47 or less are tab indexes; placeholders have larger ids and are
                    // ignored. Adding 2 converts the tab index into a child position, so tab 0
                    // moves the highlight to position 2.
                    if (currentIndex <= 47) {
                        isScroll = false;
                        currentIndex += 2;
                        moveAnimation(currentIndex);
                        if (null != timeScrollViewClick) {
                            timeScrollViewClick.click(currentIndex, tabTitle[currentIndex - 2].getTime());
                        }
                    }
                }
            });
        }
	}

	public void setTimeScrollViewClick(TimeScrollViewClick tiScrollViewClick){
		this.timeScrollViewClick = tiScrollViewClick;
	}

    @SuppressWarnings("deprecation")
    private void moveAnimation(int currentIndex) {
        // 位移动画：参数1-2：X方向起止位置；参数3-4：Y方向起止位置
        TranslateAnimation translateAnimation = new TranslateAnimation(currentIndicatorLeft, indicatorWidth * currentIndex, 0,
        		0);
        translateAnimation.setInterpolator(new LinearInterpolator());//插值器
        int duration = 500;
        translateAnimation.setDuration(duration);
        translateAnimation.setFillAfter(true);
        // 把动画效果绑定到控件上
        iv_nav_indicator.startAnimation(translateAnimation);
        /*赋值移动的位置*/
        currentIndicatorLeft = indicatorWidth * currentIndex;
        /*计算导航菜单的滚动位置*/
        int tvTitleWidth = getResources().getDimensionPixelSize(R.dimen.left_title_width);
        int sLeft = 0;
        if (currentIndex > 1) {
            // The scroll target is one cell left of the highlight, moved back by half of the free
            // width to centre it. For example, with a left edge of 500, a width of 100 and a view
            // 700 wide: 400 - 300 = 100.
            sLeft = (currentIndicatorLeft - indicatorWidth);
        }
        scrollX = sLeft - ((getWidth() - indicatorWidth) / 2);
        // Posting delays the smooth scroll to the next frame of the UI thread, where the runnable
        // checks isScroll.
        post(runnable);
    }
    
    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }
	
    private Runnable runnable = new Runnable() {
        
        @Override
        public void run() {
            // A scroll started by the caller (isScroll true) skips the automatic centring. The
            // flag is then cleared, so the next move centres again.
            if (!isScroll) {
                smoothScrollTo(scrollX, 0);
            }
            setScroll(false);
        }
    };
    
    public void performLabelClick(int postion, boolean scroll) {
        setScroll(scroll);
        // postion is a child position that counts the two placeholders, so it must be at least 2;
        // otherwise tabTitle[postion - 2] would be read with a negative index.
        if (null != rg_nav_content && rg_nav_content.getChildCount() > postion) {
            View childAt = rg_nav_content.getChildAt(postion);
            if (null != childAt) {
                moveAnimation(postion);
                if (timeScrollViewClick != null) {
                    timeScrollViewClick.click(postion, tabTitle[postion - 2].getTime());
                }
            }
        }
    }
    
    public void performLabelClickCurrentTime() {
        // Moves the highlight and scrolls to the current-time label without notifying the click
        // listener.
        moveAnimation(currentTimeViewId);
    }
    
    public void setScrollView(HorizontalScrollView view) {
		mView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Copies this view's scroll offset to the linked view, except while isScroll is set.
		if ((null != mView) && !isScroll) {
			mView.scrollTo(l, t);
		}
	}
	
	/**
     * Get indicator width.
     *
     * @return the indicator width
     */
    public int getIndicatorWidth() {
        return indicatorWidth;
    }
}
