/*
 * Shows a prompt with a message, an input field and two buttons built from the dialog_custom
 * layout. The positive button hands the typed text to an OnPositiveClickListener and the negative
 * button forwards its view to a plain click listener; either button then dismisses the dialog, and
 * a touch outside also closes it without calling any listener.
 */
package com.huawei.it.iadmin.restaurantbundle.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.util.IUtility;

public class CustomDialog {

    /**
     * Resource ids of 0 or less leave the layout's own button text; info must be a valid string
     * id, since it is resolved with getString before being used.
     */
    public static void showAlertdailog(final Context context, @StringRes int info, @StringRes int positiveInfo, final OnPositiveClickListener pListener, @StringRes int negativeInfo, final View.OnClickListener nListener) {
        final View win = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(win).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        TextView tvPositiveButton = (TextView) win.findViewById(R.id.positive);
        if (positiveInfo > 0)
            tvPositiveButton.setText(positiveInfo);
        TextView tvNegativeButton = (TextView) win.findViewById(R.id.negative);
        if (negativeInfo > 0)
            tvNegativeButton.setText(negativeInfo);
        TextView tv_title = (TextView) win.findViewById(R.id.message);
        if (context.getString(info).length() > 0) {
            tv_title.setText(info);
        }
        final EditText et_input = (EditText) win.findViewById(R.id.input_et);

        et_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // Opens the soft keyboard on press; returning false lets the EditText still
                    // handle the touch and take focus.
                    IUtility.showIMM(context, et_input);
                }
                return false;
            }
        });

        if (context.getString(info).length() > 0) {
            tv_title.setText(info);
        }
        tvPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read at click time, so it reflects what the user typed; a null listener
                // just dismisses.
                if (pListener != null)
                    pListener.onClick(et_input.getText().toString());
                dialog.dismiss();
            }
        });
        tvNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nListener != null)
                    nListener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public interface OnPositiveClickListener {
        void onClick(String inputStr);
    }

}
