/*
 * Two-button message dialog whose title, message and button texts can be set before or after it is
 * shown. Each setter stores its value in a field and, once onCreate has found the views, also
 * pushes it to the view; onCreate applies whatever was stored earlier. Each button click notifies
 * the optional OnBtnClickListener and then dismisses the dialog.
 */
package com.huawei.it.iadmin.widget.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.util.R;

/**
 * 自定义公共Dialog
 */
public class CommonDialog extends Dialog {

	/**
	 * 按钮点击回调接口
	 */
	public interface OnBtnClickListener {
		public void onLeftClick();

		public void onRightClick();
	}

	/**
	 * 大标题
	 */
	private LinearLayout titleContainer;
	private TextView titleView;
	private String title;

	/**
	 * 主文字内容
	 */
	private TextView msgView;
	private String content;

	/**
	 * 左侧按钮
	 */
	private TextView leftBtn;
	private String leftBtnTxt;

	/**
	 * 右侧按钮
	 */
	private TextView rightBtn;
	private String rightBtnTxt;

	/**
	 * 两个按钮之间的分隔线
	 */
	private View divideView;

	/**
	 * May be null; a click then only dismisses the dialog.
	 */
	private OnBtnClickListener onBtnClickListener;

	/**
	 * Read only in onCreate, so it takes effect only when set before the dialog is first shown.
	 */
	private boolean titleIsVisiable;
	private String tagId;


	public CommonDialog(Activity context) {
		super(context);
	}

	public CommonDialog(Activity context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
		titleContainer = (LinearLayout) findViewById(R.id.title_container);
		// Only a true flag changes the container's visibility; a false flag leaves whatever the
		// layout declares.
		if (titleIsVisiable) {
			titleContainer.setVisibility(View.VISIBLE);
		}
		titleView = (TextView) findViewById(R.id.title_txt);
		titleView.setText(title);
		msgView = (TextView) findViewById(R.id.title_msg);
		msgView.setText(content);
		// Lets long messages scroll inside the text view.
		msgView.setMovementMethod(ScrollingMovementMethod.getInstance());
		divideView = findViewById(R.id.two_btn_divide);
		leftBtn = (TextView) findViewById(R.id.left_btn);
		// 如果不为空，说明需要设置左侧按钮
		if (!TextUtils.isEmpty(leftBtnTxt)) {
			// The left button is made visible only when its text was supplied before creation.
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setText(leftBtnTxt);
		}
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBtnClickListener != null) {
					onBtnClickListener.onLeftClick();
				} 

				// Dismisses after the callback, so the listener runs while the dialog is still
				// showing.
				dismiss();
			}
		});
		rightBtn = (TextView) findViewById(R.id.right_btn);
		// 如果不为空，说明需要设置右侧按钮
		if (!TextUtils.isEmpty(rightBtnTxt)) {
			// Visibility is not changed here; the right button and the divider are made visible by
			// setRightBtnText when it is called after creation.
			rightBtn.setText(rightBtnTxt);
		}
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBtnClickListener != null) {
					onBtnClickListener.onRightClick();
				}

				dismiss();
			}
		});
	}

	/**
	 * @param msg
	 *            设置左侧按钮的显示文字
	 */
	public void setLeftBtnText(String msg) {
		leftBtnTxt = msg;
		// Before onCreate the text is only stored, and onCreate applies it.
		if (leftBtn != null) {
			leftBtn.setText(leftBtnTxt);
		}
	}

	/**
	 * @param msg
	 *            设置右侧按钮的显示文字
	 */
	public void setRightBtnText(String msg) {
		rightBtnTxt = msg;
		if (rightBtn != null) {
			rightBtn.setText(rightBtnTxt);
			// Both the divider and the right button become visible whenever right-button text is
			// set after creation, even if the left button is hidden.
			divideView.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
		}
	}

	public OnBtnClickListener getOnBtnClickListener() {
		return onBtnClickListener;
	}

	public void setOnBtnClickListener(OnBtnClickListener btnClickListener) {
		this.onBtnClickListener = btnClickListener;
	}

	/**
	 * 设置Title文字
	 * 
	 * @param title
	 */
	public void setTitleView(String title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * 设置Title文字
	 * 
	 * @param titleRes
	 */
	public void setTitleText(int titleRes) {
		// The resolved text is kept in title, so onCreate can apply it if the view does not exist
		// yet.
		title = getContext().getResources().getString(titleRes);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * 用于标记dialog的id
	 * 
	 * @param tagId
	 */
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	/**
	 * 设置主文字内容
	 * 
	 * @param msgRes
	 */
	public void setMsgText(int msgRes) {
		content = getContext().getResources().getString(msgRes);
		// Delegates so that the view update happens in the String overload.
		setMsgText(content);
	}

	/**
	 * 设置主文字内容
	 * 
	 * @param msg
	 */
	public void setMsgText(String msg) {
		content = msg;
		if (msgView != null) {
			msgView.setText(content);
		}
	}

	/**
	 * 设置title是否显示
	 * 
	 * @param isVisiable
	 */
	public void setTitleVisiable(boolean isVisiable) {
		titleIsVisiable = isVisiable;
	}
}
