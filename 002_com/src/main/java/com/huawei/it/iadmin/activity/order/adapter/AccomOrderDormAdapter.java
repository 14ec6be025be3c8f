/*
 * Binds a list of AccomOrderDetail records, one per row, into the accom_order_dorm_item layout.
 * Each row shows location, grade, address, room, bed, dates cut to ten characters, employee name
 * and status. The evaluate button appears only for the status "待点评". Both that button and the
 * score layout open EvaluatesDetailsActivity for the row's record. Rows are reused through a
 * ViewHolder kept in the row's tag.
 */
package com.huawei.it.iadmin.activity.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.EvaluatesDetailsActivity;
import com.huawei.it.iadmin.bean.AccomOrderDetail;

import java.util.ArrayList;
import java.util.List;

/** 
 * 住宿订单适配器
 * @category 住宿
 */

public class AccomOrderDormAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Replaced by the constructor's list and held by reference, so getCount and getView always
	 * read its current contents.
	 */
	public List<AccomOrderDetail> dormList = new ArrayList<AccomOrderDetail>();
	
	public AccomOrderDormAdapter(Context context,List<AccomOrderDetail> dormOrderList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.dormList = dormOrderList;
	}

	@Override
	public int getCount() {
		return dormList.size();
	}

	@Override
	public Object getItem(int position) {
		return dormList.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its children looked up only when no recycled view is offered.
		// Otherwise the cached holder is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.accom_order_dorm_item, null);
			holder = new ViewHolder();
			holder.orderDormScoreLayout = (RelativeLayout) convertView.findViewById(R.id.order_dorm_score_layout);
			holder.orderDormAddressName = (TextView) convertView.findViewById(R.id.order_dorm_address_name);
			holder.orderDormScore = (TextView) convertView.findViewById(R.id.order_dorm_score);
			holder.orderDormAddress = (TextView) convertView.findViewById(R.id.order_dorm_address);
			holder.orderRoomName = (TextView) convertView.findViewById(R.id.order_room_name);
			holder.orderBedName = (TextView) convertView.findViewById(R.id.order_bed_name);
			holder.orderInTime = (TextView) convertView.findViewById(R.id.order_in_time);
			holder.orderOutTime = (TextView) convertView.findViewById(R.id.order_out_time);
			holder.orderDormName = (TextView) convertView.findViewById(R.id.order_dorm_name);
			holder.orderDormStatus = (TextView) convertView.findViewById(R.id.order_dorm_status);
			holder.orderEvaluateBtn = (Button) convertView.findViewById(R.id.order_evaluate_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below can capture this position's record. New
		// listeners are attached on every bind, so a click on a recycled row refers to the record
		// bound last.
		final AccomOrderDetail dormOrderList = dormList.get(position);
		if (dormOrderList != null) {
			holder.orderDormAddressName.setText(dormOrderList.plot);
			holder.orderDormScore.setText(dormOrderList.accomGrade);
			holder.orderDormAddress.setText(dormOrderList.accomInAddress);
			holder.orderRoomName.setText(dormOrderList.roomName);
			holder.orderBedName.setText(dormOrderList.bedName);
			String accomInDate = "";
			String accomOutDate = "";
			// Dates keep only their first ten characters, so "yyyy-MM-dd HH:mm:ss" becomes
			// "yyyy-MM-dd". A null or empty date shows as empty text.
			if (!TextUtils.isEmpty(dormOrderList.accomInDate)) {
				accomInDate = dormOrderList.accomInDate.substring(0, 10);
			}
			if (!TextUtils.isEmpty(dormOrderList.accomOutDate)) {
				accomOutDate = dormOrderList.accomOutDate.substring(0, 10);
			}
			
			holder.orderInTime.setText(accomInDate);
			holder.orderOutTime.setText(accomOutDate);
			
			holder.orderDormName.setText(dormOrderList.empName);
            holder.orderDormStatus.setText(dormOrderList.accomStatus);
            // The button's visibility is set in both branches, so a recycled row never keeps a
            // button from an earlier record.
            if (dormOrderList.accomStatus.equals("待点评")) {
                holder.orderEvaluateBtn.setVisibility(View.VISIBLE);
            } else {
                holder.orderEvaluateBtn.setVisibility(View.GONE);
            }
		}
  		// Both listeners build the same intent. It carries the whole record under "dormOrderList",
  		// which needs AccomOrderDetail to be Serializable or Parcelable, and its accomId under
  		// "accomId".
  		holder.orderEvaluateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,EvaluatesDetailsActivity.class);
                intent.putExtra("dormOrderList", dormOrderList);
                intent.putExtra("accomId",dormOrderList.accomId);
                mContext.startActivity(intent);
            }
        });
  		holder.orderDormScoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,EvaluatesDetailsActivity.class);
                intent.putExtra("dormOrderList", dormOrderList);
                intent.putExtra("accomId",dormOrderList.accomId);
                mContext.startActivity(intent);
            }
        });
		return convertView; 
	}

	
	/**
	 * Caches the row's child views between binds; it lives in the row's tag.
	 */
	static class ViewHolder {
		RelativeLayout orderDormScoreLayout;
        TextView orderDormAddressName;
        TextView orderDormScore;
        TextView orderDormAddress;
        TextView orderRoomName;
        TextView orderBedName;
        TextView orderInTime;
        TextView orderOutTime;
        TextView orderDormName;
        TextView orderDormStatus;
        Button orderEvaluateBtn;
        
	}

}
