/*
 * Binds a list of Flight tickets to list rows that show the route, the flight number, a
 * departure~arrival hint and a selection checkbox. getView reuses each row through a ViewHolder
 * kept in the view tag, colors the route label and route text by the ticket's selected flag, and
 * reports checkbox changes with the row position to the listener set through
 * setOnTicketSelectedListener. The adapter never writes the new check state back into the Flight,
 * and each bind resets the box from isSelected, so the listener's owner has to update the model
 * for a check to survive row recycling.
 */
package com.huawei.it.iadmin.airticketapply.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.vo.Flight;

import java.util.List;

public class WaitForRefundTicketsAdapter extends BaseAdapter {

	/**
	 * Both colors are resolved once, in the constructor, from font_color_4 (checked) and
	 * font_color_1 (unchecked).
	 */
	private int selectedColor;
	private int unselectedColor;
	/**
	 * Held by reference, not copied; getCount treats null as an empty list.
	 */
	private List<Flight> tickets;
	private Context context;
	
	private LayoutInflater inflater;
	
	public WaitForRefundTicketsAdapter(Context context, List<Flight> tickets) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.tickets = tickets;
		this.selectedColor = context.getResources().getColor(R.color.font_color_4);
		this.unselectedColor = context.getResources().getColor(R.color.font_color_1);
	}

	/**
	 * Optional; while it is null, a check change only recolors the row.
	 */
	private OnTicketSelectedListener ticketSelectedListener;
	
	public void setOnTicketSelectedListener(
			OnTicketSelectedListener l) {
		ticketSelectedListener = l;
	}
	
	public interface OnTicketSelectedListener {
		public void onTicketSelected(int position, boolean selected);
	}

	@Override
	public int getCount() {
		return this.tickets == null ? 0 : this.tickets.size();
	}

	@Override
	public Object getItem(int position) {
		return this.tickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it moves with the item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Flight ticket = (Flight) this.getItem(position);
		// A view is inflated only when there is no recycled row; its holder then rides in the tag,
		// so findViewById runs once per row view.
		if(convertView==null){
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_wait_for_alter_tickets, null);
			holder.flightLineLabelView = (TextView) convertView.findViewById(R.id.flight_line_label_view);
			holder.flightLineView = (TextView) convertView.findViewById(R.id.flight_line_view);
			holder.flightNoView = (TextView) convertView.findViewById(R.id.flight_no_view);
			holder.departureTimeView = (TextView) convertView.findViewById(R.id.departure_time_view);
			holder.selectedCheck = (CheckBox) convertView.findViewById(R.id.selected_check);
			convertView.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		if(ticket!=null){
			String flightLine = ticket.getRoute();
			String flightNo = ticket.getFlightNo();
			String departureDate = ticket.getDepartureDate();
			String arrivalDate = ticket.getArrivalDate();
			holder.flightLineView.setText(flightLine);
			holder.flightNoView.setText(flightNo);
			// Set as a hint, not as text; string concatenation turns a null date into "null", e.g.
			// "null~" plus the arrival date.
			holder.departureTimeView.setHint(departureDate+"~"+arrivalDate);

			// Detaching the old listener first keeps setChecked on a recycled box from firing a
			// callback that carries the previous position.
			holder.selectedCheck.setOnCheckedChangeListener(null);
			boolean checked = ticket.isSelected();
			holder.selectedCheck.setChecked(checked);
			holder.flightLineLabelView.setTextColor(checked?selectedColor: unselectedColor);
			holder.flightLineView.setTextColor(checked?selectedColor: unselectedColor);
			// The new listener captures this bind's position and holder and replaces the one from
			// any earlier bind of this view.
			holder.selectedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Log.d("onCheckedChanged ", position+
							" "+isChecked);
					holder.flightLineLabelView.setTextColor(isChecked?selectedColor: unselectedColor);
					holder.flightLineView.setTextColor(isChecked?selectedColor: unselectedColor);
					if(ticketSelectedListener!=null) {
						ticketSelectedListener.onTicketSelected(position, isChecked);
					}

				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * Caches one row's child views so a recycled row skips its lookups.
	 */
	class ViewHolder{
		TextView flightLineLabelView;
		TextView flightLineView;
		TextView flightNoView;
		TextView departureTimeView;
		CheckBox selectedCheck;
	}

}
