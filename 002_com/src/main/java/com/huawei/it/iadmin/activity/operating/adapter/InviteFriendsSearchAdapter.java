/*
 * Backs a list of contact search results for inviting, where each row shows a name and employee
 * number with a check image the user toggles. Selection is held two ways: an isCheck flag on each
 * result, and a separate selected list matched by employee number, so a contact already in that
 * list shows as checked even when a different result object stands for it. Tapping a row adds it
 * to or removes it from the selected list, keeps to a daily cap when limiting is on, and then
 * calls the listener. The row for the user's own job number is greyed out, has its check hidden
 * and ignores taps.
 */
package com.huawei.it.iadmin.activity.operating.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.InviteSearch;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendsSearchAdapter extends BaseAdapter{
    private List<InviteSearch> searchContact = new ArrayList<>();
    /**
     * Entries chosen so far. Matching against results is by employee number with case-sensitive
     * equals.
     */
    private List<InviteSearch> searchSelectContact = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Largest size the selected list may reach while isLimitInviteNum is true.
     */
    private int inviteFriendsNumToday = 0;
    private OnItemClickListener  onItemClickListener;
    private boolean isLimitInviteNum;

    public List<InviteSearch> getSelectSearchContact() {
        return searchSelectContact;
    }

    /**
     * The given list is used directly, so the adds and removes made on taps show up in the
     * caller's list.
     */
    public void setSearchSelectContact(List<InviteSearch> searchSelectContact) {
        this.searchSelectContact = searchSelectContact;
    }

    public InviteFriendsSearchAdapter(Context context, List<InviteSearch> contact, int inviteFriendsNumToday, boolean isLimitInviteNum) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Kept by reference, so clear() also empties the list the caller passed in.
        this.searchContact = contact;
        this.inviteFriendsNumToday = inviteFriendsNumToday;
        this.isLimitInviteNum = isLimitInviteNum;
    }

    public void setInviteFriendsNumToday(int inviteFriendsNumToday) {
        this.inviteFriendsNumToday = inviteFriendsNumToday;
    }

    public void setIsLimitInviteNum(boolean isLimitInviteNum) {
        this.isLimitInviteNum = isLimitInviteNum;
    }

    @Override
    public int getCount() {
        return searchContact.size();
    }

    @Override
    public Object getItem(int i) {
        return searchContact.get(i);
    }
    public void clear(){
        searchContact.clear();
    }
    @Override
    public long getItemId(int i) {
        return i;
    }


    static class ViewHolder {
        ImageView itemContactCheck;
        TextView itemContactName;
        RelativeLayout inviteFriendsItemLayout;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A fresh row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.invite_friends_search_item, null);
            viewHolder = new ViewHolder();
            viewHolder.itemContactCheck = (ImageView) convertView.findViewById(R.id.item_contact_check);
            viewHolder.itemContactName = (TextView) convertView.findViewById(R.id.item_contact_name);
            viewHolder.inviteFriendsItemLayout = (RelativeLayout) convertView.findViewById(R.id.invite_friends_item_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        viewHolder.itemContactName.setText(searchContact.get(position).getLast_name() + " " + searchContact.get(position).getEmployee_Number());
        // Own job number, compared ignoring case. Both branches set colour and visibility, because
        // a recycled row may carry the other state.
        if(searchContact.get(position).getEmployee_Number().equalsIgnoreCase(IPreferences.getJobNumber())){
            viewHolder.itemContactName.setTextColor(mContext.getResources().getColor(R.color.text_color_6_A4));
            viewHolder.itemContactCheck.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.itemContactCheck.setVisibility(View.VISIBLE);
            viewHolder.itemContactName.setTextColor(mContext.getResources().getColor(R.color.text_color_4_60));
        }
        initInviteView(position, viewHolder);
        return convertView;
    }

    /**
     * The image first follows isCheck, then is forced to checked if the number is in the selected
     * list.
     */
    private void initInviteView(final int position, final ViewHolder viewHolder) {
        if (searchContact.get(position).isCheck()) {
            viewHolder.itemContactCheck.setImageResource(R.drawable.search_contact_check);
        } else {
            viewHolder.itemContactCheck.setImageResource(R.drawable.search_contact_uncheck);
        }
        for (int i = 0; i < searchSelectContact.size(); i++) {
            if (searchSelectContact.get(i).getEmployee_Number().equals(searchContact.get(position).getEmployee_Number())) {
                viewHolder.itemContactCheck.setImageResource(R.drawable.search_contact_check);
            }
        }
        // Rebound on every getView, so the handler captures this row's current position and
        // holder.
        viewHolder.inviteFriendsItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(searchContact.get(position).getEmployee_Number().equalsIgnoreCase(IPreferences.getJobNumber())){
                    return;
                }
                // True if this contact is already in the selected list, whatever its isCheck flag
                // says.
                boolean isSelectItem = false;
                for (int i = 0; i < searchSelectContact.size(); i++) {
                    if (searchSelectContact.get(i).getEmployee_Number().equals(searchContact.get(position).getEmployee_Number())) {
                        isSelectItem = true;
                    }
                }
                // A row is selected only when neither its flag nor list membership marks it.
                // Otherwise the tap deselects, so a row checked only through the list also goes to
                // the else branch.
                if ((!searchContact.get(position).isCheck()) && (!isSelectItem)) {
                    searchContact.get(position).setIsCheck(true);
                    searchSelectContact.add(searchContact.get(position));
                    // The entry is added before the size is checked. With a cap of 3, adding a
                    // fourth makes the size 4 > 3: a toast is shown, the add is undone, and the
                    // method returns without calling the listener.
                    if(searchSelectContact.size()> inviteFriendsNumToday && isLimitInviteNum){
                        ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.invite_friends_num_error), Toast.LENGTH_SHORT);
                        searchSelectContact.remove(searchContact.get(position));
                        searchContact.get(position).setIsCheck(false);
                        return;
                    }
                    viewHolder.itemContactCheck.setImageResource(R.drawable.search_contact_check);
                } else {
                    viewHolder.itemContactCheck.setImageResource(R.drawable.search_contact_uncheck);
                    searchContact.get(position).setIsCheck(false);
                    // Drops the selected entry whose employee number equals this row's.
                    for (int i = 0; i < searchSelectContact.size(); i++) {
                        if (searchSelectContact.get(i).getEmployee_Number().equals(searchContact.get(position).getEmployee_Number())) {
                            searchSelectContact.remove(i);
                        }
                    }
                }
                // Runs after a successful select or deselect. It is not reached on an own-row tap
                // or on a rejected add.
                onItemClickListener.onItemClick();

            }
        });


    }

    /**
     * Must be called before any row is tapped, since the click handler calls this listener
     * directly.
     */
    public void setOnClickItemListeners(OnItemClickListener onItemClickListeners) {
        this.onItemClickListener = onItemClickListeners;

    }

}
