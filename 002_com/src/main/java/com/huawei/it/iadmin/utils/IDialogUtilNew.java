/*
 * Shows a progress dialog that stays open on outside touches and uses a custom loading layout.
 */
package com.huawei.it.iadmin.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.huawei.it.iadmin.R;

public class IDialogUtilNew {

    public static ProgressDialog showProgress(Context context, boolean indeterminate, boolean cancelable) {
        return showProgress(context, "", "", indeterminate, cancelable);
    }

    public static ProgressDialog showProgress(Context context, String title, String message, boolean indeterminate, boolean cancelable) {
        ProgressDialog progress = null;
        // If ProgressDialog.show or the setup throws, for example when the context cannot host a
        // window, null is returned. Callers must check for it.
        try {
            progress = ProgressDialog.show(context, title, null, indeterminate, cancelable);
            progress.setCanceledOnTouchOutside(false);
            progress.setContentView(R.layout.layout_base_default_loading_dialog_new);
            progress.setProgressStyle(R.style.loading_dialog);
        } catch (Exception e) {
            // 捕获未知异常
            progress = null;
        }
        return progress;
    }
}
