/*
 * Keeps at most one two-button confirm dialog on screen through a lazily created shared instance.
 * Each show call first dismisses the dialog held in currentDialog. It then builds a new one from
 * com_confirm_dialog, applies the optional icon, title and button texts, and forwards button taps
 * to the caller's callback with the action type and data. The buttons never dismiss the dialog
 * themselves, so the callback or a later dismissDialog call has to close it.
 */
package com.huawei.it.iadmin.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.utils.IComHandlerDialogClick;

/*
  小按钮弹出框
 */
public class ComDialogUtil {
	/**
	 * Last dialog shown, kept so the next show call or dismissDialog can close it.
	 */
	private Dialog currentDialog;
	// 单例对象
	private static ComDialogUtil instance;

	private ComDialogUtil() {
	};

	public static ComDialogUtil getInstance() {
		if (instance == null) {
			instance = new ComDialogUtil();
		}
		return instance;
	}

	/**
	 * 显示普通带两个按钮对话框
	 * 
	 * @param context
	 *            上下文
	 * @param actionType
	 *            对话框分类
	 * @param cancelable
	 *            是否可点击退出
	 * @param click
	 *            按钮点击事件
	 * 
	 */
	public void showConfirmDialog(final Context context,
			final int actionType, boolean cancelable,
			final IComHandlerDialogClick click) {
		// Short form with no icon. The layout's default title and button texts stay, because the
		// empty strings are skipped below. The callbacks receive an empty string as data.
		showConfirmDialog(context, actionType, cancelable, false, "", "", "",
				"", click);
	}

	/**
	 * 显示普通带两个按钮对话框
	 * 
	 * @param context
	 *            上下文
	 * @param actionType
	 *            对话框分类
	 * @param cancelable
	 *            是否可点击退出
	 * @param click
	 *            按钮点击事件
	 * 
	 */
	public void showConfirmDialog(Context context, final int actionType,
			boolean cancelable, boolean showIcon, String title,
			String leftBtnText, String rigthBtnText, final Object data,
			final IComHandlerDialogClick click) {
		// Closes the earlier dialog before its reference is overwritten. Otherwise it would stay
		// on screen with nothing left to dismiss it.
		dismissDialog();
		currentDialog = new Dialog(context, R.style.CustomDialog);

		currentDialog.setContentView(R.layout.com_confirm_dialog);
		// One flag controls both back-key cancelling and tap-outside cancelling.
		currentDialog.setCancelable(cancelable);
		currentDialog.setCanceledOnTouchOutside(cancelable);
		if (showIcon) {
			currentDialog.findViewById(R.id.successIcon).setVisibility(
					View.VISIBLE);
		} else {
			currentDialog.findViewById(R.id.successIcon).setVisibility(
					View.GONE);
		}
		// A null or empty title leaves the layout's default title text in place.
		if (!TextUtils.isEmpty(title)) {
			((TextView) currentDialog.findViewById(android.R.id.title)).setText(title);
		}
		TextView tv_leftBtn = (TextView) currentDialog.findViewById(R.id.leftBtn);
		if (!TextUtils.isEmpty(leftBtnText)) {
			tv_leftBtn.setText(leftBtnText);
		}
		tv_leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tap does not dismiss the dialog; only the callback runs.
				click.leftBtnClick(actionType, data);
			}
		});
		TextView tv_rightBtn = (TextView) currentDialog.findViewById(R.id.rightBtn);

		if (!TextUtils.isEmpty(rigthBtnText)) {
			tv_rightBtn.setText(rigthBtnText);
		}
		tv_rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				click.rightBtnClick(actionType, data);
			}
		});
		currentDialog.show();
	}

	public void dismissDialog() {
		try {
			if (currentDialog != null) {
				currentDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
