package com.huawei.it.iadmin.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.vo.RecomenInfo;

import java.util.List;

/**
 * Rows of the user's referral prizes: prize name, the campaign's dates and the exchange status
 * ("1" exchangeable, "2" exchanged, "3" cancelled).
 */
public class MyPoliteAdapter extends BaseAdapter {
    private final Context context;
    private final List<RecomenInfo> data;

    public MyPoliteAdapter(Context context, List<RecomenInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_polite_item, parent, false);
        }
        RecomenInfo info = data.get(position);
        ((TextView) convertView.findViewById(R.id.polite_item_name)).setText(info.prizeName);
        ((TextView) convertView.findViewById(R.id.polite_item_date)).setText(info.startDatePlace + " - " + info.endDatePlace);
        int status = "1".equals(info.prizeStatus) ? R.string.screens_prize_exchangeable
                : "2".equals(info.prizeStatus) ? R.string.screens_prize_exchanged : R.string.screens_prize_cancelled;
        ((TextView) convertView.findViewById(R.id.polite_item_status)).setText(status);
        return convertView;
    }
}
