/*
 * Shows search results for benefiting departments or projects as list rows. The department flag,
 * fixed at construction, only switches the row label. Every row shows code/name, the approver's
 * number and name, an upper limit amount and its currency. The display name follows the device
 * language, falling back to the other language. Rows are recycled through a ViewHolder kept as the
 * view tag.
 */
package com.huawei.it.iadmin.travelapply.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.bean.TravelBenefiting;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;

public class TravelBenefitingSearchAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with its argument, so the adapter works on the
     * caller's list itself.
     */
    private ArrayList<TravelBenefiting> benefitingSearchData = new ArrayList<TravelBenefiting>();
    private Context benefitingSearchContext;
    private boolean department;   //true为部门. false为项目
    public TravelBenefitingSearchAdapter(Context context,boolean isDepartment,ArrayList<TravelBenefiting> data){
        benefitingSearchContext = context;
        benefitingSearchData = data;
        department = isDepartment;
    }
    @Override
    public int getCount() {
        return benefitingSearchData.size();
    }

    @Override
    public Object getItem(int position) {
        return benefitingSearchData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Empties the shared list in place, so the caller's list is cleared as well. Nothing is
     * redrawn here; notifyDataSetChanged has to follow for the widget to update.
     */
    public void clear(){
        benefitingSearchData.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder benefitingSearchHolder;
        if(convertView==null){
            // Inflated against the parent but not attached (false). The seven child views are
            // looked up only on this path.
            convertView = LayoutInflater.from(benefitingSearchContext).inflate(R.layout.travel_benefiting_list_item, parent, false);
            benefitingSearchHolder = new ViewHolder();
            benefitingSearchHolder.view2 = (TextView) convertView.findViewById(R.id.view2);
            benefitingSearchHolder.depOrProjectName = (TextView)convertView.findViewById(R.id.depOrProjectName);
            benefitingSearchHolder.signPeople = (TextView)convertView.findViewById(R.id.signPeople);
            benefitingSearchHolder.scpoeAuthorAmountBaseView = (TableRow) convertView.findViewById(R.id.scpoeAuthorAmountBaseView);
            benefitingSearchHolder.currencyBaseView = (TableRow) convertView.findViewById(R.id.currencyBaseView);
            benefitingSearchHolder.scpoeAuthorAmount = (TextView) convertView.findViewById(R.id.scpoeAuthorAmount);
            benefitingSearchHolder.currency = (TextView)convertView.findViewById(R.id.currency);
            convertView.setTag(benefitingSearchHolder);
        }else{
            benefitingSearchHolder = (ViewHolder) convertView.getTag();
        }
        TravelBenefiting bean = benefitingSearchData.get(position);
        //部门
        if(department){
           benefitingSearchHolder.view2.setText(R.string.lbl_department);
        }else{
           benefitingSearchHolder.view2.setText(R.string.lbl_projectName);
        }
        // Both rows are made visible on every bind, so any row, recycled or new, shows the amount
        // and the currency.
        benefitingSearchHolder.scpoeAuthorAmountBaseView.setVisibility(View.VISIBLE);
        benefitingSearchHolder.currencyBaseView.setVisibility(View.VISIBLE);
        String depOrProject = "";
        // A Chinese locale prefers the Chinese name and falls back to English when it is empty;
        // other locales do the reverse. For example, code "D10" with an empty Chinese name and
        // English name "Sales" gives "D10/Sales" in either locale.
        if(IUtility.isChinese()){
            depOrProject = bean.getBenifitDPCnName();
            if(TextUtils.isEmpty(depOrProject)){
                depOrProject = bean.getBenifitDPEnName();
            }
        }else{
            depOrProject = bean.getBenifitDPEnName();
            if(TextUtils.isEmpty(depOrProject)){
                depOrProject = bean.getBenifitDPCnName();
            }
        }
        String benifitDPCode = bean.getBenifitDPCode();
        String approver = bean.getBenefiApproverNo();
        String approverName = bean.getBenefiApproverName();
        benefitingSearchHolder.depOrProjectName.setText(benifitDPCode+"/"+depOrProject);
        // Number and name are joined by one space. Through string concatenation, a null part
        // appears as the text "null".
        benefitingSearchHolder.signPeople.setText(approver+" "+approverName);
        benefitingSearchHolder.scpoeAuthorAmount.setText(bean.getCpa_upper_limit());
        benefitingSearchHolder.currency.setText(bean.getCpa_ccu_code());
        return convertView;
    }
    /**
     * Inner holder for the seven row views. It is filled once per inflated row and reused through
     * the view tag.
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
