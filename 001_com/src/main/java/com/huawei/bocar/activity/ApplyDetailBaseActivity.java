/*
 * Shows the details of one car-booking order and offers the actions allowed for its one-letter
 * status code. The order comes from an intent extra, from a server fetch by id, or from both;
 * setData then fills the views, so initViews must run first. onClick serves both the screen's own
 * controls and the items of the bottom action sheet that showPopMenu builds into the shared dialog
 * field, and most handlers dismiss that sheet before acting. The orderApply field is the state
 * shared by nearly every method, and the cancel callback changes its status before closing the
 * screen.
 */
package com.huawei.bocar.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.entity.OrderAllot;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.Route;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.LanguageUtil;
import com.huawei.bocar.util.MyDialogUilt;
import com.huawei.bocar.util.OrderUtil;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The layout ids handled here come from activity_apply_all and order_option_popup_menu. Calls to
 * initViews and onClick are chained to MyActivity through super.
 */
public class ApplyDetailBaseActivity extends MyActivity
{
	private TextView status_text, dispatchTv, order_dealman_tv, order_time_tv;
	private TextView order_code_text, oder_code;// 订单号
	private TextView sysuser_text, carno_type;
	private TextView time_text;// 用车时间
	private TextView start_position_text;
	private TextView end_position_text;
	private TextView driverTv, mapTv, mileage_text,driver_text;
	/**
	 * Starts null. It is set from the serialized intent extra and replaced by each parsed server
	 * reply, so the display can be drawn twice for one order.
	 */
	private OrderApply orderApply;
	private TextView grade_content, im_num;
	private RelativeLayout docment_to_driver, grad_layout;
	private RatingBar grade_to_driver;
	/**
	 * Copy of the order status taken in setData and used by its status branches. showPopMenu reads
	 * its own parameter instead.
	 */
	private String status;
	private ImageView orderOptionIv;
	private Button orderOptionBtn;
	/**
	 * The action sheet from the latest showPopMenu call. Handlers check isShowing before
	 * dismissing, so they behave the same whether or not the sheet was ever opened.
	 */
	private Dialog dialog = null;
	private TextView tv_dispatch_course;

