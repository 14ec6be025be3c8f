/*
 * Lists flights that can be picked for a change, one row per Flight. Each row shows route, flight
 * number and departure date, with a CheckBox that marks the flight. Checking recolours the route
 * text, makes the departure-date view tappable with an arrow, and reports through
 * OnTicketSelectedListener. Tapping the date goes to OnDepartureTimeClickListener with the row
 * position. The departure date is stored as the view's hint so setDepartureTimeViewClickable can
 * restore it after clearing the text.
 */
package com.huawei.it.iadmin.airticketapply.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class WaitForAlterTicketsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Flight> tickets;
	private Drawable moreDrawable;
	/**
	 * Route text colours for the selected and unselected states, read once from resources.
	 */
	private int selectedColor, unselectedColor;
	
	
	
	public WaitForAlterTicketsAdapter(Context context, List<Flight> tickets){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.tickets = tickets;
		moreDrawable = context.getResources().getDrawable(R.drawable.ic_more);
		moreDrawable.setBounds(0, 0, moreDrawable.getMinimumWidth(), moreDrawable.getMinimumHeight());
		selectedColor = context.getResources().getColor(R.color.font_color_4);
		unselectedColor = context.getResources().getColor(R.color.font_color_1);
	}
	
	/**
	 * Read at tap time, so it may be set after rows are bound; null means taps are ignored.
	 */
	private OnDepartureTimeClickListener departureTimeClickListener;
	
	public void setOnDepartureTimeClickListener(OnDepartureTimeClickListener departureTimeClickListener) {
		this.departureTimeClickListener = departureTimeClickListener;
	}
	
	private OnTicketSelectedListener ticketSelectedListener;
	
	public void setOnTicketSelectedListener(OnTicketSelectedListener ticketSelectedListener) {
		this.ticketSelectedListener = ticketSelectedListener;
	}

	public int getCount() {
		// A null list means zero rows, so getItem is not called on it.
		return tickets == null ? 0 : tickets.size();
	}

	public Object getItem(int position) {
		return tickets.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Flight ticket = (Flight) getItem(position);
		if (convertView == null) {
			final ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_wait_for_alter_tickets, null);
			holder.flightLineLabelView = (TextView) convertView.findViewById(R.id.flight_line_label_view);
			holder.flightLineView = (TextView) convertView.findViewById(R.id.flight_line_view);
			holder.flightNoView = (TextView) convertView.findViewById(R.id.flight_no_view);
			holder.departureTimeView = (TextView) convertView.findViewById(R.id.departure_time_view);
			holder.selectedCheck = (CheckBox) convertView.findViewById(R.id.selected_check);
			convertView.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		if (ticket != null) {
			final String flightLine = ticket.getRoute();
			final String flightNo = ticket.getFlightNo();
			final String departureTime = ticket.getDepartureDate();
			final boolean isSelected = ticket.isSelected();
			holder.flightLineView.setText(flightLine);
			holder.flightNoView.setText(flightNo);
			holder.departureTimeView.setText(departureTime);
			// The date goes into the hint as well as the text, because the text is cleared for
			// unselected rows and refilled from the hint when the box is checked.
			holder.departureTimeView.setHint(departureTime);
			// Detaching first keeps setChecked on a recycled row from firing a listener that
			// captured another position.
			holder.selectedCheck.setOnCheckedChangeListener(null);
			holder.selectedCheck.setChecked(isSelected);
			holder.flightLineLabelView.setTextColor(isSelected ? selectedColor : unselectedColor);
			holder.flightLineView.setTextColor(isSelected ? selectedColor : unselectedColor);
			holder.selectedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				// The adapter never writes the Flight's selected flag; it only reports the change,
				// so a later bind shows whatever the Flight then holds.
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Log.d("onCheckedChanged ", position + " " + isChecked);
					holder.flightLineLabelView.setTextColor(isChecked ? selectedColor : unselectedColor);
					holder.flightLineView.setTextColor(isChecked ? selectedColor : unselectedColor);
					setDepartureTimeViewClickable(holder.departureTimeView, isChecked);
					if (ticketSelectedListener != null) {
						ticketSelectedListener.onTicketSelected(position, isChecked);
					}
				}
			});
			holder.departureTimeView.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if (departureTimeClickListener != null) {
						departureTimeClickListener.onDepartureTimeClick((TextView) v, position);
					}
				}
			});
			setDepartureTimeViewClickable(holder.departureTimeView, isSelected);
		}
		return convertView;
	}
	
	/**
	 * Enabling shows the arrow, allows taps and copies the hint into the text; disabling removes
	 * the arrow, blocks taps and clears the text. For example, a Flight with date "2020-03-01"
	 * shows nothing until checked, then shows "2020-03-01" again.
	 */
	private void setDepartureTimeViewClickable(TextView view, boolean enable) {
		view.setCompoundDrawables(null, null, enable ? moreDrawable : null, null);
		view.setClickable(enable);
		if (enable) {
			view.setText(view.getHint());
		} else { 
			view.setText("");
		}
	}
	
	/**
	 * A non-static inner class, so each holder keeps a reference to its adapter.
	 */
	class ViewHolder {
		TextView flightLineLabelView;
		TextView flightLineView;
		TextView flightNoView;
		TextView departureTimeView;
		CheckBox selectedCheck;
	}
	
	public interface OnDepartureTimeClickListener {
		public void onDepartureTimeClick(TextView v, int position);
	}
	
	public interface OnTicketSelectedListener {
		public void onTicketSelected(int position, boolean selected);
	}

}
