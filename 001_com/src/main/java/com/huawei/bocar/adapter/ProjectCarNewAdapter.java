/*
 * Binds project vehicles to a newer row layout with a colored state, a passenger line, the plate,
 * a driver line and a select image. Selection is a single index shared by setSelectedIndex,
 * getSelectedItem and getView, and both setters redraw through notifyDataSetChanged. The passenger
 * line pairs comma-separated names with comma-separated phones when the two lists line up.
 * Otherwise it falls back to the plain text or to a no-passenger message.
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

public class ProjectCarNewAdapter extends BaseAdapter {

    private List<ProjectCarEntity> mlist = new ArrayList<ProjectCarEntity>();
    private Context mContext = null;
    /**
     * -1 means no row is selected; getSelectedItem returns null only for that value.
     */
    private int selectedIndex = -1;
    private LayoutInflater inflater;
    
    public ProjectCarNewAdapter(Context mContext, List<ProjectCarEntity> mList) {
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
        return selectedIndex == -1 ? null : getItem(selectedIndex);
    }
    
    public void setData(List<ProjectCarEntity> mList) {
        // selectedIndex survives a data change and then refers to the item at the same position in
        // the new list.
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {            
            convertView = inflater.inflate(R.layout.item_project_car, parent, false);
        }
        TextView tvState = (TextView) convertView.findViewById(R.id.project_status);
        TextView tvUserName = (TextView) convertView.findViewById(R.id.project_user_name_tv);
        ImageView ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
        TextView tvPeople = (TextView) convertView.findViewById(R.id.project_people_tv);
        TextView tvCarPlate = (TextView) convertView.findViewById(R.id.car_plate_tv);
        
        ProjectCarEntity entity = getItem(position);
        
        String state = "";
        // Only "0" is busy; the same test picks one of the two color resources below, so label and
        // color stay in step.
        if (entity.vehicleStatus.equals("0")) {
            state = mContext.getString(R.string.project_state_busy);
        } else {
            state = mContext.getString(R.string.project_state_free);
        }
        
        tvState.setTextColor(entity.vehicleStatus.equals("0") ? mContext.getResources().getColor(R.color.color_f88f28) : mContext.getResources().getColor(R.color.color_37c659));
        
        tvState.setText("• " + state);
        
        String userName = "";
        String userPhone = "";
        // The literal string "null" counts as missing and leaves an empty string, so the
        // no-passenger check below can detect it.
        if (entity.userNames != null && !entity.userNames.equals("null")) {
            userName = entity.userNames;
        }
        if (entity.userPhones != null && !entity.userPhones.equals("null")) {
            userPhone = entity.userPhones;
        }
        
        // Pairing needs a comma in both fields and equal piece counts above one. Names "A,B" with
        // phones "1,2" become "A 1,B 2,", and the substring drops the trailing comma. split drops
        // trailing empty pieces, so "A,B," counts as two.
        if (userName.indexOf(",") != -1 && userPhone.indexOf(",") != -1) {
            String[] strName = userName.split(",");
            String[] strPhone = userPhone.split(",");
            if (strName.length> 1 && strName.length == strPhone.length) {
                String str = "";
                for (int i = 0; i < strName.length; i++) {
                     str += strName[i] + " " + strPhone[i] + ",";
                }
                tvUserName.setText(str.substring(0, str.length() - 1));
            } else {
                // Mismatched counts, such as "A,B" with "1,2,3", print the raw fields joined by a
                // space: "A,B 1,2,3".
                tvUserName.setText((userName + userPhone).length() < 1 ? mContext.getString(R.string.no_passenger) : userName + " " + userPhone);
            }
        }else {
            // The no-passenger text appears only when both name and phone are empty; either one
            // alone still prints with a trailing or leading space.
            tvUserName.setText((userName + userPhone).length() < 1 ? mContext.getString(R.string.no_passenger) : userName + " " + userPhone);
        }
        
        
        tvCarPlate.setText(entity.vehicleCode);
        
        String tel = "-";
        String name = "";
        if (entity.driverPhone != null && !entity.driverPhone.equals("null")) {
            tel = entity.driverPhone;            
        }
        if (!TextUtils.isEmpty(entity.driverName)) {
            name = entity.driverName;
        }
        // The driver line always carries the bullet separator, so a missing name and phone shows "
        // • -".
        tvPeople.setText(name + " " +"\u2022" + " " + tel);
        
        // Reset on each bind so recycled rows drop a stale selection image.
        if (selectedIndex == position) {
            ivSelect.setImageResource(R.drawable.project_car_item_select);
        } else {
            ivSelect.setImageResource(R.drawable.project_car_item_unselect);
        }
        return convertView;
    }

}
