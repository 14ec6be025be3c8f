/*
 * Lists the contacts chosen for invitation inside a dialog, each row with a delete icon. Deleting
 * a row removes it from the chosen list, clears the check flag on matching search results, and
 * then either refreshes the count label or dismisses the dialog once nothing is left. Both lists
 * come from the constructor and are changed in place, so the caller sees the removals.
 */
package com.huawei.it.iadmin.activity.operating.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.InviteSearch;

import java.util.ArrayList;
import java.util.List;

public class InvitePopListAdapter extends BaseAdapter {
    private List<InviteSearch> inviteContact = new ArrayList<>();
    private List<InviteSearch> inviteSearchData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Dialog dialogInvite;
    private Context mContext;
    private TextView dialogInviteFriendsSelectNum;

    public InvitePopListAdapter(Context context, List<InviteSearch> inviteContacts, Dialog dialogInvite, TextView dialogInviteFriendsSelectNum, List<InviteSearch> inviteSearchDatas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Both lists are kept by reference, not copied.
        this.inviteContact = inviteContacts;
        this.dialogInvite = dialogInvite;
        this.dialogInviteFriendsSelectNum = dialogInviteFriendsSelectNum;
        this.inviteSearchData = inviteSearchDatas;
    }


    @Override
    public int getCount() {
        return inviteContact.size();
    }

    @Override
    public Object getItem(int i) {
        return inviteContact.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The chosen list, minus any rows deleted here.
     */
    public List<InviteSearch> getSelectSearchContact() {
        return inviteContact;
    }

    public List<InviteSearch> getSelectSearchContactAll() {
        return inviteSearchData;
    }


    static class ViewHolder {
        ImageView invitePopDelete;
        TextView invitePopSelectContact;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.invite_pop_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.invitePopDelete = (ImageView) convertView.findViewById(R.id.invite_pop_delete);
            viewHolder.invitePopSelectContact = (TextView) convertView.findViewById(R.id.invite_pop_select_contact);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        viewHolder.invitePopSelectContact.setText(inviteContact.get(position).getLast_name() + " " + inviteContact.get(position).getEmployee_Number());


        viewHolder.invitePopDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears isCheck on every search result whose number matches any contact still in
                // the chosen list, not only the deleted one. With chosen A, B and results A, B, C,
                // deleting A unchecks both A and B in the results.
                for (int i = 0; i < inviteContact.size(); i++) {
                    for (int n = 0; n < inviteSearchData.size(); n++) {
                        if (inviteContact.get(i).getEmployee_Number().equals(inviteSearchData.get(n).getEmployee_Number())) {
                            inviteSearchData.get(n).setIsCheck(false);
                        }
                    }
                }
                // Removes by the position captured when the row was bound. notifyDataSetChanged
                // rebinds the rows, so later taps get updated positions.
                inviteContact.get(position).setIsCheck(false);
                inviteContact.remove(position);
                notifyDataSetChanged();

                // When the last contact is removed, the dialog is closed if one was given.
                // Otherwise the remaining count, as a string, fills the label's format, e.g. "2"
                // when two are left.
                if (inviteContact.size() == 0) {
                    if(dialogInvite!=null) {
                        dialogInvite.dismiss();
                    }
                } else {
                    dialogInviteFriendsSelectNum.setText(String.format(mContext.getResources().getString(R.string.invite_friends_select), inviteContact.size() + ""));
                }
            }
        });
        return convertView;
    }
}
