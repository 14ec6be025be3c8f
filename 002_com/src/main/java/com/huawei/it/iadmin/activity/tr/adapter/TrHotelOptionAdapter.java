/*
 * Lists accommodation bookings by city, one row per AccomInfoArray item, each row with a status
 * line, a detail button and one inflated sub-row per room in dromInfoList. getView sets the city
 * title and then applies either the no-order state (orderIdNull) or the ordered state.
 * addHotelInfoView then rebuilds the sub-rows. isComeDorm classifies each room, and that result
 * chooses the room's icon, room text and detail screen. One ViewHolder also holds the sub-row
 * views, and these are pointed at each newly inflated sub-row in turn.
 */
package com.huawei.it.iadmin.activity.tr.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.order.OrderDormDetailActivity;
import com.huawei.it.iadmin.activity.order.OrderHotelDetailActivity;
import com.huawei.it.iadmin.activity.tr.bean.TrHotelOptionBean;
import com.huawei.it.iadmin.activity.tr.bean.TrListBean;
import com.huawei.it.iadmin.activity.tr.utils.TrUtils;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TrHotelOptionAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private List<TrHotelOptionBean.AccomInfoArray> accomInfoArray = new ArrayList<TrHotelOptionBean.AccomInfoArray>();

	public TrHotelOptionAdapter(Context mContext, List<TrHotelOptionBean.AccomInfoArray> accomInfoArray) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(this.mContext);
		// The caller's list replaces the initializer's empty list, so later changes the caller
		// makes to it show on the next redraw.
		this.accomInfoArray = accomInfoArray;
	}

	@Override
	public int getCount() {
		return accomInfoArray.size();
	}

	@Override
	public Object getItem(int position) {
		return accomInfoArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_hotel_option, null);
			viewHolder = new ViewHolder();
			viewHolder.hotelOptionCityTitle = (TextView) convertView.findViewById(R.id.hotel_option_city_title);
			viewHolder.hotelOptionOrderStatus = (TextView) convertView.findViewById(R.id.hotel_option_order_status);
			viewHolder.trHotelOptionBtn = (TextView) convertView.findViewById(R.id.tr_hotel_option_btn);
			viewHolder.hotelOptionInfoLayout = (LinearLayout) convertView.findViewById(R.id.hotel_option_info_layout);
			viewHolder.itemHotelBgIcon = (ImageView) convertView.findViewById(R.id.item_hotel_bg_icon);
			viewHolder.itemHotelHandleETravelLayout = (LinearLayout) convertView.findViewById(R.id.item_hotel_handle_e_travel_layout);
			viewHolder.itemHotelNoDataLayout = (LinearLayout) convertView.findViewById(R.id.item_hotel_no_data_layout);
			viewHolder.itemHotelHandleETravel = (TextView) convertView.findViewById(R.id.item_hotel_handle_e_travel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LogTool.i("dormFlow-->" + accomInfoArray.get(position).dormFlow);
		viewHolder.hotelOptionCityTitle.setText(IUtility.isChinese() ? accomInfoArray.get(position).cityNameCn : accomInfoArray.get(position).cityNameEn);
		// TextUtils.isEmpty treats both a null and an empty orderId as "no order".
		if (TextUtils.isEmpty(accomInfoArray.get(position).orderId)) {
			orderIdNull(viewHolder, position);
		} else {
			// Resets every view the no-order branch changes except the handler layout, whose
			// visibility addHotelInfoView sets, so a recycled row does not keep the no-order look.
			viewHolder.hotelOptionOrderStatus.setTextColor(mContext.getResources().getColor(R.color.font_new_color_0));
			viewHolder.hotelOptionOrderStatus.setText(IUtility.isChinese() ? accomInfoArray.get(position).orderStatusNameCn : accomInfoArray.get(position).orderStatusNameEn);
			viewHolder.trHotelOptionBtn.setVisibility(View.VISIBLE);
			viewHolder.itemHotelBgIcon.setVisibility(View.VISIBLE);
			viewHolder.itemHotelNoDataLayout.setVisibility(View.GONE);
		}
		// Clears the sub-rows. Only a non-empty orderId adds new ones, and may hide the button and
		// icon again.
		addHotelInfoView(position, viewHolder);
		// The button stays visible only when the row has an orderId and at least one room, because
		// the other cases hide it. The first room alone decides the target. A dormitory opens the
		// dorm detail screen with type "1" and the order status; anything else opens hotel detail
		// with type "2".
		viewHolder.trHotelOptionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (accomInfoArray.get(position).orderId == null && accomInfoArray.get(position).dromInfoList.size() == 0) {
					LogTool.e("跳转到详情错误");
				} else {
					if (isComeDorm(position, accomInfoArray.get(position).dromInfoList.get(0))) {
						Intent intent = new Intent(mContext, OrderDormDetailActivity.class);
						intent.putExtra("accomOrderNo", accomInfoArray.get(position).orderId);
						intent.putExtra("accommodationType", "1");
						intent.putExtra("orderStatus", accomInfoArray.get(position).orderStatus);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, OrderHotelDetailActivity.class);
						intent.putExtra("accomOrderNo", accomInfoArray.get(position).orderId);
						intent.putExtra("accommodationType", "2");
						mContext.startActivity(intent);
					}

				}
			}
		});
		return convertView;
	}

	/**
	 * Shows the no-order text and colour and hides the icon and button. The handler layout is set
	 * INVISIBLE so it still takes up its space.
	 */
	private void orderIdNull(ViewHolder viewHolder, int position) {
		viewHolder.itemHotelHandleETravelLayout.setVisibility(View.INVISIBLE);
		viewHolder.itemHotelNoDataLayout.setVisibility(View.VISIBLE);
		viewHolder.itemHotelBgIcon.setVisibility(View.GONE);
		viewHolder.trHotelOptionBtn.setVisibility(View.GONE);
		viewHolder.hotelOptionOrderStatus.setText(mContext.getResources().getString(R.string.hotel_order_no_status));
		viewHolder.hotelOptionOrderStatus.setTextColor(mContext.getResources().getColor(R.color.font_new_color_3));
		
		// Replaces the city title with the destination name from the shared trip list whose
		// destCityCode matches cityCode, ignoring case. The loop does not stop at a match, so the
		// last match wins.
		TrListBean trListBeanList = TrUtils.getTrListBeanList();
		if (null != trListBeanList) {
			if (trListBeanList.desList.size() >0) {
				for (int i = 0; i < trListBeanList.desList.size(); i++) {
					if (accomInfoArray.get(position).cityCode.equalsIgnoreCase(trListBeanList.desList.get(i).destCityCode)) {
						viewHolder.hotelOptionCityTitle.setText(trListBeanList.desList.get(i).destCityName);
					}
				}
			}
			
		}

	}

	/**
	 * Points the holder's sub-row fields at the views of the sub-row just inflated. They refer to
	 * that sub-row only until the next one is inflated.
	 */
	private void initHotelInfoView(ViewHolder viewHolder, View view) {
		viewHolder.hotelNameIcon = (ImageView) view.findViewById(R.id.hotel_name_icon);
		viewHolder.hotelOptionName = (TextView) view.findViewById(R.id.hotel_option_name);
		viewHolder.hotelItemStatus = (TextView) view.findViewById(R.id.hotel_item_status);
		viewHolder.hotelRoomNo = (TextView) view.findViewById(R.id.hotel_room_no);
		viewHolder.hotelOptionAddress = (TextView) view.findViewById(R.id.hotel_option_address);
		viewHolder.hotelOptionInDate = (TextView) view.findViewById(R.id.hotel_option_in_date);
		viewHolder.hotelOptionOutDate = (TextView) view.findViewById(R.id.hotel_option_out_date);
		viewHolder.hotelOptionHandlePersonName = (TextView) view.findViewById(R.id.hotel_option_handle_person_name);
		viewHolder.handlePersonLayout = (LinearLayout) view.findViewById(R.id.handle_person_layout);
	}

	/**
	 * The first group caches the row's fixed views. The second group is reassigned for each
	 * sub-row by initHotelInfoView.
	 */
	static class ViewHolder {
		TextView hotelOptionCityTitle;
		TextView hotelOptionOrderStatus;
		TextView trHotelOptionBtn;
		LinearLayout hotelOptionInfoLayout;
		ImageView itemHotelBgIcon;
		LinearLayout itemHotelHandleETravelLayout;
		LinearLayout itemHotelNoDataLayout;
		TextView itemHotelHandleETravel;

		ImageView hotelNameIcon;
		TextView hotelOptionName;
		TextView hotelItemStatus;
		TextView hotelRoomNo;
		TextView hotelOptionAddress;
		TextView hotelOptionInDate;
		TextView hotelOptionOutDate;
		TextView hotelOptionHandlePersonName;
		LinearLayout handlePersonLayout;
	}

	/**
	 * Returns true only for dormType exactly "30" together with the row's dormFlow equal to "E",
	 * ignoring case. For example, "30" with "e" gives true and "30" with "A" gives false.
	 */
	private boolean isComeDorm(int position, TrHotelOptionBean.DromInfoList dromInfoList) {
		if (!TextUtils.isEmpty(dromInfoList.dormType) && dromInfoList.dormType.equals("30")
				&& accomInfoArray.get(position).dormFlow.equalsIgnoreCase("E")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rows without orderId only have their sub-rows cleared. A dormFlow other than "E" shows the
	 * handler; "E" hides it with INVISIBLE so the layout keeps its space.
	 */
	private void addHotelInfoView(int position, ViewHolder viewHolder) {
		// Clearing first keeps sub-rows from an earlier binding of a recycled row from piling up.
		viewHolder.hotelOptionInfoLayout.removeAllViews();
		if (!TextUtils.isEmpty(accomInfoArray.get(position).orderId)) {
			if (!accomInfoArray.get(position).dormFlow.equalsIgnoreCase("E")) {
				viewHolder.itemHotelHandleETravelLayout.setVisibility(View.VISIBLE);
				viewHolder.itemHotelHandleETravel.setText(accomInfoArray.get(position).handler);
			} else {
				viewHolder.itemHotelHandleETravelLayout.setVisibility(View.INVISIBLE);
			}
			// With an order but no rooms, there is nothing to open, so the icon and button are
			// hidden.
			if (accomInfoArray.get(position).dromInfoList.size() == 0) {
				viewHolder.itemHotelBgIcon.setVisibility(View.GONE);
				viewHolder.trHotelOptionBtn.setVisibility(View.GONE);
			} else {
				for (int i = 0; i < accomInfoArray.get(position).dromInfoList.size(); i++) {
					TrHotelOptionBean.DromInfoList dromInfoList = accomInfoArray.get(position).dromInfoList.get(i);
					// A fresh sub-row view is inflated for each room, so the holder's sub-row
					// fields end up pointing at the last room's views.
					View view = LayoutInflater.from(mContext).inflate(R.layout.item_hotel_option_order, null);
					initHotelInfoView(viewHolder, view);
					viewHolder.hotelOptionName.setText(dromInfoList.name);
					viewHolder.hotelItemStatus.setText(IUtility.isChinese() ? dromInfoList.statusNameCn : dromInfoList.statusNameEn);
					viewHolder.hotelOptionAddress.setText(dromInfoList.address);
					viewHolder.hotelOptionInDate.setText(DateUtils.dateChange(dromInfoList.startDate));
					viewHolder.hotelOptionOutDate.setText(DateUtils.dateChange(dromInfoList.endDate));
					if (isComeDorm(position, dromInfoList)) {
						viewHolder.hotelNameIcon.setImageResource(R.drawable.hotel_accom);
						// Room and bed are joined with two spaces, so "301" and "2" show as "301
						// 2".
						viewHolder.hotelRoomNo.setText(dromInfoList.roomNo + "  " + dromInfoList.bedNo);
						if (!TextUtils.isEmpty(dromInfoList.handler)) {
							viewHolder.handlePersonLayout.setVisibility(View.VISIBLE);
							viewHolder.hotelOptionHandlePersonName.setText(dromInfoList.handler);
						} else {
							viewHolder.handlePersonLayout.setVisibility(View.GONE);
						}
					} else {
						// Hotel rooms show the room type instead, and the handler line is always
						// hidden.
						viewHolder.hotelNameIcon.setImageResource(R.drawable.hotel_hotel);
						viewHolder.hotelRoomNo.setText(dromInfoList.roomType);
						viewHolder.handlePersonLayout.setVisibility(View.GONE);
					}
					viewHolder.hotelOptionName.setText(dromInfoList.name);
					// Sub-rows are appended in dromInfoList order.
					viewHolder.hotelOptionInfoLayout.addView(view);
				}
			}
		}
	}
}
