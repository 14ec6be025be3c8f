/*
 * Shows TravelCountry entries in a selection list, each row giving the country's Chinese and
 * English names. Like the purpose-type list, it inflates travel_object_type_select_list_item and
 * caches its single TextView in a ViewHolder on the row's tag. It reads straight from the list
 * handed to the constructor.
 */
package com.huawei.it.iadmin.travelapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.bean.TravelCountry;

import java.util.ArrayList;

public class TravelSelectNationalityAdapter extends BaseAdapter{

	private ArrayList<TravelCountry> nationalityData = new ArrayList<>();
	private Context nationalityContext;
	
	public TravelSelectNationalityAdapter(Context cxt,ArrayList<TravelCountry> data) {
		this.nationalityContext = cxt;
		this.nationalityData = data;
	}
	
	@Override
	public int getCount() {
		return nationalityData.size();
	}

	@Override
	public Object getItem(int position) {
		return nationalityData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Also clears the caller's list; the view reflects the change only after notifyDataSetChanged.
	 */
	public void clear(){
		nationalityData.clear();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder nationalityHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(nationalityContext).inflate(R.layout.travel_object_type_select_list_item, parent, false);
			nationalityHolder = new ViewHolder();
			nationalityHolder.travelObjectTypeName = (TextView) convertView.findViewById(R.id.travelObjectTypeName);
			convertView.setTag(nationalityHolder);
		}else{
			nationalityHolder = (ViewHolder) convertView.getTag();
		}
		
		TravelCountry bean = nationalityData.get(position);
		
		// Chinese name, then English name, joined by a slash, e.g. "法国/France"; both are shown
		// whatever the language.
		nationalityHolder.travelObjectTypeName.setText(bean.getCountryNameCn() + "/" + bean.getCountryNameEn());
		
		return convertView;
	}

	private class ViewHolder {
		private TextView travelObjectTypeName;
	}
}
