/*
 * Shows frequent contacts as swipeable rows and deletes a contact on the server when its delete
 * text is tapped. getView inflates a row once and keeps its views in a ViewHolder stored as the
 * view's tag. It then rebinds name, phone and number on every call. The delete click posts the
 * row's contact with action D to the contact endpoint. Only a successful reply closes open swipe
 * items and dismisses the row from swipeListView before a toast is shown.
 */
package com.huawei.bocar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.Contacts;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;

import java.util.HashMap;

// 常用联系人展示类
public class ContactsListAdapter extends MyListAdapter<Contacts> {

    private String type;

    public ContactsListAdapter(Context context) {
        super(context);
    }

    public ContactsListAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    /**
     * Appends one contact to the end of the shared data list and redraws right away, so callers
     * need no separate refresh.
     */
    public void addData(Contacts conData) {
        data.add(conData);
        notifyDataSetChanged();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Contacts contacts = data.get(position);

        final ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bocar_contact_info_adapter, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.name = (TextView) convertView.findViewById(R.id.name_text);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone_text);
            viewHolder.contactsNo = (TextView) convertView.findViewById(R.id.workid_text);
            viewHolder.delete_text = (TextView) convertView.findViewById(R.id.delete_text);
            viewHolder.back = (LinearLayout) convertView.findViewById(R.id.back);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 服务端可能返回字符串 "null"，按空处理
        if (contacts.getName() != null && !contacts.getName().equals("null")) {
            viewHolder.name.setText(contacts.getName());
        } else {
            viewHolder.name.setText("");
        }
        if (contacts.getPhone() != null && !contacts.getPhone().equals("null")) {
            viewHolder.phone.setText(contacts.getPhone());
        } else {
            viewHolder.phone.setText("");
        }
        if (contacts.getContactsNo() != null && !contacts.getContactsNo().equals("null")) {
            viewHolder.contactsNo.setText(contacts.getContactsNo());
        } else {
            viewHolder.contactsNo.setText("");
        }

        // Each bind replaces the previous listener, so a recycled row's delete text acts on the
        // contact now bound to it and on its current position.
        viewHolder.delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                // The whole contact object is sent as the param value, serialized by
                // Common.writeValueAsString, together with action D; the success path shows the
                // delete-success toast.
                params.put("param", Common.writeValueAsString(contacts));
                params.put("action", "D");
                String url = MyApplication.getInstance().getUrl("app/passenger/contact.do");
                HttpUtils.getContentAsync(context, url, params, new RequestListener(context, true) {
                    @Override
                    public void onSuccess(String content) {
                        // When swipeListView is null, only the toast appears. Otherwise opened
                        // items close first, then the row at position plus one is dismissed, so
                        // for position 0 the list is told to dismiss index 1.
                        if (swipeListView != null) {
                            swipeListView.getTouchListener().closeOpenedItems();
                            swipeListView.dismiss(position + 1);
                        }
                        Toast.makeText(context, R.string.str_delete_success, Toast.LENGTH_SHORT).show();
                    }

                });
            }
        });
        return convertView;
    }

    /**
     * Caches a row's views so that every bind after the first skips the lookups.
     */
    public final class ViewHolder {
        LinearLayout back;
        TextView name;
        TextView phone;
        TextView contactsNo;
        ImageView head_img;
        TextView delete_text;
    }
}
