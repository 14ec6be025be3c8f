/*
 * A dialog showing a bundle download: a message naming the bundle, a percentage text, a progress
 * bar and a cancel button. The views are looked up in onCreate, so setDialogMessage may only be
 * called after the dialog has been created, e.g. shown. Cancel sets isClickDismiss, dismisses,
 * then asks the DownloadBundle service passed to the constructor to cancel the task whose id is in
 * BundleManager.taskID.
 */
package com.huawei.it.iadmin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.bundle.midl.DownloadBundle;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.BundleManager;

public class UpdateBundleDialog extends Dialog
{
    private ProgressBar dialogProgress;
    private Button dialogCancelBtn;
    private TextView dialogMessageTv;
    private TextView dialogProgressTv;
    /**
     * Public flag that tells a cancel-button dismissal apart from other dismissals; nothing here
     * resets it to false.
     */
    public boolean isClickDismiss = false;
    private DownloadBundle downloadFileService;
    private Context context;

    public UpdateBundleDialog(Context context, int theme, DownloadBundle service)
    {
        super(context, theme);
        this.context = context;
        this.downloadFileService = service;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_bundle_update_dialog);

        dialogMessageTv = (TextView) findViewById(R.id.dialog_message_tv);
        dialogProgressTv = (TextView) findViewById(R.id.dialog_progress_tv);

        dialogProgress = (ProgressBar) findViewById(R.id.dialog_progress);

        dialogCancelBtn = (Button) findViewById(R.id.dialog_cancel_btn);
        dialogCancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isClickDismiss = true;
                dismiss();
                downloadFileService.cancelTaskAsync(null, BundleManager.taskID);
            }
        });

    }

    /**
     * progress is a percentage: 42 gives the progress string followed by "42%" and bar progress
     * 42. The bundle alias is filled into the message format string.
     */
    public void setDialogMessage(String bundleAlias, long progress)
    {
        dialogMessageTv.setText(String.format(context.getResources()
                .getString(R.string.bundle_download_message), bundleAlias));
        dialogProgressTv.setText(context.getResources()
                .getString(R.string.bundle_download_progress)
                + progress + "%");
        dialogProgress.setProgress((int) progress);
    }

}
