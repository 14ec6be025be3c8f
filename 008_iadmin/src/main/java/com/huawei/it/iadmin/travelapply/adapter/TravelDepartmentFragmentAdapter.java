/*
 * Adapts a list of TravelDepartment rows for an Android list view, showing each department's HR
 * name and a right arrow on at most one selected row. The caller's list is held by reference, so
 * clear() and outside edits change the same list. getView recycles rows through a ViewHolder
 * stored in each view's tag.
 */
package com.huawei.it.iadmin.travelapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.bean.TravelDepartment;

import java.util.ArrayList;

public class TravelDepartmentFragmentAdapter extends BaseAdapter{

	private ArrayList<TravelDepartment> deptFData = new ArrayList<>();
	private Context deptFContext;
	/**
	 * Position of the row whose arrow is shown; -1 matches no position, so no arrow appears until
	 * setSelected is called.
	 */
	private int selected = -1;
	
	public TravelDepartmentFragmentAdapter(Context cxt,ArrayList<TravelDepartment> data) {
		this.deptFContext = cxt;
		this.deptFData = data;
	}
	
	@Override
	public int getCount() {
		return deptFData.size();
	}

	@Override
	public Object getItem(int position) {
		return deptFData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Empties the shared list but does not notify the adapter, and leaves selected unchanged.
	 */
	public void clear(){
		deptFData.clear();
	}
	
	public void setSelected(int pos){
		// Redraws only when the selection changes; calling setSelected(2) twice triggers a single
		// notifyDataSetChanged.
		if(pos != selected){
			selected = pos;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder deptHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(deptFContext).inflate(R.layout.travel_department_list_item, parent,false);
			deptHolder = new ViewHolder();
			deptHolder.deptName = (TextView) convertView.findViewById(R.id.deptName);
			deptHolder.arrawRight = (ImageView) convertView.findViewById(R.id.arrawRight);
			convertView.setTag(deptHolder);
		}else{
			deptHolder = (ViewHolder) convertView.getTag();
		}
		
		TravelDepartment bean = deptFData.get(position);
		
		deptHolder.deptName.setText(bean.getHrName());
		if(selected == position){
			deptHolder.arrawRight.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the arrow's space, so rows stay aligned; both
			// branches set visibility, so a recycled row never keeps a stale arrow.
			deptHolder.arrawRight.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		private TextView deptName;
		private ImageView arrawRight;
	}

}
