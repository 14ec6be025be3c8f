/*
 * Binds a list of flight trip beans to list rows and reuses recycled rows through a holder stored
 * in each row's tag. The constructor keeps the caller's list and loads the cabin label array once.
 * getView then fills each row: the airline name chosen by language, the flight number and airport
 * codes, the times cut before their last colon, the dates, and a cabin label looked up by code.
 * Count, item and id come straight from the list, and the position serves as the id.
 */
package com.huawei.it.iadmin.activity.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.PlaneTicketOrderDetailTripBean;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;

public class PlaneTicketOrderSelectRouteAdapter extends BaseAdapter{
	//选择行程列表适配器,适配单个PlaneTicketOrderDetailTripBean对象的界面显示
	private Context selectRouteContext;
	/**
	 * Cabin labels are loaded once in the constructor, and getView reads only indexes 0 to 2.
	 */
	private String[] ticketOrderCabinLevel;
	/**
	 * The constructor replaces this empty list with its argument, so that argument must not be
	 * null because getCount calls size on it.
	 */
	private ArrayList<PlaneTicketOrderDetailTripBean> selectRouteData = new ArrayList<PlaneTicketOrderDetailTripBean>();
	
	public PlaneTicketOrderSelectRouteAdapter(Context cxt, ArrayList<PlaneTicketOrderDetailTripBean> data){
		this.selectRouteContext = cxt;
		this.selectRouteData = data;
		ticketOrderCabinLevel = cxt.getResources().getStringArray(R.array.planeTicket_orderCabinLevel);
	}
	
	@Override
	public int getCount() {		
		return selectRouteData.size();
	}

	@Override
	public Object getItem(int position) {
		return selectRouteData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move with rows if the list is reordered.
		return position;
	}

	/**
	 * Caches the nine TextViews of a row so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder{
		private TextView airlineCompany;
		private TextView flightNumber;
		private TextView departureAirportThreeCode;
		private TextView arrivalAirportThreeCode;
		private TextView departureTime;
		private TextView departureDate;
		private TextView cabinLevel;
		private TextView arrivalTime;
		private TextView arrivalDate;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder selectRouteHolder;
		// A null convertView means there is no recycled row; attachToRoot is false because the
		// ListView attaches the row itself.
		if(convertView == null){
			convertView = LayoutInflater.from(selectRouteContext).inflate(R.layout.plane_ticket_order_select_route_list_item, parent,false);
			selectRouteHolder = new ViewHolder();
			selectRouteHolder.airlineCompany = (TextView)convertView.findViewById(R.id.planAirlineCompany);
			selectRouteHolder.flightNumber = (TextView)convertView.findViewById(R.id.planFlightNumber);
			selectRouteHolder.departureAirportThreeCode = (TextView)convertView.findViewById(R.id.planDepartureAirportThreeCode);
			selectRouteHolder.arrivalAirportThreeCode = (TextView)convertView.findViewById(R.id.planArrivalAirportThreeCode);
			selectRouteHolder.departureTime = (TextView)convertView.findViewById(R.id.planDepartureTime);
			selectRouteHolder.departureDate = (TextView)convertView.findViewById(R.id.planDepartureDate);
			selectRouteHolder.cabinLevel = (TextView)convertView.findViewById(R.id.planCabinLevel);
			selectRouteHolder.arrivalTime = (TextView)convertView.findViewById(R.id.planArrivalTime);
			selectRouteHolder.arrivalDate = (TextView)convertView.findViewById(R.id.planArrivalDate);
			// The else branch depends on every row inflated here carrying this holder in its tag.
			convertView.setTag(selectRouteHolder);
		}else{
			selectRouteHolder = (ViewHolder)convertView.getTag();
		}
		
		PlaneTicketOrderDetailTripBean ticketInfo = selectRouteData.get(position);
		// A null entry skips all binding for this row.
		if(ticketInfo != null){
			// Chinese locales get the Chinese airline name and all others get the English one.
			selectRouteHolder.airlineCompany.setText(IUtility.isChinese() ? ticketInfo.airLineNameCN : ticketInfo.airLineNameEN);
			selectRouteHolder.flightNumber.setText(ticketInfo.flightNumber);
			selectRouteHolder.departureAirportThreeCode.setText(ticketInfo.departureAirportThreeCode);
			selectRouteHolder.arrivalAirportThreeCode.setText(ticketInfo.arrivalAirportThreeCode);
			if(!TextUtils.isEmpty(ticketInfo.departureTime)){
				// Keeps the text before the last colon, e.g. "08:30:00" has its last colon at
				// index 5, giving "08:30"; the value must contain a colon.
				selectRouteHolder.departureTime.setText(ticketInfo.departureTime.substring(0 , ticketInfo.departureTime.lastIndexOf(":")));
			}else{
				// An empty time is cleared explicitly so a recycled row does not show the previous
				// trip's time.
				selectRouteHolder.departureTime.setText("");
			}
			selectRouteHolder.departureDate.setText(ticketInfo.departureDate);
			if(!TextUtils.isEmpty(ticketInfo.arrivalTime)){
				selectRouteHolder.arrivalTime.setText(ticketInfo.arrivalTime.substring(0 , ticketInfo.arrivalTime.lastIndexOf(":")));
			}else{
				selectRouteHolder.arrivalTime.setText("");
			}
			selectRouteHolder.arrivalDate.setText(ticketInfo.arrivalDate);
			// Cleared first so that a recycled row with an unknown or empty code shows no label.
			selectRouteHolder.cabinLevel.setText("");
			if(!TextUtils.isEmpty(ticketInfo.cabinLevel)){
				// Cabin codes "0", "1" and "2" map to the same indexes in the labels array. Any
				// other code leaves the field empty.
				if(ticketInfo.cabinLevel.equalsIgnoreCase("0")){
					selectRouteHolder.cabinLevel.setText(ticketOrderCabinLevel[0]);
				}else if(ticketInfo.cabinLevel.equalsIgnoreCase("1")){
					selectRouteHolder.cabinLevel.setText(ticketOrderCabinLevel[1]);
				}else if(ticketInfo.cabinLevel.equalsIgnoreCase("2")){
					selectRouteHolder.cabinLevel.setText(ticketOrderCabinLevel[2]);
				}
			}
			
		}
		return convertView;
	}	
}
