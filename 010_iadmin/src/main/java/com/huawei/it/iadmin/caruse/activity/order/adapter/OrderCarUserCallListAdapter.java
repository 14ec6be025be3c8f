/*
 * Lists passengers by name, each row with a call icon that opens the phone dialer prefilled with
 * that passenger's number. getView inflates a row against its parent without attaching it, caches
 * its views in a ViewHolder kept as the tag, and on each call sets the name and replaces the
 * icon's click listener. Because the listener is replaced on every bind, a recycled row dials the
 * current item's number rather than the one it first showed.
 */
package com.huawei.it.iadmin.caruse.activity.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.bean.UsersVO;

import java.util.List;

/**
 * 乘车人电话列表Adapter
 * 
 * 
 */
public class OrderCarUserCallListAdapter extends BaseAdapter {
    /**
     * The passenger list as passed in; getCount and getItem read it directly.
     */
    private List<UsersVO> vo;
    private LayoutInflater inflater;
    private Context context;

    public OrderCarUserCallListAdapter(Context context, List<UsersVO> vo) {
        super();
        this.vo = vo;
        this.context = context;
        // Created once from the context and reused for every row.
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return vo.size();
    }

    @Override
    public Object getItem(int position) {
        return vo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener created below can capture it.
        final UsersVO orderAllot = (UsersVO) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_use_call_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.photoView = (ImageView) convertView.findViewById(R.id.c_user_icon);
            viewHolder.passengerNameView = (TextView) convertView.findViewById(R.id.c_user_name);
            viewHolder.callView = (ImageView) convertView.findViewById(R.id.c_call_icon);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();// 提升ListView效率问题
        }
        viewHolder.passengerNameView.setText(orderAllot.username);
        // 为每一个拨号按钮添加一个监听事件
        viewHolder.callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开拨号界面，不直接呼出
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel://" + orderAllot.userPhone));
                // Started from the adapter's context, which OrderCarUserCallListActivity passes as
                // itself, so the dial screen opens on top of that activity.
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Views of one row, looked up once when the row is inflated.
     */
    public class ViewHolder {
        ImageView photoView;
        TextView passengerNameView;
        ImageView callView;
    }
}
