/*
 * Lists AirportCode entries as one TextView per row, reusing holders through the view tag. The
 * text is chosen by Common.getLocaleString from the Chinese and English names.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.AirportCode;
import com.huawei.bocar.util.Common;

public class AirportAdapter extends MyListAdapter<AirportCode> {

	public AirportAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate( R.layout.bocar_airport_adapter_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.airportName = (TextView) convertView.findViewById(R.id.airport_name);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		final AirportCode airportCode = data.get(position);
		// A null entry is skipped, leaving a recycled row's old text.
		if (airportCode != null) {
			// An empty Chinese name blanks the row even when an English name exists.
			if (Common.isNull(airportCode.getNameCn())) {
				viewHolder.airportName.setText("");
			} else {
				viewHolder.airportName.setText(Common.getLocaleString(airportCode.getNameCn(),airportCode.getNameEn()));
			}
		}
		return convertView;
	}

	public final class ViewHolder {
		TextView airportName;
	}
}
