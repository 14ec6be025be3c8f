/*
 * Lists approver candidates and marks one of them with a visible arrow. The selected index starts
 * at 0, so the first row is marked before any choice is made. setSelected moves the mark and
 * redraws only when the index actually changes. Rows are recycled through a holder stored as the
 * view tag.
 */
package com.huawei.it.iadmin.travelapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.bean.TrToChooseApproverDetail;

import java.util.ArrayList;

public class TravelChooseApprover extends BaseAdapter {
    private ArrayList<TrToChooseApproverDetail> chooseApproverData = new ArrayList<TrToChooseApproverDetail>();
    private Context chooseApproverContext;
    /**
     * Index of the row that shows the arrow; getView compares it with each position.
     */
    private int selected = 0;
    public TravelChooseApprover(Context context,ArrayList<TrToChooseApproverDetail> data){
       chooseApproverContext = context;
       chooseApproverData = data;
    }

    @Override
    public int getCount() {
        return chooseApproverData.size();
    }

    @Override
    public Object getItem(int position) {
        return chooseApproverData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void clear(){
    	// Empties the caller's list in place. Nothing is redrawn here, so notifyDataSetChanged has
    	// to follow.
    	chooseApproverData.clear();
    }

    public void setSelected(int position){
        // A call with the index already selected returns without notifyDataSetChanged, so the list
        // is not redrawn for no change.
        if(position != selected){
            selected = position;
            notifyDataSetChanged();
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder chooseApproverHolder;
        if(convertView==null){
            convertView = LayoutInflater.from(chooseApproverContext).inflate(R.layout.travel_department_list_item, parent, false);
            chooseApproverHolder = new ViewHolder();
            chooseApproverHolder.deptName = (TextView) convertView.findViewById(R.id.deptName);
            chooseApproverHolder.arrawRight = (ImageView) convertView.findViewById(R.id.arrawRight);
            convertView.setTag(chooseApproverHolder);
        }else{
            chooseApproverHolder = (ViewHolder)convertView.getTag();
        }
        TrToChooseApproverDetail bean = chooseApproverData.get(position);
        StringBuffer  sb= new StringBuffer();
        // Row text is the code, a space, the name, then a range in brackets from 0 to the upper
        // limit with the currency appended directly. For example, code "U1", name "A", limit
        // "5000" and currency "CNY" give "U1 A(0-5000CNY)".
        String str =sb.append(bean.uu_code).append(" ").append(bean.uu_name).append("(").append("0-")
        				.append(bean.cpa_upper_limit).append(bean.cpa_ccu_code).append(")").toString();
        chooseApproverHolder.deptName.setText(str);
        // The arrow is hidden explicitly on every other row, because a recycled view may still
        // show it from the position that was selected before.
        if(selected == position){
            chooseApproverHolder.arrawRight.setVisibility(View.VISIBLE);
        }else{
            chooseApproverHolder.arrawRight.setVisibility(View.GONE);
        }
        return convertView;
    }
    private class ViewHolder{
        private TextView deptName;
        private ImageView arrawRight;
    }

}
