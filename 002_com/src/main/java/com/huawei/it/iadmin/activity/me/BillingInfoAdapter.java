/*
 * Binds a list of company invoice entries to list rows. Each row shows the operation type in the
 * current language and the Chinese and English company names together. Rows reuse their views
 * through a ViewHolder kept in each view's tag.
 */
package com.huawei.it.iadmin.activity.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.CompanyInvoiceList;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;

public class BillingInfoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CompanyInvoiceList> companyInvoiceData = new ArrayList<CompanyInvoiceList>();

    public BillingInfoAdapter(Context cxt, ArrayList<CompanyInvoiceList> companyInvoiceData) {
        this.context = cxt;
        // The adapter keeps the caller's list reference, so any change made through either side is
        // seen by the other.
        this.companyInvoiceData = companyInvoiceData;
    }


    @Override
    public int getCount() {
        return companyInvoiceData.size();
    }

    @Override
    public Object getItem(int position) {
        return companyInvoiceData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Empties the shared list but does not notify observers, so the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void clear() {
        this.companyInvoiceData.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; otherwise the holder stored by
        // setTag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.billing_info_item, null);
            viewHolder = new ViewHolder();
            viewHolder.companyTv = (TextView) convertView.findViewById(R.id.item_company_tv);
            viewHolder.typeTv = (TextView) convertView.findViewById(R.id.item_type_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CompanyInvoiceList companyInvoice = (CompanyInvoiceList) getItem(position);
        // A Chinese locale shows getOperation_type, and any other locale shows
        // getOperation_type_en.
        if (IUtility.isChinese()) {
            viewHolder.typeTv.setText(companyInvoice.getOperation_type());
        } else {
            viewHolder.typeTv.setText(companyInvoice.getOperation_type_en());
        }
        // The two names are joined with a single space, so "X" and "Y" become "X Y".
        viewHolder.companyTv.setText(companyInvoice.getCompany_name_cn() + " " +
                companyInvoice.getCompany_name_en());

        return convertView;
    }

    private static class ViewHolder {
        private TextView companyTv;
        private TextView typeTv;
    }
}
