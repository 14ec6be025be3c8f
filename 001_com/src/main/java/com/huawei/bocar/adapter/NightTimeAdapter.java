/*
 * Binds the departure-time strings to item_night_time rows and highlights at most one position.
 * Both setData and clear drop the highlight, and setSelectorItem moves it. Each change redraws the
 * list.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.bocar.R;

import java.util.ArrayList;
import java.util.List;

/** The night-shuttle departure times; one of them is the selected one. */
public class NightTimeAdapter extends BaseAdapter {

	private final Context context;
	private List<String> list;
	/**
	 * -1 means no time is selected. It is reset whenever the list is replaced.
	 */
	private int selected = -1;

	public NightTimeAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list == null ? new ArrayList<String>() : list;
	}

	public void setData(List<String> list) {
		this.list = list;
		selected = -1;
		notifyDataSetChanged();
	}

	public void clear() {
		list = new ArrayList<String>();
		selected = -1;
		notifyDataSetChanged();
	}

	/**
	 * Any value is accepted; a position with no row, such as -1, leaves every row unhighlighted.
	 */
	public void setSelectorItem(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_night_time, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.night_time_tv);
		tv.setText(list.get(position));
		// Selection state, text colour and background are all set on every bind, because a
		// recycled row could otherwise keep the blue selected look.
		tv.setSelected(position == selected);
		tv.setTextColor(context.getResources().getColor(position == selected ? R.color.white : R.color.black));
		tv.setBackgroundResource(position == selected ? R.drawable.bocar_button_blue : R.drawable.bocar_button_white);
		return convertView;
	}
}
