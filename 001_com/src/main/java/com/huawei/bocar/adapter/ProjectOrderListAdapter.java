/*
 * Renders each project car order as a list row and lets the user act on it from the row's button.
 * getView inflates a row only when no recycled view is given. It then fills the order code,
 * localized project name, driver, mileage, vehicle, time range, first route leg and colored
 * status, and picks the button's role from the order status. The button either opens the rating
 * screen or confirms a cancellation. A cancellation posts a status change to the project service
 * and, on success, updates the cached entity in place and redraws the list.
 */
package com.huawei.bocar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.activity.ProjectRatingActivity;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.ProjectOrderEntity;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.UtilTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 项目用车-列表adapter
 */
public class ProjectOrderListAdapter extends MyListAdapter<ProjectOrderEntity> {

	private LayoutInflater inflater;
	private Context context;

	public ProjectOrderListAdapter(Context context) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_order_item, parent,
					false);
		}
		// Views are looked up again on every bind because rows cache no holder. Each text view is
		// set below, so values from an order previously bound to a recycled row are overwritten.
		TextView projectOrderName = (TextView) convertView
				.findViewById(R.id.project_order_name);
		TextView projectOrderStatus = (TextView) convertView
				.findViewById(R.id.project_order_status);

		TextView projectNoTv = (TextView) convertView
				.findViewById(R.id.project_no_tv);
		TextView projectCarnoTv = (TextView) convertView
				.findViewById(R.id.project_carno_tv);
		TextView projectDriverTv = (TextView) convertView
				.findViewById(R.id.project_driver_tv);
		TextView projectTimeTv = (TextView) convertView
				.findViewById(R.id.project_time_tv);
		TextView projectstartAddr = (TextView) convertView
				.findViewById(R.id.project_start_addr);
		TextView projectendAddr = (TextView) convertView
				.findViewById(R.id.project_end_addr);
		TextView projectKilometerTv = (TextView) convertView
				.findViewById(R.id.project_kilometer_tv);

		final TextView submitButton = (TextView) convertView
				.findViewById(R.id.submit_button);
		ProjectOrderEntity entity = getItem(position);
		
		projectNoTv.setText(entity.orderCode);
		String name = Common
				.getLocaleString(entity.projectNameCN, entity.ProjectNameEN);
		projectOrderName.setText(name);
		String value = UtilTools.getDisplayText(entity.driverName);
		value = value + " " + UtilTools.getDisplayText(entity.driverPhone);
		projectDriverTv.setText(value);
		String s ; 
		// A missing mileage arrives either empty or as the literal text "null"; both show as "0"
		// followed by the kilometer unit.
		if(TextUtils.isEmpty(entity.sum_editMileage) || entity.sum_editMileage.equals("null")){
			s = "0";
		}else{
			s = entity.sum_editMileage;
		}
		projectKilometerTv.setText(s
				+ context.getString(R.string.kilometer));
		projectCarnoTv.setText(UtilTools.getDisplayText(entity.vehicleCode));
		projectTimeTv.setText(formatDate(entity.startDate) + " - "
				+ formatDate(entity.endDate));

		// Only the first address pair is shown. An absent or empty list clears both fields so a
		// recycled row keeps no old addresses.
		if (entity.addrList != null && !entity.addrList.isEmpty()) {
			projectstartAddr.setText(entity.addrList.get(0).fromAddr);
			projectendAddr
					.setText(entity.addrList.get(0).toAddr);
		} else {
			projectstartAddr.setText("");
			projectendAddr.setText("");
		}

		projectOrderStatus.setText(ProjectOrderEntity
				.getStateDisplayText(entity.orderStatus));
		projectOrderStatus.setTextColor(ProjectOrderEntity
				.getStateDisplayTextColor(context, entity.orderStatus));
		// Status "1" offers cancellation and "4" offers rating. Every other status, including
		// empty or null, hides the button.
		if (!TextUtils.isEmpty(entity.orderStatus)
				&& entity.orderStatus.equals("1")) {
			submitButton.setText(context.getString(R.string.cancel));
			submitButton.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(entity.orderStatus)
				&& entity.orderStatus.equals("4")) {
			submitButton.setText(context.getString(R.string.project_pingjia));
			submitButton.setVisibility(View.VISIBLE);
		} else {
			submitButton.setVisibility(View.GONE);
		}
		// The listener is replaced on each bind so it captures the position shown now, not the one
		// the recycled view was first built for.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The action is chosen by comparing the button's current text with the rating
				// label, so any other visible label leads to the cancel dialog.
				if (submitButton.getText().equals(
						context.getString(R.string.project_pingjia))) {

					Intent intent = new Intent(context,
							ProjectRatingActivity.class);
					// The entity is read again at click time through the captured position.
					ProjectOrderEntity entity = getItem(position);

					intent.putExtra("orderCode", entity.orderCode);
					intent.putExtra("dispatchCode", entity.dispatchCode);
					context.startActivity(intent);
				} else {
					MyAlertDialog mad = new MyAlertDialog(context,
							R.string.project_cancel_prompt,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Only the positive dialog button sends the request; any other
									// choice leaves the order untouched.
									if (which == DialogInterface.BUTTON_POSITIVE) {
										final ProjectOrderEntity entity = getItem(position);

										HashMap<String, String> param = new HashMap<String, String>();
										param.put("orderCode",
												entity.orderCode);
										param.put("dispatchCode",
												entity.dispatchCode);
										// Status "0" is requested for cancellation. The same value
										// is written locally below only when the response's status
										// code is 0.
										param.put("orderStatus", "0");
										HttpUtils
												.getProjectAsync(
														context,
														getProjectUrl("updateOrderStatus"),
														param,
														new RequestListener(
																context, true) {
															@Override
															public void onSuccess(
																	String content) {
																MyLog.i("项目用车返回",
																		""
																				+ content);
																int statusCode = HttpUtils
																		.getContentStateCode(content);
																// After the local status becomes "0" the redraw
																// hides the button, because "0" matches neither
																// actionable status.
																if (statusCode == 0) {
																	entity.orderStatus = "0";
																	notifyDataSetChanged();
																}

															}
														});
									}

								}
							});
					mad.show();
				}
			}
		});

		return convertView;
	}

	/**
	 * Appends the endpoint name directly to the application's project base URL with no separator
	 * inserted. For example, "updateOrderStatus" follows the base text immediately.
	 */
	protected String getProjectUrl(String path) {
		return MyApplication.getInstance().getProjectUrl() + path;
	}
	@SuppressLint("SimpleDateFormat")
	private String formatDate(String dateStr) {
		SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
		String date;
		try {
			date = sdf.format(sdfSource.parse(dateStr));
		} catch (ParseException e) {
			e.printStackTrace();
			date = "--";
		}
		return date;
	}
}
