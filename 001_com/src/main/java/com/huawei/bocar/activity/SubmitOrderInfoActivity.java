/*
 * Shows a read-only summary of a car-use application passed in through the launching intent, then
 * sends it to the server when the user confirms. onCreate binds the views in initViews before
 * getDataForIntent, because the latter writes into them; getDataForIntent shows one of three
 * panels (single trip, round trip, charter) chosen from the order's fields. A confirm click goes
 * to submitApply, which posts the serialized order asynchronously with this activity as the
 * callback, and onComplete, onSuccess and onError handle the reply. On success the used addresses,
 * contact and route go into local history caches before the success screen opens; a
 * duplicate-booking error can be confirmed by the user and resubmitted.
 */
package com.huawei.bocar.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

/**
 * Registered as the click listener for its buttons and passed as the callback to HttpUtils, so the
 * overrides below receive both user clicks and request results.
 */
public class SubmitOrderInfoActivity extends MyActivity {
	/**
	 * The order being confirmed, read once from the intent and later changed (work number, confirm
	 * flag, cleared collections) by the click, submit and error handlers.
	 */
	private OrderApply orderApply;
	private TextView confirm_name, // 用车人
			confirm_phone, // 手机
			start_time, // 开始时间
			end_time, // 结束时间
			start_date, // 开始日期
			end_date, // 结束日期
			duration_text, // 用车时间
			start_position, // 出发地
			end_position, // 目的地
			person_numble, // 乘车人数
			purpose_text, // 用途
			confirm_button; // 提交申请
	private TextView mTvOneWayEstimateMileage;

	/**
	 * Along with bocar_confirm_hier, these are the three alternative panels; each branch of
	 * getDataForIntent makes exactly one of them visible.
	 */
	private LinearLayout bocar_confirm_include, bocar_confirm_order_info;

	private TextView start_time_go_out, // 开始时间
			end_time_go_out, // 结束时间
			start_date_go_out, // 开始日期
			end_date_go_out, // 结束日期
			duration_text_go_out, // 用车时间
			start_position_go_out, // 出发地
			end_position_go_out; // 目的地

	private TextView start_time_back, // 开始时间
			end_time_back, // 结束时间
			start_date_back, // 开始日期
			end_date_back, // 结束日期
			duration_text_back, // 用车时间
			start_position_back, // 出发地
			end_position_back, // 目的地
			hire_include_time_tv, // 时间
			hire_include_addr_tv;// 用车地点

	private TextView mTvGoBackEstimateMileage1, mTvGoBackEstimateMileage2;

	private TextView hire_wantorder_start_time, hire_wantorder_end_time;
	private LinearLayout bocar_confirm_hier;
	private MyAlertDialog confirmDialog;

	private ImageButton back_button;// 返回

