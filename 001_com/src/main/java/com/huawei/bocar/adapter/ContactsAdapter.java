/*
 * Lists Contacts entries in bocar_search_enployee_adapter rows, reusing holders through the view
 * tag, and shows name, phone and contact number. The phone goes into the view named depart.
 */
package com.huawei.bocar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.Contacts;

public class ContactsAdapter  extends MyListAdapter<Contacts>{

	public ContactsAdapter(Context context) {
		super(context);
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate( R.layout.bocar_search_enployee_adapter, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.text_enployeeName);
		    viewHolder.depart = (TextView) convertView.findViewById(R.id.text_enployeeDepart);
			viewHolder.text_workno = (TextView) convertView.findViewById(R.id.text_workno);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		// A null name or contact number is shown as empty; the phone is passed through unchanged.
		viewHolder.name.setText(data.get(position).getName()==null?"":data.get(position).getName());
		viewHolder.depart.setText(data.get(position).getPhone());
		viewHolder.text_workno.setText(data.get(position).getContactsNo()==null?"":data.get(position).getContactsNo());
		return convertView;
	}

	public final class ViewHolder {
		/**
		 * Looked up when the row is created, but getView sets no image on it.
		 */
		ImageView headImg;
		TextView name;
		TextView depart;//电话
		TextView text_workno;
	}
}
