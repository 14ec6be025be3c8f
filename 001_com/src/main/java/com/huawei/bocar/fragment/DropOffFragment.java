/*
 * Runs the screen for booking an airport drop-off car: it gathers passenger, phone, pickup time,
 * start address and destination airport, shows an estimated distance, and submits an order.
 * initViews binds the views and registers listeners, then onActivityCreated calls getDefaultDate,
 * which fills the form from an OrderApply passed in the host activity's intent or from the
 * logged-in passenger. Clicks open a contact list, an address search and an airport list (request
 * codes 21, 23, 24) and a date wheel. onActivityResult writes the returned values into
 * fromAddr/toAddr and asks the map for a new distance. sumbApply validates the form, fills
 * orderApply and hands it to HttpMethodUtils.OfficeList.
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
import com.huawei.bocar.entity.FlightInfo;
import com.huawei.bocar.entity.OrderAllot;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.map.IMap;
import com.huawei.bocar.map.MapFactory;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpMethodUtils;
import com.huawei.bocar.util.MyDialogUilt;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我要送机
 */
public class DropOffFragment extends MyFragment implements TextWatcher,
		CityWrapper.CityListener {

	private ImageButton addBtn, reduceBtn;

	private Button confirm_button;

	private TextView nameText, passegerNumText;
	private TextView airno_text_item;
	private TextView flight_position_text_item;
	private TextView transportAirport;
	private TextView phoneText;

	private TextView airnoText;
	private TextView airport_text;

	private TextView flight_date_text;
	/**
	 * Pickup start time sent on submit; set either from a prefilled order or from the date wheel.
	 */
	private Date flight_Date;
	private RelativeLayout name_li;
	/**
	 * Contact last returned by the contact list; passed back to that list when it is reopened.
	 */
	private Contacts contacts1;
	private RelativeLayout transportAirportRow;
	/**
	 * Time of the last accepted confirm click, used for the 1500 ms double-click guard.
	 */
	private long currentTime2;

	View line_flight;
	View line_flight_position;
	public Calendar currentCalendar;
	public String flightDate;
	/** 订单对象 */
	private OrderApply orderApply;
	/** 航班对象 */
	private FlightInfo flightInfo;

	/** 上车点 */
	private Addr fromAddr;
	/** 机场地址 */
	private Addr toAddr;

	private AirportCode mAirportCode;
	private String msEstimateMileage;
	/**
	 * Shows the distance text, and its tag holds the distance in km as a Double, which sumbApply
	 * reads back.
	 */
	private TextView mTvEstimateMileage;
	private String msEstimateMileageLabel = "";

	/** 城市ID */
	private String cityId;
	/**
	 * Work number of the rider; on submit it is appended to the customer name if the name lacks
	 * it, and it is sent as custWorkNo.
	 */
	private String bookCarWorkNo;

	public SimpleDateFormat formatter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_dropoff, container, false);
	}

	private RelativeLayout flight_li;
	private MyAlertDialog mdialog;

	@Override
	protected void initViews() {
		super.initViews();

		// Read once here and reused as the prefix of every distance text and as the reset text in
		// onChange.
		msEstimateMileageLabel = getString(R.string.str_estimate_mileage);

		currentCalendar = Calendar.getInstance();
		formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

		nameText = (TextView) findViewById(R.id.name_text);
		phoneText = (TextView) findViewById(R.id.phone_text);
		airno_text_item = (TextView) findViewById(R.id.airno_text_item);

		// Only when getMode() is true does the time field get the light title colour.
		if (MyApplication.getMode()) {
			PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, airno_text_item);
		} 
		
		airnoText = (TextView) findViewById(R.id.airno_text);
		airport_text = (TextView) findViewById(R.id.airport_text);
		passegerNumText = (TextView) findViewById(R.id.passeger_num);

		addBtn = (ImageButton) findViewById(R.id.add_num);
		reduceBtn = (ImageButton) findViewById(R.id.reduce_num);
		confirm_button = (Button) findViewById(R.id.confirm_button);
		name_li = (RelativeLayout) findViewById(R.id.name_li);
		line_flight = findViewById(R.id.line_flight);
		line_flight_position = findViewById(R.id.line_flight_position);
		flight_date_text = (TextView) findViewById(R.id.flight_date_text);
		flight_position_text_item = (TextView) findViewById(R.id.flight_position_text_item);
		transportAirportRow = (RelativeLayout) findViewById(R.id.transport_airport_row);
		transportAirport = (TextView) findViewById(R.id.transport_airport);
		flight_li = (RelativeLayout) findViewById(R.id.flight_li);
		mTvEstimateMileage = (TextView) findViewById(R.id.tv_estimate_mileage);
		// Until a distance arrives the field shows the bare label with no number.
		mTvEstimateMileage.setText(msEstimateMileageLabel);

		// Default rider work number; a prefilled order or a chosen contact replaces it.
		bookCarWorkNo = MyApplication.getInstance().getLoginPassenger()
				.getWorkNo();

		// All five fields share this watcher, so any edit makes onTextChanged re-check whether
		// confirm may be enabled.
		nameText.addTextChangedListener(this);
		phoneText.addTextChangedListener(this);
		airno_text_item.addTextChangedListener(this);
		flight_position_text_item.addTextChangedListener(this);
		transportAirport.addTextChangedListener(this);

		flight_position_text_item.setOnClickListener(this);

		name_li.setOnClickListener(this);
		flight_li.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		reduceBtn.setOnClickListener(this);
		confirm_button.setOnClickListener(this);
		transportAirportRow.setOnClickListener(this);
		
		// The matching removeListener call is in onDestroy.
		CityWrapper.getInstance().addListener(this);
		
		transportAirport.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getDefaultDate needs the views bound in initViews and the host activity's intent.
		getDefaultDate();

	}

	/** 是否重新预约 */
	private boolean reApply = false;

	/**
	 * 获取预约信息数据
	 */
	private void getDefaultDate() {
		// 预约信息
		OrderApply re_OrderApply = (OrderApply) getActivity().getIntent()
				.getSerializableExtra("re_OrderApply");
		// 上车点
		fromAddr = new Addr();
		// When true, the passed order is reused as the template for a new booking rather than an
		// edit.
		reApply = getActivity().getIntent().getBooleanExtra("reApply", false);

		if (re_OrderApply != null) {
			try {
				// Edits go to the clone; if cloning fails orderApply stays null and the form falls
				// back to the logged-in passenger's data.
				orderApply = re_OrderApply.clone();
			} catch (CloneNotSupportedException e) {
				if (!TextUtils.isEmpty(e.getMessage())) {
					MyLog.i("Exception", e.getMessage());
				}
			}
		}

		if (orderApply != null) {
			// Clearing id and workNo makes the submit build a new order; sumbApply then fills
			// workNo from the logged-in passenger.
			if (reApply) {
				orderApply.setId(null);
				orderApply.setWorkNo(null);
			}
			nameText.setText(orderApply.getCustName());
			phoneText.setText(orderApply.getCustPhone());
			airnoText.setText(orderApply.getAirNo());
			String destination_place = orderApply.getToPlace();
			airport_text.setText(destination_place);

			// Times are shown in the timezone of the order's city, not the device's.
			String timezone = CityWrapper.getInstance().getTimezoneByCityId(
					orderApply.getCityId());
			
			flight_date_text.setText(
					TimeUtil.flightDateDisplay(orderApply.getStartDate(), timezone)
					);

			bookCarWorkNo = orderApply.getCustWorkNo();

			String dateStr = TimeUtil.getSimpleDateFormat("MM-dd", timezone)
					.format(orderApply.getStartDate());
			String timeStr = TimeUtil.getSimpleDateFormat("HH:mm", timezone)
					.format(orderApply.getStartDate());
			// When allots exist, the first allot's start time replaces the order's start time in
			// the shown text only; flight_Date still takes the order's start date. Example: order
			// at 08:00, first allot at 08:30, shown as "MM-dd 08:30".
			List<OrderAllot> orderAllotList = orderApply.getAllots();
			if (null != orderAllotList && orderAllotList.size() > 0) {
				OrderAllot mAllot = orderAllotList.get(0);
				dateStr = TimeUtil.getSimpleDateFormat("MM-dd", timezone)
						.format(mAllot.getStartDate());
				timeStr = TimeUtil.getSimpleDateFormat("HH:mm", timezone)
						.format(mAllot.getStartDate());
				airno_text_item.setText(dateStr + " " + timeStr);
			} else {
				airno_text_item.setText(dateStr + " " + timeStr);
			}
			transportAirport.setText(orderApply.getToPlace());
			flight_position_text_item.setText(orderApply.getFromPlace());
			passegerNumText.setText("" + orderApply.getCustCount());
			flight_Date = orderApply.getStartDate();
			// If the order has no city id, cityId stays null and sumbApply stops with a toast;
			// when getMode() is true the app-wide CityId is used instead of the order's.
			if (orderApply.getCityId() != null) {
				if (MyApplication.getMode()){
					cityId=MyApplication.CityId;		
				}else{
					cityId = "" + orderApply.getCityId();
				}
			}
			
			toAddr = orderApply.getAddrTo();
			fromAddr = orderApply.getAddrFrom();

			// On success the text reads label plus e.g. "12.5km" and the tag becomes 12.5; on
			// failure the text is "--" and the tag keeps any earlier value.
			MapFactory.create().getDistance(fromAddr, toAddr,
					new IMap.OnGetDistanceListener() {

						@Override
						public void onSuccess(double km) {
							msEstimateMileage = msEstimateMileageLabel + km
									+ "km";
							mTvEstimateMileage.setText(msEstimateMileage);
							mTvEstimateMileage.setTag(km);

						}

						@Override
						public void onFail() {
							mTvEstimateMileage.setText("--");
						}
					});
		} else {
			// With no order, the name field shows "name workNo" of the logged-in passenger.
			nameText.setText(MyApplication.getInstance().getLoginPassenger()
					.getName()
					+ " "
					+ MyApplication.getInstance().getLoginPassenger()
							.getWorkNo());
			phoneText.setText(MyApplication.getInstance().getLoginPassenger()
					.getPhone());
			if (MyApplication.getMode()) {
                 cityId =MyApplication.CityId;
			} else {
				cityId = "" + CityWrapper.getInstance().getCurCity().getId();
			}		
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == addBtn) {
			// Adding switches the minus button to its active background.
			int passagerNum = Integer.parseInt(passegerNumText.getText().toString()) + 1;
			passegerNumText.setText(String.valueOf(passagerNum));
			if (passegerNumText.getText().toString().equals("1")) {
			} else {
				reduceBtn.setBackgroundResource(R.drawable.myorder_lower_selector);
			}
		} else if (v == reduceBtn) {
			// The count never goes below 1: from "1" it computes 0, Math.max gives back 1, and the
			// minus button turns grey.
			int passagerNum = Integer.parseInt(passegerNumText.getText().toString()) - 1;
			passagerNum = Math.max(1, passagerNum);
			passegerNumText.setText(String.valueOf(passagerNum));
			if (passegerNumText.getText().toString().equals("1")) {
				reduceBtn.setBackgroundResource(R.drawable.myorder_lower);
			}
		}
		// Runs after the plus/minus checks above, for the clicks that open other screens or
		// submit.
		switch (v.getId()) {

		case R.id.flight_position_text_item:
			Intent intent1 = new Intent(getActivity().getApplicationContext(),
					DestinationActivity.class);
			// "start" asks the search screen for a start address, and any current text is passed
			// as the search keyword; the result comes back with code 23.
			intent1.putExtra("address", "start");
			if (!TextUtils.isEmpty(flight_position_text_item.getText().toString())) {
				intent1.putExtra("keyword", flight_position_text_item.getText().toString());
			}
			startActivityForResult(intent1, 23);
			break;

		case R.id.name_li:
			Intent intent = new Intent(getActivity().getApplicationContext(),
					ContactsListActivity.class);
			// The contact list gets either the previous contact or the current name and phone
			// text, plus the "class" and "purpose" extras; the result comes back with code 21.
			intent.putExtra("contacts1", contacts1);
			if (contacts1 != null) {
				intent.putExtra("contacts1", contacts1);
			} else {
				intent.putExtra("username", nameText.getText().toString());
				intent.putExtra("userphone", phoneText.getText().toString());

			}
			intent.putExtra("class", "2");
			intent.putExtra("purpose", "songji");
			startActivityForResult(intent, 21);
			break;
		case R.id.confirm_button:
			// 防止重复点击
			if (System.currentTimeMillis() - currentTime2 > 1500) {
				if (!MyApplication.getMode()) {
					currentTime2 = System.currentTimeMillis();
					sumbApply();
				} else {
					if (MyApplication.isbStatusFinish) {
						mdialog = MyDialogUilt.FinishDialog(getActivity());
					} else {
						sumbApply();
					}
					currentTime2 = System.currentTimeMillis();
				}
			}
			break;
		case R.id.flight_li:

			Calendar mycal = Calendar.getInstance();
			mycal.setTime(new Date());
			openDatePickDialog(mycal);

			break;
		case R.id.transport_airport:
			// The chosen airport comes back with code 24.
			startActivityForResult(new Intent(getActivity(),
					AirportListActivity.class), 24);
			break;
		}
	}

	/**
	 * Only the DateWheelView2 overload acts; the other overloads are empty.
	 */
	private BaseDialog.OnDateSetListener callBack = new BaseDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DateWheelView view, int year, int month, int day) {

		}

		@Override
		public void onDateSet(DateWheelView2 view, Calendar selectedDate) {
			if (selectedDate != null) {
				tempMillis = selectedDate.getTimeInMillis();				
				
				// A time already in the past raises an alert and leaves the shown time and
				// flight_Date unchanged.
				if(tempMillis < System.currentTimeMillis()){
					new MyAlertDialog(getActivity(), R.string.start_time_early_tip,
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							}).show();
					return;
				}
				
				// Calendar.MONTH is zero-based, hence the +1.
				int month = selectedDate.get(Calendar.MONTH) + 1; // 月
				int day = selectedDate.get(Calendar.DAY_OF_MONTH); // 日
				
				int hour = selectedDate.get(Calendar.HOUR_OF_DAY); // 时
				int minute = selectedDate.get(Calendar.MINUTE); // 分

				// Formats as "MM-dd HH:mm", e.g. March 5 at 9:07 becomes "03-05 09:07".
				String startDate = parseInt2String(month) + "-"
						+ parseInt2String(day) + " " + parseInt2String(hour)
						+ ":" + parseInt2String(minute);
				airno_text_item.setTag(selectedDate.getTime());
				airno_text_item.setText(startDate);
				flight_Date = selectedDate.getTime();
			}

		}

		@Override
		public void onDateSet(DateWheelView3 view, Calendar selectedDate) {

		}
		
		@Override
		public void onDateSet(DateWheelView4 view, Calendar selectedDate) {
			
		}
	};

	/** 临时毫秒 */
	protected long tempMillis;

	/**
	 * 打开日期选择对话框
	 */
	private void openDatePickDialog(Calendar time) {
		// The wheel uses the current city's timezone, and its selection is delivered to callBack.
		BaseDialog pDialog = new BaseDialog(getActivity(), callBack,
				CityWrapper.getInstance().getTimezoneByCurCity(),
				2);

		pDialog.setTitleText(getString(R.string.dialog_title2));
		PluginThemeManager.setButtonStyleColor(PluginThemeManager.DARK_STYLE, pDialog.getRightButton(),
				25);
		PluginThemeManager.setButtonStyleColor(PluginThemeManager.LIGHT_STYLE, pDialog.getLeftButton(),
				25);
		pDialog.show();
	}

	/**
	 * Pads one-character results with a leading zero: 7 becomes "07", 12 stays "12", -5 stays
	 * "-5".
	 */
	public String parseInt2String(int temp) {
		String result = temp + "";
		if (result.length() == 1) {
			result = "0" + result;
		}
		return result;
	}

	@SuppressWarnings("unused")
	private void sumbApply() {
		// The checks run in order, and the first one that fails shows its toast and stops the
		// submit, so the order is built only when the city is known, all text fields are filled
		// and the start time is not in the past.
		if (cityId == null) {
			toast(getString(R.string.str_flight_city_no_exist));

		} else if (Common.isNull(nameText.getText().toString())) {
			toast(R.string.str_want_order_name_empty);
		} else if (Common.isNull(phoneText.getText().toString())) {
			toast(R.string.str_want_order_phone_empty);
		} else if (Common.isNull(airno_text_item.getText().toString())) {
			toast(getString(R.string.str_date_empty));
		} else if (Common.isNull(flight_position_text_item.getText().toString())) {
			toast(getString(R.string.please_select_start));
		} else if (Common.isNull(transportAirport.getText().toString())) {
			toast(getString(R.string.mrcar_select_aiprort));
		} else if (flight_Date.getTime() < new Date().getTime()) {
			toast(getString(R.string.start_time_early_tip));
		} else {
			// A new order gets a source code that depends on getMode(); an order passed in the
			// intent keeps its own source.
			if (orderApply == null) {
				orderApply = new OrderApply();
				if (MyApplication.getMode()) {
					orderApply.setSource("301");
				} else {	
					orderApply.setSource("30");
				}
			}
			orderApply.setType("2");
			if (TextUtils.isEmpty(orderApply.getWorkNo())) {
				orderApply.setWorkNo(MyApplication.getInstance()
						.getLoginPassenger().getWorkNo());
			}
			String custName = nameText.getText().toString();
			// Example: name "Name" with work number "123" becomes "Name 123"; a name that already
			// contains the number is left as is.
			if (!TextUtils.isEmpty(bookCarWorkNo) && !custName.contains(bookCarWorkNo)) {
				custName += " " + bookCarWorkNo;
			}
			orderApply.setCustName(custName);
			orderApply.setCustPhone(phoneText.getText().toString());
			orderApply.setStartDate(flight_Date);

			// 结束时间（开始时间往后加两小时）
			Calendar c = Calendar.getInstance();
			c.setTime(flight_Date);
			c.add(Calendar.HOUR, 2);
			orderApply.setEndDate(c.getTime());
			orderApply.setAddrFrom(fromAddr);
			orderApply.setAddrTo(toAddr);
			orderApply.setStatus("N");

			// The km tag is converted to metres, e.g. 12.5 becomes "12500.0"; with no tag an empty
			// string is sent.
			String s = mTvEstimateMileage.getTag() == null ? "" : mTvEstimateMileage
					.getTag().toString();
			if (!s.equals("")) {
				s = (Double.parseDouble(s) * 1000) + "";
			}

			orderApply.setEstimateOdometer(s);
			orderApply.setFromPlace(flight_position_text_item.getText().toString());
			// The count text is always digits written by the plus/minus handlers or by the
			// prefill.
			int num = Integer.valueOf(passegerNumText.getText().toString());
			orderApply.setCustCount(num);
			orderApply.setReason(getString(R.string.str_order_resean_songji));
			orderApply.setAirNo(airnoText.getText().toString());
			// cityId was checked for null above; it is a decimal string built from the city id or
			// taken from MyApplication.CityId.
			orderApply.setCityId(Integer.parseInt(cityId));

			if (!TextUtils.isEmpty(bookCarWorkNo))
				orderApply.setCustWorkNo(bookCarWorkNo);
			HttpMethodUtils.OfficeList(getActivity(), cityId, orderApply,
					false, false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The contact list returns with 121314 rather than RESULT_OK; the contact's number becomes
		// the rider work number.
		if (requestCode == 21 && resultCode == 121314) {

			Contacts local_contacts = (Contacts) data
					.getSerializableExtra("contacts");
			contacts1 = local_contacts;

			String name = local_contacts.getName();
			String phone = local_contacts.getPhone();
			bookCarWorkNo = local_contacts.getContactsNo();

			try {

				nameText.setText(name);
				phoneText.setText(phone);

			} catch (Exception e) {
				nameText.setText("");
				phoneText.setText("");
			}
		}
		if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
			// fromAddr is replaced even when the name is empty, but only a non-empty name updates
			// the text and the distance; any exception, e.g. from a null address, is ignored and
			// leaves the field as it was.
			fromAddr = (Addr) data.getSerializableExtra("addr");

			try {
				if (!Common.isNull(fromAddr.getName())) {
					flight_position_text_item.setText(fromAddr.getName());
					MapFactory.create().getDistance(fromAddr, toAddr,
							new IMap.OnGetDistanceListener() {

								@Override
								public void onSuccess(double km) {
									msEstimateMileage = msEstimateMileageLabel
											+ km + "km";
									mTvEstimateMileage.setText(msEstimateMileage);
									mTvEstimateMileage.setTag(km);										

								}

								@Override
								public void onFail() {
									mTvEstimateMileage.setText("--");
								}
							});
				}
			} catch (Exception e) {

			}

		}
		// The airport name follows the locale, and an empty latitude or longitude becomes "0.00",
		// i.e. 0.0.
		if (requestCode == 24 && resultCode == Activity.RESULT_OK) {
			mAirportCode = (AirportCode) data
					.getSerializableExtra("AirportCode");
			transportAirport.setText(Common.getLocaleString(
					mAirportCode.getNameCn(), mAirportCode.getNameEn()));
			toAddr = new Addr();
			toAddr.setName(Common.getLocaleString(mAirportCode.getNameCn(),
					mAirportCode.getNameEn()));
			toAddr.setPosLat(Double
					.valueOf(TextUtils.isEmpty(mAirportCode.getPosLat()) ? "0.00"
							: mAirportCode.getPosLat()));
			toAddr.setPosLon(Double
					.valueOf(TextUtils.isEmpty(mAirportCode.getPosLon()) ? "0.00"
							: mAirportCode.getPosLon()));
			// Distance is measured from the current fromAddr, which is still empty if no start was
			// chosen yet.
			MapFactory.create().getDistance(fromAddr, toAddr,
					new IMap.OnGetDistanceListener() {

						@Override
						public void onSuccess(double km) {
							msEstimateMileage = msEstimateMileageLabel + km
									+ "km";
							mTvEstimateMileage.setText(msEstimateMileage);
							mTvEstimateMileage.setTag(km);										

						}

						@Override
						public void onFail() {
							mTvEstimateMileage.setText("--");
						}
					});

		}

	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only these five fields are tested; the passenger count and flight number do not gate the
		// button.
		boolean b1 = nameText.getText().toString().length() > 0;
		boolean b2 = phoneText.getText().toString().length() > 0;
		boolean b4 = airno_text_item.getText().toString().length() > 0;
		boolean b5 = flight_position_text_item.getText().toString().length() > 0;
		boolean b6 = transportAirport.getText().toString().length() > 0;

		// Confirm is enabled, with the active background, only when all five fields are non-empty;
		// otherwise it is disabled and greyed.
		if (b1 && b2 && b4 && b5 && b6 ) {
			confirm_button.setEnabled(true);
			confirm_button
					.setBackgroundResource(R.drawable.selector_login_btn);
		} else {
			confirm_button.setEnabled(false);
			confirm_button.setBackgroundResource(R.drawable.selector_grey_btn);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the city wrapper from calling onChange after the fragment is gone.
		CityWrapper.getInstance().removeListener(this);
	}

	@Override
	public void onChange() {
		// A new city makes the chosen airport invalid, so it is cleared (which also disables
		// confirm through the watcher) and the distance text resets to the bare label.
		cityId = "" + CityWrapper.getInstance().getCurCity().getId();
		transportAirport.setText("");
		mTvEstimateMileage.setText(msEstimateMileageLabel);
	}
}
