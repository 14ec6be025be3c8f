/*
 * Lists offices with name, address and a radio image, checked for the row whose id equals
 * selectedOfficeId. Every ViewHolder created is also kept in viewHolders, so clearSelected can
 * reset the images of all inflated rows at once. Neither setSelectedOfficeId nor clearSelected
 * calls notifyDataSetChanged. A changed selection therefore shows only when rows are bound again
 * or the caller refreshes the list.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.Office;
import com.huawei.bocar.util.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Office 网点列表的适配器
 * adapter数据源是office
 */

public class OfficeAdapter extends MyListAdapter<Office> {

    private Integer selectedOfficeId;

    public OfficeAdapter(Context context, Integer officeId) {
        super(context);
        this.selectedOfficeId = officeId;
    }

    /**
     * Scratch field holding the holder of the row bound most recently; each getView call
     * overwrites it.
     */
    ViewHolder viewHolder;
    private List<ViewHolder> viewHolders = new ArrayList<>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Office office = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bocar_office_adapter, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.radio = (ImageView) convertView.findViewById(R.id.radio);
            viewHolder.office_name = (TextView) convertView.findViewById(R.id.office_name);
            viewHolder.office_position = (TextView) convertView.findViewById(R.id.office_position);
            viewHolder.radio_li = (LinearLayout) convertView.findViewById(R.id.radio_li);

            convertView.setTag(viewHolder);
            viewHolders.add(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.office_name.setText(Common.getLocaleString(office.getNameCn(), office.getNameEn()));
        viewHolder.office_position.setText(getItem(position).getAddr());
        // Integer.equals compares values, so an office id of 7 matches a selected id of 7 even
        // when they are different objects; a null office id is never checked.
        viewHolder.radio.setBackgroundResource(office.getId() != null && office.getId().equals(selectedOfficeId)
                ? R.drawable.check2 : R.drawable.check1);
        return convertView;
    }

    public final class ViewHolder {
        LinearLayout radio_li;
        ImageView radio;
        TextView office_name;
        TextView office_position;
    }

    /**
     * Records the office the user picked, so rows bound from now on show it as the checked one.
     */
    public void setSelectedOfficeId(Integer officeId) {
        this.selectedOfficeId = officeId;
    }

    public void clearSelected() {
        // Only changes the images already inflated. selectedOfficeId stays as it was, so the next
        // bind checks that office's row again unless setSelectedOfficeId(null) is called first.
        for (ViewHolder vh : viewHolders) {
            vh.radio.setBackgroundResource(R.drawable.check1);
        }
    }
}
