/*
 * Shows one prize record handed over in the launching Intent and lets the user redeem it. initView
 * reads the "award" extra and runs one of two loaders. "awardInfo" reads a RecomenInfo from
 * "itemData" and sets ACTIVITY_TYPE "01"; "rewardInfo" reads a PotileInfo from "potileInfoData"
 * and sets "02". Each loader turns the record's status flags into one visible status panel and
 * fills in the title, date range, code and explanation. The redeem button opens a confirm dialog,
 * changeOrSaveData posts RECORD_ID and ACTIVITY_TYPE to the server, and its callback messages
 * Handler h, which updates the record and panels or shows an error toast.
 */
package com.huawei.it.iadmin.activity.operating;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.BaseActivity;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.vo.CommonVo;
import com.huawei.it.iadmin.vo.PotileInfo;
import com.huawei.it.iadmin.vo.RecomenInfo;

/**
 * The activity itself is the click listener of the redeem button only, since the back arrow gets
 * its own listener, so onClick treats every call as a redeem request.
 */
public class AwardInformationActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backIv;
	private EditText plateNumberEt;
	/** 兑奖成功返回码 **/
	private static final int EXCHANGE_SUCCESS = 0x200;
	/** 兑奖失败返回码 **/
	private static final int DEFEATED = 0x400;
	/**
	 * Value of the "award" extra, compared case-insensitively; any other value, or null, runs
	 * neither loader, so every panel keeps its state from the layout.
	 */
	private String awardStr;
	/** 错误界面 **/
	private LinearLayout errorLL;
	/** 未兑奖 **/
	private LinearLayout convertLL;
	/** 已兑奖或者已使用 **/
	private LinearLayout usedOrconvertedLL;
	/** 已过期 **/
	private LinearLayout overdueLL;
	/** 异常 **/
	private LinearLayout abnormalLL;
	/**
	 * ConvertInfoTitle is the top-bar title; each loader sets it to a different string resource.
	 */
	private TextView awardInfoTitleTv, awardInfoTimeTv, awardInfoNumTv,
			awardInstructionInfoTv, ConvertInfoTitle;
	/** 兑奖码 **/
	private LinearLayout awardInfoNumLL;
	private LinearLayout awardInstructionInfoDataLL;
	/** 兑奖码未知 **/
	private LinearLayout awardInfoUnknownLL;
	private LinearLayout awardInfoDataLL;
	/** 兑奖详细信息 **/
	private RecomenInfo itemRecomenInfo;
	private Button convertBt;
	/**
	 * Dialog sections bound anew on every onClick: ll1 and ll2 show for car-number entry, ll0
	 * otherwise.
	 */
	private LinearLayout convertDialogll0, convertDialogll1, convertDialogll2;
	/** 车牌号 **/
	private String mCarNo;

	/**
	 * 活动类别（01 或 02）
	 **/
	private String ACTIVITY_TYPE = "";
	/**
	 * 中奖人记录编号
	 **/
	private String RECORD_ID = "";
	/**
	 * 中奖人记录名称
	 **/
	private String PRIZE_NAME_TYPE = "";

	/**
	 * Set only by getRewardDataShow; the success branch of h reads it when ACTIVITY_TYPE is "02",
	 * so that path needs this loader to have found a non-null record.
	 */
	private PotileInfo mPotileInfo;
	/**
	 * Turned true in onClick for parking-coupon prizes and never turned back to false; it decides
	 * both the dialog's confirm check and whether changeOrSaveData sends carNumber.
	 */
	private boolean IS_CARNUMBER = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_award_information);
		initView();

	}

	/**
	 * All views are bound before a loader is chosen, because both loaders write straight into
	 * these fields.
	 */
	private void initView() {
		awardStr = getIntent().getStringExtra("award");
		backIv = (ImageView) findViewById(R.id.me_topar_back_iv);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		errorLL = (LinearLayout) findViewById(R.id.error_layout);
		ConvertInfoTitle = (TextView) findViewById(R.id.me_topar_title_tv);
		convertLL = (LinearLayout) findViewById(R.id.operator_convert_award_ll0);
		usedOrconvertedLL = (LinearLayout) findViewById(R.id.operator_convert_award_ll1);
		overdueLL = (LinearLayout) findViewById(R.id.operator_convert_award_ll2);
		abnormalLL = (LinearLayout) findViewById(R.id.operator_convert_award_ll3);
		awardInfoTitleTv = (TextView) findViewById(R.id.award_info_title_tv);
		awardInfoTimeTv = (TextView) findViewById(R.id.award_info_time_tv);
		awardInfoNumLL = (LinearLayout) findViewById(R.id.award_info_number_ll);
		awardInfoNumTv = (TextView) findViewById(R.id.award_info_number_tv);
		awardInfoUnknownLL = (LinearLayout) findViewById(R.id.award_info_unknown_ll);
		awardInfoDataLL = (LinearLayout) findViewById(R.id.award_info_data_ll);
		awardInstructionInfoDataLL = (LinearLayout) findViewById(R.id.award_instructioninfo_data_ll);
		awardInstructionInfoTv = (TextView) findViewById(R.id.award_instruction_info_tv);
		convertBt = (Button) findViewById(R.id.operator_convert_award_bt);
		convertBt.setOnClickListener(this);

		if ("awardInfo".equalsIgnoreCase(awardStr)) {
			getAwardDataShow();
		} else if ("rewardInfo".equalsIgnoreCase(awardStr)) {
			getRewardDataShow();
		}
	}

	/**
	 * Status table for reward records: convertStatus Y with recordStatus Y and invalidStatus N
	 * shows the redeem panel, with invalidStatus Y the overdue panel, and with recordStatus N the
	 * used panel. convertStatus N with recordStatus Y and invalidStatus N shows the abnormal
	 * panel. Flag values that match no branch, such as an empty invalidStatus, change no panel.
	 */
	private void getRewardDataShow() {
		mPotileInfo = (PotileInfo) getIntent().getSerializableExtra(
				"potileInfoData");
		ConvertInfoTitle
				.setText(getString(R.string.operator_rewardinformation_hint));
		ACTIVITY_TYPE = "02";
		try {
			if (mPotileInfo != null) {
				String currentPrizeName = mPotileInfo.currentPrizeName;
				String prizeCode = mPotileInfo.prizeCode;
				String startDatePlace = mPotileInfo.startDatePlace;
				String endDatePlace = mPotileInfo.endDatePlace;

				RECORD_ID = mPotileInfo.recordId;
				PRIZE_NAME_TYPE = mPotileInfo.currentPrizeName;
				String prizeExplain = mPotileInfo.prizeExplain;
				String convertStatus = mPotileInfo.convertStatus;
				String recordStatus = mPotileInfo.recordStatus;
				String invalidStatus = mPotileInfo.invalidStatus;
				// A record with no prize name or with inviteSuccess "0" counts as no win.
				// RECORD_ID and PRIZE_NAME_TYPE have already been set by this point, but the data
				// sections are hidden and the method returns before any text is filled in.
				if (TextUtils.isEmpty(currentPrizeName)
						|| "0".equalsIgnoreCase(mPotileInfo.inviteSuccess)) {// 未中奖
					awardInfoDataLL.setVisibility(View.GONE);
					awardInstructionInfoDataLL.setVisibility(View.GONE);
					errorLL.setVisibility(View.VISIBLE);
					return;
				}
				// 获取兑奖状态（Y可兑奖，N不可兑奖）
				if (!TextUtils.isEmpty(convertStatus)
						&& "Y".equalsIgnoreCase(convertStatus)) {
					// recordStatus(状态: Y可使用、N已使用)
					if (!TextUtils.isEmpty(recordStatus)
							&& "Y".equalsIgnoreCase(recordStatus)) {
						// invalidStatus(是否过期: Y是 N否)
						if (!TextUtils.isEmpty(invalidStatus)
								&& "N".equalsIgnoreCase(invalidStatus)) {
							convertLL.setVisibility(View.VISIBLE);
							usedOrconvertedLL.setVisibility(View.GONE);
							overdueLL.setVisibility(View.GONE);
							abnormalLL.setVisibility(View.GONE);
						} else if (!TextUtils.isEmpty(invalidStatus)
								&& "Y".equalsIgnoreCase(invalidStatus)) {
							convertLL.setVisibility(View.GONE);
							usedOrconvertedLL.setVisibility(View.GONE);
							overdueLL.setVisibility(View.VISIBLE);
							abnormalLL.setVisibility(View.GONE);
						}
					} else if (!TextUtils.isEmpty(recordStatus)
							&& "N".equalsIgnoreCase(recordStatus)) {
						convertLL.setVisibility(View.GONE);
						usedOrconvertedLL.setVisibility(View.VISIBLE);
						overdueLL.setVisibility(View.GONE);
						abnormalLL.setVisibility(View.GONE);
					}

					// Under convertStatus Y the code row depends only on prizeCode, whichever
					// status panel was picked above.
					if (!TextUtils.isEmpty(prizeCode)) {
						awardInfoUnknownLL.setVisibility(View.GONE);
						awardInfoNumLL.setVisibility(View.VISIBLE);
						awardInfoNumTv.setText(prizeCode);
					} else {
						awardInfoUnknownLL.setVisibility(View.VISIBLE);
						awardInfoNumLL.setVisibility(View.GONE);
						awardInfoNumTv.setText("");
					}
				} else if (!TextUtils.isEmpty(convertStatus)
						&& "N".equalsIgnoreCase(convertStatus)) {
					// recordStatus(状态: Y可使用、N已使用)
					if (!TextUtils.isEmpty(recordStatus)
							&& "Y".equalsIgnoreCase(recordStatus)) {
						// invalidStatus(是否过期: Y是 N否)
						if (!TextUtils.isEmpty(invalidStatus)
								&& "N".equalsIgnoreCase(invalidStatus)) {
							convertLL.setVisibility(View.GONE);
							usedOrconvertedLL.setVisibility(View.GONE);
							overdueLL.setVisibility(View.GONE);
							abnormalLL.setVisibility(View.VISIBLE);
						} else if (!TextUtils.isEmpty(invalidStatus)
								&& "Y".equalsIgnoreCase(invalidStatus)) {
							convertLL.setVisibility(View.GONE);
							usedOrconvertedLL.setVisibility(View.GONE);
							overdueLL.setVisibility(View.VISIBLE);
							abnormalLL.setVisibility(View.GONE);
						}
						// The code row is shown here only when recordStatus is Y. Any other
						// recordStatus falls to the else below, which forces the abnormal panel
						// and the unknown-code row.
						if (!TextUtils.isEmpty(prizeCode)) {
							awardInfoUnknownLL.setVisibility(View.GONE);
							awardInfoNumLL.setVisibility(View.VISIBLE);
							awardInfoNumTv.setText(prizeCode);
						} else {
							awardInfoUnknownLL.setVisibility(View.VISIBLE);
							awardInfoNumLL.setVisibility(View.GONE);
							awardInfoNumTv.setText("");
						}
					} else {
						convertLL.setVisibility(View.GONE);
						usedOrconvertedLL.setVisibility(View.GONE);
						overdueLL.setVisibility(View.GONE);
						abnormalLL.setVisibility(View.VISIBLE);
						awardInfoUnknownLL.setVisibility(View.VISIBLE);
						awardInfoNumLL.setVisibility(View.GONE);
						awardInfoNumTv.setText("");
					}

				}

				if (!TextUtils.isEmpty(currentPrizeName)) {
					awardInfoTitleTv.setText(currentPrizeName);
				} else {
					awardInfoTitleTv.setText("");
				}

				// Both ends are needed: start "A" and end "B" give "A~B", and if either one is
				// empty the field is blanked.
				if (!TextUtils.isEmpty(startDatePlace)
						&& !TextUtils.isEmpty(endDatePlace)) {
					awardInfoTimeTv.setText(startDatePlace + "~" + endDatePlace);
				} else {
					awardInfoTimeTv.setText("");
				}

				if (!TextUtils.isEmpty(prizeExplain)) {
					awardInstructionInfoTv.setText(prizeExplain);
				} else {
					awardInstructionInfoTv.setText("");
				}
			} else {
				errorLL.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// A failure is only printed, so the screen keeps whatever visibility and text were set
			// before the exception.
			e.printStackTrace();
		}
	}

	/**
	 * Award records carry a single prizeStatus. Y with invalidStatus N shows the redeem panel, Y
	 * with invalidStatus Y the overdue panel, and N the used panel. Unlike the reward path there
	 * is no no-win check, and the code row is filled whatever the status.
	 */
	private void getAwardDataShow() {
		ACTIVITY_TYPE = "01";
		itemRecomenInfo = (RecomenInfo) getIntent().getSerializableExtra(
				"itemData");
		ConvertInfoTitle.setText(R.string.operator_awardinformation_hint);
		try {
			if (itemRecomenInfo != null) {

				String prizeName = itemRecomenInfo.prizeName;
				String prizeCode = itemRecomenInfo.prizeCode;
				String startDatePlace = itemRecomenInfo.startDatePlace;
				String endDatePlace = itemRecomenInfo.endDatePlace;
				RECORD_ID = itemRecomenInfo.recordId;
				PRIZE_NAME_TYPE = itemRecomenInfo.prizeName;
				String prizeExplain = itemRecomenInfo.prizeExplain;
				String prizeStatus = itemRecomenInfo.prizeStatus;
				// Logs the raw prizeStatus under the tag "myTag".
				LogTool.d("myTag", itemRecomenInfo.prizeStatus);
				String invalidStatus = itemRecomenInfo.invalidStatus;
				if (!TextUtils.isEmpty(prizeStatus)
						&& "Y".equalsIgnoreCase(prizeStatus)) {
					if (!TextUtils.isEmpty(invalidStatus)
							&& "N".equalsIgnoreCase(invalidStatus)) {
						convertLL.setVisibility(View.VISIBLE);
						usedOrconvertedLL.setVisibility(View.GONE);
						overdueLL.setVisibility(View.GONE);
						abnormalLL.setVisibility(View.GONE);
					} else if (!TextUtils.isEmpty(invalidStatus)
							&& "Y".equalsIgnoreCase(invalidStatus)) {
						convertLL.setVisibility(View.GONE);
						usedOrconvertedLL.setVisibility(View.GONE);
						overdueLL.setVisibility(View.VISIBLE);
						abnormalLL.setVisibility(View.GONE);
					}
				} else if (!TextUtils.isEmpty(prizeStatus)
						&& "N".equalsIgnoreCase(prizeStatus)) {
					convertLL.setVisibility(View.GONE);
					overdueLL.setVisibility(View.GONE);
					abnormalLL.setVisibility(View.GONE);
					usedOrconvertedLL.setVisibility(View.VISIBLE);
				}

				if (!TextUtils.isEmpty(prizeName)) {
					awardInfoTitleTv.setText(prizeName);
				} else {
					awardInfoTitleTv.setText("");
				}

				if (!TextUtils.isEmpty(startDatePlace)
						&& !TextUtils.isEmpty(endDatePlace)) {
					awardInfoTimeTv.setText(startDatePlace + "~" + endDatePlace);
				} else {
					awardInfoTimeTv.setText("");
				}

				if (!TextUtils.isEmpty(prizeExplain)) {
					awardInstructionInfoTv.setText(prizeExplain);
				} else {
					awardInstructionInfoTv.setText("");
				}

				if (!TextUtils.isEmpty(prizeCode)) {
					awardInfoUnknownLL.setVisibility(View.GONE);
					awardInfoNumLL.setVisibility(View.VISIBLE);
					awardInfoNumTv.setText(prizeCode);
				} else {
					awardInfoUnknownLL.setVisibility(View.VISIBLE);
					awardInfoNumLL.setVisibility(View.GONE);
					awardInfoNumTv.setText("");
				}

			} else {

				errorLL.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Built in a field initializer, so it is bound to the looper of the thread that creates the
	 * activity, which is the main thread. The HTTP callback only sends messages here, so the view
	 * changes in handleMessage run on that thread whichever thread the callback uses.
	 */
	public Handler h = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int id = msg.what;
			switch (id) {
			case EXCHANGE_SUCCESS:// 兑奖成功
				// For type "02" the redeemed state is saved in the private preferences
				// "mPotileInfo_status", keyed by recordId with value "N", and also set on the
				// in-memory record. For "01" only the in-memory prizeStatus changes.
				if ("02".equalsIgnoreCase(ACTIVITY_TYPE)) {
					SharedPreferences sp = getSharedPreferences(
							"mPotileInfo_status", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(mPotileInfo.recordId, "N");// 已兑奖
					editor.commit();
					mPotileInfo.convertStatus = "N";// 已兑奖
				} else if ("01".equalsIgnoreCase(ACTIVITY_TYPE)) {
					itemRecomenInfo.prizeStatus = "N";
				}
				// Only the redeem and used panels are switched here; the overdue and abnormal
				// panels keep their current visibility.
				convertLL.setVisibility(View.GONE);
				usedOrconvertedLL.setVisibility(View.VISIBLE);
				ToastUtil.showMessage(AwardInformationActivity.this,
						getString(R.string.operator_sucess_hint), 0);
				break;
			case DEFEATED:// 兑奖失败
				ToastUtil.showMessage(AwardInformationActivity.this,
						getString(R.string.network_error_convert), 0);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A fresh Dialog is built on every click, sized to 70% of the display width: for example a
	 * 1080-pixel-wide display gives int(1080 × 0.7) = 756.
	 */
	@Override
	public void onClick(View v) {
		final Dialog d = new Dialog(this, R.style.CustomDialog);
		d.setContentView(R.layout.operator_convert_dialog);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = d.getWindow().getAttributes();
		params.width = (int) (display.getWidth() * 0.7);
		d.getWindow().setAttributes(params);
		d.setCancelable(true);
		d.setCanceledOnTouchOutside(true);
		plateNumberEt = (EditText) d
				.findViewById(R.id.operator_convert_dialog_et);
		convertDialogll0 = (LinearLayout) d
				.findViewById(R.id.operator_convert_dialog_ll0);
		convertDialogll1 = (LinearLayout) d
				.findViewById(R.id.operator_convert_dialog_ll1);
		convertDialogll2 = (LinearLayout) d
				.findViewById(R.id.operator_convert_dialog_ll2);
		// PRIZE_NAME_TYPE is "" when no loader ran or the record had no name, so contains returns
		// false and the plain confirm section is shown.
		if (PRIZE_NAME_TYPE != null && PRIZE_NAME_TYPE.contains("停车券")) {
			IS_CARNUMBER = true;
			convertDialogll1.setVisibility(View.VISIBLE);
			convertDialogll2.setVisibility(View.VISIBLE);
			convertDialogll0.setVisibility(View.GONE);
		} else {
			convertDialogll1.setVisibility(View.GONE);
			convertDialogll2.setVisibility(View.GONE);
			convertDialogll0.setVisibility(View.VISIBLE);
		}

		d.findViewById(R.id.leftBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						d.dismiss();

					}
				});

		d.findViewById(R.id.rightBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// On the car-number path an empty plate keeps the dialog open and shows a
						// toast. Otherwise mCarNo is stored first, because changeOrSaveData reads
						// it, and the dialog closes right after the request is started.
						if (IS_CARNUMBER) {
							mCarNo = plateNumberEt.getText().toString();
							if (TextUtils.isEmpty(mCarNo)) {
								Toast.makeText(
										AwardInformationActivity.this,
										getString(R.string.operator_carNo_data),
										0).show();
							} else {
								changeOrSaveData();
								d.dismiss();
							}
						} else {
							changeOrSaveData();
							d.dismiss();
						}
					}
				});
		d.show();
	}

	/**
	 * Posts a form to IUrlUtil.AWARD_INFO. An empty or null w3Account preference is sent as "",
	 * and carNumber is added only on the car-number path.
	 */
	private void changeOrSaveData() {
		RequestParams params = new RequestParams();
		params.add("w3Account", TextUtils.isEmpty(IPreferences.getW3Account()) ? ""
				: IPreferences.getW3Account());
		params.add("recordId", RECORD_ID);
		params.add("activityType", ACTIVITY_TYPE);
		if (IS_CARNUMBER) {
			params.add("carNumber", mCarNo);
		}
		HttpUtils.create(this).setUrl(IUrlUtil.AWARD_INFO).setMethod(HttpRequest.Method.POST)//
				.setParams(params)//
				.setCallback(new ObjectCallback<CommonVo>() {
					@Override
					public void onResponse(int code, String message,
							CommonVo commonVo) {
						// Success needs transport code 0 and a returnCode of "100", compared
						// case-insensitively; anything else sends DEFEATED, which only shows a
						// toast.
						if (code == 0 && "100"
								.equalsIgnoreCase(commonVo.returnCode)) {
							h.sendEmptyMessage(EXCHANGE_SUCCESS);
						} else {
							h.sendEmptyMessage(DEFEATED);
						}
					}
				}).execute();
	}
}
