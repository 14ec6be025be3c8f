package com.huawei.it.iadmin.activity.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.vo.RecomenInfo;

import java.util.List;

/**
 * Rows of the user's referral prizes: prize name, the campaign's dates and the exchange status
 * ("1" exchangeable, "2" exchanged, "3" cancelled).
 */
public class MyPoliteAdapter extends IAdminBaseAdapter<RecomenInfo> {

    public MyPoliteAdapter(Context context, List<RecomenInfo> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.my_polite_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        RecomenInfo info = data.get(position);
        ((TextView) holder.getView(R.id.polite_item_name)).setText(info.prizeName);
        ((TextView) holder.getView(R.id.polite_item_date)).setText(info.startDatePlace + " - " + info.endDatePlace);
        int status = "1".equals(info.prizeStatus) ? R.string.screens_prize_exchangeable
                : "2".equals(info.prizeStatus) ? R.string.screens_prize_exchanged : R.string.screens_prize_cancelled;
        ((TextView) holder.getView(R.id.polite_item_status)).setText(status);
        return convertView;
    }
}
