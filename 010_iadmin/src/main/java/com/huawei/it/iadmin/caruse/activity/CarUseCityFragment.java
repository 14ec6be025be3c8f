/*
 * Same-city car booking form. The hosting CarUseMainActivity pushes the city, office, user and
 * pending orders in through the setters. The user picks start and end times in a picker and picks
 * addresses in CarUseGoOnAddressByCityActivity, whose results come back through onActivityResult.
 * Every change posts SUBMIT_CHECKUP to a handler, which enables the submit button only once all
 * inputs are filled. Submitting either opens the appraisal dialog for pending orders or POSTs the
 * form, and the HTTP callback reports back through the same handler, which also hides the loading
 * dialog.
 */
package com.huawei.it.iadmin.caruse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.huawei.it.iadmin.caruse.bean.CityListVO;
import com.huawei.it.iadmin.caruse.bean.OfficeListVO;
import com.huawei.it.iadmin.caruse.bean.TipVO;
import com.huawei.it.iadmin.caruse.bean.UserInfoVO;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;
import com.huawei.it.iadmin.caruse.utils.ActivityManageUtil;
import com.huawei.it.iadmin.caruse.utils.CarUseUtility;
import com.huawei.it.iadmin.caruse.utils.DialogUtil;
import com.huawei.it.iadmin.caruse.utils.IHandlerDialogClick;
import com.huawei.it.iadmin.caruse.utils.IUrlUtil;
import com.huawei.it.iadmin.caruse.widget.DateAndTimePicker;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.util.IPreferences;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 同城用车
 *
 */
public class CarUseCityFragment extends CarUseBaseFragment implements View.OnClickListener, Handler.Callback {
	/**
	 * These are the what-codes of handler messages; CAR_USE_GO_ON_INPUTSTART and
	 * CAR_USE_GO_ON_INPUTEND below are activity request codes instead.
	 */
	private static final int NETWORK_ERROR = 110;// 网络错误

	private static final int CAR_USE_CITY_NETWORK_SUBMITORDER = 120;// 同行用车确认提交
	private static final int CAR_USE_GO_ON_INPUTSTART = 3003;// 同城新增出发地
	private static final int CAR_USE_GO_ON_INPUTEND = 3004;// 同城新增目的地

	private static final int SUBMIT_CHECKUP = 119;//检查确认提交按钮是否可点

	private CarUseMainActivity mainActivity;

	/**
	 * Created in onCreateView on the UI thread, so every message posted to it is handled there; it
	 * is null until the view exists.
	 */
	private Handler carUseCityHandler;

	private CityListVO mCityVO;// 城市
	private OfficeListVO mOfficeVO;// 城市对应区域
	private TipVO mStartTip;// 出发地
	private TipVO mEndTip;// 目的地
	/**
	 * A value of 0 means no time has been chosen, and both the time validation and the submit
	 * check depend on this.
	 */
	private long mStartDate = 0;// 出发时间
	private long mEndDate = 0;// 结束时间
	private UserInfoVO mUserInfoVO;//用户信息
	private ArrayList<VehicleApplyVO> mVehicleApplyVOs;//订单信息

	/**
	 * 开始时间
	 */
	private TextView tvStartTime;

	/**
	 * 结束时间
	 */
	private TextView tvEndTime;

	/**
	 * 选择出发地期
	 */
	private TextView tvStartAddress;

	/**
	 * 选择目的地期
	 */
	private TextView tvEndAddress;
	
	private EditText etRemark;//备注
	private Button bnSubmitOrder;


	@Override
	public View onCreateView(LayoutInflater flater, ViewGroup container, Bundle savedInstanceState) {
		View view = flater.inflate(R.layout.car_use_city_fragment, container, false);
		mainActivity = (CarUseMainActivity)getActivity();
		// Created before initView wires the remark watcher, which posts to this handler.
		carUseCityHandler = new Handler(this);
		initView(view);
		return view;
	}

