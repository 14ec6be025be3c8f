/*
 * Shows employee search results, one row per ObscureQueryDetail, with name, department and work
 * number. addItem and clear change the list without calling notifyDataSetChanged, so the caller
 * refreshes the list after a batch of changes.
 */
package com.huawei.bocar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.w3.ObscureQueryDetail;

public class EnployeesAdapter extends MyListAdapter<ObscureQueryDetail> {

    public EnployeesAdapter(Context context) {
        super(context);
    }

    public void addItem(ObscureQueryDetail obscureQueryDetail) {
        data.add(obscureQueryDetail);
    }

    public void clear() {
        data.clear();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ObscureQueryDetail employee = data.get(position);//每一个员工

        // No holder is kept; the three views are looked up again on every bind, recycled or not.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bocar_search_enployee_adapter, parent, false);
            convertView.setTag(position);
        }

        TextView name = (TextView) convertView.findViewById(R.id.text_enployeeName);
        TextView depart = (TextView) convertView.findViewById(R.id.text_enployeeDepart);
        TextView workNo = (TextView) convertView.findViewById(R.id.text_workno);

        // A null last_name falls back to person_notes_cn, while an empty last_name is still shown
        // as it is.
        if (employee.getLast_name() != null) {
            name.setText(employee.getLast_name());
        } else {
            name.setText(employee.getPerson_notes_cn());
        }
        workNo.setText(employee.getEmployee_Number());
        depart.setText(employee.getDept());

        return convertView;
    }
}
