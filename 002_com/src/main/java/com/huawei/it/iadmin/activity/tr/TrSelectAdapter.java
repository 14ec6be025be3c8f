/*
 * Adapts a list of travel requests for a selection list. Each row shows a date range, a status
 * text coloured by its value, the source city and the comma-joined destination cities. The row at
 * the selected position gets a highlighted vertical bar. The data list comes from the caller and
 * is changed in place through clearData and setData.
 */
package com.huawei.it.iadmin.activity.tr;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.tr.bean.TrListBean;
import com.huawei.it.iadmin.util.UIUtils;

import java.util.ArrayList;

public class TrSelectAdapter extends BaseAdapter {
    private ArrayList<TrListBean> trSelectData;
    private Context trSelectContext;
    /**
     * Position of the highlighted row. -1, the start value, highlights no row.
     */
    private int isSelected = -1;
    public TrSelectAdapter(Context cxt, ArrayList<TrListBean> data) {
        trSelectContext = cxt;
        trSelectData = data;
    }
    @Override
    public int getCount() {
        return trSelectData.size();
    }
    @Override
    public Object getItem(int position) {
        return trSelectData.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not notify the list. The change appears on the next notify, for example from setData.
     */
    public void clearData() {
        trSelectData.clear();
    }

    /**
     * Appends to the current data rather than replacing it, so replacing the rows means calling
     * clearData first. The added items go into the caller's list that was given to the
     * constructor.
     */
    public void setData(ArrayList<TrListBean> d) {
        trSelectData.addAll(d);
        notifyDataSetChanged();
    }

    /**
     * Notifies only when the position actually changes, so repeated taps on the same row do not
     * redraw the list.
     */
    public void setSelectedPos(int pos) {
        if (pos != isSelected) {
            isSelected = pos;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(trSelectContext).inflate(R.layout.tr_select_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.trVline = convertView.findViewById(R.id.trVline);
            viewHolder.trStartAndEndDate = (TextView) convertView.findViewById(R.id.trStartAndEndDate);
            viewHolder.trStatus = (TextView) convertView.findViewById(R.id.trStatus);
            viewHolder.trSourCityName = (TextView) convertView.findViewById(R.id.trSourCityName);
            viewHolder.trDestCityName = (TextView) convertView.findViewById(R.id.trDestCityName);
            viewHolder.haveTrSourAndDestCityBaseView = (LinearLayout) convertView.findViewById(R.id.haveTrSourAndDestCityBaseView);
            viewHolder.noHaveTrSourAndDestCityView = (TextView) convertView.findViewById(R.id.noHaveTrSourAndDestCityView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TrListBean vo = trSelectData.get(position);
        // Both branches set a colour because rows are recycled. Without the else branch, a reused
        // view would keep an old highlight.
        if (isSelected == position) {
            viewHolder.trVline.setBackgroundResource(R.color.tr_light_blue);
        } else {
            viewHolder.trVline.setBackgroundResource(R.color.c_8);
        }
        setDate(viewHolder,vo);
        setTrStatus(viewHolder,vo);
        setCityInfo(viewHolder,vo);
        return convertView;
    }

    /**
     * If either date is empty or the text "null", the city block is swapped for the placeholder
     * view and the date text is cleared. Otherwise each date loses everything up to and including
     * its first '-', and its remaining dashes become slashes. For example, "aaaa-bb-cc" and
     * "aaaa-dd-ee" give "bb/cc-dd/ee".
     */
    private void setDate(ViewHolder viewHolder,TrListBean vo) {
        if ((TextUtils.isEmpty(vo.startDate)) || (vo.startDate.equalsIgnoreCase("null"))
                || (TextUtils.isEmpty(vo.endDate)) || (vo.endDate.equalsIgnoreCase("null"))) {
            viewHolder.haveTrSourAndDestCityBaseView.setVisibility(View.GONE);
            viewHolder.noHaveTrSourAndDestCityView.setVisibility(View.VISIBLE);
            viewHolder.trStartAndEndDate.setText("");
        } else {
            viewHolder.haveTrSourAndDestCityBaseView.setVisibility(View.VISIBLE);
            viewHolder.noHaveTrSourAndDestCityView.setVisibility(View.GONE);
            String startDate = vo.startDate.substring(vo.startDate.indexOf("-") + 1, vo.startDate.length());
            String endDate = vo.endDate.substring(vo.endDate.indexOf("-") + 1, vo.endDate.length());
            // A date with no '-' is kept whole, because indexOf returns -1 and the substring
            // starts at 0. A trimmed part is empty only when the date ends at its first dash.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                String beginDate = startDate.replace("-", "/") + "-" + endDate.replace("-", "/");
                viewHolder.trStartAndEndDate.setText(beginDate);
            } else {
                viewHolder.trStartAndEndDate.setText("");
            }
        }
    }

    private void setTrStatus(ViewHolder viewHolder,TrListBean vo){
        // Colours follow the text that UIUtils gives for statusCode, compared with entries of the
        // state array. Entry 1 gives light red; entries 2, 3, 4, 6 and 8 give orange; entry 7
        // gives light blue; anything else gives gray. The array needs at least nine entries for
        // these lookups.
        String[] states = trSelectContext.getResources().getStringArray(R.array.ta_order_detaile_state);
        viewHolder.trStatus.setText(UIUtils.getOrderListState(trSelectContext, vo.statusCode));
        String trStatusText = viewHolder.trStatus.getText().toString();
        if (trStatusText.equals(states[1])) {
            viewHolder.trStatus.setTextColor(trSelectContext.getResources().getColor(R.color.tr_status_light_red));
        } else if (trStatusText.equals(states[2])
                || trStatusText.equals(states[3])
                || trStatusText.equals(states[4])
                || trStatusText.equals(states[6])
                || trStatusText.equals(states[8])) {
            viewHolder.trStatus.setTextColor(trSelectContext.getResources().getColor(R.color.tr_status_orange));
        } else if (trStatusText.equals(states[7])) {
            viewHolder.trStatus.setTextColor(trSelectContext.getResources().getColor(R.color.tr_status_light_blue));
        } else {
            viewHolder.trStatus.setTextColor(trSelectContext.getResources().getColor(R.color.tr_status_gray));
        }
    }

    /**
     * An empty source city, or the text "null", shows as blank. Destination names are joined with
     * commas and no trailing comma, so X, Y and Z give "X,Y,Z". A null or empty desList gives
     * blank text.
     */
    private void setCityInfo(ViewHolder viewHolder,TrListBean vo){
        if ((TextUtils.isEmpty(vo.sourCityName)) || (vo.sourCityName.equalsIgnoreCase("null"))) {
            viewHolder.trSourCityName.setText("");
        } else {
            viewHolder.trSourCityName.setText(vo.sourCityName);
        }
        if (vo.desList != null && vo.desList.size() > 0) {
            StringBuilder sBuilder = new StringBuilder();
            for (int i = 0; i < vo.desList.size(); i++) {
                sBuilder.append(vo.desList.get(i).destCityName);
                if (i != vo.desList.size() - 1) {
                    sBuilder.append(",");
                }
            }
            viewHolder.trDestCityName.setText(sBuilder.toString());
        } else {
            viewHolder.trDestCityName.setText("");
        }
    }

    /**
     * Cached in the row's tag so that recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        View trVline;
        TextView trStartAndEndDate;
        TextView trStatus;
        TextView trSourCityName;
        TextView trDestCityName;
        LinearLayout haveTrSourAndDestCityBaseView;
        TextView noHaveTrSourAndDestCityView;
    }
}