	private void initView(View view) {
		view.findViewById(R.id.ll_city_selectStartTime_lay).setOnClickListener(this);
		tvStartTime = (TextView) view.findViewById(R.id.tv_city_selectStartTime);
		view.findViewById(R.id.ll_city_selectEndTime_lay).setOnClickListener(this);
		tvEndTime = (TextView) view.findViewById(R.id.tv_city_selectEndTime);
		view.findViewById(R.id.ll_city_inputStartAddress_lay).setOnClickListener(this);
		tvStartAddress = (TextView) view.findViewById(R.id.tv_city_inputStartAddress);
		view.findViewById(R.id.ll_city_inputEndAddress_lay).setOnClickListener(this);
		tvEndAddress = (TextView) view.findViewById(R.id.tv_city_inputEndAddress);
		etRemark = (EditText)view.findViewById(R.id.remark);
		
		etRemark.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit to the remark runs the submit check again, because an empty remark
				// keeps the button disabled.
				carUseCityHandler.obtainMessage(SUBMIT_CHECKUP, null).sendToTarget();
			}
		});
		
		bnSubmitOrder = (Button)view.findViewById(R.id.submitOrder);
		bnSubmitOrder.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so disabling it has to come afterwards; the
		// button stays off until the check passes.
		bnSubmitOrder.setClickable(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setCityVO may have been called before the view existed, while the handler was still null
		// and no check could run; calling it again with the stored city runs the first check now.
		setCityVO(mCityVO);
	}

	public void setUserInfo(UserInfoVO vo) {
		mUserInfoVO = vo;
	}
	
	public void setCityVO(CityListVO city) {
		mCityVO = city;
		if (carUseCityHandler != null) {
			carUseCityHandler.obtainMessage(SUBMIT_CHECKUP, null).sendToTarget();
		}
	}
	
	public void setOfficeVO(OfficeListVO officeVO) {
		mOfficeVO = officeVO;
	}
	
	public void setVehicleApplyVO(ArrayList<VehicleApplyVO> vo) {
		mVehicleApplyVOs = vo;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled address screen returns no data, and the previous address is kept.
		if (data != null) {
			if (requestCode == CAR_USE_GO_ON_INPUTSTART && resultCode == Activity.RESULT_OK) {
				// The result arrives here because the fragment itself started the address screen;
				// the chosen tip supplies the name and coordinates sent on submit.
				mStartTip = (TipVO) data.getSerializableExtra("TipVO");
				tvStartAddress.setText(mStartTip.name);
				tvStartAddress.setTextColor(getResources().getColor(R.color.gray_62));
				carUseCityHandler.obtainMessage(SUBMIT_CHECKUP, null).sendToTarget();
			} else if (requestCode == CAR_USE_GO_ON_INPUTEND && resultCode == Activity.RESULT_OK) {
				mEndTip = (TipVO) data.getSerializableExtra("TipVO");
				tvEndAddress.setText(mEndTip.name);
				tvEndAddress.setTextColor(getResources().getColor(R.color.gray_62));
				carUseCityHandler.obtainMessage(SUBMIT_CHECKUP, null).sendToTarget();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.submitOrder) {// 提交订单
			// 点评界面
			if (mVehicleApplyVOs != null && !mVehicleApplyVOs.isEmpty()) {
				if (mainActivity != null) {
					mainActivity.showAppraiseDialog(mVehicleApplyVOs);
				}
			} else {
				privatecarapply();
			}
		} else if (id == R.id.ll_city_selectStartTime_lay) {
			// 0 or 1 chooses which time field the picked value is validated against and written
			// to.
			selectDate(0, R.string.lbl_selectStartCotyTime);
		} else if (id == R.id.ll_city_selectEndTime_lay) {
			selectDate(1, R.string.lbl_selectEndCotyTime);
		} else if (id == R.id.ll_city_inputStartAddress_lay) {// 增加出发地
			inputStart();
		} else if (id == R.id.ll_city_inputEndAddress_lay) {// 增加目的地
			inputEnd();
		}
	}

	/**
	 * 提交订单
	 */
	private void privatecarapply() {
		if (mainActivity != null) {
			mainActivity.showLoadDialog();
		}
		RequestParams params = new RequestParams();

		// The upper-cased job number serves as both customer and worker number and is appended to
		// the English name: for example, "Sam" and "a1" give "Sam A1".
		String empNo = IPreferences.getJobNumber().toUpperCase();
		params.add("applyCode", "");
		params.add("applyNumber", "");
		params.add("custPhone", mUserInfoVO.tel);
		params.add("custWorkNo", empNo);
		params.add("custName", IPreferences.getUserNameEN() + " " + empNo);
		// A gender of "0" is sent as M; any other value, including null, is sent as F.
		params.add("custSex", "0".equals(mUserInfoVO.gender) ? "M" : "F");
		params.add("startDate", mStartDate);
		params.add("endDate", mEndDate);
		params.add("trNo", "");
		params.add("fromPlace", mStartTip.name);
		params.add("fromAddr", mStartTip.name);
		params.add("fromLon", mStartTip.longitude);
		params.add("fromLat", mStartTip.latitude);
		params.add("toPlace", mEndTip.name);
		params.add("toAddr", mEndTip.name);
		params.add("toLon", mEndTip.longitude);
		params.add("toLat", mEndTip.latitude);
		params.add("custCount", "1");
		params.add("type", "0");
		params.add("applyType", "0");
		params.add("flightNo", "");
		
		params.add("officeCode", mOfficeVO.officeCode);
		params.add("cityCode", mCityVO.cityCode);
		params.add("remarks", etRemark.getText().toString());
		params.add("workNo", empNo);
		params.add("reason", "\u51fa\u5dee\u4e13\u8f66");
		HttpRequest client = HttpUtils.create(mainActivity);
		client.setUrl(IUrlUtil.PRIVATE_CARAPPLY);
		client.setMethod(HttpRequest.Method.POST);
		client.setParams(params);
		// The callback only posts messages; the handler does the UI work and hides the loading
		// dialog shown above.
		client.setCallback(new JSONCallback() {

			@Override
			public void onResponse(int status, String message, JSONObject jsonData) {
				try {
					// Success needs status 0, a body, and a result of "0" (case ignored). A
					// missing result key throws and is reported as a network error.
					if (status == SUCCESS && jsonData != null && jsonData.getString("result").equalsIgnoreCase("0")) {
						carUseCityHandler.obtainMessage(CAR_USE_CITY_NETWORK_SUBMITORDER, null).sendToTarget();
					} else {
						carUseCityHandler.obtainMessage(NETWORK_ERROR, null).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					carUseCityHandler.obtainMessage(NETWORK_ERROR, null).sendToTarget();
				}
			}
		});
		client.execute();
	}

	/**
	 * 设置时间时对时间选择器的设置
	 * 
	 * @param what 标识，0代表出发时间，1代表结束时间
	 * @param nTitle 标题
	 */
	private void selectDate(final int what, int nTitle) {
		try {
			DateAndTimePicker picker = new DateAndTimePicker(mainActivity);
			picker.setTopBackgroundColor(getResources().getColor(R.color.head_ll_bg));
			picker.setTitleText(nTitle);
			picker.setCancelTextColor(getResources().getColor(R.color.white));
			picker.setTitleTextColor(getResources().getColor(R.color.white));
			picker.setSubmitTextColor(getResources().getColor(R.color.white));
			picker.setLineColor(getResources().getColor(R.color.gray_e6));
			picker.setTextColor(getResources().getColor(R.color.gray_62));
			picker.setDates(90);
			Calendar calendar = Calendar.getInstance();
			int minute = calendar.get(Calendar.MINUTE);// 当前分
			int ms = cminus(minute);
			// Preselects the first date entry, the current hour and the minute index from cminus.
			picker.setSelectedItem(0, calendar.get(Calendar.HOUR_OF_DAY), ms);
			picker.setDateAndTimePickListener(new DateAndTimePicker.OnDateAndTimePickListener() {

				@Override
				public void onDateAndTimePick(String date, String hour, String minute) {
					// Joined into "yyyy-MM-dd HH:mm" so that it can be parsed into epoch
					// milliseconds and compared with now.
					String strTime = date + " " + hour + ":" + minute;
					long nowDate = System.currentTimeMillis();
					long newDate = CarUseUtility.getStringToDate(strTime, "yyyy-MM-dd HH:mm");
					if (what == 0) {
						setDateByZero(nowDate, newDate, strTime);
					} else if (what == 1) {
						setDateByOne(nowDate, newDate, strTime);
					}
					// The check runs even when the time was rejected, so the button always matches
					// the stored values.
					carUseCityHandler.obtainMessage(SUBMIT_CHECKUP, null).sendToTarget();
				}
			});
			picker.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据当前分钟计算分钟选择器默认选中的下标
	private int cminus(int minute) {
		int ms = 0;
		// Minutes 11 to 25 give index 1, 26 to 35 give 2 and 36 to 55 give 3; every other minute,
		// such as 5 or 58, gives 0.
		if (minute > 55 && minute <= 10) {
			ms = 0;
		} else if (minute > 10 && minute <= 25) {
			ms = 1;
		} else if (minute > 25 && minute <= 35) {
			ms = 2;
		} else if (minute > 35 && minute <= 55) {
			ms = 3;
		}
		return ms;
	}

	/**
	 * A start time in the past, or at or after an end already chosen, is rejected with a toast and
	 * not stored: with the end at 10:00, a start of 10:00 is rejected and 09:30 is kept.
	 */
	private void setDateByZero(long nowDate, long newDate, String strTime) {
		if (nowDate > newDate || (mEndDate != 0 && newDate >= mEndDate)) {
			Toast.makeText(mainActivity, R.string.lbl_inputTrueTime, Toast.LENGTH_SHORT).show();
		} else {
			mStartDate = newDate;
			tvStartTime.setText(strTime);
			tvStartTime.setTextColor(getResources().getColor(R.color.gray_62));
		}
	}

	/**
	 * An end time is stored only if it is later than both now and the start; while no start has
	 * been chosen, mStartDate is 0, so only the comparison with now matters.
	 */
	private void setDateByOne(long nowDate, long newDate, String strTime) {
		if (nowDate < newDate && mStartDate < newDate) {
			mEndDate = newDate;
			tvEndTime.setText(strTime);
			tvEndTime.setTextColor(getResources().getColor(R.color.gray_62));
		} else {
			Toast.makeText(mainActivity, R.string.lbl_inputTrueTime, Toast.LENGTH_SHORT).show();
		}
	}

	// 增加出发地
	private void inputStart() {
		// The address screen receives the city name and the hint to show (0 for start, 1 for end),
		// and its result returns under the matching request code.
		Intent intent = new Intent(mainActivity, CarUseGoOnAddressByCityActivity.class);
		intent.putExtra("CityName", mCityVO.cityName);
		intent.putExtra("TitleName", getString(R.string.lbl_GoOnAddress));
		intent.putExtra("InputHint", 0);
		startActivityForResult(intent, CAR_USE_GO_ON_INPUTSTART);
	}

	// 增加目的地
	private void inputEnd() {
		Intent intent = new Intent(mainActivity, CarUseGoOnAddressByCityActivity.class);
		intent.putExtra("CityName", mCityVO.cityName);
		intent.putExtra("TitleName", getString(R.string.lbl_GoDownAddress));
		intent.putExtra("InputHint", 1);
		startActivityForResult(intent, CAR_USE_GO_ON_INPUTEND);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs for every message, including the button checks, so any open loading dialog is
		// closed.
		if (mainActivity != null) {
			mainActivity.dismissLoadDialog();
		}
		switch (msg.what) {
		case NETWORK_ERROR:
			Toast.makeText(mainActivity, R.string.lbl_submitOrderFailing, Toast.LENGTH_SHORT).show();
			break;
		//提交订单
		case CAR_USE_CITY_NETWORK_SUBMITORDER:

			// Shown after a successful order; its right button closes the activities tracked by
			// ActivityManageUtil and opens the contact screen through the container bundle
			// service.
			DialogUtil.getInstance().showConfirmDialog(mainActivity, Gravity.NO_GRAVITY,  new IHandlerDialogClick() {

				@Override
				public void leftBtnClick(int actionType) {
					DialogUtil.getInstance().dismissDialog();
				}

				@Override
				public void rightBtnClick(int actionType) {
					// 转到联系人页面
					DialogUtil.getInstance().dismissDialog();
					ActivityManageUtil.closeAllActivity();
					IContainerBundleService.Proxy.asInterface().startContactAcitivityAsync(null);
				}
			});

			break;
		// 检查确认提交按钮是否可点
		case SUBMIT_CHECKUP:
			String sStartTime = tvStartTime.getText().toString();
			String sEndTime = tvEndTime.getText().toString();
			// The remark, both addresses, both times and the office are all required; cityCode is
			// read from mCityVO, so a city has to be set before this check runs.
			if (!TextUtils.isEmpty(sStartTime)
					&& !TextUtils.isEmpty(sEndTime)
					&& !TextUtils.isEmpty(mCityVO.cityCode)
					&& mOfficeVO != null
					&& mStartDate != 0
					&& mEndDate != 0
					&& mStartTip != null
					&& !TextUtils.isEmpty(etRemark.getText().toString()) 
					&& mEndTip != null) {
				bnSubmitOrder.setClickable(true);
				bnSubmitOrder.setBackgroundResource(R.drawable.orange_btn_bg);
			} else {
				bnSubmitOrder.setClickable(false);
				bnSubmitOrder.setBackgroundResource(R.drawable.gray_btn_bg);
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run afterwards, which does nothing
		// for a plain Handler.
		return false;
	}

}
