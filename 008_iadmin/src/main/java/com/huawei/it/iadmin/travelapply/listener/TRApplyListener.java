/*
 * Reports a travel application save: its number, or a code and message.
 */
package com.huawei.it.iadmin.travelapply.listener;

public interface TRApplyListener {
    /**
     * 提交成功的事件回调
     */
    void onSuccess(String  trNo);

    /**
     * 提交失败的事件回调
     */
    void onFail(String fixMsg, String errorMsg);
}
