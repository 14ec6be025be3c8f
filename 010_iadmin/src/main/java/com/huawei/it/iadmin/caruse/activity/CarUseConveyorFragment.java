/*
 * Runs the airport drop-off order form for CarUseMainActivity. The host injects the user, city,
 * office, airport and pending vehicle requests through the setters. The user fills in the flight
 * number, time, start address and airport through child activities and a picker. Every change
 * posts SUBMIT_CHECKUP to a Handler on this fragment, which turns the submit button on or off.
 * Submitting either shows the host's appraise dialog for pending requests or posts the order, and
 * the network reply returns as a handler message that shows a dialog or a toast.
 */
package com.huawei.it.iadmin.caruse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.bean.AirportListVO;
import com.huawei.it.iadmin.caruse.bean.CityListVO;
import com.huawei.it.iadmin.caruse.bean.OfficeListVO;
import com.huawei.it.iadmin.caruse.bean.TipVO;
import com.huawei.it.iadmin.caruse.bean.UserInfoVO;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;
import com.huawei.it.iadmin.caruse.utils.CarUseUtility;
import com.huawei.it.iadmin.caruse.utils.DialogUtil;
import com.huawei.it.iadmin.caruse.utils.IHandlerDialogClick;
import com.huawei.it.iadmin.caruse.utils.IUrlUtil;
import com.huawei.it.iadmin.caruse.widget.DateAndTimePicker;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 送机 (airport drop-off) order form, the first tab of CarUseMainActivity: flight number, time,
 * start address in the city and the airport. Submit is enabled once all of them and the office
 * are set.
 */
public class CarUseConveyorFragment extends CarUseBaseFragment implements View.OnClickListener, Handler.Callback {
	/**
	 * These are the handler message codes; the two request codes also identify the results from
	 * the airport and address pickers in onActivityResult.
	 */
	private static final int SUBMIT_CHECKUP = 119;
	private static final int CAR_USE_SELECT_AIRPORTBYCITY = 1005;
	private static final int CAR_USE_GO_ON_ADDRESSBYCITY = 1006;
	private static final int NETWORK_ERROR = 110;
	private static final int NETWORK_SUBMITORDER = 120;
	private EditText etFlightNo;
	private TextView tvSendTime, tvStartAddress, tvEndAddress;
	private Button bnSubmitOrder;
	private UserInfoVO userInfo;
	private CityListVO cityVO;
	private OfficeListVO officeVO;
	private AirportListVO mAirportVO;
	private ArrayList<VehicleApplyVO> vehicleApplyVOList;
	private CarUseMainActivity mainActivity;
	private Handler handler;
	/**
	 * Zero means no time has been picked yet, which keeps submit disabled; mEndTime is derived
	 * from the same picked time.
	 */
	private long mSendTime;
	private long mEndTime;
	/**
	 * Holds the chosen start address with its coordinates; it stays null until the address picker
	 * returns.
	 */
	private TipVO mTip;

