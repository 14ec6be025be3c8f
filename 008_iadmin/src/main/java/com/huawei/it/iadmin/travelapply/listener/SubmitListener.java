package com.huawei.it.iadmin.travelapply.listener;

public interface SubmitListener {

    /**
     * 提交成功时调用
     *
     * @param trNo
     */
    void onSuccess(String trNo);

    /**
     * 提交失败时调用
     *
     * @param errorMsg
     */
    void onFail(String errorMsg);
}
