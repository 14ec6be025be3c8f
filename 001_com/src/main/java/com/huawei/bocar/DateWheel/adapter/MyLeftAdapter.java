/*
 * Shows one string per row, inflated from layout_left_item, for the left column of the
 * car-availability table. Recycled rows are reused, and only the text is replaced on each bind.
 */
package com.huawei.bocar.DateWheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.bocar.R;

import java.util.List;

/** The car-availability table's left column: one car number a row, rows as tall as the right cells. */
public class MyLeftAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> list;

	public MyLeftAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows, so the list view draws nothing rather than failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching it, so the row gets the parent's
			// layout params and the ListView adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_left_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.left_container_textview)).setText(list.get(position));
		return convertView;
	}
}
