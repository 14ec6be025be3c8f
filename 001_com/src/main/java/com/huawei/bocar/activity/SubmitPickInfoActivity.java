/*
 * Shows a read-only confirmation of a pickup or drop-off order that arrives in the launching
 * Intent as a serialized OrderApply, then sends it to the server. onCreate looks up the views and
 * then getDataForIntent fills them from the order. A tap on the confirm button serializes the
 * order into one form field and posts it asynchronously, with this activity receiving the reply.
 * onSuccess records addresses, the contact and the route in local history caches, then moves to
 * SuccessPickActivity. onError either offers to resubmit when the server reports an overlapping
 * booking, or toasts the server's message; every step reads the shared orderApply field loaded
 * from the Intent.
 */
package com.huawei.bocar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.Constants;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.Addr;
import com.huawei.bocar.entity.Contacts;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.Route;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Result;
import com.huawei.bocar.util.CacheDataUtil;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.TimeUtil;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitPickInfoActivity extends MyActivity {

	private TextView confirm_name;
	private TextView confirm_phone;
	private TextView start_time;
	private TextView start_date;
	private TextView start_position;
	private TextView end_position;
	private TextView person_numble;
	private TextView confirm_button;
	private TextView submit_flight_title;
	private TextView mTvEstimateMileage;
	/**
	 * Estimated mileage as the raw string from the order; it is treated as metres and shown
	 * divided by 1000 with a "KM" suffix.
	 */
	private String msEstimateMileage;
	private ImageButton back_button;

	/**
	 * Order loaded in getDataForIntent and shared by submitApply, onSuccess, onError and both
	 * history methods.
	 */
	OrderApply orderApply;
	/**
	 * Order type string; "1" and "2" pick the page title, and the value is forwarded to
	 * SuccessPickActivity as the "result" extra.
	 */
	private String result;
	private Intent intent;
	
	private MyAlertDialog confirmDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_park_confirm);
		// Must follow initViews, because getDataForIntent writes into the TextViews that initViews
		// looks up.
		initViews();
		getDataForIntent();
	}

	private void getDataForIntent() {
		Intent in = getIntent();

		Bundle mBundle = in.getExtras();
		// "OrderApplyParam" is the extra key the launching screen must use for the order.
		orderApply = (OrderApply) mBundle.getSerializable("OrderApplyParam");

		if (orderApply != null) {
			confirm_name.setText(orderApply.getCustName());
			confirm_phone.setText(orderApply.getCustPhone());
			
			// Date and time are formatted in the timezone of the order's city rather than the
			// device's, so the shown pickup time is local to that city.
			String timezone = CityWrapper.getInstance().getTimezoneByCityId(orderApply.getCityId());
			
			String startDate = TimeUtil.getSimpleDateFormat("MM-dd", timezone).format(orderApply.getStartDate());
			String startTime = TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getStartDate());
			start_date.setText(startDate);
			start_time.setText(startTime);
			start_position.setText(orderApply.getFromPlace());
			end_position.setText(orderApply.getToPlace());
			person_numble.setText(String.valueOf(orderApply.getCustCount()));
			msEstimateMileage =orderApply.getEstimateOdometer();
			if (!TextUtils.isEmpty(msEstimateMileage)){
				// Example: "12500" is parsed to 12500.0 and shown as "12.5KM".
				mTvEstimateMileage.setText(Double.parseDouble(msEstimateMileage)/1000 +"KM");
			}else {
				// An empty or missing mileage shows the label followed by "--" instead.
				mTvEstimateMileage.setText(getResources().getString(R.string.str_estimate_mileage)+"--");
			}
			// Type "2" and type "1" each set their own title; any other value keeps the layout's
			// default title.
			result = orderApply.getType();
			if (result.equals("2"))
				submit_flight_title.setText(R.string.str_confirm_Transportation);
			if (result.equals("1"))
				submit_flight_title.setText(R.string.str_confirm_park);
		}

	}

	@Override
	protected void initViews() {
		super.initViews();

		submit_flight_title = (TextView) findViewById(R.id.submit_flight_title);
		confirm_name = (TextView) findViewById(R.id.confirm_name);
		confirm_phone = (TextView) findViewById(R.id.confirm_phone);
		start_time = (TextView) findViewById(R.id.start_time);
		start_date = (TextView) findViewById(R.id.start_date);
		start_position = (TextView) findViewById(R.id.start_position);
		end_position = (TextView) findViewById(R.id.end_position);
		person_numble = (TextView) findViewById(R.id.person_numble);
		confirm_button = (TextView) findViewById(R.id.confirm_button);
		back_button = (ImageButton) findViewById(R.id.btn_back);
		mTvEstimateMileage = (TextView) findViewById(R.id.tv_estimate_mileage);
		confirm_button.setOnClickListener(this);
		back_button.setOnClickListener(this);
 
		if (MyApplication.getMode()) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this, "确认接送机订单页面", true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "确认接送机订单页面", true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the confirm button is handled here; any other id, such as the back button, gets
		// only the super.onClick handling.
		switch (v.getId()) {
		case R.id.confirm_button:
			submitApply(orderApply);
			break;

		default:
			break;
		}

	}

	private void submitApply(OrderApply apply) {
		String url; 

		// A positive id means the order already exists on the server, so it is updated; a null or
		// non-positive id creates a new order.
		if (orderApply.getId() != null && orderApply.getId() > 0) {
			url = getUrl("app/passenger/update_apply.do");
		} else {
			url = getUrl("app/passenger/add_apply.do");
		}

		// These fields are cleared on the order object itself before serializing, so they are not
		// sent and stay null if the same order is resubmitted.
		apply.setUsers(null);
		apply.setOffice(null);
		apply.setAllots(null);

		HashMap<String, String> param = new HashMap<String, String>();
		// The whole order travels as one JSON string under the form key "param".
		param.put("param", Common.writeValueAsString(apply));

		// The reply arrives in onSuccess or onError of this activity.
		HttpUtils.getContentAsync(this, url, param, this);
	}

	@Override
	public void onSuccess(String content) {
		// History is recorded only after a successful submission, before this page closes.
		CacheDataUtil.saveHistoryAddr(orderApply.getAddrFrom(),
				orderApply.getAddrTo(), this);
		saveHistoryContact();
		this.saveHistoryRoute();
		
		intent = new Intent(this, SuccessPickActivity.class);
		intent.putExtra("result", result);
		startActivity(intent);
		// The order form is closed after this page, so going back from the success page does not
		// reopen it.
		finish();

		MyApplication.getInstance().finishActivity(DropOffPickUpActivity.class);
	}

	@Override
	public void onError(String error) {
		super.onError(error);

		JsonParser<Void> parser = new JsonParser<Void>();
		// The error body is parsed as a Result; only a map-shaped error with "cn" and "en" keys
		// gets a dialog or toast here.
		Result res = parser.parserResult(error);

		if (res.getError() != null && res.getError() instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, String> errMap = (Map<String, String>) res.getError();

			Common.getLocaleString(errMap.get("cn"), errMap.get("en"));
			// The overlapping-booking message is recognized in either language, whichever the
			// locale selects.
			if (Common.getLocaleString(errMap.get("cn"), errMap.get("en"))
					.contains("该时间段内已有用车服务，请勿重复提交申请")
					|| Common
							.getLocaleString(errMap.get("cn"), errMap.get("en"))
							.contains(
									"Cannot submit the order. You have booked vehicle services during the period.")) {

				// The positive button sets confirm to "1" and calls submitApply again with the
				// same order, so another onSuccess or onError follows; other buttons just close
				// the dialog.
				confirmDialog = new MyAlertDialog(this, R.string.repeat_apply,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0,
									int button) {
								if (button == DialogInterface.BUTTON_POSITIVE) {
									orderApply.setConfirm("1");
									Log.d("devlog",
											"订单" + orderApply.toString());
									submitApply(orderApply);
								}
							}
						});
					confirmDialog.show();

			} else {
				
				Map<String, String> errMap1 = (Map<String, String>) res.getError();
				// Any other error message is shown as a toast in the current locale's language.
				CustomToast.show(this,
						Common.getLocaleString(errMap.get("cn"), errMap1.get("en")));

			}
		}
	}

	/**
	 * 保存历史线路.仅在提交订单成功时保存
	 */
	private void saveHistoryRoute() {
		// 得到历史线路
		List<Route> historyRoute = new CacheDataUtil<Route>().getList(
				Constants.getHistoryRouteCacheName(), Route[].class);
		// Route history uses the "fromAddr" and "toAddr" Intent extras rather than the order's own
		// addresses; if either is missing, no route is saved.
		Addr fromAddr = (Addr) this.getIntent().getSerializableExtra("fromAddr");
		Addr toAddr = (Addr) this.getIntent().getSerializableExtra("toAddr");
		
		if (fromAddr == null || toAddr == null) {
			return;
		}
		
		// 地址比较
		boolean isExist = false;
		// A route counts as known when both the from and to place names match; coordinates and
		// addresses are not compared.
		for (Route route : historyRoute) {
			if (route.getFromPlace().equals(fromAddr.getName())
					&& route.getToPlace().equals(toAddr.getName())) {
				isExist = true;
			}
		}
		if (!isExist) {
			Route route = new Route();
			// Example: from "A" to "B" gives the route name "A-B".
			route.setName(fromAddr.getName() + "-" + toAddr.getName());
			route.setFromPlace(fromAddr.getName());
			route.setFromAddr(fromAddr.getAddr());
			route.setFromLat(fromAddr.getPosLat());
			route.setFromLon(fromAddr.getPosLon());
			route.setToPlace(toAddr.getName());
			route.setToAddr(toAddr.getAddr());
			route.setToLat(toAddr.getPosLat());
			route.setToLon(toAddr.getPosLon());
			route.setWorkNo(MyApplication.getInstance().getLoginPassenger()
					.getWorkNo());
			// New routes go to index 0 so the list stays newest first; the cache is rewritten only
			// when a route is added.
			historyRoute.add(0, route);
			new CacheDataUtil<Route>().save(Constants.getHistoryRouteCacheName(),
					historyRoute);
		}
	}
	
	private void saveHistoryContact() {
		// 保存历史联系人
		List<Contacts> historyContacts = new CacheDataUtil<Contacts>().getList(
				Constants.getHistoryContactsCacheName(), Contacts[].class);

		boolean isExist = false;
		for (Contacts contact : historyContacts) {
			// Contacts are matched by name alone, so an existing name with a new phone number is
			// not updated.
			if (contact.getName().equals(orderApply.getCustName())) {
				isExist = true;
			}
		}
		if (!isExist) {
			Contacts contacts = new Contacts();
			contacts.setName(orderApply.getCustName());
			contacts.setPhone(orderApply.getCustPhone());
			contacts.setContactsNo(orderApply.getCustWorkNo());
			historyContacts.add(0, contacts);
		}
		// The contact list is saved even when nothing was added.
		new CacheDataUtil<Contacts>().save(
				Constants.getHistoryContactsCacheName(), historyContacts);
	}
}
