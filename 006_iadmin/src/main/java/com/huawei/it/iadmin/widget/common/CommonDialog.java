/*
 * Shows a message dialog with an optional title and one or two text buttons, built from a fixed
 * layout. Setters store the title, message and button text in fields, and also push them to the
 * views once onCreate has found them, so they can be called before or after the dialog is first
 * shown. onCreate copies those fields into the views and wires both buttons to notify the optional
 * OnBtnClickListener and then dismiss the dialog.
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

public class CommonDialog extends Dialog {
	private TextView leftBtn;//左边按钮
	private TextView rightBtn;
	private String title;
	private  LinearLayout titleContainer;
	/**
	 * Read only in onCreate, so setTitleVisiable has an effect only when it is called before the
	 * dialog is created; false leaves the title container as the layout declares it.
	 */
	private boolean titleIsVisiable;
	private TextView msgView;//描述
	private View divideView;
	private String content;
	private String leftBtnTxt;//左边按钮文字
	private String rightBtnTxt;
	private OnBtnClickListener onBtnClickListener;
	private TextView titleView;
	private String tagId;
	
	public CommonDialog(Activity context, int theme) {
		super(context, theme);
	}
	
	public CommonDialog(Activity context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
		titleContainer = (LinearLayout)findViewById(R.id.title_container);
		if(titleIsVisiable){
			titleContainer.setVisibility(View.VISIBLE);
		}
		titleView = (TextView)findViewById(R.id.title_txt);
		titleView.setText(title);
		msgView = (TextView)findViewById(R.id.title_msg);
		msgView.setText(content);
		//用于在TextView中可以滚动的显示文字。
		msgView.setMovementMethod(ScrollingMovementMethod.getInstance());
		divideView = findViewById(R.id.two_btn_divide);
		leftBtn = (TextView)findViewById(R.id.left_btn);
		// An empty or null leftBtnTxt leaves the left button at its layout visibility and text.
		if(!TextUtils.isEmpty(leftBtnTxt)) {
			//两个按钮
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setText(leftBtnTxt);
		}
		
		leftBtn.setOnClickListener(new View.OnClickListener()  {
			
			@Override
			public void onClick(View view) {
				if(onBtnClickListener != null) {
					onBtnClickListener.onLeftClick();
				}
				// The listener runs first, then the dialog closes whether or not a listener is
				// set.
				dismiss();
			}
		});
		
		rightBtn = (TextView)findViewById(R.id.right_btn);
		//如果设置了按钮的文字，那加载相应的文字
		if(!TextUtils.isEmpty(rightBtnTxt)) {
			rightBtn.setText(rightBtnTxt);
		}
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onBtnClickListener != null){
					onBtnClickListener.onRightClick();
				}
				dismiss();
			}
		});
	}

	public void setLeftBtnText(String msg) {
		leftBtnTxt = msg;
		// Before onCreate the views are null, so the text is only stored and onCreate applies it
		// later.
		if (leftBtn != null)
			leftBtn.setText(leftBtnTxt);
	}
	
	public void setRightBtnText(String msg) {
		rightBtnTxt = msg;
		if (rightBtn != null) {
			rightBtn.setText(rightBtnTxt);
			// Only this path shows the divider and the right button; onCreate sets the right
			// button's text but not its visibility.
			divideView.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
		}
	}
	
	public OnBtnClickListener getOnBtnClickListener() {
		return onBtnClickListener;
	}

	public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
		this.onBtnClickListener = onBtnClickListener;
	}

	//点击处理
	public interface OnBtnClickListener{
		public void onLeftClick();
		public void onRightClick();
	}
	
	public void setTitleView(String title) {
		this.title =  title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	public void setTitleText(int titleRes) {
		title = getContext().getResources().getString(titleRes);
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	
	/**
	 * Resolves the string resource and passes it to the String overload, which stores it and
	 * displays it.
	 */
	public void setMsgText(int msgRes) {
		content = getContext().getResources().getString(msgRes);
		setMsgText(content);
	}
	
	public void setMsgText(String msg){
		this.content = msg;
		if(msgView != null){
			msgView.setText(msg);
		}
	}
	
	public void setTitleVisiable(boolean isVisiable){
		this.titleIsVisiable = isVisiable;
	}
}
