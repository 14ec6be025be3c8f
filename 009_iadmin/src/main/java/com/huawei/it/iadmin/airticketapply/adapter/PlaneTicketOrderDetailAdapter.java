/*
 * Shows the flight segments of an order, one row per item. Each row has departure and arrival
 * codes split from the route, a flight number and two times. The changeType flag, fixed at
 * construction, picks the labels for the two times: old and new departure for a change, departure
 * and arrival otherwise. The values always come from oldDate and changeDate.
 */
package com.huawei.it.iadmin.airticketapply.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.bean.AirTicketChangAndRefundSolutionInfo;

import java.util.ArrayList;

public class PlaneTicketOrderDetailAdapter extends BaseAdapter
{
    private Context context;
    
    private ArrayList<AirTicketChangAndRefundSolutionInfo> data = new ArrayList<AirTicketChangAndRefundSolutionInfo>();
    
    /**
     * Chosen once in the constructor; every row uses the same pair of labels.
     */
    private boolean changeType;
    
    public PlaneTicketOrderDetailAdapter(Context cxt,
            ArrayList<AirTicketChangAndRefundSolutionInfo> data, boolean changeType)
    {
        context = cxt;
        this.data = data;
        this.changeType = changeType;
    }
    
    @Override
    public int getCount()
    {
        return data.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // Inflated against the parent without attaching it, so the layout's own parameters
            // apply and the list adds the view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.plane_ticket_order_detail_list_item,
                    parent, false);
            holder = new ViewHolder();
            holder.departureAirportThreeCode = (TextView) convertView.findViewById(R.id.departureAirportThreeCode);
            holder.flightNumber = (TextView) convertView.findViewById(R.id.flightNumber);
            holder.arrivalAirportThreeCode = (TextView) convertView.findViewById(R.id.arrivalAirportThreeCode);
            holder.lbl_airTicketStartTime = (TextView) convertView.findViewById(R.id.lbl_airTicketStartTime);
            holder.lbl_airTicketEndTime = (TextView) convertView.findViewById(R.id.lbl_airTicketEndTime);
            holder.airTicketStartTime = (TextView) convertView.findViewById(R.id.airTicketStartTime);
            holder.airTicketEndTime = (TextView) convertView.findViewById(R.id.airTicketEndTime);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        AirTicketChangAndRefundSolutionInfo ticketInfo = data.get(position);
        if (ticketInfo != null)
        {
            // Labels are set on every bind because both pairs share the same two views.
            if (changeType)
            {
                holder.lbl_airTicketStartTime.setText(R.string.ticket_old_start_time);
                holder.lbl_airTicketEndTime.setText(R.string.ticket_new_start_time);
            }
            else
            {
                holder.lbl_airTicketStartTime.setText(R.string.ticket_setout_time);
                holder.lbl_airTicketEndTime.setText(R.string.ticket_arrive_time);
            }
            
            // The route is split on "-": "ABC-XYZ" shows "ABC" as departure and "XYZ" as arrival.
            // An empty route leaves both code views unchanged.
            if (!TextUtils.isEmpty(ticketInfo.route))
            {
                String[] routeArr = ticketInfo.route.split("-");
                holder.departureAirportThreeCode.setText(routeArr[0]);
                holder.arrivalAirportThreeCode.setText(routeArr[1]);
            }
            holder.flightNumber.setText(ticketInfo.flightNo);
            // Both label pairs read oldDate and changeDate, so only the labels differ between the
            // two modes.
            holder.airTicketStartTime.setText(ticketInfo.oldDate);
            holder.airTicketEndTime.setText(ticketInfo.changeDate);
        }
        return convertView;
    }
    
    /**
     * Caches the seven looked-up views of a row in its tag.
     */
    private static class ViewHolder
    {
        private TextView departureAirportThreeCode;
        
        private TextView arrivalAirportThreeCode;
        
        private TextView flightNumber;
        
        private TextView airTicketStartTime;
        
        private TextView airTicketEndTime;
        
        private TextView lbl_airTicketStartTime;
        
        private TextView lbl_airTicketEndTime;
    }
}
