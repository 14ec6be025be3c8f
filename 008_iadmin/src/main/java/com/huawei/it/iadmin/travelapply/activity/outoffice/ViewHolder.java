/*
 * Holds the widgets and computed data of one out-of-office entry, together with a key string, so
 * the activity and DateSelectedProcessor read and write the same views.
 */
package com.huawei.it.iadmin.travelapply.activity.outoffice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.bean.OutOfficeApprovePersonVo;
import com.huawei.it.iadmin.travelapply.bean.OutOfficeCalculateVo;

public class ViewHolder {
    public String key;
    /**
     * Row state for one approver: the approve item, its title and value views, its group view, an
     * int index and a link back to the owning entry holder.
     */
    public static class ApproveViewHolder {
        public OutOfficeApprovePersonVo.ApproveItem approveItem;
        public TextView approveTitle, approveText;
        public View approveGroup;
        public int index;
        public ViewHolder officeHolder;
    }
    public View parentView;
    public TextView typeTextView;
    public TextView startDateTextView;
    public TextView endDateTextView;
    public TextView daysTextView;
    public EditText causeTextView;
    public TextView addressTextView;
    public View typeGroupView;
    public ViewGroup addressGroup;
    public View deleteView;
    public ViewGroup approveGroup;
    public TextView timesTextView;
    public TextView startTimeText;
    public TextView endTimeText;

    /**
     * This is the calculation result attached to this entry. approveViewItems holds this entry's
     * approver row holders.
     */
    public OutOfficeCalculateVo calculateVo;
    public ApproveViewHolder[] approveViewItems;

}
