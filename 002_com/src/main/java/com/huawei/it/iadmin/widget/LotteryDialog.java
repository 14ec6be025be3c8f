/*
 * Runs a lottery dialog with three panels in one layout: before the draw, win and lose, with only
 * one visible at a time. onCreate looks up the panels and wires the before panel. The owner
 * handles the draw tap through OnLotteryListener and then calls setSuccessView or setFailedView,
 * which swap panels and wire the chosen panel's buttons. Each button forwards to its own optional
 * listener, and each close icon dismisses the dialog. Activity text may be set before or after
 * onCreate, because it is cached and applied when the view exists.
 */
package com.huawei.it.iadmin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.log.LogTool;

/*
  抽奖对话框
 */
public class LotteryDialog extends Dialog implements DialogInterface.OnKeyListener{

	private static final String TAG = "LotteryDialog";
	/**
	 * Used to load the format strings for the lose panel.
	 */
	private Context context;
	private RelativeLayout ll_before;
	private RelativeLayout ll_success;
	private RelativeLayout ll_failed;
	private Button bt_success;
	private Button bt_failed;
	private TextView tv_ActivityContent;
	private TextView tv_successTip;
	private TextView tv_failedTip;
	/**
	 * Cached activity text, applied in initDefaultView when it was set before the view existed.
	 */
	private String activityContent;

	private OnLotteryListener lotteryListener;
	private OnSuccessListener successListener;
	private OnFailedListener failedListener;

	private OnSuccessRuleListener successRuleListener;

	private OnFailedRuleListener failedRuleListener;
	/**
	 * Stored only so callers can read it back with getExplain; nothing in this class displays it.
	 */
	private String explain;

	/*
	  抽奖监听
	 */
	public interface OnLotteryListener {

		public void onClick(LotteryDialog dialog);
	}

	/*
	 * 成功监听
	 */

	public interface OnSuccessListener {

		public void onClick(LotteryDialog dialog);
	}

	/*
	 * 失败监听
	 */

	public interface OnFailedListener {

		public void onClick(LotteryDialog dialog);
	}

	/*
	 * 中奖的活动说明
	 */
	public interface OnSuccessRuleListener {

		public void onClick(LotteryDialog dialog);
	}
	
	/*
	 * 没中奖的活动说明
	 */
	
	public interface OnFailedRuleListener {

