// Stand-in for the Alipay SDK class com.alipay.sdk.app.PayTask (not served): a payment service, so every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Always unpaid: the reply of a payment the user did not complete (status 6001). */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={payment not completed};result={}";
    }
}
