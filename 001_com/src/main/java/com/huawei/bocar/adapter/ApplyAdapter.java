/*
 * Binds a list of OrderApply records to rows of the bocar_apply_item layout and wires up each
 * row's action buttons. getView caches the row's TextViews in a ViewHolder kept as the view tag.
 * It fills the info and mileage lines from the order's status code, then sets the status label and
 * shows or hides each button per status, with approval status refining status N. Every click
 * handler first closes any opened item of the inherited swipeListView, then passes the captured
 * order to OrderUtil, the dialer or the pay activity. A small AsyncTask loads head images off the
 * UI thread, and reFrushView walks rows by a 1-based position.
 */
package com.huawei.bocar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.activity.ApplyIsPayActivity;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.entity.OrderAllot;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.Route;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HeadImgManager;
import com.huawei.bocar.util.MyDialogUilt;
import com.huawei.bocar.util.OrderUtil;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApplyAdapter extends MyListAdapter<OrderApply> {

	/**
	 * Used for inflating, string, color and drawable lookups, toasts and every startActivity call;
	 * it is also the context handed to the superclass.
	 */
	private Context context;
	/**
	 * Passed only to OrderUtil.callphone and OrderUtil.cancelOrder, so those two calls get the
	 * first constructor argument rather than context.
	 */
	private Context activityContext;
	private LayoutInflater inflater;

	/********* 实例化必须传一个 activity的context 跟fragement的context**************/
	public ApplyAdapter(Context activityContext, Context context) {
		super(context);
		this.context = context;
		this.activityContext = activityContext;
		// Built from the second constructor argument, so every row is inflated with that context.
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Rows are recycled: a reused convertView keeps whatever text and visibility the last bound
	 * order gave it, so each status branch below must set every view it relies on. Listeners are
	 * reattached on every call so that they capture this position's order rather than the one the
	 * view showed before.
	 */
	@Override
	@SuppressLint({ "SimpleDateFormat", "ResourceAsColor" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final OrderApply orderApply = data.get(position);
		// First use of a row: each TextView is looked up once and the holder is stored as the tag,
		// so later reuses skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bocar_apply_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.status_text = (TextView) convertView.findViewById(R.id.status_text);
			viewHolder.pay_text = (TextView) convertView.findViewById(R.id.pay_text);
			viewHolder.time_text = (TextView) convertView.findViewById(R.id.time_text);
			viewHolder.date_text = (TextView) convertView.findViewById(R.id.date_text);
			viewHolder.start_position = (TextView) convertView.findViewById(R.id.start_position_text);
			viewHolder.end_position = (TextView) convertView.findViewById(R.id.end_position_text);
			viewHolder.info_text = (TextView) convertView.findViewById(R.id.info_text);
			viewHolder.modify_order_text = (TextView) convertView.findViewById(R.id.modify_order_text);
			viewHolder.re_set_car = (TextView) convertView.findViewById(R.id.re_set_car);
			viewHolder.call_sysuser_text = (TextView) convertView.findViewById(R.id.call_sysuser_text);
			viewHolder.call_driver_text = (TextView) convertView.findViewById(R.id.call_driver_text);
			viewHolder.common_rountes_text = (TextView) convertView.findViewById(R.id.common_rountes_text);
			viewHolder.delete_text = (TextView) convertView.findViewById(R.id.delete_text);
			viewHolder.to_pingjia = (TextView) convertView.findViewById(R.id.to_pingjia);
			viewHolder.share_text = (TextView) convertView.findViewById(R.id.share_text);
			viewHolder.imNumView = (TextView) convertView.findViewById(R.id.im_num);
			viewHolder.mileageView = (TextView) convertView.findViewById(R.id.mileage_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 信息提示栏显示
		String status = data.get(position).getStatus();
		// This first status switch only fills info_text and mileageView; which buttons are visible
		// is decided by the second switch further down.
		if ("N".equals(status)) {
			// 根据行程的值,行程在N的时候 当订单信息不为空时显示联系人，当订单信息为空显示没有联系人
			if (orderApply.getUsers().size() > 0)
				viewHolder.info_text.setText(context.getString(R.string.order_dealman) + orderApply.getUsers().get(0).getUsername());
			else
				viewHolder.info_text.setText(R.string.str_order_no_sysuser);
			viewHolder.mileageView.setVisibility(View.GONE);
		} else if ("B".equals(status)) {
			// 状态是B显示 退回原因
			String str = context.getString(R.string.turn_down_reason) + ":";
			// Without a back reason the label still ends in a colon with nothing after it.
			if (!TextUtils.isEmpty(orderApply.getBackReason())) {
				str = str + orderApply.getBackReason();
			}
			viewHolder.info_text.setText(str);
			viewHolder.mileageView.setVisibility(View.GONE);
		} else if ("A".equals(status)) {
			// 显示司机的车牌信息
			String str = context.getString(R.string.pingjia_driver);
			String grade = context.getString(R.string.driver_grade);
			// Only the first two allots are appended; with three allots, indices 0 and 1 give name
			// and car code, and their average grades go to mileageView, each followed by a space.
			List<OrderAllot> mlist = orderApply.getAllots();
			for (int i = 0; i < mlist.size(); i++) {
				if (i < 2) {
					OrderAllot allotDriver = mlist.get(i);
					str += allotDriver.getDriverName() + " " + allotDriver.getCarCode() + " ";
					grade += allotDriver.getAvgGrade() + " ";
				}
			}
			viewHolder.info_text.setText(str);
			viewHolder.mileageView.setText(grade);
			viewHolder.mileageView.setVisibility(View.VISIBLE);
		} else if ("S".equals(status) || "F".equals(status) || "E".equals(status) || "D".equals(status) || "K".equals(status)) {
			String strdriver = context.getString(R.string.pingjia_driver);
			String str = context.getString(R.string.total_mileage);
			List<OrderAllot> mlist = orderApply.getAllots();
			for (int i = 0; i < mlist.size(); i++) {
				OrderAllot allot = mlist.get(i);
				// A missing odometer is written back into the allot as 0 for every allot,
				// including those past the second, so the division below never unboxes null and
				// later reads of the entity see 0.
				if (allot.getOdometer() == null) {
					allot.setOdometer(Double.valueOf(0));
				}
				if (i < 2) {
					strdriver += allot.getDriverName() + " " + allot.getCarCode();
					// The odometer is divided by 1000 and cast to float before Common.twoScale
					// formats it, so 12345 becomes 12.345; each figure is followed by the
					// kilometer string and a slash.
					str += Common.twoScale(((float) (allot.getOdometer() / 1000))) + context.getString(R.string.kilometer) + "/";
				}
			}
			viewHolder.info_text.setText(strdriver);
			// Drops the trailing slash, so with two allots 'X km/Y km/' becomes 'X km/Y km'; with
			// no allots nothing was appended and the total_mileage label is shown alone unless it
			// holds a slash itself.
			if (str.contains("/")) {
				str = str.substring(0, str.lastIndexOf("/"));
			}
			viewHolder.mileageView.setText(str);
			viewHolder.mileageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mileageView.setVisibility(View.GONE);
			viewHolder.info_text.setVisibility(View.GONE);
		}
		// The label of to_pingjia is set only for F and E, and only the F and E branches below
		// ever make that button visible.
		if ("F".equals(status)) {
			viewHolder.to_pingjia.setText(R.string.order_to_pingjia);
		} else if ("E".equals(status)) {
			viewHolder.to_pingjia.setText(R.string.str_order_state_finish_eval);
		}
		// 设置显示行程状态 并且设置其对应的颜色很背景图片
		viewHolder.status_text.setText(OrderUtil.getOrderStatusDisplay(context, orderApply));
		viewHolder.status_text.setTextColor(context.getResources().getColor(OrderUtil.getColor(status)));
		OrderUtil.getstatus_bitmap(status, viewHolder.status_text);
		// 根据不同的行程状态显示不同的操作按钮
		if ("N".equals(status)) {
			viewHolder.modify_order_text.setVisibility(View.VISIBLE);
			viewHolder.call_sysuser_text.setVisibility(View.VISIBLE);
			viewHolder.delete_text.setVisibility(View.VISIBLE);
			viewHolder.re_set_car.setVisibility(View.GONE);
			viewHolder.call_driver_text.setVisibility(View.GONE);
			viewHolder.common_rountes_text.setVisibility(View.GONE);
			viewHolder.to_pingjia.setVisibility(View.GONE);
			viewHolder.share_text.setVisibility(View.GONE);// 分享订单
			viewHolder.info_text.setVisibility(View.VISIBLE);
			viewHolder.pay_text.setVisibility(View.GONE);
			// 审批
			if (!TextUtils.isEmpty(orderApply.getApprovalStatus())) {
				if (orderApply.getApprovalStatus().equals("2")) {
					// 驳回状态的修改跟删除是能用的
					viewHolder.modify_order_text.setVisibility(View.VISIBLE);
					viewHolder.call_sysuser_text.setVisibility(View.VISIBLE);
					viewHolder.common_rountes_text.setVisibility(View.VISIBLE);
					viewHolder.call_driver_text.setVisibility(View.GONE);
					viewHolder.delete_text.setVisibility(View.VISIBLE);
					viewHolder.re_set_car.setVisibility(View.GONE);
					viewHolder.to_pingjia.setVisibility(View.GONE);
					viewHolder.info_text.setVisibility(View.VISIBLE);
					viewHolder.share_text.setVisibility(View.GONE);// 分享订单
					viewHolder.imNumView.setVisibility(View.GONE);
					viewHolder.pay_text.setVisibility(View.GONE);
					String str = null;
					if (orderApply.getApprovalRemark() != null) {
						str = orderApply.getApprovalRemark();
					} else {
						str = context.getString(R.string.str_order_state_back_no_data);
					}
					viewHolder.info_text.setText(context.getString(R.string.turn_down_reason) + ":" + str);
					viewHolder.status_text.setText(context.getString(R.string.str_order_state_approve_back));
					viewHolder.status_text.setTextColor(context.getResources().getColor(R.color.order_item_back));
					// Bounds are set because setCompoundDrawables, unlike
					// setCompoundDrawablesWithIntrinsicBounds, uses the drawable's own bounds and
					// shows nothing while they are empty.
					Drawable dr = context.getResources().getDrawable(R.drawable.mr6_03);
					if (dr != null) {
						dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
					}
					viewHolder.status_text.setCompoundDrawables(dr, null, null, null);
				} else {
					if (!TextUtils.isEmpty(orderApply.getApprovalStatus()) && ("0").equals(orderApply.getApprovalStatus())) {
						viewHolder.modify_order_text.setVisibility(View.GONE);
						viewHolder.call_sysuser_text.setVisibility(View.VISIBLE);
						viewHolder.common_rountes_text.setVisibility(View.VISIBLE);
						viewHolder.call_driver_text.setVisibility(View.GONE);
						viewHolder.delete_text.setVisibility(View.VISIBLE);
						viewHolder.re_set_car.setVisibility(View.GONE);
						viewHolder.to_pingjia.setVisibility(View.GONE);
						viewHolder.info_text.setVisibility(View.VISIBLE);
						viewHolder.share_text.setVisibility(View.GONE);// 分享订单
						viewHolder.pay_text.setVisibility(View.GONE);
						viewHolder.status_text.setText(context.getString(R.string.str_apply_status_new_approve));
						viewHolder.status_text.setTextColor(context.getResources().getColor(R.color.order_item_new));
						String str = null;
						// Falls back to the not-available string when Common.isNull reports the
						// approval name empty.
						if (!Common.isNull(orderApply.getApprovalName())) {
							str = orderApply.getApprovalName();
						} else {
							str = context.getString(R.string.str_order_state_back_not_available);
						}
						viewHolder.info_text.setText(context.getResources().getString(R.string.order_dealman) + " " + str);
					} else {
						viewHolder.info_text.setText(R.string.dispatch_course);
					}
				}
			} else {
				viewHolder.info_text.setText(R.string.dispatch_course);
			}
		} else if ("B".equals(status)) {
			// B shows exactly the same buttons as approval status '2' under N, including hiding
			// the im_num view.
			viewHolder.modify_order_text.setVisibility(View.VISIBLE);
			viewHolder.call_sysuser_text.setVisibility(View.VISIBLE);
			viewHolder.common_rountes_text.setVisibility(View.VISIBLE);
			viewHolder.call_driver_text.setVisibility(View.GONE);
			viewHolder.delete_text.setVisibility(View.VISIBLE);
			viewHolder.re_set_car.setVisibility(View.GONE);
			viewHolder.to_pingjia.setVisibility(View.GONE);
			viewHolder.info_text.setVisibility(View.VISIBLE);
			viewHolder.share_text.setVisibility(View.GONE);// 分享订单
			viewHolder.imNumView.setVisibility(View.GONE);
			viewHolder.pay_text.setVisibility(View.GONE);
		} else if ("A".equals(status)) {
			// A is the only status that makes share_text visible.
			viewHolder.modify_order_text.setVisibility(View.GONE);
			viewHolder.call_driver_text.setVisibility(View.VISIBLE);
			viewHolder.common_rountes_text.setVisibility(View.VISIBLE);
			viewHolder.delete_text.setVisibility(View.VISIBLE);
			viewHolder.re_set_car.setVisibility(View.GONE);
			viewHolder.call_sysuser_text.setVisibility(View.GONE);
			viewHolder.to_pingjia.setVisibility(View.GONE);
			viewHolder.info_text.setVisibility(View.VISIBLE);
			viewHolder.share_text.setVisibility(View.VISIBLE);
			viewHolder.pay_text.setVisibility(View.GONE);
		} else if ("S".equals(status) || "K".equals(status)) {
			viewHolder.modify_order_text.setVisibility(View.GONE);
			viewHolder.call_driver_text.setVisibility(View.VISIBLE);
			viewHolder.common_rountes_text.setVisibility(View.VISIBLE);
			viewHolder.re_set_car.setVisibility(View.GONE);
			viewHolder.call_sysuser_text.setVisibility(View.GONE);
			viewHolder.delete_text.setVisibility(View.GONE);
			viewHolder.to_pingjia.setVisibility(View.GONE);
			viewHolder.info_text.setVisibility(View.VISIBLE);
			viewHolder.share_text.setVisibility(View.GONE);
			viewHolder.pay_text.setVisibility(View.GONE);
		} else if ("F".equals(status)) {
			viewHolder.modify_order_text.setVisibility(View.GONE);
			viewHolder.re_set_car.setVisibility(View.GONE);
			viewHolder.call_sysuser_text.setVisibility(View.GONE);
			viewHolder.call_driver_text.setVisibility(View.VISIBLE);
			viewHolder.common_rountes_text.setVisibility(View.VISIBLE);
			viewHolder.delete_text.setVisibility(View.GONE);
			viewHolder.to_pingjia.setVisibility(View.VISIBLE);
			viewHolder.info_text.setVisibility(View.VISIBLE);
			viewHolder.share_text.setVisibility(View.GONE);
			viewHolder.pay_text.setVisibility(View.GONE);
		} else if ("D".equals(status)) {
			// D is the only status that makes pay_text visible, next to re-book and call-sysuser.
			viewHolder.modify_order_text.setVisibility(View.GONE);
			viewHolder.re_set_car.setVisibility(View.VISIBLE);
			viewHolder.call_sysuser_text.setVisibility(View.VISIBLE);
			viewHolder.call_driver_text.setVisibility(View.GONE);
			viewHolder.common_rountes_text.setVisibility(View.GONE);
			viewHolder.delete_text.setVisibility(View.GONE);
			viewHolder.pay_text.setVisibility(View.VISIBLE);
			viewHolder.info_text.setVisibility(View.VISIBLE);
			viewHolder.share_text.setVisibility(View.GONE);
			viewHolder.to_pingjia.setVisibility(View.GONE);
		} else if ("E".equals(status)) {
			viewHolder.modify_order_text.setVisibility(View.GONE);
			viewHolder.re_set_car.setVisibility(View.VISIBLE);
			viewHolder.call_sysuser_text.setVisibility(View.GONE);
			viewHolder.call_driver_text.setVisibility(View.GONE);
			viewHolder.common_rountes_text.setVisibility(View.VISIBLE);
			viewHolder.delete_text.setVisibility(View.GONE);
			viewHolder.pay_text.setVisibility(View.GONE);
			viewHolder.info_text.setVisibility(View.VISIBLE);
			viewHolder.share_text.setVisibility(View.GONE);
			// For E the evaluate button appears only when the order already has at least one
			// evaluation.
			if (orderApply.getEvals().size() > 0) {
				viewHolder.to_pingjia.setVisibility(View.VISIBLE);
			} else {
				viewHolder.to_pingjia.setVisibility(View.GONE);
			}
		} else if ("C".equals(status)) {
			// 取消单 只显示重新下单和常用路线
			viewHolder.modify_order_text.setVisibility(View.GONE);
			viewHolder.re_set_car.setVisibility(View.VISIBLE);
			viewHolder.call_sysuser_text.setVisibility(View.GONE);
			viewHolder.call_driver_text.setVisibility(View.GONE);
			viewHolder.common_rountes_text.setVisibility(View.VISIBLE);
			viewHolder.delete_text.setVisibility(View.GONE);
			viewHolder.to_pingjia.setVisibility(View.GONE);
			viewHolder.info_text.setVisibility(View.GONE);
			viewHolder.share_text.setVisibility(View.GONE);
			viewHolder.pay_text.setVisibility(View.GONE);
		} else if ("T".equals(status)) {
			// T shows exactly the same buttons and hidden info line as C.
			viewHolder.modify_order_text.setVisibility(View.GONE);
			viewHolder.re_set_car.setVisibility(View.VISIBLE);
			viewHolder.call_sysuser_text.setVisibility(View.GONE);
			viewHolder.call_driver_text.setVisibility(View.GONE);
			viewHolder.common_rountes_text.setVisibility(View.VISIBLE);
			viewHolder.delete_text.setVisibility(View.GONE);
			viewHolder.to_pingjia.setVisibility(View.GONE);
			viewHolder.info_text.setVisibility(View.GONE);
			viewHolder.share_text.setVisibility(View.GONE);
			viewHolder.pay_text.setVisibility(View.GONE);
		}
		// 将行程的时间格式化 并显示到 TextView
		String timezone = CityWrapper.getInstance().getTimezoneByCityId(orderApply.getCityId());
		String startDate = TimeUtil.getSimpleDateFormat("MM-dd", timezone).format(orderApply.getStartDate());
		String startTime = TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getStartDate());
		String endTime = TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderApply.getEndDate());
		viewHolder.time_text.setText(startTime + "-" + endTime);
		viewHolder.date_text.setText(startDate);
		// 显示起点跟终点的城市
		if (!TextUtils.isEmpty(orderApply.getFromPlace())) {
			viewHolder.start_position.setText(orderApply.getFromPlace());
		} else {
			viewHolder.start_position.setText("");
		}
		if (!TextUtils.isEmpty(orderApply.getToPlace())) {
			viewHolder.end_position.setText(orderApply.getToPlace());
		} else {
			viewHolder.end_position.setText("");
		}
		if (!"A".equals(status) && !"S".equals(status) && !"F".equals(status) && !"E".equals(status) && !"K".equals(status)) {
			viewHolder.time_text.setText(startTime + "-" + endTime);
			viewHolder.date_text.setText(startDate);
		}
		// 修改订单
		viewHolder.modify_order_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (swipeListView != null)
					swipeListView.getTouchListener().closeOpenedItems();
				if (MyApplication.isbStatusFinish) {
					MyDialogUilt.FinishDialog(context);
				} else {
					OrderUtil.modifyOrder(orderApply, context);
				}
			}
		});

		// 跳支付页面
		viewHolder.pay_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swipeListView != null)
					swipeListView.getTouchListener().closeOpenedItems();
				Intent intent = new Intent(context, ApplyIsPayActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MyApplication.morderapply = orderApply;
				context.startActivity(intent);
			}
		});
		// 重新下单
		viewHolder.re_set_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swipeListView != null)
					swipeListView.getTouchListener().closeOpenedItems();
				if (MyApplication.isbStatusFinish) {
					MyDialogUilt.FinishDialog(context);
				} else {
					OrderUtil.reBooking(context, orderApply);
				}

			}
		});
		// 拨打司机电话
		viewHolder.call_driver_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swipeListView != null)
					swipeListView.getTouchListener().closeOpenedItems();
				// Several allots go to OrderUtil.callphone with type 0; otherwise the first
				// allot's phone opens in the dialer through ACTION_DIAL, which shows the number
				// without placing the call.
				if (orderApply.getAllots().size() > 1) {
					OrderUtil.callphone(activityContext, orderApply.getAllots(), 0);
				} else {
					String phonoNum = orderApply.getAllots().get(0).getDriverPhone();
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + phonoNum));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		// 拨打用户电话
		viewHolder.call_sysuser_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (swipeListView != null)
					swipeListView.getTouchListener().closeOpenedItems();
				// Same split for the order's users with type 1, plus a toast when the order has no
				// users at all.
				if (orderApply.getUsers().size() > 1) {
					OrderUtil.callphone(activityContext, orderApply.getUsers(), 1);

				} else if (orderApply.getUsers().size() > 0) {

					String phonoNum = orderApply.getUsers().get(0).getPhoneNo();
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + phonoNum));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					CustomToast.show(context, R.string.str_order_no_sysuser);
				}
			}
		});
		// 创建常用路线
		viewHolder.common_rountes_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swipeListView != null)
					swipeListView.getTouchListener().closeOpenedItems();
				// Builds a route from the order's endpoints and coordinates; the route name is the
				// destination address.
				Route route = new Route();
				route.setWorkNo(orderApply.getWorkNo());
				route.setName(orderApply.getToAddr());
				route.setFromPlace(orderApply.getFromPlace());
				route.setFromAddr(orderApply.getFromAddr());
				route.setToPlace(orderApply.getToPlace());
				route.setToAddr(orderApply.getToAddr());
				route.setFromLat(orderApply.getFromLat());
				route.setFromLon(orderApply.getFromLon());
				route.setToLat(orderApply.getToLat());
				route.setToLon(orderApply.getToLon());
				OrderUtil.commonRoutes(route, context, null);
			}
		});
		// 删除订单
		viewHolder.delete_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swipeListView != null)
					swipeListView.getTouchListener().closeOpenedItems();
				// cancelOrder gets the activity context while the listener and toast use context;
				// nothing is removed unless the request reaches onSuccess.
				OrderUtil.cancelOrder(activityContext, orderApply, new RequestListener(context, true) {

					@Override
					public void onSuccess(String content) {
						CustomToast.show(context, R.string.str_apply_cancel_success);
						// Removes the row of the cancelled order at its current position, once
						// the cancel request succeeds.
						removeItem(orderApply);
					}
				});
			}
		});

		// 点击评价
		viewHolder.to_pingjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swipeListView != null)
					swipeListView.getTouchListener().closeOpenedItems();
				OrderUtil.getEval(orderApply, context);
			}
		});
		// Sharing passes the clicked view and the city timezone computed above for this row.
		viewHolder.share_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swipeListView != null)
					swipeListView.getTouchListener().closeOpenedItems();
				OrderUtil.shareOrder(context, orderApply, timezone, v);
			}
		});
		return convertView;
	}

	/**
	 * Position 0 refreshes every row, a positive value refreshes that one row, and negative values
	 * do nothing. Positions are 1-based: with three orders, position 0 calls reFrushItemView with
	 * 1, 2 and 3.
	 */
	@Override
	public void reFrushView(int position) {
		if (position == 0) {
			int size = data.size();
			for (int i = 0; i < size; i++) {
				reFrushItemView(i + 1);
			}
		} else if (position > 0) {
			reFrushItemView(position);
		}
	}

	/**
	 * Maps a 1-based position to data index position - 1 but uses the raw position as the child
	 * index of swipeListView. It proceeds only when the order has a non-null first allot and the
	 * position is below the child count, then logs when that child carries a ViewHolder tag; no
	 * view is changed.
	 */
	public void reFrushItemView(int position) {

		// With three orders, position 4 fails this check and the method returns without effect.
		if (position - 1 < data.size()) {
			OrderApply orderApply = data.get(position - 1);

			if (orderApply.getAllots() != null && orderApply.getAllots().size() > 0) {
				OrderAllot orderAllot = orderApply.getAllots().get(0);
				if (orderAllot != null) {
					int max = swipeListView.getChildCount();
					if (position < max) {
						View view = swipeListView.getChildAt(position);
						ViewHolder viewHolder = (ViewHolder) view.getTag();
						if (viewHolder != null) {
							Log.d("IM", "viewHolder instanceof ViewHolder sucess");
						}
					}
				}
			}
		}
	}

	/**
	 * 异步更新头像
	 */
	public void asynUpdateHeadImg(ImageView imageView, String workNo) {
		// No task starts when Common.isNull reports workNo empty, so the image view keeps what it
		// showed.
		if (!Common.isNull(workNo)) {
			AsyncLoadImageTask task = new AsyncLoadImageTask(imageView);
			task.execute(workNo);
		}
	}

	/**
	 * Holds the ImageView weakly so a pending download does not keep a discarded row alive; if the
	 * view has been collected, the result is dropped.
	 */
	private class AsyncLoadImageTask extends AsyncTask<String, Void, Bitmap> {
		private String workNo = null;
		private WeakReference<ImageView> imageViewReference = null;

		public AsyncLoadImageTask(ImageView imageview) {
			imageViewReference = new WeakReference<ImageView>(imageview);
		}

		/**
		 * Runs off the UI thread: downloads the driver's head image synchronously with the
		 * application context, then reads the bitmap back from HeadImgManager by work number.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			workNo = params[0];
			HeadImgManager.downloadDriverHeadImgSync(context.getApplicationContext(), workNo);
			Bitmap bitmap = HeadImgManager.getWorkNoHeadImg(workNo);
			return bitmap;
		}

		/**
		 * Runs on the UI thread; when the task counts as cancelled, a null bitmap is set, which
		 * clears the image.
		 */
		@Override
		protected void onPostExecute(Bitmap resultBitmap) {
			if (isCancelled()) {
				resultBitmap = null;
			}
			if (imageViewReference != null) {
				ImageView imageview = imageViewReference.get();
				if (imageview != null) {
					imageview.setImageBitmap(resultBitmap);
				}
			}
			super.onPostExecute(resultBitmap);
		}
	}

	/** 正则表达式表示手机号 */
	public static boolean isboolPhone(String phone) {
		// matches() must consume the whole input, so this accepts either digits with a nonzero
		// first digit or exactly '0': '13800000000' and '0' pass, while '0138' and an empty string
		// fail.
		String regex = "^[1-9]\\d*|0$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	/**
	 * Caches the row's TextViews; getView stores it as the row view's tag and reads it back, and
	 * reFrushItemView reads it too.
	 */
	private static final class ViewHolder {
		public TextView status_text, info_text, time_text, start_position, end_position, date_text, re_set_car, modify_order_text, to_pingjia, pay_text;
		public TextView call_sysuser_text, call_driver_text, common_rountes_text, delete_text, share_text, imNumView, mileageView;
	}
}
