/*
 * Shows at most one version-upgrade dialog at a time from a shared instance. The dialog has an
 * optional title, message, progress bar and a right button that can be hidden. Each show call
 * dismisses the previous dialog, inflates version_update_dialog and stores its NumberProgressBar,
 * so callers can update progress through getProgressBar while the dialog is up. Action type 6 also
 * asks the callback to start the download before the dialog is built. Button taps go to the
 * IVersionUpdateDialogClick callback together with the action type, and the buttons never dismiss
 * the dialog.
 */
package com.huawei.it.iadmin.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.utils.IVersionUpdateDialogClick;

/*
  升级弹出框
 */
public class DialogUtil {

	private Dialog currentDialog;
	private static DialogUtil instance;

	/**
	 * Progress bar of the most recently built dialog. It is replaced on every show call, and
	 * dismissDialog does not clear it.
	 */
	private NumberProgressBar progressBar;

	public static DialogUtil getInstance() {
		if (instance == null) {
			instance = new DialogUtil();
		}
		return instance;
	}
	public NumberProgressBar getProgressBar() {
		return progressBar;
	}
	/**
	 * 版本升级对话框
	 * 
	 * @param context  上下文
	 * @param actionType  请求方式
	 * @param cancelable   是否能点击空白处收起
	 * @param title  标题内容
	 * @param leftBtnText  左边按钮文本
	 * @param rigthBtnText  右边按钮文本
	 * @param isShowRigthBtn 是否显示右边按钮
	 * @param click  接口回调
	 */
	public void showVersionUpdateDialog(Context context, final int actionType,
			boolean cancelable, String title, String leftBtnText,
			String rigthBtnText, final boolean isShowRigthBtn,
			final Object data, final IVersionUpdateDialogClick click) {
		// Delegates with an empty message, so the message view is hidden.
		showVersionUpdateDialog(context, actionType, cancelable, title, "",
				leftBtnText, rigthBtnText, isShowRigthBtn, data, click);
	}

	/**
	 * 版本升级对话框
	 * 
	 * @param context   上下文
	 * @param actionType  请求方式
	 * @param cancelable  是否能点击空白处收起
	 * @param title  标题
	 * @param msgContent  内容
	 * @param leftBtnText   左按钮
	 * @param rigthBtnText  右按钮
	 * @param isShowRigthBtn
	 * @param data
	 * @param click  接口监听
	 */
	public void showVersionUpdateDialog(Context context, final int actionType,
			boolean cancelable, String title, String msgContent,
			String leftBtnText, String rigthBtnText,
			final boolean isShowRigthBtn, final Object data,
			final IVersionUpdateDialogClick click) {
		// Action type 6 triggers startDownloadFile first, before the old dialog is closed or the
		// new one is built.
		if (actionType == 6) {
			click.startDownloadFile(actionType);
		}
		dismissDialog();
		currentDialog = new Dialog(context, R.style.CustomDialog);
		currentDialog.setContentView(R.layout.version_update_dialog);
		currentDialog.setCancelable(cancelable);
		currentDialog.setCanceledOnTouchOutside(cancelable);
		if (!TextUtils.isEmpty(title)) {
			((TextView) currentDialog.findViewById(android.R.id.title)).setText(title);
			currentDialog.findViewById(android.R.id.title).setVisibility(View.VISIBLE);
		} else {
			currentDialog.findViewById(android.R.id.title).setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(msgContent)) {
			// Replaces each literal backslash followed by n with a real line break, so text
			// arriving as a\nb displays on two lines.
			msgContent = msgContent.replaceAll("\\\\n", "\n");
			((TextView) (currentDialog.findViewById(R.id.msgContent)))
					.setText(msgContent);
			currentDialog.findViewById(R.id.msgContent).setVisibility(
					View.VISIBLE);
		} else {
			currentDialog.findViewById(R.id.msgContent).setVisibility(
					View.GONE);
		}
		// This must be looked up again after each new content view, because getProgressBar returns
		// this field.
		progressBar = ((NumberProgressBar) currentDialog
				.findViewById(R.id.upgradeProgress));
		// Non-null data must print as an integer, since it is parsed into the bar's progress. For
		// example, data 45 shows the bar at 45, and a non-numeric value throws
		// NumberFormatException here. Null data hides the bar.
		if (data != null) {
			progressBar.setVisibility(View.VISIBLE);
			int progress = Integer.parseInt(data.toString());
			progressBar.setProgress(progress);
		} else {
			progressBar.setVisibility(View.GONE);
		}
		TextView tv_lefttBtn = (TextView) currentDialog
				.findViewById(R.id.leftBtn);
		if (!TextUtils.isEmpty(leftBtnText)) {
			tv_lefttBtn.setText(leftBtnText);
		}
		tv_lefttBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// In the single-button form the left button reports the string "true" instead of
				// data.
				if (!isShowRigthBtn) {
					click.leftBtnClick(actionType, "true");
				} else {
					click.leftBtnClick(actionType, data);
				}
			}
		});
		TextView tv_rightBtn = (TextView) currentDialog
				.findViewById(R.id.rightBtn);
		// The right button is visible only when it has text and isShowRigthBtn is true. Its
		// listener is attached either way.
		if (!TextUtils.isEmpty(rigthBtnText) && isShowRigthBtn) {
			tv_rightBtn.setText(rigthBtnText);
			tv_rightBtn.setVisibility(View.VISIBLE);
		} else {
			tv_rightBtn.setVisibility(View.GONE);
		}
		tv_rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				click.rightBtnClick(actionType, data);
			}
		});
		currentDialog.show();
	}

	/**
	 * Any exception from dismiss is printed and swallowed, so callers may call this repeatedly.
	 */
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