	@Override
	public boolean handleMessage(Message msg) {
		// Every message hides the host's loading dialog, including a plain form check.
		if (mainActivity != null) {
			mainActivity.dismissLoadDialog();
		}
		switch (msg.what) {
		case SUBMIT_CHECKUP:
			// Submit needs the flight number, send time, office, start tip and airport; the user
			// info and the city are not part of this check.
			if (TextUtils.isEmpty(etFlightNo.getText().toString()) || mSendTime == 0 || officeVO == null || mTip == null || mAirportVO == null) {
				bnSubmitOrder.setClickable(false);
				bnSubmitOrder.setBackgroundResource(R.drawable.gray_btn_bg);
			} else {
				bnSubmitOrder.setClickable(true);
				bnSubmitOrder.setBackgroundResource(R.drawable.orange_btn_bg);
			}
			break;
		case NETWORK_SUBMITORDER:
			final DialogUtil dialogUtil = DialogUtil.getInstance();
			// The left button only closes the dialog, while the right button closes it and also
			// finishes the host activity.
			dialogUtil.showConfirmDialog(mainActivity, 0, new IHandlerDialogClick() {
				@Override
				public void leftBtnClick(int actionType) {
					dialogUtil.dismissDialog();
				}

				@Override
				public void rightBtnClick(int actionType) {
					dialogUtil.dismissDialog();
					mainActivity.finish();
				}
			});
			// Runs as soon as the order succeeds, whichever button the user taps later.
			IContainerBundleService.Proxy.asInterface().updateCarUseOrderActionAsync(null);
			break;
		case NETWORK_ERROR:
			Toast.makeText(mainActivity, R.string.lbl_submitOrderFailing, Toast.LENGTH_SHORT).show();
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which a plain Handler
		// leaves empty.
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater flater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = flater.inflate(R.layout.car_use_conveyor_fragment, container, false);
		mainActivity = (CarUseMainActivity) getActivity();
		// The Handler is created here on the UI thread, so messages from the network callback and
		// from the text watcher do their UI work on that thread.
		handler = new Handler(this);
		etFlightNo = (EditText) rootView.findViewById(R.id.et_conveyor_inputair);
		rootView.findViewById(R.id.ll_conveyor_selectTime_lay).setOnClickListener(this);
		tvSendTime = (TextView) rootView.findViewById(R.id.tv_conveyor_selectTimes);
		rootView.findViewById(R.id.ll_conveyor_inputStartAddress_lay).setOnClickListener(this);
		tvStartAddress = (TextView) rootView.findViewById(R.id.tv_conveyor_inputStartAddress);
		rootView.findViewById(R.id.ll_conveyor_selectEndAddress_lay).setOnClickListener(this);
		tvEndAddress = (TextView) rootView.findViewById(R.id.tv_conveyor_selectEndAddress);
		bnSubmitOrder = (Button) rootView.findViewById(R.id.submitOrder);
		bnSubmitOrder.setOnClickListener(this);
		// The button starts disabled, and only SUBMIT_CHECKUP enables it.
		bnSubmitOrder.setClickable(false);
		etFlightNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit of the flight number re-runs the submit check.
				handler.obtainMessage(SUBMIT_CHECKUP, null).sendToTarget();
			}
		});
		// Applies an airport that was set before the view existed, because setAirportVO skips the
		// label until then.
		setAirportVO(mAirportVO);
		return rootView;
	}

	public void setUserInfo(UserInfoVO vo) {
		this.userInfo = vo;
	}

	public void setCityVO(CityListVO city) {
		this.cityVO = city;
	}

	public void setOfficeVO(OfficeListVO officeVO) {
		this.officeVO = officeVO;
	}

	public void setVehicleApplyVO(ArrayList<VehicleApplyVO> vo) {
		this.vehicleApplyVOList = vo;
	}

	/**
	 * The airport is the destination; its label is updated once the view exists.
	 */
	public void setAirportVO(AirportListVO airportVO) {
		this.mAirportVO = airportVO;
		// The value is kept even when the view is missing or the fragment is detached, so
		// onCreateView can fill in the label later.
		if (tvEndAddress == null || !isAdded()) {
			return;
		}
		if (airportVO != null) {
			tvEndAddress.setText(IUtility.isChinese() ? airportVO.airportName : airportVO.airportNameEn);
			tvEndAddress.setTextColor(getResources().getColor(R.color.gray_62));
		} else {
			tvEndAddress.setText(R.string.lbl_selectEndAddress);
			tvEndAddress.setTextColor(getResources().getColor(R.color.gray_b4));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or an empty result leaves the form as it was.
		if (null == data || resultCode != getActivity().RESULT_OK) {
			return;
		}
		if (requestCode == CAR_USE_SELECT_AIRPORTBYCITY) {
			setAirportVO((AirportListVO) data.getSerializableExtra("AirportVO"));
			handler.obtainMessage(SUBMIT_CHECKUP, null).sendToTarget();
		} else if (requestCode == CAR_USE_GO_ON_ADDRESSBYCITY) {
			mTip = (TipVO) data.getSerializableExtra("TipVO");
			tvStartAddress.setText(mTip.name);
			tvStartAddress.setTextColor(getResources().getColor(R.color.gray_62));
			handler.obtainMessage(SUBMIT_CHECKUP, null).sendToTarget();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.submitOrder) {
			// Pending vehicle requests go to the host's appraise dialog instead of a new order;
			// the order is posted only when there are none.
			if (vehicleApplyVOList == null || vehicleApplyVOList.isEmpty()) {
				privatecarapply();
			} else if (mainActivity != null) {
				mainActivity.showAppraiseDialog(vehicleApplyVOList);
			}
		} else if (id == R.id.ll_conveyor_selectTime_lay) {
			selectSendDate();
		} else if (id == R.id.ll_conveyor_inputStartAddress_lay) {
			Intent intent = new Intent(mainActivity, CarUseGoOnAddressByCityActivity.class);
			// Both pickers read cityVO, so the host must set it before the user taps either of
			// them.
			intent.putExtra("CityName", cityVO.cityName);
			intent.putExtra("TitleName", getString(R.string.lbl_GoOnAddress));
			intent.putExtra("InputHint", 0);
			startActivityForResult(intent, CAR_USE_GO_ON_ADDRESSBYCITY);
		} else if (id == R.id.ll_conveyor_selectEndAddress_lay) {
			Intent it = new Intent(mainActivity, CarUseSelectAirPortByCityActivity.class);
			it.putExtra("CityCode", cityVO.cityCode);
			startActivityForResult(it, CAR_USE_SELECT_AIRPORTBYCITY);
		}
	}

	/**
	 * 私车提交订单 (type 2: to the airport)
	 */
	private void privatecarapply() {
		if (mainActivity != null) {
			mainActivity.showLoadDialog();
		}
		RequestParams params = new RequestParams();
		String empNo = IPreferences.getJobNumber();
		// Picks the Chinese or English airport name by UI language. mAirportVO, mTip, userInfo,
		// officeVO and cityVO must all be non-null at this point.
		String airport = IUtility.isChinese() ? mAirportVO.airportName : mAirportVO.airportNameEn;
		params.add("applyCode", "");
		params.add("custPhone", userInfo.tel);
		params.add("custWorkNo", empNo);
		// Joins the English name and the job number with a space, so name X and job number
		// 00123456 give "X 00123456".
		params.add("custName", IPreferences.getUserNameEN() + " " + empNo);
		// Gender code 0 maps to M, and any other value, null included, maps to F.
		params.add("custSex", "0".equals(userInfo.gender) ? "M" : "F");
		params.add("startDate", mSendTime);
		params.add("endDate", mEndTime);
		params.add("trNo", "");
		params.add("fromPlace", mTip.name);
		params.add("fromAddr", mTip.name);
		params.add("fromLon", mTip.longitude);
		params.add("fromLat", mTip.latitude);
		params.add("toPlace", airport);
		params.add("toAddr", airport);
		params.add("toLon", mAirportVO.airPosLon);
		params.add("toLat", mAirportVO.airPosLat);
		params.add("custCount", "1");
		params.add("type", "2");
		params.add("applyType", "2");
		params.add("flightNo", etFlightNo.getText().toString());
		params.add("officeCode", officeVO.officeCode);
		params.add("remarks", "");
		params.add("workNo", empNo);
		params.add("reason", "出差专车");
		params.add("cityCode", cityVO.cityCode);

		HttpRequest task = HttpUtils.create(mainActivity);
		task.setUrl(IUrlUtil.PRIVATE_CARAPPLY);
		task.setMethod(HttpRequest.Method.POST);
		task.setParams(params);
		task.setCallback(new JSONCallback() {
			@Override
			public void onResponse(int code, String e, JSONObject jvo) {
				try {
					// Success needs transport code 0, a non-null body, and a result field equal to
					// 0 ignoring case. A missing result field makes getString throw a
					// JSONException, which the catch turns into the error message.
					if (code == 0 && jvo != null && jvo.getString("result").equalsIgnoreCase("0")) {
						handler.obtainMessage(NETWORK_SUBMITORDER, null).sendToTarget();
					} else {
						handler.obtainMessage(NETWORK_ERROR, null).sendToTarget();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					handler.obtainMessage(NETWORK_ERROR, null).sendToTarget();
				}
			}
		});
		task.execute();
	}

	private void selectSendDate() {
		DateAndTimePicker picker = new DateAndTimePicker(mainActivity);
		picker.setTopBackgroundColor(getResources().getColor(R.color.head_ll_bg));
		picker.setTitleText(R.string.lbl_selectSendTime);
		picker.setCancelTextColor(getResources().getColor(R.color.white));
		picker.setTitleTextColor(getResources().getColor(R.color.white));
		picker.setSubmitTextColor(getResources().getColor(R.color.white));
		picker.setLineColor(getResources().getColor(R.color.gray_e6));
		picker.setTextColor(getResources().getColor(R.color.gray_62));
		picker.setDates(90);
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.MINUTE);
		int ms = 0;
		// Maps the current minute to the picker's minute index: 11–25 gives 1, 26–35 gives 2,
		// 36–55 gives 3, and 0–10 or 56–59 gives 0. At 14:30, for example, the picker opens on day
		// 0, hour 14, index 2.
		if (minute > 10 && minute <= 25) {
			ms = 1;
		} else if (minute > 25 && minute <= 35) {
			ms = 2;
		} else if (minute > 35 && minute <= 55) {
			ms = 3;
		}
		picker.setSelectedItem(0, now.get(Calendar.HOUR_OF_DAY), ms);
		picker.setDateAndTimePickListener(new DateAndTimePicker.OnDateAndTimePickListener() {
			@Override
			public void onDateAndTimePick(String date, String hour, String minute) {
				String time = date + " " + hour + ":" + minute;
				long picked = CarUseUtility.getStringToDate(time, "yyyy-MM-dd HH:mm");
				// A time already past is refused with a toast and the earlier choice stays. A
				// valid pick also sets mEndTime from the same text.
				if (System.currentTimeMillis() > picked) {
					Toast.makeText(mainActivity, R.string.lbl_inputTrueTime, Toast.LENGTH_SHORT).show();
				} else {
					mSendTime = picked;
					mEndTime = CarUseUtility.getAddDate(time, "yyyy-MM-dd HH:mm");
					tvSendTime.setText(time);
					tvSendTime.setTextColor(getResources().getColor(R.color.gray_62));
				}
				// The check runs after either outcome, so the button reflects the current state of
				// the form.
				handler.obtainMessage(SUBMIT_CHECKUP, null).sendToTarget();
			}
		});
		picker.show();
	}
}
