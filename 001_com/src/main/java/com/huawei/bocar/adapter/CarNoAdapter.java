/*
 * Adapts a list of AllCarInfo into rows of parking_carno_item with one label each. Which
 * constructor is used decides the label: the plain one shows park name and plate, and the one with
 * `other` shows only the park name. setDate swaps the list and refreshes.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.AllCarInfo;

import java.util.ArrayList;
import java.util.List;

public class CarNoAdapter extends BaseAdapter{
	private List<AllCarInfo> carNoList = new ArrayList<AllCarInfo>();
	/**
	 * Only whether this is null matters; its content is never read.
	 */
	private String mOther;
	public Context mContext;
	private  LayoutInflater infalter = null;
	public CarNoAdapter(Context context, List<AllCarInfo> carNoList) {
		this.carNoList = carNoList;
		this.mContext = context;
		if (infalter == null) {
			infalter = LayoutInflater.from(mContext);
		}
	}
	
    public CarNoAdapter(Context context, List<AllCarInfo> carNoList, String other) {
		this.carNoList = carNoList;
		this.mContext = context;
		this.mOther = other;
		if (infalter == null) {
			infalter = LayoutInflater.from(mContext);
		}
	}
    
    /**
     * Replaces the list reference and refreshes the list in one call.
     */
    public void setDate(List<AllCarInfo> carNoList) {
       this.carNoList = carNoList;
       this.notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return carNoList.size();
	}

	@Override
	public AllCarInfo getItem(int position) {
		return carNoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids do not follow items across setDate.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.parking_carno_item, parent, false);
			holder = new ViewHolder();
			holder.carNoTv = (TextView) convertView.findViewById(R.id.parkingCarNoTv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		String carInfo = "";
		// Example: park "P1" and plate "X9" give "P1·X9" without mOther and "P1" with it. An empty
		// park name shows "X9" in both modes.
		if(mOther == null && !TextUtils.isEmpty(getItem(position).getParkName())){
			carInfo = carInfo + getItem(position).getParkName() + "·";
			holder.carNoTv.setText(carInfo + getItem(position).getPlateNum());
		} else if(mOther != null && !TextUtils.isEmpty(getItem(position).getParkName())){
			carInfo = carInfo + getItem(position).getParkName();
			holder.carNoTv.setText(carInfo);
		} else {
			holder.carNoTv.setText(carInfo + getItem(position).getPlateNum());
		}
	
		return convertView;
	}
	
	class ViewHolder {
		TextView carNoTv;
	}
}
