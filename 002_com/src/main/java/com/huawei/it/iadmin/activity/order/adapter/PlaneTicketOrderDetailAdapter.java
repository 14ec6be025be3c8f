/*
 * Shows the flight legs of a plane ticket order, one PlaneTicketOrderDetailTripBean per row. Each
 * bind picks Chinese or English airline and city names using IUtility.isChinese(). It splits the
 * departure and arrival timestamps into a date part and an hour-minute part. It maps the numeric
 * cabin code to a label from the planeTicket_orderCabinLevel string array read in the constructor.
 * Each time field, date field and the cabin field is cleared before it is conditionally set, so a
 * reused row does not keep those values from an earlier leg.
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

public class PlaneTicketOrderDetailAdapter extends BaseAdapter {

    private Context ticketOrderContext;
    
    /**
     * Labels indexed by cabin code. Codes "0", "1" and "2" read indices 0 to 2, so the array needs
     * at least three entries.
     */
    private String[] ticketOrderCabinLevel;

    /**
     * The empty initial list is replaced by the constructor argument, which is held by reference.
     */
    private ArrayList<PlaneTicketOrderDetailTripBean> ticketOrderData = new ArrayList<PlaneTicketOrderDetailTripBean>();

    public PlaneTicketOrderDetailAdapter(Context cxt,
            ArrayList<PlaneTicketOrderDetailTripBean> data) {
        this.ticketOrderContext = cxt;
        this.ticketOrderData = data;
        // The resource array is read once here, at construction time, rather than on each bind.
        ticketOrderCabinLevel = cxt.getResources().getStringArray(R.array.planeTicket_orderCabinLevel);
    }

    @Override
    public int getCount() {
        return ticketOrderData.size();
    }

    @Override
    public Object getItem(int position) {
        return ticketOrderData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder ticketOrderHolder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the layout parameters of
            // the XML root, while the ListView itself attaches the row.
            convertView = LayoutInflater.from(ticketOrderContext).inflate(
                    R.layout.plane_ticket_order_detail_list_item, parent, false);
            ticketOrderHolder = new ViewHolder();
            ticketOrderHolder.airlineCompany = (TextView) convertView
                    .findViewById(R.id.airlineCompany);
            ticketOrderHolder.flightNumber = (TextView) convertView
                    .findViewById(R.id.flightNumber);

            ticketOrderHolder.ticketDepartureCityName = (TextView) convertView
                    .findViewById(R.id.ticketDepartureCityName);
            ticketOrderHolder.ticketArrivalCityName = (TextView) convertView
                    .findViewById(R.id.ticketArrivalCityName);

            ticketOrderHolder.ticketDepartureAirportThreeCode = (TextView) convertView
                    .findViewById(R.id.ticketDepartureAirportThreeCode);
            ticketOrderHolder.ticketArrivalAirportThreeCode = (TextView) convertView
                    .findViewById(R.id.ticketArrivalAirportThreeCode);
            ticketOrderHolder.departureTime = (TextView) convertView
                    .findViewById(R.id.departureTime);
            ticketOrderHolder.cabinLevel = (TextView) convertView
                    .findViewById(R.id.cabinLevel);
            ticketOrderHolder.arrivalTime = (TextView) convertView
                    .findViewById(R.id.arrivalTime);
            ticketOrderHolder.departureDate = (TextView) convertView
                    .findViewById(R.id.departureDate);
            ticketOrderHolder.arrivalDate = (TextView) convertView
                    .findViewById(R.id.arrivalDate);
            convertView.setTag(ticketOrderHolder);
        } else {
            ticketOrderHolder = (ViewHolder) convertView.getTag();
        }
        PlaneTicketOrderDetailTripBean ticketInfo = ticketOrderData
                .get(position);
        if (ticketInfo != null) {
            // IUtility.isChinese() is asked separately for each of the three name fields. When it
            // returns true the CN variant is shown, otherwise the EN one.
            ticketOrderHolder.airlineCompany.setText(IUtility.isChinese() ? ticketInfo.airLineNameCN : ticketInfo.airLineNameEN);
            ticketOrderHolder.flightNumber.setText(ticketInfo.flightNumber);

            ticketOrderHolder.ticketDepartureCityName.setText(IUtility.isChinese() ? ticketInfo.departureCityNameCN : ticketInfo.departureCityNameEN);
            ticketOrderHolder.ticketArrivalCityName.setText(IUtility.isChinese() ? ticketInfo.arrivalCityNameCN : ticketInfo.arrivalCityNameEN);

            ticketOrderHolder.ticketDepartureAirportThreeCode
                    .setText(ticketInfo.departureAirportThreeCode);
            ticketOrderHolder.ticketArrivalAirportThreeCode
                    .setText(ticketInfo.arrivalAirportThreeCode);
            // Cleared first so that a leg with no departure time shows nothing here.
            ticketOrderHolder.departureTime.setText("");
            ticketOrderHolder.departureDate.setText("");
            // Unlike the arrival check below, a whitespace-only departure time passes this test
            // and reaches the slicing.
            if (!TextUtils.isEmpty(ticketInfo.departureTime)) {
                // For "yyyy-MM-dd HH:mm:ss", the first ten characters give the date. The last
                // colon is at index 16, so subSequence(11, 16) gives "HH:mm". A value ending
                // "HH:mm" has its last colon at index 13 and yields only "HH". A value too short
                // for these indices throws.
                String departureDate = ticketInfo.departureTime.substring(0,
                        10);
                ticketOrderHolder.departureTime.setText(ticketInfo.departureTime.subSequence(11, ticketInfo.departureTime
                        .lastIndexOf(":")));
                ticketOrderHolder.departureDate.setText(departureDate);
            }
            ticketOrderHolder.arrivalTime.setText("");
            ticketOrderHolder.arrivalDate.setText("");
            // arrivalTime is trimmed before the check; a null or whitespace-only value
            // counts as empty.
            if (ticketInfo.arrivalTime != null && !TextUtils.isEmpty(ticketInfo.arrivalTime.trim())) {
                // Same slicing as the departure time: characters 0 to 9 give the date, and 11 up
                // to the last colon give the clock part.
                String arrivalDate = ticketInfo.arrivalTime.substring(0, 10);
                ticketOrderHolder.arrivalTime.setText(ticketInfo.arrivalTime.subSequence(11, ticketInfo.arrivalTime
                        .lastIndexOf(":")));
                ticketOrderHolder.arrivalDate.setText(arrivalDate);
            }
            // Codes other than "0", "1" or "2" leave the cabin text empty. The equalsIgnoreCase match acts
            // the same as equals for these digits.
            ticketOrderHolder.cabinLevel.setText("");
            if(!TextUtils.isEmpty(ticketInfo.cabinLevel)){
                if(ticketInfo.cabinLevel.equalsIgnoreCase("0")){
                	ticketOrderHolder.cabinLevel.setText(ticketOrderCabinLevel[0]);
                }else if(ticketInfo.cabinLevel.equalsIgnoreCase("1")){
                	ticketOrderHolder.cabinLevel.setText(ticketOrderCabinLevel[1]);
                }else if(ticketInfo.cabinLevel.equalsIgnoreCase("2")){
                	ticketOrderHolder.cabinLevel.setText(ticketOrderCabinLevel[2]);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views between binds; it is stored as the row's tag.
     */
    private static class ViewHolder {
        private TextView airlineCompany;
        private TextView flightNumber;

        private TextView ticketDepartureCityName;
        private TextView ticketArrivalCityName;

        private TextView ticketDepartureAirportThreeCode;
        private TextView ticketArrivalAirportThreeCode;

        private TextView departureTime;
        private TextView cabinLevel;
        private TextView arrivalTime;

        private TextView departureDate;
        private TextView arrivalDate;
    }

}
