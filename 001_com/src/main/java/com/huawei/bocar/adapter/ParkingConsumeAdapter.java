/*
 * Fills a list of parking charge and top-up records from ParkingConsumeBase items, reusing
 * recycled rows through a ViewHolder kept in each view's tag. Type 0 rows are drawn as charges
 * with a minus sign, and other types as top-ups with a plus sign, next to the remaining balance
 * and the date part of the out time. A month header sits above the first row, and above each later
 * row whose month differs from the row before it, so the grouping depends on the caller supplying
 * records ordered by time. Parse failures in the header step are caught and logged, and the row is
 * still returned.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.parking.ParkingConsumeBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ParkingConsumeAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount is 0 before setData, which replaces it with the caller's list
     * reference.
     */
    private List<ParkingConsumeBase> sourceDatas = new ArrayList<ParkingConsumeBase>();
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Formats only the two-digit month, for example "03", which serves both as header text and,
     * parsed as an int, for the current-month check.
     */
    private SimpleDateFormat sdfMonth;
    /**
     * Parses the full out time, whose expected shape is "yyyy-MM-dd HH:mm:ss"; every header step
     * below depends on that shape.
     */
    private SimpleDateFormat sdfM;
    private Calendar calender;
    
    public ParkingConsumeAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        sdfMonth = new SimpleDateFormat("MM", Locale.getDefault());
        sdfM = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        calender = Calendar.getInstance();
    }

    public void setData(List<ParkingConsumeBase> datas) {
        // Does not call notifyDataSetChanged, so an attached list shows the new data only after
        // the caller notifies it.
        this.sourceDatas = datas;
    }

    @Override
    public int getCount() {
        return sourceDatas.size();
    }

    @Override
    public ParkingConsumeBase getItem(int position) {
        return sourceDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {        
        View view = null;
        ViewHolder holder = null;

        final ParkingConsumeBase mParkingConsumeBase = sourceDatas.get(position);
        // Inflation happens only for a fresh row; a recycled convertView already carries the
        // ViewHolder that this branch stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.metro_account_topup_item, parent, false);
            holder.accountMonth = (TextView) view.findViewById(R.id.accountMonth);
            holder.metroTopupType = (TextView) view.findViewById(R.id.metroTopupType);
            holder.metroTopupDate = (TextView) view.findViewById(R.id.metroTopupDate);
            holder.metroTopupRemainder = (TextView) view.findViewById(R.id.metroTopupRemainder);
            holder.metroTopupTypeValue = (TextView) view.findViewById(R.id.metroTopupTypeValue);
            
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        
        String str;
        // Type 0 is the only value drawn as a charge, and every other type is treated as a top-up;
        // the sign chosen here is prefixed to the expenditure text below.
        if (mParkingConsumeBase.getType() == 0) {
            holder.metroTopupType.setText(R.string.str_metro_account_type_d);
            holder.metroTopupTypeValue.setTextColor(mContext.getResources().getColor(
                    R.color.flight_oranger_color));
            str = "-";
        } else {
            holder.metroTopupType.setText(R.string.str_metro_tranship_topup);
            holder.metroTopupTypeValue.setTextColor(mContext.getResources().getColor(
                    R.color.order_item_alloted));
            str = "+";
        }
        holder.metroTopupRemainder.setText(String.format(mContext.getResources().getString(R.string.str_metro_tranship_remainder_hint2),
                String.valueOf(mParkingConsumeBase.getBalance())));
        holder.metroTopupTypeValue.setText(str + String.valueOf(mParkingConsumeBase.getExpenditure()));
        
        // Splitting on spaces keeps the date part of "yyyy-MM-dd HH:mm:ss"; an empty out time
        // yields one empty piece, and the recycled row then keeps its previous date text.
        String[] times = mParkingConsumeBase.getOutTime().split(" ");        
        if (!TextUtils.isEmpty(times[0])) {
            holder.metroTopupDate.setText(times[0]);
        }
        
        try {           
            // The first row always shows its header. The month number and year are compared,
            // against the Calendar taken when the adapter was built.
            if (position == 0) {
                holder.accountMonth.setVisibility(View.VISIBLE);
                final Calendar outCal = Calendar.getInstance();
                outCal.setTime(sdfM.parse(mParkingConsumeBase.getOutTime()));
                // Calendar.MONTH counts from 0, hence the +1 before comparing with the parsed "MM"
                // value; a record in month 3 matches a Calendar whose MONTH is 2, provided the
                // years match too.
                if (Integer.parseInt(sdfMonth.format(sdfM.parse(mParkingConsumeBase.getOutTime()))) == (calender.get(Calendar.MONTH) + 1)
                        && outCal.get(Calendar.YEAR) == calender.get(Calendar.YEAR)) {
                    holder.accountMonth.setText(mContext.getResources().getString(R.string.str_metro_month_current));
                } else {
                    holder.accountMonth.setText(sdfMonth.format(sdfM.parse(mParkingConsumeBase.getOutTime())) + "月");
                }                
            } else {
                // The "MM月" text is written for every later row, while the visibility set below
                // decides whether it shows.
                holder.accountMonth.setText(sdfMonth.format(sdfM.parse(mParkingConsumeBase.getOutTime())) + "月");
                final Calendar curCal = Calendar.getInstance();
                curCal.setTime(sdfM.parse(mParkingConsumeBase.getOutTime()));
                
                final Calendar preCal = Calendar.getInstance();
                final  ParkingConsumeBase preOrder = getItem(position - 1);
                preCal.setTime(sdfM.parse(preOrder.getOutTime()));
                // Only the month fields of this record and the previous one are compared; a
                // month-3 record after a month-4 record shows its header, and a second consecutive
                // month-3 record hides it.
                if (preCal.get(Calendar.MONTH) != curCal.get(Calendar.MONTH)) {                    
                    holder.accountMonth.setVisibility(View.VISIBLE);
                } else {
                    holder.accountMonth.setVisibility(View.GONE);
                }
            }
            
        } catch (final Exception e) {
            // After a parse failure the header keeps whatever text and visibility the recycled
            // view had; the message is logged only when it is non-empty.
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            } 
        }
        return view;
    }

    /**
     * Holds the row's views so getView skips findViewById for recycled rows.
     */
    class ViewHolder {
        TextView  accountMonth,metroTopupType, metroTopupDate, metroTopupRemainder, metroTopupTypeValue;
    }
}
