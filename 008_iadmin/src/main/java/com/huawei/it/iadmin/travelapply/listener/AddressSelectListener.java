/*
 * Passes an office-address choice from an OptionDialog to OutOfficeActivity.onAddressSelect with
 * the dialog tag and index, dropping the DataItem; the constructor sets the public activity
 * reference.
 */
package com.huawei.it.iadmin.travelapply.listener;

import com.huawei.it.iadmin.travelapply.activity.OutOfficeActivity;
import com.huawei.it.iadmin.travelapply.widget.OptionDialog;

/**
 * 说明：选择办公地址的监听器
 */
public class AddressSelectListener implements OptionDialog.OnItemSelectListener {

    public OutOfficeActivity outOfficeActivity;

    public AddressSelectListener(OutOfficeActivity outOfficeActivity) {
        this.outOfficeActivity = outOfficeActivity;
    }

    @Override
    public void onItemSelected(String tagId, int position, OptionDialog.DataItem item) {
        outOfficeActivity.onAddressSelect(tagId, position);
    }
}
