/*
 * Shows a confirm dialog through one shared instance and lets callers close it later with
 * dismissDialog. showConfirmDialog picks one of two layouts and fills in the optional title and
 * button texts. It forwards each button tap, with the caller's actionType and data, to an
 * IHandlerDialogClick; taps do not close the dialog. The dialog field is cleared on dismissal, so
 * dismissDialog does nothing once the dialog is gone.
 */
package com.huawei.it.iadmin.travelapply.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;

public class ShowTRDialog {

    private Dialog dialog;
    private static ShowTRDialog instance;

    private ShowTRDialog() {
    }

    /**
     * Created on the first call and reused afterwards, so the dialog field holds the dialog shown
     * last, until that dialog is dismissed.
     */
    public static ShowTRDialog getInstance() {
        if (instance == null)
            instance = new ShowTRDialog();
        return instance;
    }

    public void showConfirmDialog(
            Context context,
            boolean isEnterBudget,
            final int actionType,
            boolean cancelable,
            boolean showIcon,
            String title,
            String leftBtnText,
            String rigthBtnText,
            final Object data,
            final IHandlerDialogClick click
    ) {
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The identity check stops an older dialog's late dismissal from clearing the
                // field after a newer dialog has replaced it.
                if (dialog == d) dialog = null;
            }
        });

        if (isEnterBudget) {
            dialog.setContentView(R.layout.travel_enter_budget_dialog);
        } else {
            dialog.setContentView(R.layout.travel_confirm_dialog);
        }

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        // Icon visibility is set only for the confirm layout.
        if (!isEnterBudget) {
            if (showIcon) {
                dialog.findViewById(R.id.successIcon).setVisibility(View.VISIBLE);
            } else {
                dialog.findViewById(R.id.successIcon).setVisibility(View.GONE);
            }
        }
        
        // An empty or null text keeps what the layout declares.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
        }

        TextView leftBtn = (TextView) dialog.findViewById(R.id.leftBtn);

        if (!TextUtils.isEmpty(leftBtnText)) {
            leftBtn.setText(leftBtnText);
        }

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback must call dismissDialog itself if the tap should close the dialog.
                click.leftBtnClick(actionType, data);
            }
        });

        TextView rightBtn = (TextView) dialog.findViewById(R.id.rightBtn);

        if (!TextUtils.isEmpty(rigthBtnText)) {
            rightBtn.setText(rigthBtnText);
        }

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.rightBtnClick(actionType, data);
            }
        });

        dialog.show();

    }

    public void dismissDialog() {
        try {
            if (dialog != null) dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
