/*
 * Lists project vehicles with their state, current users, plate and driver, and marks one row as
 * selected with an image. selectedIndex is shared by setSelectedIndex, getSelectedItem and
 * getView, and both setters call notifyDataSetChanged so the mark and the data redraw together.
 * Row views are looked up with findViewById on each call rather than through a holder.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.ProjectCarEntity;

import java.util.ArrayList;
import java.util.List;

public class ProjectCarAdapter extends BaseAdapter {
    private List<ProjectCarEntity> mlist = new ArrayList<ProjectCarEntity>();
    private Context mContext = null;
    /**
     * -1 means no row is selected.
     */
    private int selectedIndex = -1;
    private LayoutInflater inflater;
    
    public ProjectCarAdapter(Context mContext, List<ProjectCarEntity> mList) {
        super();
        this.mlist = mList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
    }
    
    /**
     * Set the index of selected item
     *
     * @param selectedIndex index of the item to select, -1 for none
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }
    
    /**
     * Get the selected item, if no item is selected it will return null;
     *
     * @return the selected item. Null if no item is selected.
     */
    public ProjectCarEntity getSelectedItem() {
        // Any index other than -1 has to lie inside the current list, since getItem reads it
        // directly.
        return selectedIndex == -1 ? null : getItem(selectedIndex);
    }
    
    public void setData(List<ProjectCarEntity> mList) {
        // selectedIndex is kept, so after new data it points at whatever item now sits at that
        // position.
        this.mlist = mList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public ProjectCarEntity getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the list cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {            
            convertView = inflater.inflate(R.layout.project_car_order_item, parent, false);
        }
        TextView tvState = (TextView) convertView.findViewById(R.id.tv_state);
        TextView tvCurrent = (TextView) convertView.findViewById(R.id.tv_current_user);
        TextView tvCarno = (TextView) convertView.findViewById(R.id.tv_car_no);
        TextView tvDriver = (TextView) convertView.findViewById(R.id.tv_driver);
        ImageView ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
        ProjectCarEntity entity = getItem(position);
        
        String state = "";
        // Only the exact string "0" counts as busy; any other status shows as free.
        if (entity.vehicleStatus.equals("0")) {
            state = mContext.getString(R.string.project_state_busy);
        } else {
            state = mContext.getString(R.string.project_state_free);
        }
        tvState.setText(mContext.getString(R.string.project_car_state) + " " + state);
        
        String userName = "-";
        String userPhone = "-";
        // The literal text "null" is treated like a missing value, so the row falls back to "-".
        if (entity.userNames != null && !entity.userNames.equals("null")) {
            userName = entity.userNames;
        }
        if (entity.userPhones != null && !entity.userPhones.equals("null")) {
            userPhone = entity.userPhones;
        }
        tvCurrent.setText(mContext.getString(R.string.project_car_current_user) + " "
                + userName + " " + userPhone);
        
        tvCarno.setText(mContext.getString(R.string.project_car_carno) + " " + entity.vehicleCode);
        
        String tel = "-";
        String name = "";
        // The driver phone falls back to "-" like the user fields, while a missing or empty driver
        // name leaves an empty string; with no name and phone 123 the row reads the label, two
        // spaces, then 123.
        if (entity.driverPhone != null && !entity.driverPhone.equals("null")) {
            tel = entity.driverPhone;            
        }
        if (!TextUtils.isEmpty(entity.driverName)) {
            name = entity.driverName;
        }
        tvDriver.setText(mContext.getString(R.string.project_car_driver) + " "
                + name + " " + tel);
        
        // Each bind resets the mark, so recycled views do not keep an earlier selection image.
        if (selectedIndex == position) {
            ivSelect.setBackgroundResource(R.drawable.project_car_selected);
        } else {
            ivSelect.setBackgroundResource(R.drawable.project_car_default);
        }
        return convertView;
    }

}
