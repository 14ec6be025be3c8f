/*
 * Passes an office-type choice from an OptionDialog to OutOfficeActivity.onTypeSelect with the
 * dialog tag, index and chosen DataItem, so all state that results lives in the activity.
 */
package com.huawei.it.iadmin.travelapply.listener;

import com.huawei.it.iadmin.travelapply.activity.OutOfficeActivity;
import com.huawei.it.iadmin.travelapply.widget.OptionDialog;

/**
 * 说明：选择主要、次要办公地点的监听器
 */
public class OfficeTypeSelectListener implements OptionDialog.OnItemSelectListener {

    public OutOfficeActivity outOfficeActivity;

    public OfficeTypeSelectListener(OutOfficeActivity outOfficeActivity) {
        this.outOfficeActivity = outOfficeActivity;
    }

    @Override
    public void onItemSelected(String tagId, int position, OptionDialog.DataItem item) {
        outOfficeActivity.onTypeSelect(tagId, position,item);
    }
}
