/*
 * Fills each row from an order's list, showing a name and a phone number that are chosen by the
 * adapter's type. Tapping a row opens the dialler with that number. The name, number and row
 * layout come from package-private methods, and NewCallAdapter overrides the layout.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.OrderAllot;
import com.huawei.bocar.entity.SysUser;

import java.util.List;

/**
 * Rows of the call dialog: type 0 lists the drivers of an order (OrderAllot), type 1 its handlers
 * (SysUser). Tapping a row dials the number.
 */
public class CallAdapter extends BaseAdapter {

	private final Context context;
	private final List<?> list;
	private final int type;

	public CallAdapter(Context context, List<?> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Type 0 reads driver fields only from an OrderAllot. Any other case reads SysUser fields, and
	 * an item of neither kind gives "": type 1 with an OrderAllot item shows a blank name.
	 */
	String nameOf(Object item) {
		if (type == 0 && item instanceof OrderAllot) {
			return ((OrderAllot) item).getDriverName();
		}
		return item instanceof SysUser ? ((SysUser) item).getUsername() : "";
	}

	String phoneOf(Object item) {
		if (type == 0 && item instanceof OrderAllot) {
			return ((OrderAllot) item).getDriverPhone();
		}
		return item instanceof SysUser ? ((SysUser) item).getPhoneNo() : "";
	}

	/**
	 * Package-private so that NewCallAdapter, in the same package, can swap the row layout while
	 * keeping the binding.
	 */
	int itemLayout() {
		return R.layout.bocar_call_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayout(), parent, false);
		}
		Object item = getItem(position);
		final String phone = phoneOf(item);
		((TextView) convertView.findViewById(R.id.call_name)).setText(nameOf(item));
		((TextView) convertView.findViewById(R.id.call_phone)).setText(phone);
		// A listener is set on every bind, so a recycled row dials the number of the item it now
		// shows, not its earlier one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialler with the number filled in; the user still
				// places the call. An empty phone gives "tel:".
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				// Needed because the context may not be an Activity, and starting an activity from
				// another kind of context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
