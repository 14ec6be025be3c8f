/*
 * Binds Addr entries into rows of bocar_addr_adapter and reuses each row's ViewHolder through the
 * view tag. The Type given to the constructor decides whether the date and image views are
 * touched. Only type 1 shows the insert date, formatted as yyyy/MM/dd.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.Addr;
import com.huawei.bocar.util.Common;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AddrAdapter extends MyListAdapter<Addr> {

	/**
	 * Any value other than 1 leaves the date and image visibility as the layout or a recycled row
	 * had it.
	 */
	private int Type = -1;

	public AddrAdapter(Context context, int type) {
		super(context);
		this.Type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate( R.layout.bocar_addr_adapter, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.addr_name);
			viewHolder.addr = (TextView) convertView.findViewById(R.id.addr_text);
			viewHolder.addr_date = (TextView) convertView.findViewById(R.id.addr_date);
			viewHolder.add_img = (ImageView) convertView.findViewById(R.id.add_img);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// A null entry changes nothing, so a recycled row keeps its previous text.
		if (data.get(position) != null) {
			if (Common.isNull(data.get(position).getName())) {
				viewHolder.name.setText("");
			} else {
				viewHolder.name.setText(data.get(position).getName());
			}
			if (Common.isNull(data.get(position).getAddr())) {
				viewHolder.addr.setText("");
			} else {
				viewHolder.addr.setText(data.get(position).getAddr());
			}
			if (Type == 1) {// 从我的地址进入
				// String concatenation turns a null date into the text "null" before the
				// Common.isNull check.
				if (Common.isNull(data.get(position).getInsertd() + "")) {
					viewHolder.addr_date.setVisibility(View.GONE);
					viewHolder.add_img.setVisibility(View.VISIBLE);
				} else {
					viewHolder.addr_date.setVisibility(View.VISIBLE);
					viewHolder.add_img.setVisibility(View.VISIBLE);
					// A new formatter is built on each bind, so no formatter state is shared
					// between rows.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
					String str = sdf.format(data.get(position).getInsertd());
					viewHolder.addr_date.setText(str);
				}
			}
		}
		
		return convertView;
	}

	public final class ViewHolder {
		TextView name;
		TextView addr;
		TextView addr_date; // 记录日期
		ImageView add_img;
	}

}