		public void onClick(LotteryDialog dialog);
	}
	/**
	 * No lottery listener is set here, so a draw tap only disables the draw button.
	 */
	public LotteryDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The theme and listener given here apply for the dialog's whole life; no setter changes
	 * lotteryListener later.
	 */
	public LotteryDialog(Context context, OnLotteryListener listener, int theme) {
		super(context, theme);
		this.context = context;
		this.lotteryListener =  listener;
	}
	/*
	 *	成功的界面 数值
	 */
	public void setSuccessView(String content){
		// The dialog must already be created, because the panel fields are null before onCreate
		// and this call would throw NullPointerException.
		ll_before.setVisibility(View.GONE);
		ll_success.setVisibility(View.VISIBLE);
		ll_failed.setVisibility(View.GONE);
		initSuccessView(content);
	}
	/**
	 * Same precondition as setSuccessView: onCreate must have run first.
	 */
	public void setFailedView(String firstValue, String secondValue){
		ll_before.setVisibility(View.GONE);
		ll_success.setVisibility(View.GONE);
		ll_failed.setVisibility(View.VISIBLE);
		initFailedView(firstValue, secondValue);
	}
	public void setActivityContent(String content){
		activityContent = content;
		// Before onCreate the view is null, so only the cached value is kept.
		if (tv_ActivityContent!=null) {
			tv_ActivityContent.setText(content);
		}
	}
	public void setExplain(String activityExplain){
		explain = activityExplain;

	}
	public String getExplain(){
		return explain;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_lottery_dialog);
		ll_before = (RelativeLayout) findViewById(R.id.before);
		ll_success = (RelativeLayout) findViewById(R.id.success);
		ll_failed = (RelativeLayout) findViewById(R.id.failed);
		bt_success = (Button) findViewById(R.id.bt_success);
		tv_successTip = (TextView) findViewById(R.id.tv_success_tip);
		bt_failed = (Button) findViewById(R.id.bt_failed);
		tv_failedTip = (TextView) findViewById(R.id.tv_failed_tip);
		// Only the before panel is wired here; the win and lose panels are wired when the result
		// is set.
		initDefaultView();
	}

	/*
	 * 默认的对话框界面
	 */
	private void initDefaultView(){
		ImageView lotteryBeforeCancel = (ImageView) findViewById(R.id.lottery_before_cancel);
		lotteryBeforeCancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		final Button bt_before = (Button) findViewById(R.id.bt_before);
		bt_before.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogTool.d(TAG, "抽奖");
				// The button disables itself at once, so further taps reach the listener no more
				// than once. Nothing in this class re-enables it.
				bt_before.setClickable(false);
				if (lotteryListener!=null) {
					lotteryListener.onClick(LotteryDialog.this);
				}
			}
		});

		tv_ActivityContent = (TextView) findViewById(R.id.tv_activity_content);
		if (!TextUtils.isEmpty(activityContent)) {
			tv_ActivityContent.setText(activityContent);
	    }
		// Lets long activity text scroll inside its own TextView.
		tv_ActivityContent.setMovementMethod(ScrollingMovementMethod.getInstance());

	}

	/*
	 * 中奖的对话框
	 */
	private void initSuccessView(String content){
		ImageView lotterySuccessCancel = (ImageView) findViewById(R.id.lottery_success_cancel);
		lotterySuccessCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Listener fields are read at click time, so their setters may be called before or after
		// this panel is shown.
		bt_success.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogTool.d(TAG, "去看看");
				if (successListener!=null) {
					successListener.onClick(LotteryDialog.this);
				}
			}
		});
		tv_successTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogTool.d(TAG, "中奖的活动说明");
				if (successRuleListener!=null) {
					successRuleListener.onClick(LotteryDialog.this);
				}
			}
		});
		TextView tv_successDesc = (TextView) findViewById(R.id.tv_success_desc);

		tv_successDesc.setText(content);

	}

	/*
	 * 没有中奖的对话框
	 */

	private void initFailedView(String firstValue, String secondValue){
		ImageView lotteryFailedCancel = (ImageView) findViewById(R.id.lottery_failed_cancel);
		lotteryFailedCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		bt_failed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogTool.d(TAG, "立即邀请");
				if (failedListener!=null) {
					failedListener.onClick(LotteryDialog.this);
				}
			}
		});
		tv_failedTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogTool.d(TAG, "没中奖的活动说明");
				if (failedRuleListener!=null) {
					failedRuleListener.onClick(LotteryDialog.this);
				}
			}
		});

		// Wraps each value in a yellow font tag and fills it into its format string, with a line
		// break between the two notes. For example, firstValue 3 becomes <font
		// color=#fff100>3</font> inside note1.
		StringBuilder builder = new StringBuilder();
		builder.append(String.format(context.getString(R.string.lottery_dialog_failed_note1), "<font color=#fff100>" + firstValue + "</font>")).append("<br>");
		builder.append(String.format(context.getString(R.string.lottery_dialog_failed_note2), "<font color=#fff100>" + secondValue + "</font>"));

		TextView tv_FailedNote = (TextView) findViewById(R.id.tv_failed_note);
		// Html.fromHtml turns the font and br tags into styled text.
		tv_FailedNote.setText(Html.fromHtml(builder.toString()));
	}

	/*
	 * 设置成功响应监听
	 */
	public void setSuccessListener(OnSuccessListener listener) {
		this.successListener = listener;
	}

	/*
	 * 设置失败响应监听
	 */
	public void setFailedListener(OnFailedListener listener) {
		this.failedListener = listener;
	}

	/*
	 * 设置中奖活动说明监听
	 */
	public void setSuccessRuleListener(OnSuccessRuleListener listener) {
		this.successRuleListener = listener;
	}

	/*
	 * 设置没中奖活动说明监听
	 */
	public void setFailedRuleListener(OnFailedRuleListener listener) {
		this.failedRuleListener = listener;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Any key event, down or up and for any key, closes the dialog. Returning false lets
		// normal key handling continue. This runs only if this dialog is registered as an
		// OnKeyListener.
		dismiss(); //按键时关闭对话框
		return false;
	}

}
