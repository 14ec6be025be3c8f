/*
 * Passes an approver choice from an OptionDialog to OutOfficeActivity.onApproveSelect with the
 * dialog tag, index and chosen DataItem, so the activity alone decides what the selection changes.
 */
package com.huawei.it.iadmin.travelapply.listener;

import com.huawei.it.iadmin.travelapply.activity.OutOfficeActivity;
import com.huawei.it.iadmin.travelapply.widget.OptionDialog;

/**
 * 说明：选择审批人的监听器
 */
public class ApproverSelectListener implements OptionDialog.OnItemSelectListener {

    public OutOfficeActivity outOfficeActivity;

    public ApproverSelectListener(OutOfficeActivity outOfficeActivity) {
        this.outOfficeActivity = outOfficeActivity;
    }

    @Override
    public void onItemSelected(String tagId, int position, OptionDialog.DataItem item) {
        outOfficeActivity.onApproveSelect(tagId, position,item);
    }
}
