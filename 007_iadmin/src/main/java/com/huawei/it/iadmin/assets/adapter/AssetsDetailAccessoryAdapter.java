/*
 * Shows an asset's accessories, writing each entry's description and quantity into a recycled
 * two-text row. The list passed to the constructor replaces the field's initial empty list, and
 * getCount, getItem and getView all index into it by position.
 */
package com.huawei.it.iadmin.assets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.bean.AssetsDetailAccessory;

import java.util.ArrayList;
import java.util.List;

public class AssetsDetailAccessoryAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<AssetsDetailAccessory> assetsDetailAccessoryList = new ArrayList<AssetsDetailAccessory>();

	public AssetsDetailAccessoryAdapter(Context ctx, List<AssetsDetailAccessory> assetsDetailAccessoryList) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		// The caller's list is used directly. A null argument would make getCount throw
		// NullPointerException.
		this.assetsDetailAccessoryList = assetsDetailAccessoryList;
	}

	@Override
	public int getCount() {
		return assetsDetailAccessoryList.size();
	}

	@Override
	public Object getItem(int i) {
		return assetsDetailAccessoryList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are positions and change if the list changes.
		return i;
	}

	@Override
	public View getView(int i, View occupied, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A row is inflated only when no view is recycled. Its holder is kept in the tag for later
		// binds.
		if (null == occupied) {
			occupied = mInflater.inflate(R.layout.assets_accessory_item, null);
			viewHolder = new ViewHolder();
			viewHolder.assetsAccessoryName = (TextView) occupied.findViewById(R.id.assets_accessory_name);
			viewHolder.assetsAccessoryNumber = (TextView) occupied.findViewById(R.id.assets_accessory_number);
			occupied.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) occupied.getTag();
		}
		viewHolder.assetsAccessoryName.setText(assetsDetailAccessoryList.get(i).accessoryDescription);
		viewHolder.assetsAccessoryNumber.setText(assetsDetailAccessoryList.get(i).accessoryQuantity);
		return occupied;
	}

	static class ViewHolder {
		TextView assetsAccessoryName;
		TextView assetsAccessoryNumber;
	}
}
