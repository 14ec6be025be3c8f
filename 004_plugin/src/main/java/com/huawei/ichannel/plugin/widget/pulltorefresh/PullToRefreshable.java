/*
 * A ViewGroup that wraps one scrollable child (AbsListView, ScrollView or WebView) and places a
 * header above it and a footer below it, both laid out outside the visible area.
 * dispatchTouchEvent watches vertical drags. When the child is at its top or bottom edge, it
 * shifts the whole group with scrollBy and drives the State machine, which updates the header
 * text, the arrow rotations and the loading drawable. On release the Scroller animates the group
 * back, either to rest or so the header stays showing, and the OnRefreshListener is told to
 * refresh. The caller then reports the result through onHeaderCompleteRefresh, which shows a
 * success or fail icon and posts a delayed hide. With a ListView child, the footer moves into the
 * list and onScroll shows or hides it.
 */
package com.huawei.ichannel.plugin.widget.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.huawei.ichannel.plugin.R;

public class PullToRefreshable extends ViewGroup implements AbsListView.OnScrollListener,
		View.OnClickListener {

	/**
	 * Message codes handled by mHandler: hide the header, advance the waiting dots, and complete a
	 * refresh with arg1 and obj.
	 */
	private final static int Msg_Hide = 1;
	private final static int Msg_AnimaLogin = 2;
	private final static int Msg_CompleteRefresh = 3;

	/**
	 * Used both as the delay before the header hides after completion and as the cooldown after
	 * mCompleteTime during which a new pull cannot change state.
	 */
	private final static int HideDelayed = 950;

	/**
	 * Duration in milliseconds of every Scroller animation started by scroll().
	 */
	private final static int SCOLL_TIME = 600;

	private static String STR_HEADER1;
	private static String STR_HEADER2;
	private static String STR_HEADER3;
	private static String STR_HEADER4;
	private static String STR_HEADER5;
	/**
	 * Appended once per Msg_AnimaLogin tick to build the growing row of dots.
	 */
	private static String STR_HEADER0 = ". ";

	/**
	 * Called from every constructor. The Scroller is created first because computeScroll may run
	 * as soon as the view draws. The header and footer are inflated with no parent, so they have
	 * no layout params until measureView supplies defaults.
	 */
	private void init(Context context) {
		// 设置滚动类
		mScroller = new Scroller(context);

		Resources res = getResources();
		// These strings live in static fields, so each new instance reloads them for all
		// instances.
		STR_HEADER1 = res.getString(R.string.STR_HEADER1);
		STR_HEADER2 = res.getString(R.string.STR_HEADER2);
		STR_HEADER3 = res.getString(R.string.STR_HEADER3);
		STR_HEADER4 = res.getString(R.string.STR_HEADER4);
		STR_HEADER5 = res.getString(R.string.STR_HEADER5);

		// 初始化一些动画
		initAnimation();

		// 初始化布局View
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.pull_to_refresh_listview_header,
				null);
		mFooterView = (FooterLayout) inflater.inflate(
				R.layout.pull_to_refresh_listview_footer, null);

		// 获得一些View
		mHeaderDecorate = (TextView) mHeaderView.findViewById(R.id.decorate);
		mHeaderContent = (TextView) mHeaderView
				.findViewById(R.id.header_content);
		mHeaderInfo = (TextView) mHeaderView.findViewById(R.id.header_info);
		mHeaderComplete = (ImageView) mHeaderView
				.findViewById(R.id.header_complete);
		mHeaderTips = (ImageView) mHeaderView.findViewById(R.id.header_tips);
		mFoooterContent = (TextView) mFooterView
				.findViewById(R.id.footer_content);
		mFooterLogining = (ImageView) mFooterView
				.findViewById(R.id.footer_login);

		// 计算尺寸
		measureView(mHeaderView);
		measureView(mFooterView);
		// These heights are captured once here; onMeasure, onLayout, the release threshold and the
		// settle position all rely on them.
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		mFooterHeight = mFooterView.getMeasuredHeight();
		// 添加View
		super.addView(mHeaderView);
		super.addView(mFooterView);

		// 初始化状态
		mHeaderView.setVisibility(View.GONE);
		// The header stays GONE until setOnRefreshListener makes it visible.
		hideFooterView();
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		// setDuration = 200 ms 首部消失时的旋转动画所用时间
		mHeaderRoate = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		// 不带延迟的旋转
		mHeaderRoateNoDelay = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// 首部回去原来图标位置的动画
		mHeaderRoateRestore = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		// 不带延迟的
		mHeaderRoateRestoreNoDelayed = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		// 设置持续时间
		mHeaderRoate.setDuration(200);
		// A zero duration with fillAfter makes the arrow jump straight to -180 degrees;
		// changeToReleaseToRefresh uses it when entering from NONE.
		mHeaderRoateNoDelay.setDuration(0);
		// 设置持续时间
		mHeaderRoateRestore.setDuration(200);
		mHeaderRoateRestoreNoDelayed.setDuration(0);

		// fillAfter keeps the arrow at its end angle, so the next restore animation starts from
		// -180 as expected.
		mHeaderRoate.setFillAfter(true);
		mHeaderRoateNoDelay.setFillAfter(true);
		mHeaderRoateRestore.setFillAfter(true);
		mHeaderRoateRestoreNoDelayed.setFillAfter(true);

		// Both drawables come from the same resource, and the casts require that resource to be an
		// AnimationDrawable.
		mHeaderLoginingDrawable = (AnimationDrawable) getResources()
				.getDrawable(R.drawable.loading);
		mFooterLoginingDrawable = (AnimationDrawable) getResources()
				.getDrawable(R.drawable.loading);
	}

	/**
	 * 完成XML文件填充
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// An AbsListView or ScrollView stops the scan. A WebView does not, so a later AbsListView
		// or ScrollView child still sets mChildType. If none is found, mChildType stays OTHER and
		// touches pass straight through.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			// 判断是不是列表
			if (view instanceof AbsListView) {
				mAbsListView = (AbsListView) view;
				// 设置滚动监听
				mAbsListView.setOnScrollListener(this);

				// 设置滚动样式
				if (Build.VERSION.SDK_INT < 9) {
					mAbsListView.setHorizontalFadingEdgeEnabled(false);
					mAbsListView.setVerticalFadingEdgeEnabled(false);
				} else {
					mAbsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}

				// 如果是ListView就可以设置底部
				if (view instanceof ListView) {
					// isListView tells showFooterView to check the list's own child count, because
					// the footer now lives inside the list.
					isListView = true;
					// 添加到ListView
					removeView(mFooterView);
					// The footer is taken out of this group and given AbsListView params, then
					// added to the list as a non-selectable footer with no data.
					mFooterView
							.setLayoutParams(new AbsListView.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));
					((ListView) view).addFooterView(mFooterView, null, false);
				}
				mChildType = ChildType.ABSLISTVIEW;
				break;
			} else if (view instanceof ScrollView) {
				mChildType = ChildType.SCROLLVIEW;
				mScrollView = (ScrollView) view;
				break;
			} else if (view instanceof WebView) {
				mChildType = ChildType.WEBVIEW;
				mWebView = (WebView) view;
			}
		}
	}

	/**
	 * 计算View尺寸
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		// With no params, the default is MATCH_PARENT by WRAP_CONTENT. Only a positive fixed
		// height gives an EXACTLY spec; otherwise the height is UNSPECIFIED, so the view reports
		// its natural height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public PullToRefreshable(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The header and footer are measured at exactly their cached heights. Only the other children
	 * feed maxWidth and maxHeight.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 保存该组中的最大的宽度和高度
		int maxHeight = 0;
		int maxWidth = 0;

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// 设置 mHeaderView 和 mFooterView 的尺寸
			if (child == mHeaderView) {
				child.measure(
						widthMeasureSpec,
						MeasureSpec.makeMeasureSpec(mHeaderHeight,
								MeasureSpec.EXACTLY));
			} else if (child == mFooterView) {
				child.measure(
						widthMeasureSpec,
						MeasureSpec.makeMeasureSpec(mFooterHeight,
								MeasureSpec.EXACTLY));
			} else {// 正常的计算
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				// 一。把该View的宽度和高度 与 同组中其他View 的进行 比较 ， 取得 最大的。
				maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			}
		}
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

		final Drawable drawable = getBackground();
		if (drawable != null) {
			maxHeight = Math.max(maxHeight, drawable.getMinimumHeight());
			maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
		}

		// This final call replaces the earlier one. resolveSize takes the spec size under EXACTLY
		// and the smaller of spec and content under AT_MOST.
		setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
				resolveSize(maxHeight, heightMeasureSpec));
	}

	/**
	 * The header occupies the band from -mHeaderHeight to 0 and the footer the band just below the
	 * bottom, so they appear only when scrollY goes negative or positive. For example, with a 120
	 * px header, scrollY of -120 shows all of it.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);

			if (view == mHeaderView) {// 隐藏 mHeaderView
				view.layout(0, -mHeaderHeight, r - l, 0);
			} else if (view == mFooterView) {// 隐藏 mFooterView
				// Once the footer has moved into a ListView it is no longer a child here, so this
				// branch is skipped.
				view.layout(0, b - t, r - l, b - t + mFooterHeight);
			} else {
				view.layout(0, 0, r - l, b - t);
			}
		}
	}

	@Override
	public void computeScroll() {
		// Each draw pass applies the Scroller's current position and requests another pass, until
		// computeScrollOffset returns false.
		if (mScroller.computeScrollOffset()) {
			// 进行滚动
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());

			// 刷新界面绘制,onDraw( ) 最终会调用 computeScroll( )
			postInvalidate();
		}
	}

	/**
	 * 用于标志当前的状态
	 */
	private static enum State {
		PULL_TO_REFRESH, // 下拉可以刷新
		RELEASE_TO_REFRESH, // 下拉可以松开刷新
		REFRESH_IN_FOREGROUND, // 在前台做刷新操作
		REFRESH_IN_BACKGROUND, // 在后台做刷新操作
		REFRESH_COMPLETE, // 刷新完成，是否成功
		NONE // 不做任何操作
	};

	/**
	 * 父布局包含的孩子的类型
	 */
	private static enum ChildType {
		/**
		 * OTHER makes dispatchTouchEvent hand every event straight to super.
		 */
		ABSLISTVIEW, // AbsListView
		SCROLLVIEW, // ScrollView
		WEBVIEW, // WebView
		OTHER// 不处理
	};

	private Scroller mScroller;

	private int mFooterHeight;

	// 记录刷新的时间
	private long mRefreshTime;
	// 标记距离上次完成刷新的时间
	private long mCompleteTime;

	// 观察子类
	private AbsListView mAbsListView;
	// 观察子类
	private ScrollView mScrollView;
	// 观察子类
	private WebView mWebView;

	/**
	 * 表示子控件的是滚动的 View
	 */
	private ChildType mChildType = ChildType.OTHER;

	// 刷新监听
	private OnRefreshListener mRefreshListener;

	// 记录发生滚动的时候滚动到位置
	private float mDownY;
	// 更新上一次触点的位置
	private float mLastY;

	// 首部视图
	private View mHeaderView;
	// 底部视图
	private FooterLayout mFooterView;
	// 首部准备下拉刷新按钮图片
	private ImageView mHeaderTips;
	// 首部的变换箭头
	private Animation mHeaderRoate;
	// 首部的变换箭头,不带延迟的
	private Animation mHeaderRoateNoDelay;
	// 首部恢复原状的箭头
	private Animation mHeaderRoateRestore;
	// 不带延迟的首部恢复原状的箭头
	private Animation mHeaderRoateRestoreNoDelayed;
	// 首部加载图标
	private AnimationDrawable mHeaderLoginingDrawable;
	// 失败，成功图片完成时
	private ImageView mHeaderComplete;
	// 头部状态
	private TextView mHeaderContent;
	// 显示日期
	private TextView mHeaderInfo;
	// 首部装饰
	private TextView mHeaderDecorate;
	// 绑定调用的信息文本
	private String mHeaderInfoString;

	// 底部状态
	private TextView mFoooterContent;
	// 底部加载图标
	private ImageView mFooterLogining;
	// 底部加载图标动画
	private AnimationDrawable mFooterLoginingDrawable;

	/**
	 * Distance that must be pulled before release triggers a refresh, and the scrollY (negated) at
	 * which the header rests while refreshing.
	 */
	private int mHeaderHeight;// 首部高度

	// 当前状态,默认 不处理状态
	private State mState = State.NONE;
	// 列表条目总数
	private int mAbsTotalItem;

	// 在触摸屏幕中
	private boolean isInTouch;
	// 通知事件
	private boolean isNotice;
	// 列表滚动 是否取消事件
	private boolean isCancelAction;
	// 判断 是否已经计算 过 X ，Y走向已经 是否 可以滑动
	private boolean isCalculateMoveAndCanMove;
	// 是否在列表底部
	private boolean isAtEnd;
	// 在列表底部前的初始化
	private boolean isInitBeforeActionAtEnd;
	// 是否在列表顶部
	private boolean isAtFirst;
	// 在列表顶部前的初始化
	private boolean isInitBeforeActionAtStart;

	// 设置底部是否点击模式，点击模式下需要一个点击查看更多的按钮
	private boolean isFooterClickMode;
	// 设置 FooterLayout可见性
	private boolean isFooterViewVisibility;
	// 设置 FooterLayout是否Gone过
	private boolean isFooterNeverVisible;
	// 默认 必然在列表底部
	private boolean isAlwaysAtEnd;

	/**
	 * Set only when the child is a ListView that received the footer.
	 */
	private boolean isListView;

	/**
	 * Interface definition for a callback to be invoked when list should be
	 * refreshed.
	 */
	public interface OnRefreshListener {

		/**
		 * 顶部刷新时回调
		 */
		public void onHeaderRefresh();

		/**
		 * 底部更多事件回调
		 */
		public void onFooterRefresh();
	}

	/**
	 * Example: first item 5, 5 visible, 10 in total gives 5 + 5 == 10, so the list is at its end.
	 * If all items fit on screen (visible == total), the footer is hidden rather than shown.
	 * isAlwaysAtEnd makes the footer logic run only once per arrival at the bottom.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		boolean end = false;
		// 首个在最顶部
		if (firstVisibleItem == 0) {
			end = true;
			isAtFirst = true;
			isAlwaysAtEnd = false;
		}

		// 最后一个在最底部
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			end = true;
			isAtEnd = true;
			// 当不能向下滚动则不进行点击动作
			if (visibleItemCount != 1 && !isFooterClickMode
					&& !isAlwaysAtEnd && null != mRefreshListener) {
				// isFooterNeverVisible comes from setFooterVisibility(false), and it keeps the
				// footer hidden.
				if (visibleItemCount == totalItemCount
						|| isFooterNeverVisible) {
					hideFooterView();
				} else {
					showFooterView();
					// 展示更多的动画
					mFooterLogining
							.setImageDrawable(mFooterLoginingDrawable);
					mFooterLoginingDrawable.stop();
					mFooterLoginingDrawable.start();
				}
			}
			// This stays true until the list leaves both edges, reaches the top, or
			// onFooterCompleteRefresh clears it.
			isAlwaysAtEnd = true;
			mAbsTotalItem = totalItemCount;
		}

		// 最后一个可见条目小于总条目，不可见的条目操作置为初始化
		if ((firstVisibleItem + visibleItemCount) < totalItemCount) {
			mFooterView.reset();
		}

		// 都没有达到边界的时候则全部置否
		if (!end) {
			isAtFirst = false;
			isAtEnd = false;
			isAlwaysAtEnd = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 显示底部View
	 */
	private void showFooterView() {
		// With a ListView child, the footer is shown only when the list has more than one child
		// view attached.
		if (!isListView || mAbsListView.getChildCount() > 1) {
			mFooterView.getChildAt(0).setVisibility(View.VISIBLE);
			mFooterView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏底部View
	 */
	private void hideFooterView() {
		mFooterView.getChildAt(0).setVisibility(View.GONE);
		mFooterView.setVisibility(View.GONE);
	}

	/**
	 * 判定是否在列表顶部
	 * 
	 * @return
	 */
	private boolean isAtStart() {
		boolean isAtStart = false;
		// isAtFirst only says item 0 is visible. The extra test allows the first row to be
		// scrolled up by at most one eighth of its height. For example, a 160 px row with top -15
		// gives 15 <= 20, so it counts as the start.
		if (mChildType == ChildType.ABSLISTVIEW && isAtFirst) {
			int childCount = mAbsListView.getChildCount();
			if (childCount == 0) {
				isAtStart = true;
			} else {
				View c = mAbsListView.getChildAt(0);
				isAtStart = (-c.getTop() <= c.getHeight() / 8);
			}
		} else if (mChildType == ChildType.SCROLLVIEW) {
			isAtStart = mScrollView.getScrollY() <= 0;
		} else if (mChildType == ChildType.WEBVIEW) {
			isAtStart = mWebView.getScrollY() <= 0;
		}
		return isAtStart;
	}

	/**
	 * 判定是否在列表底部
	 */
	private boolean isAtEnd() {
		boolean isAtEnd = false;
		// A list counts as at its end only when its last child's bottom exactly meets the list's
		// height. A ScrollView must be scrolled to exactly content height minus viewport height.
		if (mChildType == ChildType.ABSLISTVIEW && this.isAtEnd) {
			int childCount = mAbsListView.getChildCount();
			if (childCount == 0) {
				isAtEnd = false;
			} else {
				View c = mAbsListView.getChildAt(mAbsListView.getChildCount() - 1);
				isAtEnd = (c.getBottom() == mAbsListView.getHeight());
			}
		} else if (mChildType == ChildType.SCROLLVIEW) {
			View c = mScrollView.getChildAt(0);
			isAtEnd = c != null
					&& c.getHeight() == mScrollView.getHeight()
							+ mScrollView.getScrollY();
		} else if (mChildType == ChildType.WEBVIEW) {
			// Content height is scaled to pixels and compared with a 3 px tolerance. For example,
			// content 1000 at scale 1.5 is 1500; with height 800 and scrollY 699, the difference
			// is 1, so the WebView is at its end.
			isAtEnd = Math.abs(mWebView.getContentHeight() * mWebView.getScale()
					- mWebView.getHeight() - mWebView.getScrollY()) < 3;
		}
		return isAtEnd;
	}

	/**
	 * 在列表开始滚动初始化
	 */
	private boolean initBeforeActionAtStart() {
		// Snaps the child to its very top before the group starts shifting. It returns true so the
		// caller can store it as the "already done" flag. A WebView is not moved.
		if (mChildType == ChildType.ABSLISTVIEW) {
			mAbsListView.setSelection(0);
		} else if (mChildType == ChildType.SCROLLVIEW) {
			mScrollView.scrollTo(0, 0);
		}
		return true;
	}

	/**
	 * 在列表开始滚动初始化
	 */
	private boolean initBeforeActionAtEnd() {
		// Snaps the child to its very bottom, mirroring initBeforeActionAtStart.
		if (mChildType == ChildType.ABSLISTVIEW) {
			mAbsListView.setSelection(mAbsTotalItem - 1);
		} else if (mChildType == ChildType.SCROLLVIEW) {
			mScrollView.scrollTo(0,
					mScrollView.getChildAt(0).getHeight() - mScrollView.getHeight());
		}
		return true;
	}

	/**
	 * 判定是否在沿着Y轴滑动
	 * 
	 * @param alreadyY
	 * @return
	 */
	private boolean isMoveAtYaxle(float alreadyY) {
		// The squared offset must reach 256, which means the finger has moved at least 16 px
		// vertically from the down point; the horizontal offset is ignored. Once true, the caller
		// keeps it for the rest of the gesture.
		int abs = (int) (alreadyY - mDownY);
		return abs * abs >= 256;
	}

	/**
	 * 是否转化为松开刷新
	 * 
	 * @return
	 */
	private boolean isCanChangeReleaseToRefresh(int scrollY) {
		// For example, with a 120 px header, scrollY of -130 and the last completion 2 s ago, this
		// returns true. Within 950 ms of a completion it stays false, so a header that is still
		// hiding cannot re-arm.
		return Math.abs(scrollY) >= mHeaderHeight
				&& System.currentTimeMillis() - mCompleteTime > HideDelayed;
	}

	/**
	 * 转化为下拉刷新
	 */
	private void changeToPullToRefresh() {
		// 显示提示信息
		if (null == mHeaderInfoString) {
			mHeaderInfo.setVisibility(View.GONE);
		} else {
			mHeaderInfo.setVisibility(View.VISIBLE);
			mHeaderInfo.setText(mHeaderInfoString);
		}

		// 显示图标
		mHeaderTips.setVisibility(View.VISIBLE);
		mHeaderTips.setImageDrawable(null);
		mHeaderContent.setText(STR_HEADER1);
		mHeaderComplete.setVisibility(View.GONE);
		mHeaderTips.setBackgroundResource(R.drawable.pulltorefresh_arrow);
		// The arrow rotates back smoothly only when coming from RELEASE_TO_REFRESH; otherwise it
		// snaps to 0 degrees.
		if (mState == State.RELEASE_TO_REFRESH) { // 释放刷新那么就有动画效果
			mHeaderTips.startAnimation(mHeaderRoateRestore);
		} else {// 浮动状态则没有
			mHeaderTips.startAnimation(mHeaderRoateRestoreNoDelayed);
		}

		mState = State.PULL_TO_REFRESH;
	}

	/**
	 * 转化为松开刷新
	 */
	private void changeToReleaseToRefresh() {

		// 显示箭头
		mHeaderTips.setVisibility(View.VISIBLE);
		mHeaderTips.setImageDrawable(null);
		mHeaderContent.setText(STR_HEADER2);
		mHeaderComplete.setVisibility(View.GONE);
		mHeaderTips.setBackgroundResource(R.drawable.pulltorefresh_arrow);
		if (mState == State.NONE) {// 浮动状态则没有
			mHeaderTips.startAnimation(mHeaderRoateNoDelay);
		} else {// 释放刷新那么就有动画效果
			mHeaderTips.startAnimation(mHeaderRoate);
		}

		// From the refreshing states only the visuals change; the state stays the same.
		if (mState == State.PULL_TO_REFRESH || mState == State.NONE) {
			mState = State.RELEASE_TO_REFRESH;
		}
	}

	/**
	 * 变为刷新，动画
	 */
	public void changeToRefresh() {

		// 不管如何 改变为正在刷新
		mState = State.REFRESH_IN_FOREGROUND;
		// 隐藏提示信息
		mHeaderInfo.setVisibility(View.GONE);

		// 显示图标
		mHeaderTips.setVisibility(View.VISIBLE);
		// Stopping before start makes the loading animation restart from its first frame.
		mHeaderLoginingDrawable.stop();
		mHeaderTips.setBackgroundResource(0);
		mHeaderTips.setImageDrawable(mHeaderLoginingDrawable);
		// 开始动画
		mHeaderLoginingDrawable.start();

		mHeaderContent.setText(STR_HEADER3);
		mHeaderComplete.setVisibility(View.GONE);

		// 增加等待号
		mHandler.sendEmptyMessage(Msg_AnimaLogin);
	}

	/**
	 * 刷新完成，隐藏头部，再加载期间只显示刷新
	 * 
	 * @param success
	 */
	private void onHeaderComplete(boolean success, String info) {

		// 停止等待动画
		mHandler.removeMessages(Msg_AnimaLogin);
		// Clears the dots so the completion text shows alone.
		mHeaderDecorate.setText(null);

		// 记录刷新完毕的时间
		mCompleteTime = System.currentTimeMillis();

		// 隐藏首部图标
		mHeaderTips.clearAnimation();
		mHeaderTips.setVisibility(View.INVISIBLE);

		// 显示完成图标
		mHeaderComplete.setVisibility(View.VISIBLE);
		if (success) {
			mHeaderContent.setText(null == info ? STR_HEADER4 : info);
			mHeaderComplete.setImageResource(R.drawable.dialog_sucess);
		} else {
			mHeaderContent.setText(null == info ? STR_HEADER5 : info);
			mHeaderComplete.setImageResource(R.drawable.dialog_fail);
		}
		// 设置隐藏头部
		mHandler.sendEmptyMessageDelayed(Msg_Hide, HideDelayed);
		mState = State.NONE;
	}

	/**
	 * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
	 * creates the view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Msg_Hide:// 刷新完成后去除提示
				if (!isInTouch) {
					scroll(0, getScrollY(), 0, -getScrollY());
				}
				break;
			case Msg_AnimaLogin:// 动画
				// arg1 counts the dots. Starting at 0, ticks append one, two, then three dots
				// (arg1 goes 0 to 3). At 3 it is reset to -1 and the text cleared, then the count
				// restarts, with 800 ms between ticks.
				msg.arg1 = (msg.arg1 >= 3 ? -1 : msg.arg1);
				if (msg.arg1 < 0) {
					mHeaderDecorate.setText(null);
				} else {
					mHeaderDecorate.append(STR_HEADER0);
				}
				msg.arg1++;
				// A copy is posted because the handled message is recycled after handleMessage
				// returns.
				mHandler.sendMessageDelayed(Message.obtain(msg), 800);
				break;
			case Msg_CompleteRefresh:
				onHeaderComplete(msg.arg1 == 1 ? true : false,
						msg.obj == null ? null : (String) msg.obj);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 
	 * @param x
	 * @param y
	 * @param dx
	 *            x方向移动的距离
	 * @param dy
	 *            y方向移动的距离
	 */
	private void scroll(int x, int y, int dx, int dy) {
		// Moves from (x, y) by (dx, dy) over SCOLL_TIME. invalidate triggers the draw that calls
		// computeScroll. For example, at scrollY -200 with a 120 px header, dy of 80 ends at -120,
		// keeping the header visible.
		mScroller.startScroll(x, y, dx, dy, SCOLL_TIME);
		invalidate();
	}

	private void clearState() {
		// isInTouch is set true here because clearState is only called on ACTION_DOWN.
		isInTouch = true;
		isNotice = false;
		isCancelAction = false;
		isCalculateMoveAndCanMove = false;
		isInitBeforeActionAtStart = false;
		isInitBeforeActionAtEnd = false;
	}

	/**
	 * Sends the children a copy of the event marked ACTION_CANCEL, so the child drops its own
	 * scroll or press while the group moves. It returns true for storing in isCancelAction.
	 */
	private boolean cancelAction(MotionEvent ev) {

		// 取消事件
		MotionEvent cancelEvent = MotionEvent.obtain(ev);
		cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancelEvent);
		cancelEvent.recycle();
		return true;
	}

	/**
	 * Replays the event as ACTION_DOWN so a previously cancelled child can start handling the
	 * gesture again. It returns false to clear isCancelAction.
	 */
	private boolean dispatchDownnAction(MotionEvent ev) {
		MotionEvent down = MotionEvent.obtain(ev);
		down.setAction(MotionEvent.ACTION_DOWN);
		super.dispatchTouchEvent(down);
		down.recycle();
		return false;
	}

	/**
	 * 通知头部刷新
	 */
	private void noticeOnHeaderRefresh() {
		// 通知监听者
		if (null != mRefreshListener) {
			mRefreshListener.onHeaderRefresh();
		}
	}

	/**
	 * 必然有阻力属性
	 * 
	 * @param scrollY
	 *            当前的滚动位置
	 * @param dy
	 *            当前的手指滑动的位置（每次的增量）
	 */
	private void resistanceScrollBy(float scrollY, float dy) {
		// The pull shrinks as the group moves further out. For example, with height 800, scrollY
		// -200 and dy -40: (800 - 200) / 800 * -40 gives -30, so scrollBy(0, -30).
		scrollBy(0, (int) ((getHeight() - Math.abs(-scrollY)) / getHeight() * dy));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The group always returns true here, so it receives the whole gesture. Children get
		// events only through the explicit dispatches below.
		boolean Consume = true;
		// 不拦截事件
		if (mChildType == ChildType.OTHER) {
			Consume = super.dispatchTouchEvent(ev);
			return Consume;
		}

		int Action = ev.getAction() & MotionEvent.ACTION_MASK;

		// 获得滚动距离
		int scrollY = getScrollY();
		float alreadyY;

		switch (Action) {
		case MotionEvent.ACTION_DOWN: {// 按下，初始化数据

			clearState();
			// 先把之前控制滚动归位的信息取消掉
			mHandler.removeMessages(Msg_Hide);
			mScroller.abortAnimation();// 停止当前的工作

			alreadyY = ev.getY();
			mLastY = alreadyY;
			mDownY = alreadyY;

		}
			break;
		case MotionEvent.ACTION_MOVE: {// 移动事件，进行处理
			alreadyY = ev.getY();

			// 计算这次是否可以滑动
			if (!isCalculateMoveAndCanMove) {
				isCalculateMoveAndCanMove = isMoveAtYaxle(alreadyY);
			}

			// 没有计算 或者可以滑动
			if (isCalculateMoveAndCanMove) {

				float merge = (alreadyY - mLastY);
				mLastY = alreadyY;

				// 向下拉动
				if (merge > 0) {
					// 向上滑动
					if (scrollY > 0) {

						// 取消事件
						if (!isCancelAction) {
							isCancelAction = cancelAction(ev);
							initBeforeActionAtEnd();
						}

						merge = merge < scrollY ? merge : scrollY;
						scrollBy(0, (int) -merge);
					} else {// 可下拉刷新模式

						// The child was cancelled earlier; a fresh DOWN followed by this MOVE lets
						// it scroll its own content again.
						if (isCancelAction) {// 取消事件
							isCancelAction = dispatchDownnAction(ev);
							super.dispatchTouchEvent(ev);
						}

						// 在列表顶部时
						if (isAtStart()) {

							isInitBeforeActionAtEnd = false;

							if (!isInitBeforeActionAtStart) {
								isInitBeforeActionAtStart = initBeforeActionAtStart();
							}

							// 取消事件
							if (!isCancelAction) {
								isCancelAction = cancelAction(ev);
							}

							// Without a listener the header still stretches, but the state never
							// changes.
							if (null != mRefreshListener) {// 如果不是在刷新
								// 可以转化为松手刷新
								if ((mState == State.PULL_TO_REFRESH
										|| mState == State.NONE)
										&& isCanChangeReleaseToRefresh(scrollY)) {
									changeToReleaseToRefresh();
								} else if (mState == State.NONE
										&& System.currentTimeMillis() - mCompleteTime > HideDelayed) {
									changeToPullToRefresh();
								}
							}

							// Passing the negated delta drives scrollY negative, which reveals the
							// header.
							resistanceScrollBy(scrollY, -merge);
						} else {
							isInitBeforeActionAtStart = false;
							isInitBeforeActionAtEnd = false;
						}
					}
				} else if (merge < 0) {// 手是向上滑动的
					// 向下滑动
					if (scrollY < 0) {

						// 取消事件
						if (!isCancelAction) {
							isCancelAction = cancelAction(ev);
							initBeforeActionAtStart();
						}

						if (null != mRefreshListener) {

							if (isCanChangeReleaseToRefresh(scrollY)) {
								// 刷新距离已经足够可以显示 则加载动画显示 或者 阻止再次刷新
								if (mState == State.NONE) {
									changeToReleaseToRefresh();
								}
							} else {
								// 刷新距离不足够 则加载动画显示
								if (mState == State.RELEASE_TO_REFRESH) {
									changeToPullToRefresh();
								} else if (mState == State.REFRESH_IN_BACKGROUND) {
									// Pushing the header back under the threshold moves a
									// background refresh to REFRESH_IN_FOREGROUND.
									mState = State.REFRESH_IN_FOREGROUND;
								}
							}
						}
						merge = merge > scrollY ? merge : scrollY;
						scrollBy(0, (int) -merge);
					} else {// 可上拉刷新模式

						if (isCancelAction) {// 取消事件
							isCancelAction = dispatchDownnAction(ev);
							super.dispatchTouchEvent(ev);
						}

						// At the bottom edge the resisted scroll drives scrollY positive,
						// revealing the footer band; no refresh state is involved.
						if (isAtEnd()) { // 拉到最底部

							if (!isInitBeforeActionAtEnd) {
								isInitBeforeActionAtEnd = initBeforeActionAtEnd();
							}

							// 取消事件
							if (!isCancelAction) {
								isCancelAction = cancelAction(ev);
							}

							// 必然有阻力属性
							resistanceScrollBy(scrollY, -merge);
						} else {
							isInitBeforeActionAtStart = false;
							isInitBeforeActionAtEnd = false;
						}
					}
				}
			}
		}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			isInTouch = false;

			// For example, releasing at -150 with a 120 px header: RELEASE_TO_REFRESH becomes
			// REFRESH_IN_FOREGROUND, the group settles at -120, the state becomes
			// REFRESH_IN_BACKGROUND, and the listener is notified.
			if (mState == State.RELEASE_TO_REFRESH) {// 处于松手可刷新阶段
				// 改变到正在刷新
				changeToRefresh();
				// 通知事件
				isNotice = true;
			}

			if (mState == State.REFRESH_IN_FOREGROUND
					&& isCanChangeReleaseToRefresh(getScrollY())) {
				scroll(0, getScrollY(), 0, -getScrollY() - mHeaderHeight);
			} else {
				scroll(0, getScrollY(), 0, -getScrollY());
			}

			invalidate();

			// getScrollY still returns the pre-release offset here, because the Scroller only
			// moves the view on the next draw.
			if (null != mRefreshListener
					&& isCanChangeReleaseToRefresh(getScrollY())) {
				if (mState == State.REFRESH_IN_FOREGROUND) {
					mState = State.REFRESH_IN_BACKGROUND;
				} else if (mState == State.REFRESH_IN_BACKGROUND) {
					mState = State.REFRESH_IN_FOREGROUND;
				}
			}

			// 通知刷新
			if (isNotice) {
				noticeOnHeaderRefresh();
			}

			// A gesture the group took over ends here, so the child does not receive the up or
			// cancel.
			if (isCancelAction) {// 自我处理
				return Consume;
			}
		}
			break;
		}

		// 原来是自己 没法滚动才轮到孩子们上场的
		if (scrollY == 0) {
			super.dispatchTouchEvent(ev);
		}

		return Consume;
	}

	/**
	 * 设置是否Footer点击事件模式，true点击模式，false自由模式
	 * 
	 * @param isClickMode
	 */
	public void setFooterClickMode(boolean isClickMode) {
		// In click mode, onScroll leaves the footer alone. This view becomes the click listener of
		// the footer's clicklayout.
		isFooterClickMode = isClickMode;
		mFooterView.findViewById(R.id.clicklayout).setOnClickListener(
				PullToRefreshable.this);
	}

	/**
	 * 若设置click模式，则需要显示或是隐藏
	 * 
	 * @param visibility
	 */
	public void setFooterVisibility(boolean visibility) {
		isFooterViewVisibility = visibility;
		// Hiding the footer also sets isFooterNeverVisible, which makes onScroll keep it hidden at
		// the list's end.
		isFooterNeverVisible = !visibility;
		if (visibility) {
			showFooterView();
		} else {
			hideFooterView();
		}
	}

	/**
	 * 注册OnRefreshListener&显示头部
	 * 
	 * @param onRefreshListener
	 */
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mRefreshListener = onRefreshListener;
		// The header stays hidden and the state machine stays idle until a listener is set here;
		// the footer is given the same listener.
		mFooterView.setRefreshListener(onRefreshListener);
		mHeaderView.setVisibility(View.VISIBLE);
	}

	/**
	 * 底部请求完毕，调用
	 */
	public void onFooterCompleteRefresh() {
		// Clearing this lets the next onScroll at the bottom run the footer show and hide logic
		// again.
		isAlwaysAtEnd = false;
	}

	public void onHeaderCompleteRefresh(boolean result) {
		onHeaderCompleteRefresh(result, null);
	}

	public void onHeaderCompleteRefresh(boolean result, String info) {
		// Must run on the mHandler thread, because it touches views and posts the delayed hide.
		onHeaderComplete(result, info);
	}

	/**
	 * 头部点击刷新时回调
	 */
	public void onHeaderClickRefresh() {
		// Starts a refresh without a drag. The scroll assumes the group rests at 0 and moves it up
		// by one header height. With no listener it completes at once as a success, so the success
		// icon shows and the header hides after HideDelayed.
		mRefreshTime = System.currentTimeMillis();
		changeToRefresh();// 改变ui
		scroll(0, 0, 0, -mHeaderHeight);
		postInvalidate();

		if (null != mRefreshListener) {
			mRefreshListener.onHeaderRefresh();
		} else {
			onHeaderCompleteRefresh(true);
		}
	}
}
