/*
 * Loads the refund details for one air-ticket application, lets the user pick which of its flights
 * to return and why, then posts a refund request and opens the result screen on success. onCreate
 * reads the application number, wires the views in initViews and then fetches data in initData,
 * whose callback fills the shared mFlights list behind the adapter. Selection state lives on each
 * Flight object: the adapter reports toggles through onTicketSelected, and submitClick later reads
 * the same flags. The chosen reason is kept as mRefundReasonIndex, where the last array entry
 * means a free-text reason that shows or hides an animated input box.
 */
package com.huawei.it.iadmin.airticketapply.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.adapter.WaitForRefundTicketsAdapter;
import com.huawei.it.iadmin.airticketapply.util.ActivityCollector;
import com.huawei.it.iadmin.airticketapply.util.IUrlUtil;
import com.huawei.it.iadmin.airticketapply.util.ToastUtils;
import com.huawei.it.iadmin.airticketapply.vo.Flight;
import com.huawei.it.iadmin.airticketapply.vo.RefundInfo;
import com.huawei.it.iadmin.airticketapply.vo.RefundInfoVo;
import com.huawei.it.iadmin.airticketapply.widget.IAlertDialog;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AirTicketReturnActivity extends BaseActivity implements WaitForRefundTicketsAdapter.OnTicketSelectedListener, View.OnClickListener {

	private static final String TAG = AirTicketReturnActivity.class.getSimpleName();
	/**
	 * Intent extra key under which newIntent stores the application number that onCreate reads
	 * back.
	 */
	private static final String EXTRAS_AIR_NO ="extras_air_no";
	/**
	 * Used only as the denominator in the character counter text.
	 */
	private static final int REASON_INPUT_MAX_LENGTH = 1000;

	private String mAirNo;

	private ScrollView mContentScrollView;
	private EditText mAirTicketCodeEdit;
	private TextView mReturnReasonView;
	private LinearLayout mOtherReasonLayout;
	private TextView mOtherReasonFlagView;
	private EditText mOtherReasonEdit;
	private TextView mManagerView;
	private TextView mBeneApproverView;
	private Button mSubmitBtn;
	private NoScrollListView mTicketListView;
	private WaitForRefundTicketsAdapter mAdapter;
	/**
	 * Backing list shared with the adapter; initData fills it, and its Flight objects carry the
	 * selected flags read on submit.
	 */
	private List<Flight> mFlights = new ArrayList<>();
	/**
	 * Index into the reason array chosen in the dialog; -1 means no reason has been chosen yet,
	 * which verifyReason rejects.
	 */
	private int mRefundReasonIndex = -1;
	/**
	 * Set only when the server returns both the approver name and number; otherwise it stays null
	 * and is sent as such.
	 */
	private String mApproverNo;
	private String mManagerNo;

	/**
	 * Builds the launch intent; onCreate reads the application number from this exact extra, so
	 * callers should start the screen through here.
	 */
	public static Intent newIntent(Context context, String airNo) {
		Intent intent = new Intent(context, AirTicketReturnActivity.class);
		intent.putExtra(EXTRAS_AIR_NO, airNo);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_ticket_return);
		ActivityCollector.addActivity(this);
		// Falls back to an empty string when the key is absent, and that value is sent as the
		// airNo query parameter.
		mAirNo = getIntent().getExtras().getString(EXTRAS_AIR_NO, "");
		// Views must exist before initData runs, because its callback writes into them and into
		// the adapter's list.
		initViews();
		initData();
	}

	private void initViews() {
		setTitleText(R.string.title_select_return_ticket);
		setTitleBackButtonEnable(true);
		mContentScrollView = (ScrollView) findViewById(R.id.content_scroll_view);
		mAirTicketCodeEdit = (EditText) findViewById(R.id.air_ticket_code_edit);
		mReturnReasonView = (TextView) findViewById(R.id.reason_view);
		mReturnReasonView.setOnClickListener(this);
		mOtherReasonLayout = (LinearLayout) findViewById(R.id.other_reason_layout);
		mOtherReasonFlagView = (TextView) findViewById(R.id.text_number_flag_view);
		mOtherReasonEdit = (EditText) findViewById(R.id.other_reason_edit);
		// Refreshes the counter on every edit; for example, 12 typed characters show "12/1000".
		mOtherReasonEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateOtherReasonTextNumberFlag();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mManagerView = (TextView) findViewById(R.id.manager_view);
		mBeneApproverView = (TextView) findViewById(R.id.bene_approve_view);
		mSubmitBtn = (Button) findViewById(R.id.submit_btn);
		mSubmitBtn.setOnClickListener(this);
		mTicketListView = (NoScrollListView) findViewById(R.id.air_ticket_list_view);
		// The adapter gets the same list instance, so a later addAll followed by
		// notifyDataSetChanged is enough to show the flights.
		mAdapter = new WaitForRefundTicketsAdapter(this, mFlights);
		mAdapter.setOnTicketSelectedListener(this);
		mTicketListView.setAdapter(mAdapter);
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.add("airNo", mAirNo);
		showLoadingLayout();
		// The outcome picks the layout: a non-zero transport code or a returnCode other than "100"
		// shows an error dialog and the load-failed layout, and only success shows the content.
		HttpUtils.create(this)
				.setUrl(IUrlUtil.GET_REFUND_INFO)
				.setParams(params)
				.setMethod(HttpRequest.Method.GET)
				.setExpired(0L)
				.setCallback(new ObjectCallback<RefundInfoVo>() {
					@Override
					public void onResponse(int code, String msg, RefundInfoVo refundInfoVo) {
						if (code != 0) {
							showErrorDialog(String.valueOf(code), msg);
							showLoadFailLayout();
						} else if (!"100".equalsIgnoreCase(refundInfoVo.returnCode)) {
							showErrorDialog(refundInfoVo.returnCode, refundInfoVo.returnMessage);
							showLoadFailLayout();
						} else {
							showContentLayout();
							RefundInfo refundInfo = refundInfoVo.refundInfo;
							if (!TextUtils.isEmpty(refundInfo.getFlightCode())) {
								mAirTicketCodeEdit.setText(refundInfo.getFlightCode());
							}
							// The manager row and mManagerNo are filled only when both name and
							// number are present, so a partial record leaves mManagerNo null.
							if (!TextUtils.isEmpty(refundInfo.getManagerName())
									&& !TextUtils.isEmpty(refundInfo.getManagerNo())) {
								mManagerView.setText(refundInfo.getManagerName() + " " + refundInfo.getManagerNo());
								mManagerNo = refundInfo.getManagerNo();
							}
							// Same rule for the approver; verifyBeneApprover checks this view's
							// text before any submit.
							if (!TextUtils.isEmpty(refundInfo.getBeneApproverNo())
									&& !TextUtils.isEmpty(refundInfo.getBeneApproverName())) {
								mBeneApproverView.setText(refundInfo.getBeneApproverName() + " " + refundInfo.getBeneApproverNo());
								mApproverNo = refundInfo.getBeneApproverNo();
							}
							if (refundInfo.getFlightList() != null
									&& refundInfo.getFlightList().size() >= 0) {
								// Appends to the shared list rather than replacing it, so running
								// initData again on the same instance would add the flights a
								// second time.
								mFlights.addAll(refundInfo.getFlightList());
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				})
				.execute();
	}

	@Override
	public void onTicketSelected(int position, boolean isSelected) {
		Flight ticket = mFlights.get(position);
		ticket.setSelected(isSelected);
		int selectedCount = 0;
		for (Flight flight : mFlights) {
			if (flight.isSelected()) {
				selectedCount += 1;
			}
		}
		if (selectedCount > 0) {
			mSubmitBtn.setText(getString(R.string.ticket_submit_with_number, String.valueOf(selectedCount)));
		} else {
			mSubmitBtn.setText(R.string.ticket_submit);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reason_view :
				// The last entry of this array is treated as the free-text choice; verifyReason
				// rereads the same array, so both places depend on that order.
				final CharSequence[] items = getResources().getTextArray(R.array.ticket_modify_reasons);
				IAlertDialog.Builder builder = new IAlertDialog.Builder(this)
						.setTitle(R.string.dialog_title_select_refund_reason)
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Stores both the shown label and its index; submitClick sends the
								// label unless the free-text box is visible.
								mReturnReasonView.setText(items[which]);
								mRefundReasonIndex = which;
								// 如果选中“其他”，展开输入框
								if (which == items.length - 1) {
									showOtherEditText();
								} else {
									hideOtherEditText();
								}
							}
						});
				IAlertDialog dialog = builder.create();
				dialog.show();
				break;
			case R.id.submit_btn :
				submitClick();
				break;
		}
	}

	/**
	 * Measures the hidden layout with unspecified specs to get the edit box's natural height, then
	 * animates the box's height from 0 to that value over 300 ms.
	 */
	private void showOtherEditText() {
		if (mOtherReasonLayout.getVisibility() != View.VISIBLE) {
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			mOtherReasonLayout.measure(widthSpec, heightSpec);
			final int targetHeight = mOtherReasonEdit.getMeasuredHeight();
			ObjectAnimator animator = ObjectAnimator.ofInt(mOtherReasonEdit, "height", new int[]{0, targetHeight}).setDuration(300);
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					// The layout becomes visible only when the animation starts, so the box grows
					// from zero height.
					mOtherReasonLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					mOtherReasonEdit.requestFocus();
					// After expanding, the box gets focus and is scrolled into view; the cancel
					// branch does the same, so a cancelled animation still leaves it usable.
					mContentScrollView.scrollTo(0, mOtherReasonLayout.getTop());
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					mOtherReasonLayout.setVisibility(View.VISIBLE);
					mOtherReasonEdit.requestFocus();
					mContentScrollView.scrollTo(0, mOtherReasonLayout.getTop());
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			animator.start();
		}
	}

	private void hideOtherEditText() {
		if (mOtherReasonLayout.getVisibility() != View.GONE) {
			// Remembers the current height so it can be set back once the layout is gone, instead
			// of leaving the box at the animated height of 0.
			final int sourceHeight = mOtherReasonEdit.getHeight();
			ObjectAnimator animator = ObjectAnimator.ofInt(mOtherReasonEdit, "height", new int[]{sourceHeight, 0}).setDuration(300);
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					mOtherReasonLayout.setVisibility(View.GONE);
					mOtherReasonEdit.setHeight(sourceHeight);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					mOtherReasonLayout.setVisibility(View.GONE);
					mOtherReasonEdit.setHeight(sourceHeight);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			animator.start();
		}
	}

	private void updateOtherReasonTextNumberFlag() {
		int curLength = mOtherReasonEdit.length();
		mOtherReasonFlagView.setText(curLength + "/" + REASON_INPUT_MAX_LENGTH);
	}

	private void submitClick() {
		// The checks run in this order and stop at the first failure, so only one toast shows: a
		// ticket is selected, a code is entered, a reason is chosen, an approver is present.
		if (verifyAirTickets() && verifyAirTicketCode() && verifyReason() && verifyBeneApprover()) {
			String airTicketCode = mAirTicketCodeEdit.getText().toString();
			List<Flight> selectedTickets = getSelectedTickets();
			String refundReason = mReturnReasonView.getText().toString();
			// Whether the free-text layout is visible, not the reason index, decides if the typed
			// text replaces the chosen label.
			if (mOtherReasonLayout.getVisibility() == View.VISIBLE) {
				refundReason = mOtherReasonEdit.getText().toString();
			}

			RequestParams params = new RequestParams();
			params.add("airCode", mAirNo);
			params.add("empNo", IPreferences.getJobNumber());
			params.add("flightCode", airTicketCode);
			params.add("refundReason", refundReason); // 机票退票申请原因
			params.add("beneApproverNo", mApproverNo); // 受益人审批人编号
			params.add("managerNo", mManagerNo); // 个人经理工号
			// Builds the list by putting a comma before each id and then dropping the first
			// character; for example, ids 7 and 9 give ",7,9" and then "7,9".
			String flightIds = "";
			for (Flight flight : selectedTickets) {
				flightIds = flightIds + "," + flight.getId();
			}
			params.add("flightIds", TextUtils.isEmpty(flightIds) ? "" : flightIds.substring(1));
			// 退票类型：0部分退票、1全部退票
			params.add("refundType", selectedTickets.size() == mFlights.size()? "1" : "0");

			// The callback dismisses this dialog first, on every path.
			showProgressDialog();
			HttpUtils.create(this)
					.setUrl(IUrlUtil.SUBMIT_REFUND_FLIGHT)
					.setMethod(HttpRequest.Method.POST)
					.setParams(params)
					.setCallback(new JSONCallback() {
						@Override
						public void onResponse(int code, String msg, JSONObject jsonObject) {
							dismissProgressDialog();
							if (code == 0) {
								// Only returnCode "100" counts as success; the refund code then
								// goes to the result screen, and this screen finishes so going
								// back does not reopen the form.
								if ("100".equalsIgnoreCase(jsonObject.optString("returnCode"))) {
									String refundCode = jsonObject.optString("refundCode");
									Log.w(TAG, "refundCode:" + refundCode);
									Intent intent = AirTicketSuccessActivity.newIntent(AirTicketReturnActivity.this, mAirNo, refundCode);
									startActivity(intent);
									finish();
								} else {
									showErrorDialog(jsonObject.optString("returnCode"), jsonObject.optString("returnMessage"));
								}
							} else {
								showErrorDialog(String.valueOf(code), msg);
							}
						}
					})
					.execute();
		}
	}

    /**
     * Rejects only an empty code; on failure it focuses the field and opens the keyboard.
     */
    private boolean verifyAirTicketCode() {
        boolean valid = true;
        String airTicketCode = mAirTicketCodeEdit.getText().toString();
        if (TextUtils.isEmpty(airTicketCode)) {
            ToastUtils.show(this, R.string.error_air_ticket_number_is_empty);
            mAirTicketCodeEdit.requestFocus();
            showInputMethod(mAirTicketCodeEdit);
            valid = false;
        }
        return valid;
    }

	private boolean verifyAirTickets() {
		boolean valid = true;
		List<Flight> selectedTickets = getSelectedTickets();
		// Fails when no Flight has its selected flag set.
		if (selectedTickets == null || selectedTickets.size() == 0) {
			ToastUtils.show(this, R.string.error_air_ticket_not_selected);
			valid = false;
		}
		return valid;
	}

	private boolean verifyReason() {
		boolean valid = true;
		// Needs a chosen index and a non-empty label; when the last, free-text entry is chosen,
		// the trimmed text must also be non-empty, so input made only of whitespace fails.
		if (mRefundReasonIndex == -1 || TextUtils.isEmpty(mReturnReasonView.getText())) {
			ToastUtils.show(this, R.string.error_ticker_return_reason_not_selected);
			valid = false;
		} else {
			final CharSequence[] items = getResources().getTextArray(R.array.ticket_modify_reasons);
			if (mRefundReasonIndex == items.length - 1
					&& TextUtils.isEmpty(mOtherReasonEdit.getText().toString().trim())) {
				ToastUtils.show(this, R.string.error_other_reason_is_empty);
				mOtherReasonEdit.requestFocus();
				showInputMethod(mOtherReasonEdit);
				valid = false;
			}
		}
		return valid;
	}

	private boolean verifyBeneApprover() {
		boolean valid = true;
		if (TextUtils.isEmpty(mBeneApproverView.getText())) {
			ToastUtils.show(this, R.string.error_bene_approver_is_empty);
			valid = false;
		}
		return valid;
	}

	/**
	 * Returns a new list in the same order as mFlights, empty when nothing is selected.
	 */
	private List<Flight> getSelectedTickets() {
		List<Flight> selectedTickets = new ArrayList<>();
		for (Flight ticket : mFlights) {
			if (ticket.isSelected()) {
				selectedTickets.add(ticket);
			}
		}
		return selectedTickets;
	}
}
