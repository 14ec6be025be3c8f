/*
 * Shows a read-only list of flights awaiting travel, one row per item in the caller's list. Each
 * row shows flight number, route, old departure date and changed date, and a recycled row's
 * ViewHolder is reused. No clicks or selection are handled here.
 */
package com.huawei.it.iadmin.airticketapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.bean.AirTicketWaitQueryFlightList;

import java.util.ArrayList;
import java.util.List;

/**
 * 机票待出行机票 Adapter
 */
public class AirTicketWaitQueryAdapter extends BaseAdapter
{
    /**
     * The empty list is replaced in the constructor by the caller's reference, which getCount and
     * getView read directly.
     */
    private List<AirTicketWaitQueryFlightList> airTicketWaitQueryFlightList = new ArrayList<AirTicketWaitQueryFlightList>();
    
    private LayoutInflater mInflater;
    
    private Context mContext;
    
    public AirTicketWaitQueryAdapter(Context ctx, List<AirTicketWaitQueryFlightList> airTicketWaitQueryFlightList)
    {
        this.mContext = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        this.airTicketWaitQueryFlightList = airTicketWaitQueryFlightList;
    }
    
    @Override
    public int getCount()
    {
        return airTicketWaitQueryFlightList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return airTicketWaitQueryFlightList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            // Inflated and looked up only for a new row; recycled rows reuse the holder stored in
            // the tag.
            convertView = mInflater.inflate(R.layout.ticket_wait_query_item, null);
            viewHolder = new ViewHolder();
            
            viewHolder.ticketFlightNoTv = (TextView) convertView.findViewById(R.id.ticket_flight_no_tv);
            viewHolder.ticketFlightLineTv = (TextView) convertView.findViewById(R.id.ticket_flight_line_tv);
            viewHolder.ticketOldStartTimeTv = (TextView) convertView.findViewById(R.id.ticket_old_start_time_tv);
            viewHolder.ticketNewStartTimeTv = (TextView) convertView.findViewById(R.id.ticket_new_start_time_tv);
            
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // All four texts are set on every bind, so a recycled row never keeps another flight's
        // values.
        viewHolder.ticketFlightNoTv.setText(airTicketWaitQueryFlightList.get(position).flightNo);
        viewHolder.ticketFlightLineTv.setText(airTicketWaitQueryFlightList.get(position).route);
        viewHolder.ticketOldStartTimeTv.setText(airTicketWaitQueryFlightList.get(position).oldDate);
        viewHolder.ticketNewStartTimeTv.setText(airTicketWaitQueryFlightList.get(position).changeDate);
        
        return convertView;
    }
    
    /**
     * Caches the row's four text views so recycled rows skip the lookups.
     */
    static class ViewHolder
    {
        TextView ticketFlightNoTv;
        
        TextView ticketFlightLineTv;
        
        TextView ticketOldStartTimeTv;
        
        TextView ticketNewStartTimeTv;
    }
    
}
