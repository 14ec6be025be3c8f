/*
 * Builds and submits an airport pick-up car order form. initViews binds the widgets and registers
 * the fragment as text watcher, click listener and city listener. getDefaultDate then prefills the
 * form either from an OrderApply passed in the activity intent or from the logged-in passenger and
 * current city. Picker screens for airport, destination and passenger come back through
 * onActivityResult, which updates fromAddr, toAddr and bookCarWorkNo and asks the map service for
 * a distance that is kept as the tag of mTvEstimateMileage. onTextChanged enables confirm only
 * when six fields have text, and submitApply validates, fills orderApply and passes it to
 * HttpMethodUtils.OfficeList.
 */
package com.huawei.bocar.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.DateWheel.listener.BaseDialog;
import com.huawei.bocar.DateWheel.listener.DateWheelView;
import com.huawei.bocar.DateWheel.listener.DateWheelView2;
import com.huawei.bocar.DateWheel.listener.DateWheelView3;
import com.huawei.bocar.DateWheel.listener.DateWheelView4;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.activity.AirportListActivity;
import com.huawei.bocar.activity.ContactsListActivity;
import com.huawei.bocar.activity.DestinationActivity;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.Addr;
import com.huawei.bocar.entity.AirportCode;
import com.huawei.bocar.entity.Contacts;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.map.IMap;
import com.huawei.bocar.map.MapFactory;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpMethodUtils;
import com.huawei.bocar.util.InputLowerToUpper;
import com.huawei.bocar.util.MyDialogUilt;
import com.huawei.bocar.util.MyStringUtils;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements CityWrapper.CityListener so onChange runs when the current city changes; the listener
 * is added in initViews and removed in onDestroy.
 */
public class PickUpFragment extends MyFragment implements CityWrapper.CityListener, TextWatcher {
	
	private Button confirm_button;//确定
	private TextView nameText;
	private TextView phoneText;
	private TextView airnoText;
	private TextView airport_text;
	private TextView transportAirport;
	private TextView airno_text_item;
	private RelativeLayout flight_li;
	private RelativeLayout name_li;
	/**
	 * Reused for both the destination and passenger picker launches.
	 */
	private Intent intent;
	/**
	 * Contact returned by the passenger picker (request 4); once set, it is sent back to that
	 * picker on the next launch.
	 */
	private Contacts contacts1;
	/**
	 * Order being edited or built: null until prefilled from the intent or created on the first
	 * valid submit, and reused by later submits.
	 */
	private OrderApply orderApply;
	private View flight_line;
	private View flight_position_line;
	private EditText air_number;
	private TextView flight_position_text_item;
	/**
	 * Read from the activity intent; when true, a city change keeps the airport text and mileage.
	 */
	private boolean isModify;

	/**
	 * Chosen pick-up time, set by the time dialog or by prefill; submitApply rejects it when null
	 * or earlier than now.
	 */
	private Date flight_Date;
	private TextView transport_airport;
	private AirportCode mAirportCode;
	/**
	 * City id as a decimal string; submitApply refuses to submit while it is null and later parses
	 * it with Integer.parseInt.
	 */
	private String cityId;
	/**
	 * Airport (from) and destination (to) addresses, used for the distance request and copied into
	 * the order on submit.
	 */
	private Addr toAddr, fromAddr;
	private TextView passegerNumText;
	private ImageButton addBtn;
	private ImageButton reduceBtn;
	private MyAlertDialog mdialog;
	/**
	 * Time in milliseconds of the last accepted confirm click, used for the 1500 ms debounce in
	 * onClick.
	 */
	private long currentTime2;
	
	private boolean reApply = false;
	private TextView mTvEstimateMileage;		// 估算里程
	/**
	 * Label text followed by the distance and "km", as shown in mTvEstimateMileage.
	 */
	private String msEstimateMileage;			// 估算里程
	private String msEstimateMileageLabel;		// 估算里程 标签

