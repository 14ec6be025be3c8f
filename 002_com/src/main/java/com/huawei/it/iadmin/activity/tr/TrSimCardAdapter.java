/*
 * Adapts a list of SIM card requests. Each row shows a status label taken from a string array by
 * its numeric status code, coloured by that code, along with the destination city, the SIM number
 * and the handler. The number and handler rows, with their dividers, are hidden when their value
 * is empty. The status labels and resources are loaded once, in the constructor.
 */
package com.huawei.it.iadmin.activity.tr;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.tr.bean.TrSimCardBean;

import java.util.ArrayList;

public class TrSimCardAdapter extends BaseAdapter {
    private ArrayList<TrSimCardBean> simCardData = new ArrayList<TrSimCardBean>();
    private LayoutInflater inflater;
    /**
     * Status labels indexed directly by the parsed status code.
     */
    private String[] simcardStatus;
    private Resources res;
    public TrSimCardAdapter(Context c, ArrayList<TrSimCardBean> data) {
        simCardData = data;
        inflater = LayoutInflater.from(c);
        simcardStatus = c.getResources().getStringArray(R.array.simcard_status);
        res = c.getResources();
    }

    @Override
    public int getCount() {
        return simCardData.size();
    }

    @Override
    public Object getItem(int position) {
        return simCardData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder planeTicketHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tr_simcard_list_item, parent, false);
            planeTicketHolder = new ViewHolder();
            planeTicketHolder.simCardStatus = (TextView) convertView.findViewById(R.id.simCardStatus);
            planeTicketHolder.simCardDestCity = (TextView) convertView.findViewById(R.id.simCardDestCity);
            planeTicketHolder.simCardNumber = (TextView) convertView.findViewById(R.id.simCardNumber);
            planeTicketHolder.simCardHandlerPerson = (TextView) convertView.findViewById(R.id.simCardHandlerPerson);
            planeTicketHolder.simCardNumberBottomLine = convertView.findViewById(R.id.simCardNumberBottomLine);
            planeTicketHolder.simCardHandlerPersonBottomLine = convertView.findViewById(R.id.simCardHandlerPersonBottomLine);
            planeTicketHolder.simCardNumberBaseView = (TableRow) convertView.findViewById(R.id.simCardNumberBaseView);
            planeTicketHolder.simCardHandlerPersonBaseView = (TableRow) convertView.findViewById(R.id.simCardHandlerPersonBaseView);
            convertView.setTag(planeTicketHolder);
        } else {
            planeTicketHolder = (ViewHolder) convertView.getTag();
        }
        TrSimCardBean vo = simCardData.get(position);
        // A null entry is not bound, so a recycled view keeps the values of the row it last
        // showed.
        if(vo!=null){
            // The status must be a decimal integer inside the label array's range. Otherwise
            // parseInt throws NumberFormatException or the lookup throws
            // ArrayIndexOutOfBoundsException.
            int statusPos=Integer.parseInt(vo.status);
            planeTicketHolder.simCardStatus.setText(simcardStatus[statusPos]);
            // Codes 2, 4 and 6 are orange, 7 is light blue, and 3, 5 and 8 are light red. Any
            // other code, such as 0 or 1, is gray. For example, status "5" shows simcardStatus[5]
            // in light red.
            if ((vo.status.equalsIgnoreCase("2")) || (vo.status.equalsIgnoreCase("4")) || (vo.status.equalsIgnoreCase("6"))) {
                planeTicketHolder.simCardStatus.setTextColor(res.getColor(R.color.tr_status_orange));
            } else if (vo.status.equalsIgnoreCase("7")) {
                planeTicketHolder.simCardStatus.setTextColor(res.getColor(R.color.tr_status_light_blue));
            } else if (vo.status.equalsIgnoreCase("3") || vo.status.equalsIgnoreCase("5") || vo.status.equalsIgnoreCase("8")) {
                planeTicketHolder.simCardStatus.setTextColor(res.getColor(R.color.tr_status_light_red));
            } else {
                planeTicketHolder.simCardStatus.setTextColor(res.getColor(R.color.gray_60));
            }
            planeTicketHolder.simCardDestCity.setText(vo.destCity);
            planeTicketHolder.simCardNumber.setText(vo.simNumber);
            planeTicketHolder.simCardHandlerPerson.setText(vo.handler);
            // Each row and its divider use the same emptiness test, so they are always hidden or
            // shown together. The text is still set when the row is hidden.
            planeTicketHolder.simCardNumberBaseView.setVisibility(TextUtils.isEmpty(vo.simNumber)?View.GONE:View.VISIBLE);
            planeTicketHolder.simCardNumberBottomLine.setVisibility(TextUtils.isEmpty(vo.simNumber)?View.GONE:View.VISIBLE);
            planeTicketHolder.simCardHandlerPersonBaseView.setVisibility(TextUtils.isEmpty(vo.handler)?View.GONE:View.VISIBLE);
            planeTicketHolder.simCardHandlerPersonBottomLine.setVisibility(TextUtils.isEmpty(vo.handler)?View.GONE:View.VISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView simCardStatus;
        private TextView simCardDestCity;
        private TextView simCardNumber;
        private TextView simCardHandlerPerson;
        private View simCardNumberBottomLine;
        private View simCardHandlerPersonBottomLine;
        private TableRow simCardNumberBaseView;
        private TableRow simCardHandlerPersonBaseView;
    }
}
