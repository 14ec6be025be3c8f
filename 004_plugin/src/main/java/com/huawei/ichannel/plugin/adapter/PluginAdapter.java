/*
 * Supplies rows for a list whose size is set from outside through setCount, with no backing data:
 * getItem returns null and getItemId returns 0. getView inflates a fresh listview_item layout on
 * every call and ignores convertView. It stores the row and its text views in fields, then sets
 * the title to a label ending with the position.
 */
package com.huawei.ichannel.plugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.ichannel.plugin.R;

public class PluginAdapter extends BaseAdapter {
	private Context context;

	LayoutInflater mInflater;
	private int count;

	public void setCount(int count) {
		this.count = count;

	}

	public PluginAdapter(Context context) {
		this.context = context;

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call overwrites the fields that held the previous row's views; only the title view
		// gets text.
		inflateView();
		tv_title.setText("商务申请  : >>> " + position);
		return view;
	}

	private View view;
	private TextView tv_title, tv_content, tv_time, tv_examine;

	private void inflateView() {
		view = mInflater.inflate(R.layout.listview_item, null);
		tv_title = (TextView) view
				.findViewById(R.id.msg_business_remind_detile_tv_title);
		tv_content = (TextView) view
				.findViewById(R.id.msg_business_remind_detile_tv_content);
		tv_time = (TextView) view
				.findViewById(R.id.msg_business_remind_detile_tv_time);
		tv_examine = (TextView) view
				.findViewById(R.id.msg_business_remind_detile_tv_examine);
	}

}
