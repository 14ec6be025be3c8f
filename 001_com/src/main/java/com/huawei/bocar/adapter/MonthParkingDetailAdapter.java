/*
 * Shows monthly parking payment records, one row each with the amount paid, the start day and the
 * end day, plus a divider between rows. setData swaps in the caller's list without calling
 * notifyDataSetChanged, so the caller refreshes the list afterwards. Each bind formats the
 * record's strings and clears any view whose value is empty or lacks the expected space. This
 * keeps a recycled row from holding text from its last record.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.MonthParkingRecordBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

// 月卡停车缴费记录列表的适配器

public class MonthParkingDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount returns 0 before setData is called.
     */
    private List<MonthParkingRecordBean> monthParkingRecordBeanList = new ArrayList<>();
    private SimpleDateFormat sdfMonth,sdfM;
    private Calendar calender;
    public MonthParkingDetailAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        // 日期格式
        sdfMonth = new SimpleDateFormat("MM", Locale.getDefault());
        sdfM = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        calender = Calendar.getInstance();
    }

    public void setData(List<MonthParkingRecordBean> monthParkingRecordBeanList) {
        this.monthParkingRecordBeanList = monthParkingRecordBeanList;
    }

    @Override
    public int getCount() {
        return monthParkingRecordBeanList.size();
    }

    @Override
    public MonthParkingRecordBean getItem(int position) {
        return monthParkingRecordBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 优化：利用viewholde 增加效率
        ViewHolder holder ;
        MonthParkingRecordBean monthParkingRecordBean = monthParkingRecordBeanList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Views are found once per inflated row and kept in the holder, which is read back
            // from the tag on reuse.
            convertView = inflater.inflate(R.layout.item_month_charge_detail, parent, false);
            holder.tv_charge_money = (TextView) convertView.findViewById(R.id.tv_charge_money);
            holder.tv_charge_date = (TextView) convertView.findViewById(R.id.tv_charge_date);
            holder.tv_end_date = (TextView) convertView.findViewById(R.id.tv_end_date);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置数据
        String payMoney = monthParkingRecordBean.getPayMoney();
        // The amount is parsed as a double and cast to int, which drops the fraction toward zero:
        // 120.75 shows as 120. A non-numeric value throws NumberFormatException here.
        if (!TextUtils.isEmpty(payMoney)) {
            int money = (int)Double.parseDouble(payMoney);
            holder.tv_charge_money.setText(String.format(mContext.getString(R.string.pay_record_text),money+""));
        } else {
            holder.tv_charge_money.setText("");
        }
        String beginDate = monthParkingRecordBean.getBeginDate();
        // Only the part before the first space is shown. A value without a space clears the
        // view.
        if (!TextUtils.isEmpty(beginDate) && beginDate.contains(" ")) {
            String[] split = beginDate.split(" ");
            holder.tv_charge_date.setText(split[0]);
        } else {
            holder.tv_charge_date.setText("");
        }
        String endDate =  monthParkingRecordBean.getEndDate();
        // Same rule as for the begin date; the part before the first space is then placed into the
        // end_date pattern.
        if (!TextUtils.isEmpty(endDate) && endDate.contains(" ")) {
            String dateString = endDate.split(" ")[0];

            holder.tv_end_date.setText(String.format(mContext.getString(R.string.end_date),dateString));
        } else {
            holder.tv_end_date.setText("");
        }

        // 显示分割线
        if (position == monthParkingRecordBeanList.size()-1) {
            // Only the last row hides its divider. The VISIBLE branch matters because a recycled
            // view may come from a row that was last.
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
    class ViewHolder {
        TextView tv_charge_money;
        TextView tv_charge_date;
        TextView tv_end_date;
        View line;
    }
}
