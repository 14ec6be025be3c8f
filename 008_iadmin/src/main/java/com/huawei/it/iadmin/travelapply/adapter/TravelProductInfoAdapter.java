/*
 * Lists TravelProductInfo entries, showing each as one line of product code and name joined by a
 * slash. Rows are reused through a ViewHolder on the view's tag, and the adapter works on the
 * caller's list rather than a copy.
 */
package com.huawei.it.iadmin.travelapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.bean.TravelProductInfo;

import java.util.ArrayList;

public class TravelProductInfoAdapter extends BaseAdapter {

	private ArrayList<TravelProductInfo> productInfoData = new ArrayList<>();
	private Context productInfoContext;

	public TravelProductInfoAdapter(Context cxt, ArrayList<TravelProductInfo> data) {
		this.productInfoContext = cxt;
		this.productInfoData = data;
	}

	@Override
	public int getCount() {
		return productInfoData.size();
	}

	@Override
	public Object getItem(int position) {
		return productInfoData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Clears the caller's list; the adapter is not notified here.
	 */
	public void clear() {
		productInfoData.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder productInfoHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(productInfoContext).inflate(R.layout.travel_product_list_item, parent,
					false);
			productInfoHolder = new ViewHolder();
			productInfoHolder.productNoName = (TextView) convertView.findViewById(R.id.productNoName);
			convertView.setTag(productInfoHolder);
		} else {
			productInfoHolder = (ViewHolder) convertView.getTag();
		}

		TravelProductInfo bean = productInfoData.get(position);

		// Both parts are trimmed, so " P01 " and "Bag " give "P01/Bag". getProductCode and
		// getProductName must not return null, since trim is called on their results.
		productInfoHolder.productNoName
				.setText(bean.getProductCode().trim() + "/" + bean.getProductName().trim());

		return convertView;
	}

	private class ViewHolder {
		private TextView productNoName;
	}
}
