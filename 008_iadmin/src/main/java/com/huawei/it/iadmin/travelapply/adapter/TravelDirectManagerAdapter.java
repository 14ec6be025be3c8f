/*
 * Feeds a list of TravelDirectManager entries to an Android list view, filling each row with a
 * name, an employee number and a department. Rows are inflated once and reused through a
 * ViewHolder kept in the view's tag. The data list is the caller's own object, not a copy.
 */
package com.huawei.it.iadmin.travelapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.bean.TravelDirectManager;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;

public class TravelDirectManagerAdapter extends BaseAdapter {
	
	private ArrayList<TravelDirectManager> directManagerData = new ArrayList<>();
	private Context directManagerContext;
	
	public TravelDirectManagerAdapter(Context cxt,ArrayList<TravelDirectManager> data) {
		this.directManagerContext = cxt;
		this.directManagerData = data;
	}

	@Override
	public int getCount() {
		return directManagerData.size();
	}

	@Override
	public Object getItem(int position) {
		return directManagerData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Empties the caller's list itself; the list view reflects this only after
	 * notifyDataSetChanged.
	 */
	public void clear(){
		directManagerData.clear();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder directManagerHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(directManagerContext).inflate(R.layout.travel_direct_manager_list_item,
					parent, false);
			directManagerHolder = new ViewHolder();
			directManagerHolder.name = (TextView) convertView.findViewById(R.id.name);
			directManagerHolder.jobNumber = (TextView) convertView.findViewById(R.id.jobNumber);
			directManagerHolder.jobTitle = (TextView) convertView.findViewById(R.id.jobTitle);
			convertView.setTag(directManagerHolder);
		} else {
			directManagerHolder = (ViewHolder) convertView.getTag();
		}

		TravelDirectManager bean = directManagerData.get(position);
		// When IUtility.isChinese() is true the last name is shown, otherwise the English name.
		// Both branches set the text, so a recycled row never keeps the previous entry's name.
		if(IUtility.isChinese()){
			directManagerHolder.name.setText(bean.getLast_name());
		}else{
			directManagerHolder.name.setText(bean.getEnglish_name());
		}
		directManagerHolder.jobNumber.setText(bean.getEmployee_Number());
		// The jobTitle view is filled from getDept(), not from a title field.
		directManagerHolder.jobTitle.setText(bean.getDept());
		return convertView;
	}

	private class ViewHolder {
		private TextView name;
		private TextView jobNumber;
		private TextView jobTitle;
	}
}
