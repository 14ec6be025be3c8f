/*
 * Binds TakeAlongItem records to list rows showing goods name, expected date, description, up to
 * two reward tags and a status label. The constructor resolves two status colours from resources
 * and initialises StatusUtils before any row is bound. getView then takes the status text from
 * StatusUtils and picks the colour by comparing the item's flow status string with two codes. Row
 * views are recycled through a ViewHolder stored as the view's tag, so every field that varies is
 * reset on each bind.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.bean.TakeAlongItem;
import com.huawei.it.iadmin.traveldiscovery.utils.StatusUtils;

import java.util.List;

public class TakeAlongListAdapter extends BaseAdapter {
    /**
     * Compared as strings in getView: "20" selects the waiting colour and "30" the accepted
     * colour.
     */
    private static final int STATUS_WAIT_FOR_ACCEPT = 20;
    private static final int STATUS_WAS_ACCEPTED = 30;
    private int statusColorAccepted = Color.BLACK;
    private int statusColorWaitForAccept = Color.BLACK;
    /**
     * Used for every other status. It stays Color.BLACK because the constructor overrides only the
     * other two.
     */
    private int statusColorDefault = Color.BLACK;
    private Context context;
    private LayoutInflater inflater;
    private List<TakeAlongItem> data;

    public TakeAlongListAdapter(Context context, List<TakeAlongItem> takeLongData) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = takeLongData;
        statusColorAccepted = context.getResources().getColor(R.color.font_color_4);
        statusColorWaitForAccept = context.getResources().getColor(R.color.font_color_5);
        // Runs once per adapter, before getView calls StatusUtils.getStatusText.
        StatusUtils.init();
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int p) {
        // There is no null guard here, unlike getCount, but getCount reports zero rows for a null
        // list.
        return data.get(p);
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TakeAlongItem item = (TakeAlongItem) getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root layout params of item_take_along_list are not
            // applied by the inflater.
            convertView = inflater.inflate(R.layout.item_take_along_list, null);
            holder.itemNameView = (TextView) convertView.findViewById(R.id.item_name_view);
            holder.expectDataView = (TextView) convertView.findViewById(R.id.expect_date_view);
            holder.notesView = (TextView) convertView.findViewById(R.id.notes_view);
            holder.reward1 = (TextView) convertView.findViewById(R.id.reward_view_1);
            holder.reward2 = (TextView) convertView.findViewById(R.id.reward_view_2);
            holder.expectStatusView = (TextView) convertView.findViewById(R.id.expect_status_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item skips binding, and a recycled row keeps its previous content.
        if (item != null) {
            holder.itemNameView.setText(item.getGoodsName());
            holder.expectDataView.setText(context.getString(R.string.expect_date_label, item.getExpectDate()));
            holder.notesView.setText(item.getGoodsDesc());

            List<String> rewards = item.getBountyTagList();
            // Both reward views are hidden first so a recycled row never keeps a tag from another
            // item. For example, three tags show only the first two, and an empty or null list
            // shows none.
            holder.reward1.setVisibility(View.GONE);
            holder.reward2.setVisibility(View.GONE);
            if (rewards != null && rewards.size() > 0) {
                if (rewards.size() >= 1) {
                    holder.reward1.setVisibility(View.VISIBLE);
                    holder.reward1.setText(rewards.get(0));
                }
                if (rewards.size() >= 2) {
                    holder.reward2.setVisibility(View.VISIBLE);
                    holder.reward2.setText(rewards.get(1));
                }
            }

            holder.expectStatusView.setText(StatusUtils.getStatusText(item.getFlowStatus()));
            // equalsIgnoreCase on a null flowStatus returns false, so a missing status falls
            // through to the default colour.
            if (String.valueOf(STATUS_WAIT_FOR_ACCEPT).equalsIgnoreCase(item.getFlowStatus())) {
                holder.expectStatusView.setTextColor(statusColorWaitForAccept);
            } else if(String.valueOf(STATUS_WAS_ACCEPTED).equalsIgnoreCase(item.getFlowStatus())) {
                holder.expectStatusView.setTextColor(statusColorAccepted);
            } else {
                holder.expectStatusView.setTextColor(statusColorDefault);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView itemNameView, expectDataView, notesView, reward1, reward2, expectStatusView;
    }

}