	/**乘车人工号**/
	private String bookCarWorkNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates the layout; the views in it are bound in initViews.
		return inflater.inflate(R.layout.fragment_pickup, container, false);
	}

	@Override
	protected void initViews() {
		super.initViews();

		//获得工号
		bookCarWorkNo = MyApplication.getInstance().getLoginPassenger().getWorkNo();

		isModify = getActivity().getIntent().getBooleanExtra("isModify", false);
		//选择起点
		RelativeLayout pick_airport = (RelativeLayout) findViewById(R.id.pick_airport);
	
		// 乘客姓名
		nameText = (TextView) findViewById(R.id.name_text);
		// 乘客电话
		phoneText = (TextView) findViewById(R.id.phone_text);
		// 开始时间
		airno_text_item = (TextView) findViewById(R.id.airno_text_item);
		if (MyApplication.getMode()) {
			PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, airno_text_item);
		}
		// 起始时间
		airnoText = (TextView) findViewById(R.id.airno_text);
		airport_text = (TextView) findViewById(R.id.airport_text);
	
		// 乘客人数
		passegerNumText = (TextView) findViewById(R.id.passeger_num);
		// 增加按钮
		addBtn = (ImageButton) findViewById(R.id.add_num);
		// 减少按钮
		reduceBtn = (ImageButton) findViewById(R.id.reduce_num);
		// 确定
		confirm_button = (Button) findViewById(R.id.confirm_button);
		// 起始点
		transportAirport = (TextView) findViewById(R.id.transport_airport);
		// 飞机航线
		flight_li = (RelativeLayout) findViewById(R.id.flight_li);
		// 乘客姓名
		name_li = (RelativeLayout) findViewById(R.id.name_li);
		// 飞机航线下线条
		flight_line = findViewById(R.id.flight_line);
		// 目的地下线条
		flight_position_line = findViewById(R.id.flight_position_line);
		transport_airport = (TextView) findViewById(R.id.transport_airport);
		air_number = (EditText) findViewById(R.id.air_number);
		// The transformation only changes how the flight number is displayed, so the stored text
		// keeps the typed case and submitApply uppercases it itself.
		air_number.setTransformationMethod(new InputLowerToUpper());
		// All six watched views feed onTextChanged, which recomputes whether confirm is enabled
		// after any edit.
		air_number.addTextChangedListener(this);
		flight_position_text_item = (TextView) findViewById(R.id.flight_position_text_item);

		mTvEstimateMileage			= (TextView) findViewById(R.id.tv_estimate_mileage);
		msEstimateMileageLabel		= getResources().getString(R.string.str_estimate_mileage);
		// The mileage view shows just the label until a distance request succeeds.
		mTvEstimateMileage.setText(msEstimateMileageLabel);

		flight_position_text_item.addTextChangedListener(this);
		transportAirport.addTextChangedListener(this);
		airno_text_item.addTextChangedListener(this);
		nameText.addTextChangedListener(this);
		phoneText.addTextChangedListener(this);
	
	
		flight_position_text_item.setOnClickListener(this);
		name_li.setOnClickListener(this);
		flight_li.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		reduceBtn.setOnClickListener(this);
		confirm_button.setOnClickListener(this);
		pick_airport.setOnClickListener(this);
		// Paired with removeListener in onDestroy.
		CityWrapper.getInstance().addListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Prefill reads the activity's intent and writes into views bound in initViews.
		getDefaultDate();
	}

	@Override
	public void onResume() {
		super.onResume();
	
		// airno_text_item is shown only while airnoText is empty.
		if (!airnoText.getText().toString().equals("")) {
			airno_text_item.setVisibility(View.GONE);
		} else {
			airno_text_item.setVisibility(View.VISIBLE);
		}
	
		flight_position_line.setVisibility(View.VISIBLE);
	}

	//获取默认填充值
	private void getDefaultDate() {
		// Works on the result of clone() rather than the extra itself; if clone throws, orderApply
		// stays unset and the else branch fills defaults.
		OrderApply re_OrderApply = (OrderApply) getActivity().getIntent().getSerializableExtra("re_OrderApply");
		reApply = getActivity().getIntent().getBooleanExtra("reApply", false);
		if (re_OrderApply != null) {
			try {
				orderApply = re_OrderApply.clone();
			} catch (CloneNotSupportedException e) {
				if (!TextUtils.isEmpty(e.getMessage())) {
					MyLog.i("Exception", e.getMessage());
				}
			}
		}
		if (orderApply != null) {
			// With the ids cleared, submitApply refills the work number from the logged-in
			// passenger because it is now empty.
			if (reApply) {
				orderApply.setId(null);
				orderApply.setWorkNo(null);
			}
		
			// 姓名 (名字+工号)
			nameText.setText(orderApply.getCustName());
		
			// 电话
			phoneText.setText(orderApply.getCustPhone());
			// 航班号
			air_number.setText(orderApply.getAirNo());
		
			// 飞机航线
			airnoText.setVisibility(View.GONE);
		
			airport_text.setText(orderApply.getFromPlace());
			// Gets the origin place text but stays hidden; transportAirport is the visible airport
			// field.
			airport_text.setVisibility(View.GONE);
		
			// 航站楼
			transportAirport.setText(orderApply.getFromPlace());
			// 目的地
			flight_position_text_item.setText(orderApply.getToPlace());
		
			// The order's own city timezone is used to format its start time.
			String timezone = CityWrapper.getInstance().getTimezoneByCityId(orderApply.getCityId());
		
			passegerNumText.setText(String.valueOf(orderApply.getCustCount()));

			airno_text_item.setText(TimeUtil.flightDateDisplay(orderApply.getStartDate(), timezone));

			flight_Date = orderApply.getStartDate();
			bookCarWorkNo = orderApply.getCustWorkNo();
		
			//城市Id
			if (orderApply.getCityId() != null) {
				// Left null when the order has no city id, which makes submitApply show the
				// missing-city toast.
				cityId = orderApply.getCityId() + "";
			}
		
			// 目的地
			toAddr = orderApply.getAddrTo();
		
			// 航站楼
			fromAddr = orderApply.getAddrFrom();
			// On success, a distance of 12.5 shows as label + "12.5km" and the double 12.5 becomes
			// the tag; on failure "--" is shown and the tag cleared, so submitApply sends an empty
			// mileage.
			MapFactory.create().getDistance(fromAddr, toAddr, new IMap.OnGetDistanceListener() {
				@Override
				public void onSuccess(double distance) {
					// 显示距离
					msEstimateMileage	= msEstimateMileageLabel + distance + "km";
					mTvEstimateMileage.setText(msEstimateMileage);
					mTvEstimateMileage.setTag(distance);
				}

				@Override
				public void onFail() {
					mTvEstimateMileage.setText("--");
					mTvEstimateMileage.setTag(null);
				}
			});
		} else {
			// Default name is "name workNo", so submitApply's contains check does not append the
			// work number again.
			nameText.setText(MyApplication.getInstance().getLoginPassenger().getName() + " " + MyApplication.getInstance().getLoginPassenger().getWorkNo());
			phoneText.setText(MyApplication.getInstance().getLoginPassenger().getPhone());

			//城市Id
			if(MyApplication.getMode()){
				// In the mode where getMode is true, the city id comes from MyApplication.CityId
				// rather than from CityWrapper's current city.
				cityId = MyApplication.CityId;
			}else {
				cityId = CityWrapper.getInstance().getCurCity().getId() + "";
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	
		// Add raises the count by one, e.g. "1" becomes "2", and switches the reduce button to its
		// active background.
		if (v == addBtn) {
			int passagerNum = Integer.parseInt(passegerNumText.getText().toString()) + 1;
			passegerNumText.setText(String.valueOf(passagerNum));
			if (!passegerNumText.getText().toString().equals("1")) {
				reduceBtn.setBackgroundResource(R.drawable.myorder_lower_selector);//设置减少按钮的背景
			}
		} else if (v == reduceBtn) {
			int passagerNum = Integer.parseInt(passegerNumText.getText().toString()) - 1;
			// Count never drops below 1: reducing "1" gives 0, clamped back to 1, and the reduce
			// button returns to its inactive background.
			passagerNum = Math.max(1, passagerNum);
			passegerNumText.setText(String.valueOf(passagerNum));
			if (passegerNumText.getText().toString().equals("1")) {
				reduceBtn.setBackgroundResource(R.drawable.myorder_lower);
			}
		}
		// Add and reduce clicks also reach this switch and fall through to default.
		switch (v.getId()) {
			// 航站楼
			case R.id.pick_airport:
				Intent airportIt = new Intent(getActivity(), AirportListActivity.class);
				// Request code 24 is matched in onActivityResult to read the chosen airport.
				startActivityForResult(airportIt, 24);
				break;
			// 声明业务
			case R.id.confirm_button:
				// 防止重复点击
				if (System.currentTimeMillis() - currentTime2 > 1500) {
					if (!MyApplication.getMode()) {
						submitApply();
						currentTime2 = System.currentTimeMillis();
					} else {
						//提交申请
						if (MyApplication.isbStatusFinish) {
							mdialog = MyDialogUilt.FinishDialog(getActivity());
						} else {
							submitApply();
						}
						currentTime2 = System.currentTimeMillis();
					}
				}
				break;
			// 选择接机时间
			case R.id.flight_li:
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				// Opens the time wheel; the pick arrives in callBack.onDateSet.
				openDatePickDialog(calendar);
			
				break;
			// 目的地
			case R.id.flight_position_text_item:
				intent = new Intent(getActivity().getApplicationContext(), DestinationActivity.class);
				intent.putExtra("address", "end");
				if (!TextUtils.isEmpty(flight_position_text_item.getText().toString())) {
					intent.putExtra("keyword", flight_position_text_item.getText().toString());
				}
				// Request code 33 is read in onActivityResult to take the chosen destination.
				startActivityForResult(intent, 33);
			
				break;
			// 选择乘车人
			case R.id.name_li:
				intent = new Intent(getActivity().getApplicationContext(), ContactsListActivity.class);
				intent.putExtra("contacts1", contacts1);
				// 用户选择过后，设置选择项联系人；否则设置文本框内容为选择项
				if (contacts1 != null) {
					intent.putExtra("contacts1", contacts1);
				} else {
					intent.putExtra("username", nameText.getText().toString());
					intent.putExtra("userphone", phoneText.getText().toString());
				}
				intent.putExtra("class", "3");
				intent.putExtra("purpose", "jieji");
				// The result for request 4 is accepted only with result code 222324.
				startActivityForResult(intent, 4);
			
				break;
			default:
				break;
		}
	}

	//提交申请
	private void submitApply() {
		// Checks run in order and the first failure shows its toast and stops, e.g. an empty
		// flight number with everything else filled shows str_seatch_result.
		if (cityId == null) {
			toast(getString(R.string.str_flight_city_no_exist));
		} else if (Common.isNull(air_number.getText().toString())) {
			toast(getString(R.string.str_seatch_result));
		} else if (Common.isNull(nameText.getText().toString())) {
			toast(R.string.str_want_order_name_empty);
		} else if (Common.isNull(phoneText.getText().toString())) {
			toast(R.string.str_want_order_phone_empty);
		} else if (flight_Date == null) {
			toast(getString(R.string.str_date_empty));
		} else if (flight_Date.getTime() < new Date().getTime()) {//预定时间不能小于系统时间
			toast(getString(R.string.start_time_early_tip));
		} else {
		
			if (orderApply == null) {
				// Created only on the first valid submit; the source value depends on
				// MyApplication.getMode().
				orderApply = new OrderApply();
				if(MyApplication.getMode()){
					orderApply.setSource("301");
				} else {
					orderApply.setSource("30");
				}
			}
		
		
			orderApply.setType("1");
		
			if (TextUtils.isEmpty(orderApply.getWorkNo())) {
				//申请人ID
				orderApply.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
			}
			// 乘客名字+工号
			String custName = nameText.getText().toString();
			// Work number is appended only when not already in the text: name "Li" with work
			// number "12345" becomes "Li 12345", while "Li 12345" is left as is.
			if (TextUtils.isEmpty(bookCarWorkNo) || custName.contains(bookCarWorkNo)) {
				// 工号已经包含在 custName 中，不需要拼接
			} else {
				custName += " " + bookCarWorkNo;
			}
			orderApply.setCustName(custName);
			orderApply.setCustPhone(phoneText.getText().toString());
			orderApply.setStartDate(flight_Date);
		
			// 结束时间为开始时间+2小时
			Calendar c = Calendar.getInstance();
			c.setTime(flight_Date);
			// End time is start plus two hours, e.g. a 09:30 start gives 11:30.
			c.add(Calendar.HOUR, 2);
			orderApply.setEndDate(c.getTime());
		
		
		
			orderApply.setAddrFrom(fromAddr);
			orderApply.setAddrTo(toAddr);

			orderApply.setStatus("N");
		
			String s;
			// Converts the tag's kilometres to a metres string: tag 12.5 gives "12500.0"; with no
			// tag the value sent is "".
			if (mTvEstimateMileage.getTag() == null) {
				s	= "";
			} else {
				s	= mTvEstimateMileage.getTag() + "";
			}
			if(!s.equals("")){
				s 	= (Double.parseDouble(s)*1000) + "";
			}

			orderApply.setEstimateOdometer(s); // 估算里程

			// Passenger count is read back from the counter text kept by the add and reduce
			// buttons.
			int num = Integer.valueOf(passegerNumText.getText().toString()).intValue();

			orderApply.setCustCount(num);// 人数
			orderApply.setReason(getString(R.string.str_order_resean_jieji));
			orderApply.setAirNo(MyStringUtils.getuppercase(air_number.getText().toString()));//航班

			orderApply.setCityId(Integer.parseInt(cityId));
		
			//如果乘车人工号存在，则设置乘车人工号
			if (!TextUtils.isEmpty(bookCarWorkNo)) {
				orderApply.setCustWorkNo(bookCarWorkNo);
			}
		
			Addr fromAddr = new Addr();
			fromAddr.setName(orderApply.getFromPlace());
			// Hands the city id and filled order to HttpMethodUtils.OfficeList with both flags
			// false.
			HttpMethodUtils.OfficeList(getActivity(), cityId, orderApply, false, false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The chosen contact's name and phone fill the form, and its contacts number becomes
		// bookCarWorkNo, which submitApply appends to the name and stores as custWorkNo.
		if (requestCode == 4 && resultCode == 222324) {
			contacts1 = (Contacts) intent.getSerializableExtra("contacts");

			String name = contacts1.getName();
			String phone = contacts1.getPhone();

			bookCarWorkNo = contacts1.getContactsNo();

			try {
				nameText.setText(name);
				phoneText.setText(phone);
			} catch (Exception e) {
				nameText.setText("");
				phoneText.setText("");
			}
		}

		if (requestCode == 24 && resultCode == Activity.RESULT_OK) {
			mAirportCode = (AirportCode) intent.getSerializableExtra("AirportCode");
			// Display text and address name both come from Common.getLocaleString over the
			// airport's Chinese and English names.
			transportAirport.setText(Common.getLocaleString(mAirportCode.getNameCn(), mAirportCode.getNameEn()));
			//起点 航站楼
			fromAddr = new Addr();
			fromAddr.setName(Common.getLocaleString(mAirportCode.getNameCn(), mAirportCode.getNameEn()));
			// 坐标为空时默认为0
			fromAddr.setPosLat(Double.valueOf(TextUtils.isEmpty(mAirportCode.getPosLat()) ? "0.00" : mAirportCode.getPosLat()));
			fromAddr.setPosLon(Double.valueOf(TextUtils.isEmpty(mAirportCode.getPosLon()) ? "0.00" : mAirportCode.getPosLon()));
		
			// 计算起点到目的地的距离
			MapFactory.create().getDistance(fromAddr, toAddr, new IMap.OnGetDistanceListener() {
				@Override
				public void onSuccess(double distance) {
					// 显示距离
					msEstimateMileage	= msEstimateMileageLabel + distance + "km";
					mTvEstimateMileage.setText(msEstimateMileage);
					mTvEstimateMileage.setTag(distance);
				}

				@Override
				public void onFail() {
					mTvEstimateMileage.setText("--");
					mTvEstimateMileage.setTag(null);
				}
			});
		}

		//出发点到目的地录入
		if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
			// The form and distance change only when the returned address has a name; an exception
			// here is swallowed and the previous values stay.
			toAddr = (Addr) intent.getSerializableExtra("addr");
			//地址为空时，不刷新数据
			try {
				if (!Common.isNull(toAddr.getName())) {
					flight_position_text_item.setText(toAddr.getName());
					// 此处计算到目的地的距离
					MapFactory.create().getDistance(fromAddr, toAddr, new IMap.OnGetDistanceListener() {
						@Override
						public void onSuccess(double distance) {
							// 显示距离
							msEstimateMileage	= msEstimateMileageLabel + distance + "km";
							mTvEstimateMileage.setText(msEstimateMileage);
							mTvEstimateMileage.setTag(distance);
						}

						@Override
						public void onFail() {
							mTvEstimateMileage.setText("--");
							mTvEstimateMileage.setTag(null);
						}
					});
				}
			} catch (Exception e) {
			}
		}
	}

	// 城市change
	@Override
	public void onChange() {
		// The city id always follows the current city; outside modify mode the airport and mileage
		// are cleared, and clearing transportAirport makes onTextChanged disable confirm.
		cityId = CityWrapper.getInstance().getCurCity().getId() + "";
		if (!isModify) {
			transportAirport.setText("");
			mTvEstimateMileage.setText("--");
			mTvEstimateMileage.setTag(null);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Confirm needs all six to be non-empty: chosen time, airport, name, phone, flight number
		// and destination.
		boolean airNoFlag = (airno_text_item.getText().toString().length() > 0);
		boolean destinationFlag = (transportAirport.getText().toString().length() > 0);
		boolean nameFlag = (nameText.getText().toString().length() > 0);
		boolean phoneFlag = (phoneText.getText().toString().length() > 0);
		boolean airNumber = (air_number.getText().toString().length() > 0);
		boolean flight_position = (flight_position_text_item.getText().toString().length() > 0);
		if (airNoFlag && destinationFlag && nameFlag && phoneFlag && airNumber && flight_position) {
			confirm_button.setEnabled(true);
			confirm_button.setBackgroundResource(R.drawable.selector_login_btn);
		} else {
			confirm_button.setEnabled(false);
			confirm_button.setBackgroundResource(R.drawable.selector_grey_btn);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops city-change callbacks reaching this fragment after it is destroyed.
		CityWrapper.getInstance().removeListener(this);
	}

	/**
	 * 时间选择器
	 *
	 * @param startCal
	 */
	private void openDatePickDialog(Calendar startCal) {
		// The dialog uses the current city's timezone and the value 2; its result goes to
		// callBack.
		BaseDialog mStartDialog = new BaseDialog(getActivity(), callBack, CityWrapper.getInstance().getTimezoneByCurCity(), 2);
		mStartDialog.setTitleText(getString(R.string.dialog_title2));
		mStartDialog.show();
	}

	private BaseDialog.OnDateSetListener callBack = new BaseDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DateWheelView2 view, Calendar resultCalendar) {
			// Only the DateWheelView2 overload acts; a null result is ignored.
			if (resultCalendar == null) {
				return;
			}
			tempMillis = resultCalendar.getTimeInMillis();
			// A past time shows an alert and leaves flight_Date and the time text unchanged.
			if (tempMillis < System.currentTimeMillis()) {
				MyAlertDialog mdialog = new MyAlertDialog(getActivity(), R.string.start_time_early_tip,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				mdialog.show();
			} else {

				// Calendar.MONTH is zero-based, so 1 is added; March 5 at 9:07 is shown as "03-05
				// 09:07".
				int month = resultCalendar.get(Calendar.MONTH) + 1;
				int day = resultCalendar.get(Calendar.DAY_OF_MONTH);
				int hour = resultCalendar.get(Calendar.HOUR_OF_DAY);
				int minute = resultCalendar.get(Calendar.MINUTE);
				String strTime = "" + parseInt2String(month) + "-" + parseInt2String(day) + " " + parseInt2String(hour) + ":" + parseInt2String(minute);

				airno_text_item.setTag(resultCalendar.getTime());
				airno_text_item.setText(strTime);

				flight_Date = resultCalendar.getTime();
			}
		}
		@Override
		public void onDateSet(DateWheelView3 view, Calendar resultCalendar) {
		}
		@Override
		public void onDateSet(DateWheelView4 view, Calendar resultCalendar) {
		}
		@Override
		public void onDateSet(DateWheelView view, int year, int monthOfYear, int dayOfMonth) {
		}
	};

	/**
	 * Milliseconds of the last time returned by the time wheel.
	 */
	protected long tempMillis;

	/**
	 * Pads single-digit numbers to two characters: 7 gives "07", 12 stays "12".
	 */
	public String parseInt2String(int num) {
		String string = "" + num;
		if (string.length() == 1) {
			string = "0" + string;
		}
		return string;
	}
}
