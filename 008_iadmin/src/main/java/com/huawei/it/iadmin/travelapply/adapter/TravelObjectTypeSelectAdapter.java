/*
 * Shows a list of TravelPurposeType entries, one name per row, in a selection list view. Each
 * row's TextView is found once, when the row is inflated, and cached in a ViewHolder on the view's
 * tag. The adapter reads directly from the list passed to its constructor, which must not be null
 * because getCount calls size on it.
 */
package com.huawei.it.iadmin.travelapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.bean.TravelPurposeType;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;

public class TravelObjectTypeSelectAdapter extends BaseAdapter{

	private ArrayList<TravelPurposeType> typeSelectData = new ArrayList<>();
	private Context typeSelectContext;
	
	public TravelObjectTypeSelectAdapter(Context cxt,ArrayList<TravelPurposeType> data) {
		this.typeSelectContext = cxt;
		this.typeSelectData = data;
	}
	
	@Override
	public int getCount() {
		return typeSelectData.size();
	}

	@Override
	public Object getItem(int position) {
		return typeSelectData.get(position);
	}

	/**
	 * Ids are just positions, so they change if the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder typeSelectHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(typeSelectContext).inflate(R.layout.travel_object_type_select_list_item, parent, false);
			typeSelectHolder = new ViewHolder();
			typeSelectHolder.travelObjectTypeName = (TextView) convertView.findViewById(R.id.travelObjectTypeName);
			convertView.setTag(typeSelectHolder);
		}else{
			typeSelectHolder = (ViewHolder) convertView.getTag();
		}
		
		TravelPurposeType bean = typeSelectData.get(position);
		// Shows the Chinese name when IUtility.isChinese() is true, otherwise the English name
		// from getTypeNameEN.
		typeSelectHolder.travelObjectTypeName.setText(IUtility.isChinese() ? bean.getTypeName() : bean.getTypeNameEN());
		return convertView;
	}

	private class ViewHolder {
		private TextView travelObjectTypeName;
	}
}
