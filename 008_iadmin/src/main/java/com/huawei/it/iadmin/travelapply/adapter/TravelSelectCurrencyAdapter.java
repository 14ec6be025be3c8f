/*
 * Feeds TravelCurrencyInfo entries to a selection list, one row per currency with its name and
 * code. It reuses the travel_object_type_select_list_item layout and its travelObjectTypeName
 * view, caching that view in a ViewHolder on each row's tag. The data list is the caller's own.
 */
package com.huawei.it.iadmin.travelapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.bean.TravelCurrencyInfo;

import java.util.ArrayList;

public class TravelSelectCurrencyAdapter extends BaseAdapter{
	
	private ArrayList<TravelCurrencyInfo> currencyData = new ArrayList<>();
	private Context currencyContext;
	
	public TravelSelectCurrencyAdapter(Context cxt,ArrayList<TravelCurrencyInfo> data) {
		this.currencyContext = cxt;
		this.currencyData = data;
	}

	@Override
	public int getCount() {
		return currencyData.size();
	}

	@Override
	public Object getItem(int position) {
		return currencyData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Empties the shared list without notifying the adapter.
	 */
	public void clear(){
		currencyData.clear();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder currencyHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(currencyContext).inflate(R.layout.travel_object_type_select_list_item, parent, false);
			currencyHolder = new ViewHolder();
			// The id belongs to the borrowed layout, so the currency text view is looked up under
			// the type-name id.
			currencyHolder.travelCurrencyName = (TextView) convertView.findViewById(R.id.travelObjectTypeName);
			convertView.setTag(currencyHolder);
		}else{
			currencyHolder = (ViewHolder) convertView.getTag();
		}
		
		TravelCurrencyInfo bean = currencyData.get(position);
		
		// Name and code are separated by two spaces, e.g. "Euro  EUR".
		currencyHolder.travelCurrencyName.setText(bean.getCurrencyName()+"  "+bean.getCurrency());
		
		return convertView;
	}

	private class ViewHolder {
		private TextView travelCurrencyName;
	}
}
