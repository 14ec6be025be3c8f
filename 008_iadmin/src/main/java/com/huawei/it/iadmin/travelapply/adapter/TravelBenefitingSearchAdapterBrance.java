/*
 * Lists direct managers in the same row layout as the benefiting search, with every row labelled
 * as a department. getView inflates only when no recycled view is offered and keeps the child
 * views in a holder stored as the tag. It fills them with the manager's department, employee
 * number and last name, upper limit and currency.
 */
package com.huawei.it.iadmin.travelapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.bean.TravelDirectManager;

import java.util.ArrayList;
import java.util.List;

public class TravelBenefitingSearchAdapterBrance extends BaseAdapter {
    /**
     * The constructor replaces this empty list with its own argument, so reads and clear act on
     * the caller's list.
     */
    private List<TravelDirectManager> benefitingSearchBranceData = new ArrayList<TravelDirectManager>();
    private Context benefitingSearchBranceContext;
    public TravelBenefitingSearchAdapterBrance(Context context,List<TravelDirectManager> data){
        benefitingSearchBranceContext = context;
        benefitingSearchBranceData = data;
    }
    @Override
    public int getCount() {
        return benefitingSearchBranceData.size();
    }

    @Override
    public Object getItem(int position) {
        return benefitingSearchBranceData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Clears the shared list in place without notifying observers. The caller has to call
     * notifyDataSetChanged for the list to redraw.
     */
    public void clear(){
    	benefitingSearchBranceData.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder benefitingSearchBranceholder;
        // A new row is inflated only when no view is offered for reuse. Later calls read back the
        // holder stored with setTag, so every row from this adapter carries one.
        if(convertView==null){
            convertView = LayoutInflater.from(benefitingSearchBranceContext).inflate(R.layout.travel_benefiting_list_item, parent, false);
            benefitingSearchBranceholder = new ViewHolder();
            benefitingSearchBranceholder.view2 = (TextView) convertView.findViewById(R.id.view2);
            benefitingSearchBranceholder.depOrProjectName = (TextView)convertView.findViewById(R.id.depOrProjectName);
            benefitingSearchBranceholder.signPeople = (TextView)convertView.findViewById(R.id.signPeople);
            benefitingSearchBranceholder.scpoeAuthorAmountBaseView = (TableRow) convertView.findViewById(R.id.scpoeAuthorAmountBaseView);
            benefitingSearchBranceholder.currencyBaseView = (TableRow) convertView.findViewById(R.id.currencyBaseView);
            benefitingSearchBranceholder.scpoeAuthorAmount = (TextView) convertView.findViewById(R.id.scpoeAuthorAmount);
            benefitingSearchBranceholder.currency = (TextView)convertView.findViewById(R.id.currency);
            convertView.setTag(benefitingSearchBranceholder);
        }else{
            benefitingSearchBranceholder = (ViewHolder) convertView.getTag();
        }
        TravelDirectManager bean = benefitingSearchBranceData.get(position);
        // The label is fixed to department for every row; no flag switches it here.
        benefitingSearchBranceholder.view2.setText(R.string.lbl_department);
        String depOrProject = bean.getDept();
        // Both rows are always made visible, so this layout shows the limit and the currency.
        benefitingSearchBranceholder.scpoeAuthorAmountBaseView.setVisibility(View.VISIBLE);
        benefitingSearchBranceholder.currencyBaseView.setVisibility(View.VISIBLE);
        String approver = bean.getEmployee_Number();
        String approverName = bean.getLast_name();
        benefitingSearchBranceholder.depOrProjectName.setText(depOrProject);
        // Employee number and last name are joined by one space; for example, number "001" and
        // name "X" give "001 X".
        benefitingSearchBranceholder.signPeople.setText(approver+" "+approverName);
        benefitingSearchBranceholder.scpoeAuthorAmount.setText(bean.getCpa_upper_limit());
        benefitingSearchBranceholder.currency.setText(bean.getCpa_ccu_code());
        return convertView;
    }
    /**
     * Holds the seven views looked up at inflation, so rebinding a recycled row skips
     * findViewById.
     */
    private class ViewHolder{
        private TextView view2;
        private TextView depOrProjectName;
        private TextView signPeople;
        private TableRow scpoeAuthorAmountBaseView;
        private TableRow currencyBaseView;
        private TextView scpoeAuthorAmount;
        private TextView currency;
    }
}
