/*
 * Shows labels as tags in a FlowLayout and lets the user pick up to three of them, or delete
 * labels while in edit state. Picks are tracked both in each LabelVo's isChecked flag and in
 * selectedItemList. Every click reports the list and the changed label to the
 * OnStateChangedListener. getView inflates a fresh view for each label, so listeners and colors
 * are set anew on every refresh.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.vo.LabelVo;
import com.huawei.it.iadmin.util.ToastUtils;
import com.huawei.it.iadmin.widget.flowlayout.FlowLayout;
import com.huawei.it.iadmin.widget.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class QAALabelAdapter extends TagAdapter<LabelVo> {

    private Context mContext;
    private boolean editState = false;
    private ArrayList<LabelVo> selectedItemList = new ArrayList<LabelVo>();
    /**
     * This caps the number of selected labels; a click that would exceed it is reverted and a
     * toast is shown.
     */
    private int maxSelectedItemLength = 3;
    private OnStateChangedListener mOnStateChangedListener = null;

    public QAALabelAdapter(Context context, List<LabelVo> datas) {
        super(datas);
        mContext = context;
    }

    public ArrayList<LabelVo> getSelectedItemList() {
        return selectedItemList;
    }

    /**
     * Replaces the list and marks as checked each adapter label whose id matches one in it. Labels
     * not in the list keep their current flag, and the given list is used as is.
     */
    public void setSelectedItemList(ArrayList<LabelVo> selectedItemList) {
        this.selectedItemList = selectedItemList;
        for (int i = 0; i < getCount(); i++) {
            for (int j = 0; j < selectedItemList.size(); j++) {
                if (getItem(i).id.equals(selectedItemList.get(j).id)) {
                    getItem(i).isChecked = true;
                }
            }
        }
    }

    public void setmOnStateChangedListener(OnStateChangedListener mOnStateChangedListener) {
        this.mOnStateChangedListener = mOnStateChangedListener;
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
        // Redraws the tags so the delete icons appear or hide.
        notifyDataChanged();
    }

    public boolean getEditState() {
        return this.editState;
    }

    @Override
    public View getView(FlowLayout parent, int position, final LabelVo label) {
        View labelView = LayoutInflater.from(mContext).inflate(R.layout.qaa_label_item, parent, false);
        if (labelView != null) {
            CheckedTextView tv = (CheckedTextView) labelView.findViewById(R.id.id_filter_view_item);
            ImageView ivDelete = (ImageView) labelView.findViewById(R.id.iv_delete);
            tv.setText(label.text);
            // In edit state the label gets no click listener and no checked styling, so it cannot
            // be selected.
            if (!editState) {
                tv.setChecked(label.isChecked);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, with three labels selected, checking a fourth sets
                        // isChecked to true, finds size 3 not below 3, sets it back to false and
                        // shows the toast.
                        label.isChecked = !label.isChecked;
                        if (label.isChecked) {
                            if (selectedItemList.size() < maxSelectedItemLength) {
                                selectedItemList.add(label);
                                notifyDataChanged();
                            } else {
                                label.isChecked = false;
                                ToastUtils.show(mContext, mContext.getResources().getString(R.string.qaa_label_max_length));
                            }
                        } else {
                            selectedItemList.remove(label);
                            notifyDataChanged();
                        }
                        // The listener is called even when the pick was rejected, with the list
                        // unchanged.
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onChanged(selectedItemList, label);
                        }
                    }
                });
                // Checked labels use white text and unchecked ones use color C4.
                if (label.isChecked) {
                    tv.setChecked(label.isChecked);
                    tv.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    tv.setChecked(label.isChecked);
                    tv.setTextColor(mContext.getResources().getColor(R.color.C4));
                }
            }
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting drops the label from the selection as well as from the adapter's
                    // data.
                    selectedItemList.remove(label);
                    QAALabelAdapter.this.removeItem(label);
                }
            });
            if (editState) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }
        }
        return labelView;
    }


    public interface OnStateChangedListener {
        void onChanged(List<LabelVo> selectedList, LabelVo changedItem);
    }
}
