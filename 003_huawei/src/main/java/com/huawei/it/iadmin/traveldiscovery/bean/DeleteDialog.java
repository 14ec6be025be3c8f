/*
 * Wraps an AlertDialog.Builder that is built anew on each show call, so repeated calls open
 * separate dialogs. The listener is read when a button is clicked, not when the dialog is built,
 * so it can be set or replaced after show. With no listener, both buttons just close the dialog.
 */
package com.huawei.it.iadmin.traveldiscovery.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.it.iadmin.traveldiscovery.R;

/**
 * Asks to confirm the deletion of guides; the listener hears the answer.
 */
public class DeleteDialog {

    /**
     * Each button tap calls one of these: the confirm button calls onSure and the cancel button
     * calls onCancel. Closing by back or by an outside touch calls neither, since no cancel
     * listener is set.
     */
    public interface OnOperationClickListener {
        void onSure();

        void onCancel();
    }

    private final Context context;
    private OnOperationClickListener operationListener;

    public DeleteDialog(Context context) {
        this.context = context;
    }

    public void setOperationListener(OnOperationClickListener operationListener) {
        this.operationListener = operationListener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.td_delete_guide_confirm)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed here; the tap then only closes the dialog.
                        if (operationListener != null) {
                            operationListener.onSure();
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (operationListener != null) {
                            operationListener.onCancel();
                        }
                    }
                })
                .show();
    }
}
