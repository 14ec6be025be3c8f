package com.huawei.it.iadmin.activity.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.ServiceItem;
import com.huawei.it.iadmin.widget.common.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LocalServiceAdapter extends BaseAdapter {
    private List<ServiceItem> itemList;
    private LayoutInflater mInflater;
    private boolean isShowMoreHint;

    private DisplayImageOptions imageOptions;

    public LocalServiceAdapter(Activity mContent, List<ServiceItem> itemList) {
        super();
        this.itemList = itemList;
        this.mInflater = LayoutInflater.from(mContent);
        // Defaults to true, so the badge shows until some code saves false under this key.
        isShowMoreHint = SharedPreferencesUtil.read("isShowMoreServiceHint",true);

        // Loaded icons are cached in memory and on disk, so recycled cells do not fetch them
        // again.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }

    /**
     * Replaces the list reference. Callers that change the original list in place must call
     * notifyDataSetChanged themselves.
     */
    public void setItemList(List<ServiceItem> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public ServiceItem getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_local_service_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.id_home_local_tv_name);
            holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.id_home_local_iv_icon);
            holder.iv_icon_more = (TextView) convertView.findViewById(R.id.home_service_update_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every call because a recycled view may still show the badge from the show-all
        // cell; setViewContent turns it back on only for that cell.
        holder.iv_icon_more.setVisibility(View.GONE);
        initItemView(position, holder);
        return convertView;
    }


    private void initItemView(int position, ViewHolder holder) {
        ServiceItem item = getItem(position);
        if ("-1".equals(item.serviceId)) {
            // 自定义
            holder.tv_name.setText("");
            // INVISIBLE rather than GONE keeps the icon's space, so the blank cell lines up with
            // the others.
            holder.iv_icon.setVisibility(View.INVISIBLE);
        } else {
            setViewContent(holder, item);
        }
    }

    private void setViewContent(ViewHolder holder, ServiceItem item) {
        holder.tv_name.setText(item.serviceName);
        holder.iv_icon.setVisibility(View.VISIBLE);
        if ("TravelApplyBundle".equals(item.alias)) {// 出差报销使用固定图标
            holder.iv_icon.setImageResource(R.drawable.home_service_icon_travel_apply_new);
            return;
        }

        // This alias gets the fixed icon only with serviceId 100000; with any other ID it falls
        // through to the iconId check.
        if ("bookcarbundle".equals(item.alias) && "100000".equals(item.serviceId)) {
            holder.iv_icon.setImageResource(R.drawable.service_icon_project_car);
            return;
        }

        if ("showAll_Service".equals(item.alias)) {
            holder.iv_icon.setImageResource(R.drawable.icon_home_all_service);
            if(isShowMoreHint){
                holder.iv_icon_more.setVisibility(View.VISIBLE);
            }
            return;
        }

        String iconId = item.iconId;
        if (!TextUtils.isEmpty(iconId)) {
            ImageLoader.getInstance().displayImage("edm://" + iconId, holder.iv_icon, imageOptions);
            return;
        }
        // With no iconId, any pending load into this recycled view is cancelled and the image
        // cleared, so an earlier item's icon cannot appear here.
        ImageLoader.getInstance().cancelDisplayTask(holder.iv_icon);
        holder.iv_icon.setImageDrawable(null);
    }

    /**
     * Takes effect on the next getView; callers follow it with notifyDataSetChanged.
     */
    public void setShowMoreHint(boolean showMoreHint) {
        this.isShowMoreHint = showMoreHint;
    }

    private class ViewHolder {
        private TextView tv_name;
        private CircleImageView iv_icon;
        private TextView iv_icon_more;
    }

}
