package com.huawei.it.iadmin.activity.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.vo.RecomenInfo;

import java.util.List;

/**
 * Rows of the user's referral prizes: prize name, the campaign's dates and the status, read as
 * AwardInformationActivity reads it (prizeStatus Y with invalidStatus N exchangeable, with
 * invalidStatus Y expired; prizeStatus N exchanged).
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
        boolean unused = "Y".equalsIgnoreCase(info.prizeStatus);
        int status = "N".equalsIgnoreCase(info.prizeStatus) ? R.string.screens_prize_exchanged
                : unused && "N".equalsIgnoreCase(info.invalidStatus) ? R.string.screens_prize_exchangeable
                : unused && "Y".equalsIgnoreCase(info.invalidStatus) ? R.string.award_status_expired : 0;
        ((TextView) holder.getView(R.id.polite_item_status)).setText(status == 0 ? "" : context.getString(status));
        return convertView;
    }
}