	private String msEstimateMileage1; // 预估里程1
	private String msEstimateMileage2; // 预估里程2

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_confirm_order);
		// Views must be bound first, since getDataForIntent writes into them.
		initViews();

		getDataForIntent();

	}

	@SuppressLint("SimpleDateFormat")
	private void getDataForIntent() {
		Intent in = getIntent();
		// Requires the launching intent to carry extras with an OrderApply under OrderApplyParam;
		// when that entry is null, none of the views below are filled.
		orderApply = (OrderApply) in.getExtras().getSerializable("OrderApplyParam");
		if (orderApply != null) {
			confirm_name.setText(orderApply.getCustName());
			confirm_phone.setText(orderApply.getCustPhone());
			person_numble.setText(String.valueOf(orderApply.getCustCount()));
			purpose_text.setText(orderApply.getRemarks());
			msEstimateMileage1 = orderApply.getEstimateOdometer();
			msEstimateMileage2 = orderApply.getEstimateOdometerBack();

			// 预估里程去程
			if (mTvOneWayEstimateMileage != null) {
				if (!TextUtils.isEmpty(msEstimateMileage1))
					mTvOneWayEstimateMileage
							.setText(getString(R.string.str_estimate_mileage) + msEstimateMileage1 + "km");
				else
					mTvOneWayEstimateMileage.setText(getString(R.string.str_estimate_mileage) + "--");
			}
			// 预估里程返程1
			if (mTvGoBackEstimateMileage1 != null) {
				if (!TextUtils.isEmpty(msEstimateMileage1))
					mTvGoBackEstimateMileage1
							.setText(getString(R.string.str_estimate_mileage) + msEstimateMileage1 + "km");
				else
					mTvGoBackEstimateMileage1.setText(getString(R.string.str_estimate_mileage) + "--");
			}
			// 预估里程返程2
			if (mTvGoBackEstimateMileage2 != null) {
				if (!TextUtils.isEmpty(msEstimateMileage2))
					mTvGoBackEstimateMileage2
							.setText(getString(R.string.str_estimate_mileage) + msEstimateMileage2 + "km");
				else
					mTvGoBackEstimateMileage2.setText(getString(R.string.str_estimate_mileage) + "--");
			}

			// Every date below is formatted in this timezone from CityWrapper, so the shown times
			// follow the current city's zone, not necessarily the device default.
			String timezone = CityWrapper.getInstance().getTimezoneByCurCity();

			// Panel choice: useType "0" is checked first. Otherwise sinAndDou "1" means round
			// trip, then type "5" means charter, and anything else falls back to the single-trip
			// panel.
			boolean isUseTypeZero = "0".equals(orderApply.getUseType());
			if (isUseTypeZero) {
				bocar_confirm_hier.setVisibility(View.GONE);
				bocar_confirm_include.setVisibility(View.GONE);
				bocar_confirm_order_info.setVisibility(View.VISIBLE);
				start_position.setText(orderApply.getFromPlace());
				end_position.setText(orderApply.getToPlace());
				String strHour = getResources().getString(R.string.parking_time_hour_hint);
				String strmin = getResources().getString(R.string.mrcar_datewheel_min);
				// In this case the duration comes from the stored hour and minute fields, not from
				// the dates. For example, 2 and 30 give "2", the hour label, "30", then the minute
				// label.
				duration_text.setText(orderApply.getUseHour() + strHour + orderApply.getUseMinute() + strmin);
				start_date.setText(TimeUtil.getSimpleDateFormat("MM-dd", timezone).format(orderApply.getStartDate()));
				start_time.setText(TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getStartDate()));

				end_date.setText(TimeUtil.getSimpleDateFormat("MM-dd", timezone).format(orderApply.getEndDate()));
				end_time.setText(TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getEndDate()));

			} else {
				if ("1".equals(orderApply.getSinAndDou())) {
					// 往返用车
					bocar_confirm_hier.setVisibility(View.GONE);
					bocar_confirm_include.setVisibility(View.VISIBLE);
					bocar_confirm_order_info.setVisibility(View.GONE);
					// 去程
					long time2 = orderApply.getEndDate().getTime() - orderApply.getStartDate().getTime();
					duration_text_go_out.setText(TimeUtil.TimeToHour(this, time2));
					start_date_go_out
							.setText(TimeUtil.getSimpleDateFormat("MM-dd", timezone).format(orderApply.getStartDate()));
					// 开始时间
					start_time_go_out
							.setText(TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getStartDate()));
					// 结束日期
					end_date_go_out
							.setText(TimeUtil.getSimpleDateFormat("MM-dd", timezone).format(orderApply.getEndDate()));
					// 结束时间
					end_time_go_out
							.setText(TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getEndDate()));
					// 出发地
					start_position_go_out.setText(orderApply.getFromPlace());
					// 目的地
					end_position_go_out.setText(orderApply.getToPlace());

					// 返程
					long time3 = orderApply.getEndDateBack().getTime() - orderApply.getStartDateBack().getTime();

					// The return leg uses its own back dates, so the two legs can differ in
					// length.
					duration_text_back.setText(TimeUtil.TimeToHour(this, time3));
					start_date_back.setText(
							TimeUtil.getSimpleDateFormat("MM-dd", timezone).format(orderApply.getStartDateBack()));
					start_time_back
							.setText(TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getStartDateBack()));

					end_date_back
							.setText(TimeUtil.getSimpleDateFormat("MM-dd", timezone).format(orderApply.getEndDateBack()));
					end_time_back
							.setText(TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getEndDateBack()));

					// 返程出发地只显示 "-" 之前的部分
					String str_position_back = orderApply.getFromPlaceBack();
					// Only the text before the first "-" is kept, so "A-B-C" becomes "A" and text
					// without "-" is unchanged. getFromPlaceBack must be non-null in this branch.
					if (str_position_back.contains("-")) {
						str_position_back = str_position_back.substring(0, str_position_back.indexOf("-"));
					}
					start_position_back.setText(str_position_back);
					end_position_back.setText(orderApply.getToPlaceBack());

				} else if ("5".equals(orderApply.getType())) {
					// 包车录入信息核对
					bocar_confirm_hier.setVisibility(View.VISIBLE);
					bocar_confirm_order_info.setVisibility(View.GONE);
					bocar_confirm_include.setVisibility(View.GONE);
					// The charter panel shows only the start place, the combined month-day-time
					// stamps and the duration from the same millisecond difference.
					long time2 = orderApply.getEndDate().getTime() - orderApply.getStartDate().getTime();
					hire_include_addr_tv.setText(orderApply.getFromPlace());
					hire_wantorder_start_time.setText(
							TimeUtil.getSimpleDateFormat("MM-dd HH:mm", timezone).format(orderApply.getStartDate()));
					hire_wantorder_end_time.setText(
							TimeUtil.getSimpleDateFormat("MM-dd HH:mm", timezone).format(orderApply.getEndDate()));
					hire_include_time_tv.setText(TimeUtil.TimeToHour(this, time2));

				} else {
					bocar_confirm_hier.setVisibility(View.GONE);
					bocar_confirm_include.setVisibility(View.GONE);
					bocar_confirm_order_info.setVisibility(View.VISIBLE);
					// Same panel as useType "0", but here the duration is derived from end minus
					// start instead of the stored hour and minute fields.
					long time2 = orderApply.getEndDate().getTime() - orderApply.getStartDate().getTime();
					duration_text.setText(TimeUtil.TimeToHour(this, time2));
					start_date.setText(TimeUtil.getSimpleDateFormat("MM-dd", timezone).format(orderApply.getStartDate()));
					start_time.setText(TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getStartDate()));

					end_date.setText(TimeUtil.getSimpleDateFormat("MM-dd", timezone).format(orderApply.getEndDate()));
					end_time.setText(TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getEndDate()));
					start_position.setText(orderApply.getFromPlace());
					end_position.setText(orderApply.getToPlace());
				}
			}

			if (MyApplication.getMode()) {
			}
		}
	}

	/**
	 * Left-pads a number to two characters: 7 gives "07" and 12 gives "12". Only one-character
	 * results are padded, so 123 stays "123" and -5 stays "-5".
	 */
	public String parseInt2String(int num) {
		String mouth = num + "";
		if (mouth.length() == 1) {
			mouth = "0" + mouth;
		}
		return mouth;
	}

	@Override
	protected void initViews() {
		super.initViews();
		confirm_name = (TextView) findViewById(R.id.confirm_name);
		confirm_phone = (TextView) findViewById(R.id.confirm_phone);
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		start_date = (TextView) findViewById(R.id.start_date);
		end_date = (TextView) findViewById(R.id.end_date);
		duration_text = (TextView) findViewById(R.id.duration_text);
		start_position = (TextView) findViewById(R.id.start_position);
		end_position = (TextView) findViewById(R.id.end_position);
		person_numble = (TextView) findViewById(R.id.person_numble);
		purpose_text = (TextView) findViewById(R.id.purpose_text);
		confirm_button = (TextView) findViewById(R.id.confirm_button);
		back_button = (ImageButton) findViewById(R.id.btn_back);

		bocar_confirm_include = (LinearLayout) findViewById(R.id.bocar_confirm_include);
		bocar_confirm_order_info = (LinearLayout) findViewById(R.id.bocar_confirm_order_info);

		// 去程
		start_time_go_out = (TextView) findViewById(R.id.start_time_go_out);
		end_time_go_out = (TextView) findViewById(R.id.end_time_go_out);
		start_date_go_out = (TextView) findViewById(R.id.start_date_go_out);
		end_date_go_out = (TextView) findViewById(R.id.end_date_go_out);
		duration_text_go_out = (TextView) findViewById(R.id.duration_text_go_out);
		start_position_go_out = (TextView) findViewById(R.id.start_position_go_out);

		end_position_go_out = (TextView) findViewById(R.id.end_position_go_out);

		// 返程
		start_time_back = (TextView) findViewById(R.id.start_time_back);
		end_time_back = (TextView) findViewById(R.id.end_time_back);
		start_date_back = (TextView) findViewById(R.id.start_date_back);
		end_date_back = (TextView) findViewById(R.id.end_date_back);
		duration_text_back = (TextView) findViewById(R.id.duration_text_back);
		start_position_back = (TextView) findViewById(R.id.start_position_back);
		end_position_back = (TextView) findViewById(R.id.end_position_back);

		bocar_confirm_hier = (LinearLayout) findViewById(R.id.bocar_confirm_hier);
		hire_wantorder_start_time = (TextView) findViewById(R.id.hire_wantorder_start_time);
		hire_wantorder_end_time = (TextView) findViewById(R.id.hire_wantorder_end_time);
		hire_include_time_tv = (TextView) findViewById(R.id.hire_include_time_tv);
		hire_include_addr_tv = (TextView) findViewById(R.id.hire_include_addr_tv);

		// Both buttons route to onClick. Its switch handles only the confirm button, so the back
		// button is left to super.onClick.
		confirm_button.setOnClickListener(this);
		back_button.setOnClickListener(this);

		// 预估里程
		mTvOneWayEstimateMileage = (TextView) findViewById(R.id.tv_oneway_estimate_mileage);
		mTvGoBackEstimateMileage1 = (TextView) findViewById(R.id.tv_goback_estimate_mileage1);
		mTvGoBackEstimateMileage2 = (TextView) findViewById(R.id.tv_goback_estimate_mileage2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this page to StatService on resume; onPause reports the same label, so the two
		// strings must stay in step.
		StatService.onResume(this, "确认订单信息页面", true);

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "确认订单信息页面", true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.confirm_button:
				// The work number is filled from the logged-in passenger only when the order has
				// none, so a value set earlier is kept.
				if (TextUtils.isEmpty(orderApply.getWorkNo())) {
					orderApply.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
				}
				submitApply(orderApply);
				break;

			default:
				break;
		}
	}

	private void submitApply(OrderApply apply) {
		Log.d("jason", apply.toString() + "申请参数");
		String url;
		// Type "7" orders use the life_apply endpoints and all others use the apply endpoints. In
		// each case a positive id updates an existing order, while a null or non-positive id adds
		// a new one.
		if ("7".equals(orderApply.getType())) {
			if (orderApply.getId() != null && orderApply.getId().intValue() > 0) {
				url = getUrl("app/passenger/update_life_apply.do");
			} else {
				url = getUrl("app/passenger/add_life_apply.do");
			}
			HashMap<String, String> param = new HashMap<String, String>();
			// The whole order is serialized into a single form field named param.
			param.put("param", Common.writeValueAsString(apply));
			HttpUtils.getContentAsync(this, url, param, this);
			// The button stays disabled until onComplete re-enables it, so a second tap cannot
			// send the order again while the request runs.
			confirm_button.setEnabled(false);
		} else {
			if (orderApply.getId() != null && orderApply.getId().intValue() > 0) {
				url = getUrl("app/passenger/update_apply.do");
			} else {
				url = getUrl("app/passenger/add_apply.do");
			}
			// These three collections are cleared on the shared order object itself, so they stay
			// cleared if the order is resubmitted from the duplicate dialog.
			apply.setUsers(null);
			apply.setOffice(null);
			apply.setAllots(null);
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("param", Common.writeValueAsString(apply));
			HttpUtils.getContentAsync(this, url, param, this);
			confirm_button.setEnabled(false);
		}

	}

	@Override
	public void onComplete() {
		super.onComplete();
		// Re-enables the submit button after every request; this is the counterpart of the disable
		// in submitApply.
		confirm_button.setEnabled(true);
	}

	@Override
	public void onSuccess(String content) {// 成功
		// History is written before leaving the screen: addresses first, then the contact, then
		// the route.
		CacheDataUtil.saveHistoryAddr(orderApply.getAddrFrom(), orderApply.getAddrTo(), this);

		saveHistoryContact();
		saveHistoryRoute();

		// finish removes this screen, so Back from the success page does not return to the
		// confirmation.
		Intent intent = new Intent(this, NightBusSubmitSuccessActivity.class);
		intent.putExtra("indicator", "TAB_0");
		startActivity(intent);
		finish();
	}


	@Override
	public void onError(String error) {// 失败
		super.onError(error);
		// The error text is parsed as a JSON result. Only an error that is a map holding cn and en
		// messages is handled; any other shape gets only super.onError.
		JsonParser<String> parser = new JsonParser<String>();
		Result result = parser.parserResult(error);
		if (result.getError() != null) {
			if (result.getError() instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) result.getError();
				Common.getLocaleString(map.get("cn"), map.get("en"));

				// 重复申请时让用户确认后再次提交
				if (Common.getLocaleString(map.get("cn"), map.get("en"))
						.contains("该时间段内已有用车服务，请勿重复提交申请")
						|| Common
						.getLocaleString(map.get("cn"), map.get("en"))
						.contains(
								"Cannot submit the order. You have booked vehicle services during the period.")) {
					confirmDialog = new MyAlertDialog(this, R.string.repeat_apply, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button acts: it marks the order with confirm "1"
							// and sends it again through submitApply, whose result comes back
							// through these same callbacks.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								orderApply.setConfirm("1");
								Log.d("jason", "订单" + orderApply.toString());
								submitApply(orderApply);
							}
						}
					});
					confirmDialog.show();
				} else {
					@SuppressWarnings("unchecked")
					Map<String, String> map1 = (Map<String, String>) result.getError();
					// Any other map error is shown as a toast in the current locale.
					CustomToast.show(this, Common.getLocaleString(map.get("cn"), map1.get("en")));
				}
			}
		}
	}

	private void saveHistoryRoute() {
		CacheDataUtil<Route> routeCache = new CacheDataUtil<Route>();
		// New entries are inserted at index 0, so the cached list runs from newest to oldest.
		List<Route> cacheRouteList = routeCache.getList(Constants.getHistoryRouteCacheName(), Route[].class);
		Addr fromAddr = orderApply.getAddrFrom();
		Addr toAddr = orderApply.getAddrTo();

		// A route is recorded only when both the start and end addresses are present.
		if (fromAddr != null && toAddr != null) {
			boolean isExist = false;
			// A route counts as existing when both place names match, so the same names with
			// different coordinates are not added again.
			for (Route route : cacheRouteList) {
				if ((route.getFromPlace().equals(fromAddr.getName()))
						&& (route.getToPlace().equals(toAddr.getName()))) {
					isExist = true;
				}
			}
			if (!isExist) {
				Route route = new Route();
				// The display name joins the two place names with "-"; for example, "Home" and
				// "Office" give "Home-Office".
				route.setName(fromAddr.getName() + "-" + toAddr.getName());
				route.setFromPlace(fromAddr.getName());
				route.setFromAddr(fromAddr.getAddr());
				route.setFromLat(fromAddr.getPosLat());
				route.setFromLon(fromAddr.getPosLon());
				route.setToPlace(toAddr.getName());
				route.setToAddr(toAddr.getAddr());
				route.setToLat(toAddr.getPosLat());
				route.setToLon(toAddr.getPosLon());
				route.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
				cacheRouteList.add(0, route);
				// The route cache is rewritten only when a route was added.
				routeCache.save(Constants.getHistoryRouteCacheName(), cacheRouteList);
			}
		}
	}

	private void saveHistoryContact() {
		CacheDataUtil<Contacts> custCache = new CacheDataUtil<Contacts>();
		List<Contacts> cacheRouteList = custCache.getList(Constants.getHistoryContactsCacheName(), Contacts[].class);

		boolean isExist = false;
		for (Contacts contact : cacheRouteList) {
			// Contacts are matched by name alone, so a known name with a new phone number is not
			// stored again.
			if (contact.getName().equals(orderApply.getCustName())) {
				isExist = true;
			}
		}
		if (!isExist) {
			Contacts contact = new Contacts();
			contact.setName(orderApply.getCustName());
			contact.setPhone(orderApply.getCustPhone());
			contact.setContactsNo(orderApply.getCustWorkNo());
			contact.setWorkNo(orderApply.getWorkNo());
			cacheRouteList.add(0, contact);
		}
		// Unlike saveHistoryRoute, this saves the list even when nothing was added.
		custCache.save(Constants.getHistoryContactsCacheName(), cacheRouteList);
	}
}