	/**
	 * initViews must come before loadData, because loadData can call setData at once and setData
	 * writes to the looked-up views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_all);
		initViews();
		loadData();
		mapTv.setVisibility(View.VISIBLE);
	}

	/**
	 * Registers this activity as click listener for the five controls on the detail screen, so
	 * their taps reach the switch in onClick.
	 */
	@Override
	protected void initViews()
	{
		super.initViews();
		status_text = (TextView) findViewById(R.id.status_text);
		tv_dispatch_course = (TextView) findViewById(R.id.tv_dispatch_course);
		order_code_text = (TextView) findViewById(R.id.order_code_text);
		oder_code = (TextView) findViewById(R.id.oder_code);

		PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, oder_code);
		PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, order_code_text);
		time_text = (TextView) findViewById(R.id.time_text);
		start_position_text = (TextView) findViewById(R.id.start_position_text);
		end_position_text = (TextView) findViewById(R.id.end_position_text);
		sysuser_text = (TextView) findViewById(R.id.sysuser_text);
		orderOptionIv = (ImageView) findViewById(R.id.orderOptionIv);
		orderOptionBtn = (Button) findViewById(R.id.orderOptionBtn);
		mileage_text = (TextView) findViewById(R.id.mileage_text);
		driverTv = (TextView) findViewById(R.id.driverTv);
		carno_type = (TextView) findViewById(R.id.carno_type);
		dispatchTv = (TextView) findViewById(R.id.dispatchTv);
		order_dealman_tv = (TextView) findViewById(R.id.order_dealman_tv);
		grade_content = (TextView) findViewById(R.id.grade_content);
		grade_to_driver = (RatingBar) findViewById(R.id.grade_to_driver);
		grad_layout = (RelativeLayout) findViewById(R.id.grad_layout);
		docment_to_driver = (RelativeLayout) findViewById(R.id.docment_to_driver);
		order_time_tv = (TextView) findViewById(R.id.order_time_tv);
		mapTv = (TextView) findViewById(R.id.mapTv);

		// The ids of these controls must stay among the onClick cases, or the taps are ignored.
		driverTv.setOnClickListener(this);
		dispatchTv.setOnClickListener(this);
		mapTv.setOnClickListener(this);
		orderOptionIv.setOnClickListener(this);
		orderOptionBtn.setOnClickListener(this);
		PluginThemeManager.setButtonStyleColor(PluginThemeManager.DARK_STYLE, orderOptionBtn, 16);

	}

	/**
	 * <有消息时显示更新数量>
	 * <功能详细描述>
	 */
	private void updateImMessageCount(int count)
	{
		Log.d("IM", "UnreadCount callback:" + count);
		if(count <= 0)
		{
			im_num.setVisibility(View.GONE);
			im_num.setText("");
		}
		else if(count > 0 && count < 10)
		{
			im_num.setVisibility(View.VISIBLE);
			im_num.setText(String.valueOf(count));
		}
		else if(count >= 10)
		{
			im_num.setVisibility(View.VISIBLE);
			im_num.setText("...");
		}
	}

	/**
	 * The string id extra takes priority over the int id, and -1 marks a missing int id. For
	 * example, OrderApply_id2 "123" fetches order 123 whatever the int extra holds. When no id is
	 * given, only the serialized order is shown.
	 */
	private void loadData()
	{
		orderApply = (OrderApply) getIntent().getSerializableExtra("OrderApply");
		int id = getIntent().getIntExtra("OrderApply_id", -1);
		String OrderApply_id2 = getIntent().getStringExtra("OrderApply_id2");
		if(OrderApply_id2 == null)
		{
			if(id != -1)
			{
				getDataNet("" + id);
			}
		}
		else
		{
			getDataNet(OrderApply_id2);
		}
		// A serialized order is drawn at once. If a fetch was also started, its reply redraws the
		// screen later with fresh data.
		if(orderApply != null)
		{
			setData();
		}

	}

	/**
	 * <获取网络数据>
	 * <功能详细描述>
	 * 
	 */
	private void getDataNet(String id)
	{
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id", id);
		HttpUtils.getContentAsync(this, getUrl("app/passenger/apply_detail.do"), param, new RequestListener(this)
		{
			@Override
			public void onSuccess(String content)
			{
				// If parsing yields null, setData does nothing, because it checks orderApply
				// first.
				orderApply = new JsonParser<OrderApply>().parserEntity(content, OrderApply.class);
				setData();
			}
		});
	}

	/**
	 * 将订单数据显示到界面
	 * <功能详细描述>
	 * 
	 */
	private void setData()
	{
		 Log.d("jason", "设置数据");
		if(orderApply != null)
		{
			// The details are shown only when getMode is true or the user is logged in. Otherwise
			// a toast is shown and the screen closes.
			if(MyApplication.getMode() || MyApplication.getInstance().isLogin())
			{
				order_code_text.setText(orderApply.getApplyNumber());
				// The status colour and icon come from OrderUtil by status code. The text comes
				// from the whole order, because display can depend on more than the status.
				status_text.setTextColor(getResources().getColor(OrderUtil.getColor(orderApply.getStatus())));

				status = orderApply.getStatus();
				OrderUtil.getstatus_bitmap(status, status_text);
				status_text.setText(OrderUtil.getOrderStatusDisplay(this, orderApply));

				// Only the first allotment (i < 1) is used. It adds the driver name, car code and
				// a trailing comma to the dealer text, the average grade to driverGrade, and the
				// car model in the app language to the car-type text. Later allotments add
				// nothing.
				if(orderApply.getAllots().size() > 0)
				{
					StringBuilder str = new StringBuilder(), str3 = new StringBuilder();
					str3.append(getResources().getString(R.string.str_car_type));
					str.append(getResources().getString(R.string.pingjia_driver));
					List<OrderAllot> mlistallot = orderApply.getAllots();
					StringBuffer driverGrade = new StringBuffer();
					boolean isZh = LanguageUtil.isZh(this);
					for(int i = 0; i < mlistallot.size(); i++)
					{
						OrderAllot orderAllot = mlistallot.get(i);
						if(i < 1)
						{
							str.append(orderAllot.getDriverName()).append(" ").append(orderAllot.getCarCode())
								.append(" ");
							driverGrade.append(orderAllot.getAvgGrade());
							if(isZh)
							{
								// A model equal to the literal text "null", or a null model, is
								// left out. The car-type line then holds only its label.
								if(!"null".equals(orderAllot.getCarModelCN())
									&& orderAllot.getCarModelCN() != null)
								{
									str3.append(orderAllot.getCarModelCN());
								}

							}
							else
							{
								if(!"null".equals(orderAllot.getCarModelEN())
									&& orderAllot.getCarModelEN() != null)
								{
									str3.append(orderAllot.getCarModelEN());
								}

							}
							str.append(",");
						}

					}
					String str1 = str.toString();
					// Cuts the text at its last comma. For example, "label Li A123 ," becomes
					// "label Li A123 ". A comma inside a driver name or car code would move the
					// cut.
					if(str1.contains(","))
					{
						str1 = str1.substring(0, str1.lastIndexOf(","));
						Log.d("jason", "str1" + str1);
					}
					if(str3.length() > 0)
					{
						carno_type.setText(str3.toString());
						carno_type.setVisibility(View.VISIBLE);
					}
					if(TextUtils.isEmpty(driverGrade))
					{
						String s = getString(R.string.driver_grade) + "0";
					}
					else
					{
						String s = getString(R.string.driver_grade) + driverGrade;
					}
					order_dealman_tv.setText(str1);
				}
				Log.d("jason", "获取乘客评分");

				// With evaluations present and status "E", the first evaluation's service grade is
				// shown as a read-only rating, and intValue drops any fraction. Evaluations under
				// any other status hide the comment row. No evaluations hides the whole grading
				// block.
				if(orderApply.getEvals().size() > 0)
				{
					Log.d("jason", "有评价信息");
					if("E".equals(status))
					{
						Log.d("jason", "有评分");
						grade_to_driver.setRating(orderApply.getEvals().get(0).getGradeService().intValue());
						grade_to_driver.setIsIndicator(true);
						if(orderApply.getEvals().get(0).getContent() != null)
						{
							grade_content.setText(orderApply.getEvals().get(0).getContent() + "");
						}

					}
					else
					{
						docment_to_driver.setVisibility(View.GONE);
						grade_to_driver.setIsIndicator(true);
						Log.d("jason", "没有评分1");
					}
				}
				else
				{
					grad_layout.setVisibility(View.GONE);
					Log.d("jason", "没有评分2");
				}
				// Status "B" shows the reject reason. An empty reason falls back to the default
				// placeholder string, and the second setText is the one that stays.
				if("B".equals(status))
				{
					order_dealman_tv.setText(getString(R.string.turn_down_reason) + ": "
						+ orderApply.getBackReason());

					String reason;
					if(!TextUtils.isEmpty(orderApply.getBackReason()))
						reason = orderApply.getBackReason();
					else
						reason = getString(R.string.str_person_info_default);

					order_dealman_tv.setText(getResources().getString(R.string.turn_down_reason) + ": " + reason);
				}
				if("N".equals(status))
				{// 待调度
					// The deadline line appears only for applyType "1" whose reason equals the
					// fixed night-duty text, compared exactly.
					if("1".equals(orderApply.getApplyType()) && "夜间值班车".equals(orderApply.getReason()))
					{
						order_time_tv.setVisibility(View.VISIBLE);
						Date insertd = orderApply.getInsertd();
						Calendar ca = Calendar.getInstance();
						ca.setTime(insertd);
						// Deadline = insert time + office dispatch minutes, e.g. inserted 22:50
						// with 30 minutes gives "23:20". It is formatted in the order city's time
						// zone, like the trip times below.
						ca.add(Calendar.MINUTE, orderApply.getOffice().getDispatchTime());
						String msg = TimeUtil.getSimpleDateFormat("HH:mm",
							CityWrapper.getInstance().getTimezoneByCityId(orderApply.getCityId())).format(ca.getTime());
						order_time_tv.setText(getString(R.string.order_time_tv) + msg);
					}

					dispatchTv.setVisibility(View.VISIBLE);

					// Within "N", approval status "2" marks a rejected approval: a back icon, the
					// reject reason, a replaced status text and colour, and the approval remark or
					// a no-data placeholder. Status "0" shows the approver name or a not-available
					// placeholder. Any other value shows the dispatch progress line instead of the
					// dealer text.
					if(!TextUtils.isEmpty(orderApply.getApprovalStatus())
						&& orderApply.getApprovalStatus().equals("2"))
					{
						Drawable dr = getResources().getDrawable(R.drawable.mr6_03);
						// setCompoundDrawables draws using the drawable's own bounds, so without
						// this setBounds the icon would have zero size.
						if(dr != null)
							dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
						status_text.setCompoundDrawables(dr, null, null, null);
						order_dealman_tv.setText(getString(R.string.turn_down_reason) + ": "
							+ orderApply.getBackReason());
						status_text.setText(getResources().getString(R.string.str_order_state_approve_back));
						status_text.setTextColor(getResources().getColor(R.color.order_item_back));
						String str;
						if(orderApply.getApprovalRemark() != null && orderApply.getApprovalRemark().length() > 0)
						{
							str = orderApply.getApprovalRemark();
						}
						else
						{
							str = getString(R.string.str_order_state_back_no_data);
						}

						sysuser_text.setText(str);
						sysuser_text.setVisibility(View.VISIBLE);

					}
					else if(!TextUtils.isEmpty(orderApply.getApprovalStatus())
						&& orderApply.getApprovalStatus().equals("0"))
					{
						status_text.setText(getResources().getString(R.string.str_apply_status_new_approve));
						MyLog.i("lolin", "1");
						String str;
						if(!Common.isNull(orderApply.getApprovalName()))
						{
							str = orderApply.getApprovalName();
						}
						else
						{
							str = getResources().getString(R.string.str_order_state_back_not_available);
						}
						sysuser_text.setText(str);
						sysuser_text.setVisibility(View.VISIBLE);

					}
					else
					{
						tv_dispatch_course.setVisibility(View.VISIBLE);
						order_dealman_tv.setVisibility(View.GONE);
					}

				}
				else if("B".equals(status))
				{
					// 驳回原因已在上方设置
				}
				else if("A".equals(status))
				{
					// 已派车，显示联系司机和调度
					driverTv.setVisibility(View.VISIBLE);
					dispatchTv.setVisibility(View.VISIBLE);
					setmileage();
				}
				else if(!"S".equals(status) && !"K".equals(status))
				{ if("F".equals(status))
				{ // 显示里程数
					setmileage();
				}
				else if("E".equals(status))
				{ // 显示里程数
					setmileage();
				}
				else if("C".equals(status))
				{ // 显示里程数
					setmileage();
				}
				else if("T".equals(status))
				{ // 取消
					// 显示里程数
					setmileage();
				}
				else if("D".equals(status))
				{ // 待支付
					// 显示里程数
					setmileage();
				}
				}
				else
				{// S、K 状态：显示里程数
					setmileage();
				}
				String optionText = OrderUtil.getOrderOptionString(this, status);
				// An empty option text hides the button. Otherwise it is shown with that text.
				if(TextUtils.isEmpty(optionText))
				{
					orderOptionBtn.setVisibility(View.GONE);
				}
				else
				{
					orderOptionBtn.setText(optionText);
					orderOptionBtn.setVisibility(View.VISIBLE);
				}
				// All three times are formatted in the time zone of the order's city. For example,
				// a trip from 08:00 to 09:30 shows "08:00-09:30", a tab, then the month and day of
				// the start.
				String timezone = CityWrapper.getInstance().getTimezoneByCityId(orderApply.getCityId());
				String startDate = TimeUtil.getSimpleDateFormat("MM-dd", timezone).format(orderApply.getStartDate());
				String startTime = TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getStartDate());
				String endTime = TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getEndDate());
				time_text.setText(startTime + "-" + endTime + "\t" + startDate);

				if(!TextUtils.isEmpty(orderApply.getFromPlace()))
				{
					// The place name is inserted as the format argument of the string resource,
					// and an empty place keeps the layout's text.
					start_position_text.setText(getString(R.string.str_from_place, orderApply.getFromPlace()));
					Log.d("jason", orderApply.getFromPlace() + "开始位置");
				}
				if(!TextUtils.isEmpty(orderApply.getToPlace()))
				{
					end_position_text.setText(getString(R.string.str_to_place, orderApply.getToPlace()));
					Log.d("jason", orderApply.getToPlace() + "结束位置");
				}
				if(status.equals("A") || status.equals("S") || status.equals("F") || status.equals("E")
					|| "K".equals(status))
				{
				}
				else
				{
					time_text.setText(startTime + "-" + endTime + "\t" + startDate);
				}
			}
			else
			{
				toast(R.string.str_apply_detail_nologin);
				finish();
			}

		}

	}

	/**
	 * super.onClick runs first so the base activity can handle its own views. The switch then
	 * covers this screen's controls and every action-sheet item that showPopMenu registers.
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch(v.getId())
		{

			case R.id.orderOptionIv:
				if(orderApply != null)
				{
					showPopMenu(orderApply.getStatus());
				}
				break;
			case R.id.driverTv:
				callDriver();
				break;
			case R.id.dispatchTv:
				callDispatch();
				break;
			case R.id.mapTv:
				// countryId is 0 only when the first allotment, or the order itself if there are
				// no allotments, has country id 0. A null or any other id gives 1.
				if(orderApply != null)
				{
					// 地图
					int countryId;
					List<OrderAllot> orderAllots = orderApply.getAllots();
					if(orderAllots != null && orderAllots.size() > 0)
					{
						if(orderAllots.get(0).getCountryId() != null && orderAllots.get(0).getCountryId() == 0)
						{
							countryId = 0;
						}
						else
						{
							countryId = 1;
						}
					}
					else
					{
						if(orderApply.getCountryId() != null && orderApply.getCountryId() == 0)
						{
							countryId = 0;
						}
						else
						{
							countryId = 1;
						}
					}

					Intent intentMap = new Intent(this, ApplyDetailTencentMapActivity.class);

					// The order is passed through the static MyApplication.morderapply field,
					// because the intent carries no extras.
					MyApplication.morderapply = orderApply;
					startActivity(intentMap);
				}

				break;

			// Status "N" or "A" cancels, "F" opens evaluation, "E" either shows the finish dialog
			// or rebooks depending on isbStatusFinish, and "D" opens payment. Any other status
			// does nothing.
			case R.id.orderOptionBtn:
				if(orderApply != null)
				{
					if(!TextUtils.isEmpty(orderApply.getStatus()))
					{
						if("N".equals(orderApply.getStatus()) || "A".equals(orderApply.getStatus()))
						{
							// 取消
							cancelOrder();
						}
						else if("F".equals(orderApply.getStatus()))
						{
							OrderUtil.getEval(orderApply, this);
						}
						else if("E".equals(orderApply.getStatus()))
						{
							// isbStatusFinish 为 true 时先提示完成订单
							if(MyApplication.isbStatusFinish)
							{
								MyDialogUilt.FinishDialog(this);
							}
							else
							{
								// 重新预订
								OrderUtil.reBooking(this, orderApply);
							}
						}
						else if("D".equals(orderApply.getStatus()))
						{
							// 去支付
							MyApplication.morderapply = orderApply;
							Intent Is_pay_intent = new Intent(this, ApplyIsPayActivity.class);
							// Started for a result with request code 100, and the order is again
							// passed through the static field.
							startActivityForResult(Is_pay_intent, 100);

						}
					}
				}

				break;

			case R.id.modify_order_text:
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				// While isbStatusFinish is set, the finish dialog replaces the modify action, as
				// it does for rebooking.
				if(MyApplication.isbStatusFinish)
				{
					MyDialogUilt.FinishDialog(this);
				}
				else
				{// 修改订单
					OrderUtil.modifyOrder(orderApply, this);
				}
				break;

			case R.id.re_set_car_text:
				if(MyApplication.isbStatusFinish)
				{
					MyDialogUilt.FinishDialog(this);
				}
				else
				{
					// 重新预定
					OrderUtil.reBooking(this, orderApply);
					if(dialog != null && dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
				break;
			case R.id.call_sysuser_text:
				callDispatch();
				break;
			case R.id.call_driver_text:
				callDriver();
				break;
			case R.id.common_routes_text:
			{
				// 收藏
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				// Saves the trip as a common route named after the destination. With no separator,
				// the first 10 characters are used, so "Building 5 North Gate" becomes "Building
				// 5". Otherwise the part before the separator is used, cut to 10 characters.
				Route route = new Route();
				route.setWorkNo(orderApply.getWorkNo());
				String s;
				if(orderApply.getToPlace().indexOf(getString(R.string.string_apend_addr)) == -1)
					s = orderApply.getToPlace().length() > 10 ? orderApply.getToPlace().substring(0, 10) : orderApply
						.getToPlace();
				else
				{
					// split treats the separator resource as a regular expression, so any regex
					// characters in it change where the text is cut.
					String[] AddrNames = orderApply.getToPlace().split(getString(R.string.string_apend_addr));
					s = AddrNames[0].length() > 10 ? AddrNames[0].substring(0, 10) : AddrNames[0];
				}
				route.setName(s);
				route.setFromPlace(orderApply.getFromPlace());
				route.setFromAddr(orderApply.getFromAddr());
				route.setToPlace(orderApply.getToPlace());
				route.setToAddr(orderApply.getToAddr());
				route.setFromLat(orderApply.getFromLat());
				route.setFromLon(orderApply.getFromLon());
				route.setToLat(orderApply.getToLat());
				route.setToLon(orderApply.getToLon());
				OrderUtil.commonRoutes(route, this, null);
				break;
			}
			case R.id.to_pingjia_text:
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				/**
				 * 评价
				 */
				OrderUtil.getEval(orderApply, this);
				break;

			case R.id.delete_text:
				// 取消
				cancelOrder();
				break;

			case R.id.share_text:
			{	// 分享
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				// The share text is built with the order city's time zone, like the times on the
				// screen.
				String timezone = CityWrapper.getInstance().getTimezoneByCityId(orderApply.getCityId());
				OrderUtil.shareOrder(this, orderApply, timezone, v);
				break;
			}

			case R.id.cancel_button:
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				break;
			case R.id.Complain_order_tv:
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				// The complaint screen receives the order id turned into a string.
				ComplainActivity.startActivity(ApplyDetailBaseActivity.this, orderApply.getId() + "");

				break;
			case R.id.re_call_car_text:
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				// 重新叫车
				submitApply(orderApply);
				break;
			case R.id.to_pay_text:
			{	// --去支付--
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				MyApplication.morderapply = orderApply;
				Intent Is_pay_intent = new Intent(this, ApplyIsPayActivity.class);
				startActivityForResult(Is_pay_intent, 100);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 电话司机
	 * <功能详细描述>
	 */
	private void callDriver()
	{
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		if(orderApply.getAllots().size() > 1)
		{
			OrderUtil.callphone(this, orderApply.getAllots(), 0);
		}
		else if(orderApply.getAllots().size() > 0)
		{ // 只有一个司机直接打
			String phonoNum = orderApply.getAllots().get(0).getDriverPhone();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + phonoNum));
			startActivity(intent);
		}
	}

	// 电话派车人
	private void callDispatch()
	{
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		if(orderApply.getUsers().size() > 1)
		{
			OrderUtil.callphone(this, orderApply.getUsers());
		}
		else if(orderApply.getUsers().size() > 0)
		{
			String phonoNum = orderApply.getUsers().get(0).getPhoneNo();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + phonoNum));
			startActivity(intent);
		}
		else
		{
			CustomToast.show(this, R.string.str_order_no_sysuser);
		}
	}

	/**
	 * 重新叫车
	 * <功能详细描述>
	 * 
	 * @param apply
	 */
	private void submitApply(OrderApply apply)
	{
		String url = getUrl("app/passenger/reRequest.do");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("didiOrderId", orderApply.getDidiOrderId());
		HttpUtils.getContentAsync(this, url, param, new RequestListener(this, true)
		{
			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				ApplyDetailBaseActivity.this.toast(R.string.call_bussiness_success);
			}
		});

	}

	/**
	 * 弹出对话框
	 * <功能详细描述>
	 * 
	 * @param status
	 */
	private void showPopMenu(String status)
	{
		View view = View.inflate(this, R.layout.order_option_popup_menu, null);
		TextView call_driver_text = (TextView) view.findViewById(R.id.call_driver_text);

		TextView call_sysuser_text = (TextView) view.findViewById(R.id.call_sysuser_text);
		TextView re_call_car_text = (TextView) view.findViewById(R.id.re_call_car_text);
		TextView to_pay_text = (TextView) view.findViewById(R.id.to_pay_text);
		TextView re_set_car_text = (TextView) view.findViewById(R.id.re_set_car_text);
		TextView modify_order_text = (TextView) view.findViewById(R.id.modify_order_text);
		TextView share_text = (TextView) view.findViewById(R.id.share_text);
		TextView common_routes_text = (TextView) view.findViewById(R.id.common_routes_text);
		TextView to_pingjia_text = (TextView) view.findViewById(R.id.to_pingjia_text);
		TextView ComplainOrderTV = (TextView) view.findViewById(R.id.Complain_order_tv);
		TextView delete_text = (TextView) view.findViewById(R.id.delete_text);
		Button cancel_button = (Button) view.findViewById(R.id.cancel_button);
		cancel_button.setOnClickListener(this);
		PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, cancel_button);

		// Tapping the sheet's background, outside any item, only dismisses the sheet.
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
		});

		dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		// The minimum width is the full screen width in pixels, so the sheet spans the screen.
		Display mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		mDisplay.getMetrics(dm);
		view.setMinimumWidth(dm.widthPixels);
		Window dialogWindow = dialog.getWindow();
		// Gravity at the start and bottom, with x and y offsets of 0, pins the sheet to the
		// bottom-left corner.
		dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		dialog.setContentView(view);

		dialog.show();
		// The item listeners are attached after show(). Their taps land in the onClick switch,
		// which dismisses this dialog for most items.
		re_call_car_text.setOnClickListener(this);
		modify_order_text.setOnClickListener(this);
		share_text.setOnClickListener(this);
		re_set_car_text.setOnClickListener(this);
		call_sysuser_text.setOnClickListener(this);
		call_driver_text.setOnClickListener(this);
		common_routes_text.setOnClickListener(this);
		to_pingjia_text.setOnClickListener(this);
		delete_text.setOnClickListener(this);
		to_pay_text.setOnClickListener(this);
		ComplainOrderTV.setOnClickListener(this);
		PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, ComplainOrderTV);
		PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, re_call_car_text);
		PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, modify_order_text);
		PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, share_text);
		PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, re_set_car_text);
		PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, call_sysuser_text);
		PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, call_driver_text);
		PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, common_routes_text);
		PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, to_pingjia_text);
		PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, delete_text);
		PluginThemeManager.setTextStyle(PluginThemeManager.TITLE_LIGHT_COLOR, to_pay_text);

		// The re-call item appears only for applyType "4" whose second status equals "311", and it
		// is added on top of the status branches below.
		if(orderApply.getApplyType().equalsIgnoreCase("4") && orderApply.getDidiStatus()!= null && orderApply.getDidiStatus().equalsIgnoreCase("311"))
		{
			re_call_car_text.setVisibility(View.VISIBLE);
		}
		if("N".equals(status))
		{// 待调度
			modify_order_text.setVisibility(View.VISIBLE);
			re_set_car_text.setVisibility(View.GONE);
			call_sysuser_text.setVisibility(View.VISIBLE);
			call_driver_text.setVisibility(View.GONE);
			common_routes_text.setVisibility(View.GONE);
			delete_text.setVisibility(View.GONE);
			to_pingjia_text.setVisibility(View.GONE);
			share_text.setVisibility(View.GONE);
			to_pay_text.setVisibility(View.GONE);

			// These approval branches also rewrite views on the detail screen, order_dealman_tv
			// and sysuser_text, so opening the sheet can change what the screen shows.
			if(!TextUtils.isEmpty(orderApply.getApprovalStatus()) && orderApply.getApprovalStatus().equals("2"))
			{
				modify_order_text.setVisibility(View.VISIBLE);
				re_set_car_text.setVisibility(View.GONE);
				call_sysuser_text.setVisibility(View.VISIBLE);
				call_driver_text.setVisibility(View.GONE);
				common_routes_text.setVisibility(View.VISIBLE);
				delete_text.setVisibility(View.GONE);
				to_pingjia_text.setVisibility(View.GONE);
				to_pay_text.setVisibility(View.GONE);
				share_text.setVisibility(View.GONE);
				order_dealman_tv.setText(getResources().getString(R.string.turn_down_reason) + ": "
					+ orderApply.getApprovalRemark());
				sysuser_text.setVisibility(View.GONE);
			}
			else if(!TextUtils.isEmpty(orderApply.getApprovalStatus()) && orderApply.getApprovalStatus().equals("0"))
			{
				modify_order_text.setVisibility(View.GONE);
				re_set_car_text.setVisibility(View.GONE);
				call_sysuser_text.setVisibility(View.VISIBLE);
				call_driver_text.setVisibility(View.GONE);
				common_routes_text.setVisibility(View.VISIBLE);
				delete_text.setVisibility(View.VISIBLE);
				to_pingjia_text.setVisibility(View.GONE);
				share_text.setVisibility(View.GONE);
				to_pay_text.setVisibility(View.GONE);
				String str = "";
				if(!Common.isNull(orderApply.getApprovalName()))
				{
					str = orderApply.getApprovalName();
				}
				sysuser_text.setText(str);
			}
			else
			{
				order_dealman_tv.setVisibility(View.GONE);
				tv_dispatch_course.setVisibility(View.VISIBLE);
			}

		}
		else if("B".equals(status))
		{
			modify_order_text.setVisibility(View.VISIBLE);
			re_set_car_text.setVisibility(View.GONE);
			call_sysuser_text.setVisibility(View.VISIBLE);
			call_driver_text.setVisibility(View.GONE);
			common_routes_text.setVisibility(View.VISIBLE);
			delete_text.setVisibility(View.VISIBLE);
			to_pingjia_text.setVisibility(View.GONE);
			share_text.setVisibility(View.GONE);
			to_pay_text.setVisibility(View.GONE);
		}
		else if("A".equals(status))
		{
			modify_order_text.setVisibility(View.GONE);
			re_set_car_text.setVisibility(View.GONE);
			call_sysuser_text.setVisibility(View.GONE);
			call_driver_text.setVisibility(View.VISIBLE);
			common_routes_text.setVisibility(View.VISIBLE);
			delete_text.setVisibility(View.VISIBLE);
			to_pingjia_text.setVisibility(View.GONE);
			ComplainOrderTV.setVisibility(View.VISIBLE);
			share_text.setVisibility(View.VISIBLE);
			to_pay_text.setVisibility(View.GONE);
		}
		else if(!"S".equals(status) && !"K".equals(status))
		{
			if("F".equals(status))
			{ // 展示投诉
				ComplainOrderTV.setVisibility(View.VISIBLE);
				modify_order_text.setVisibility(View.GONE);
				re_set_car_text.setVisibility(View.GONE);
				call_sysuser_text.setVisibility(View.GONE);
				call_driver_text.setVisibility(View.VISIBLE);
				common_routes_text.setVisibility(View.VISIBLE);
				delete_text.setVisibility(View.GONE);
				to_pingjia_text.setVisibility(View.GONE);
				share_text.setVisibility(View.GONE);
				to_pay_text.setVisibility(View.GONE);
			}
			else if("E".equals(status))
			{   // 重新预订
				ComplainOrderTV.setVisibility(View.VISIBLE);
				modify_order_text.setVisibility(View.GONE);
				re_set_car_text.setVisibility(View.VISIBLE);
				call_sysuser_text.setVisibility(View.GONE);
				call_driver_text.setVisibility(View.GONE);
				common_routes_text.setVisibility(View.VISIBLE);
				delete_text.setVisibility(View.GONE);
				// The evaluation item appears only when the order has both evaluations and
				// allotments, and the allotment check wins.
				if(orderApply.getEvals().size() == 0)
				{
					to_pingjia_text.setVisibility(View.GONE);
				}
				else
				{
					to_pingjia_text.setVisibility(View.VISIBLE);
					to_pingjia_text.setText(R.string.str_order_state_finish_eval);
				}
				if(orderApply.getAllots().size() == 0)
				{
					to_pingjia_text.setVisibility(View.GONE);
				}

				share_text.setVisibility(View.GONE);
				to_pay_text.setVisibility(View.GONE);

			}
			else if("C".equals(status))
			{
				modify_order_text.setVisibility(View.GONE);
				re_set_car_text.setVisibility(View.VISIBLE);
				call_sysuser_text.setVisibility(View.GONE);
				call_driver_text.setVisibility(View.GONE);
				common_routes_text.setVisibility(View.VISIBLE);
				delete_text.setVisibility(View.GONE);
				to_pingjia_text.setVisibility(View.GONE);
				to_pay_text.setVisibility(View.GONE);
				share_text.setVisibility(View.GONE);
			}
			else if("T".equals(status))
			{ // 取消
				modify_order_text.setVisibility(View.GONE);
				re_set_car_text.setVisibility(View.VISIBLE);
				call_sysuser_text.setVisibility(View.GONE);
				call_driver_text.setVisibility(View.GONE);
				common_routes_text.setVisibility(View.VISIBLE);
				delete_text.setVisibility(View.GONE);
				to_pingjia_text.setVisibility(View.GONE);
				share_text.setVisibility(View.GONE);
				to_pay_text.setVisibility(View.GONE);
			}
			else if("D".equals(status))
			{ // 待支付
				modify_order_text.setVisibility(View.GONE);
				re_set_car_text.setVisibility(View.VISIBLE);
				call_sysuser_text.setVisibility(View.VISIBLE);
				call_driver_text.setVisibility(View.GONE);
				common_routes_text.setVisibility(View.GONE);
				delete_text.setVisibility(View.GONE);
				to_pingjia_text.setVisibility(View.GONE);
				share_text.setVisibility(View.GONE);
				to_pay_text.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			modify_order_text.setVisibility(View.GONE);
			re_set_car_text.setVisibility(View.GONE);
			call_sysuser_text.setVisibility(View.GONE);
			call_driver_text.setVisibility(View.VISIBLE);
			common_routes_text.setVisibility(View.VISIBLE);
			delete_text.setVisibility(View.GONE);
			to_pingjia_text.setVisibility(View.GONE);
			share_text.setVisibility(View.GONE);
			to_pay_text.setVisibility(View.GONE);
			ComplainOrderTV.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * <更新右侧按钮>
	 */
	private void setorderOptionBtnStatus()
	{
		if(orderApply != null)
		{
			if(!TextUtils.isEmpty(orderApply.getStatus()))
			{
				String optionText = OrderUtil.getOrderOptionString(this, orderApply.getStatus());
				if(TextUtils.isEmpty(optionText))
				{
					orderOptionBtn.setVisibility(View.GONE);
				}
				else
				{
					orderOptionBtn.setText(optionText);
				}
			}
		}
	}

	/**
	 * <取消申请>
	 * <功能详细描述>
	 */
	private void cancelOrder()
	{
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		OrderUtil.cancelOrder(this, orderApply, new RequestListener(this, true)
		{

			/**
			 * 取消申请
			 * {@inheritDoc}
			 */
			@Override
			public void onSuccess(String content)
			{
				orderApply.setStatus("T");
				CustomToast.show(ApplyDetailBaseActivity.this, R.string.str_apply_cancel_success);
				setorderOptionBtnStatus();
				if(!MyApplication.getMode())
				{
					MyApplication.getInstance().finishActivity(ApplyNewActivity.class);
					ApplyDetailBaseActivity.this.startActivity(new Intent(ApplyDetailBaseActivity.this, ApplyNewActivity.class));
				}
				ApplyDetailBaseActivity.this.finish();
			}
		});
	}

	/**
	 * 里程数
	 * <功能详细描述>
	 */
	private void setmileage()
	{
		mileage_text.setVisibility(View.VISIBLE);
		String str = "" + getApplication().getString(R.string.total_mileage);
		List<OrderAllot> list = orderApply.getAllots();
		for(int i = 0; i < list.size(); i++)
		{
			OrderAllot allot = list.get(i);
			// A null odometer is replaced by 0 on the shared allotment object itself, so it reads
			// as zero from then on.
			if(allot.getOdometer() == null)
			{
				allot.setOdometer(0.00);
			}
			if(i < 2)
			{
				str = str + Common.twoScale((float) (allot.getOdometer() / 1000.0)) + getApplication().getString(R.string.kilometer) + "/";
			}
		}
		// With no allotments, both the mileage line and the dealer text are hidden.
		if(orderApply.getAllots().size() == 0)
		{
			mileage_text.setVisibility(View.GONE);
			order_dealman_tv.setVisibility(View.GONE);
		}
		// Cuts the text at the last slash. For example, "Total 1.20km/3.40km/" becomes "Total
		// 1.20km/3.40km".
		if(str.contains("/"))
		{
			str = str.substring(0, str.lastIndexOf("/"));
		}
		mileage_text.setText(str);
	}

}
